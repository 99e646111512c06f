// Stand-in for the k4l video trimmer's OnTrimVideoListener (life.knowledge4:k4l-video-trimmer, not
// served): what K4LVideoTrimmer tells its host.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    /**
     * Saving the trimmed video has begun.
     */
    void onTrimStarted();

    /**
     * The trimmed video is saved; uri is its file path.
     */
    void getResult(final Uri uri);

    /**
     * The user left the trimmer without saving.
     */
    void cancelAction();

    void onError(final String message);
}
