/*
 * Checks the videos in a media list against a size limit that depends on the current network, and
 * shrinks the first oversized one before upload continues. compressAndUpload shows a progress
 * dialog when a context is available and scans the list. If no video qualifies, it reports
 * straight away. Otherwise it starts an asynchronous 720p transcode whose listener updates
 * progress, swaps the compressed file into the source path, closes the dialog and calls the
 * callback.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.upload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.discover.media.BaseMediaBean;
import net.ypresto.androidtranscoder.MediaTranscoder;
import net.ypresto.androidtranscoder.format.MediaFormatStrategy;
import net.ypresto.androidtranscoder.format.MediaFormatStrategyPresets;

import xlet.android.libraries.network.apirequester.ApiCallback;

/**
 * Holds the state of one compression run: the dialog and the fileSize field are written in
 * compressAndUpload and read later in the transcoder callbacks.
 */
@UiThread
public class VideoCompressor {

    private static final String TAG = "a";

    private List<BaseMediaBean> mediaList;
    private ApiCallback apiCallback;
    private ProgressDialog progressDialog;
    private ProgressListener progressListener;
    @Nullable
    private Context context;

    /**
     * Size in bytes of the last video checked by the scan; after a match it is the chosen video's
     * original size, which is logged when transcoding completes.
     */
    private long fileSize = 0;

    public VideoCompressor(@Nullable Context context, @NonNull ApiCallback apiCallback, @NonNull List<BaseMediaBean> mediaList) {
        this.apiCallback = apiCallback;
        this.mediaList = mediaList;
        this.context = context;
    }

    private void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private MediaFormatStrategy createEncoderFormat() {
        // Asks for about 4,000,000 bit/s video, 128,000 bit/s audio and one audio channel at 720p.
        return MediaFormatStrategyPresets.createAndroid720pStrategy(4 * 1000 * 1000, 128 * 1000, 1);
    }

    private void showUploadDialog() {
        // Without a context no dialog is created and progressDialog stays null, which
        // dismissDialog and the progress callback both tolerate.
        if (context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

            progressDialog.setMessage(context.getString(R.string.lbl_edit_log_submit_uploading_video_msg));
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }

    public void compressAndUpload() {
        showUploadDialog();

        BaseMediaBean mediaBean = null;

        /* Pick the first video that is too large for the current network; any other network type skips compression. */
        boolean needsCompression = false;
        for (BaseMediaBean media : mediaList) {
            if (!"Video".equals(media.getType())) {
                continue;
            }

            // A missing file has length 0, so it is never picked for compression.
            fileSize = new File(media.getFileEntry().localMediaUri.getPath()).length();

            /* Compress only if connected by WiFi and file size is greater than 150mb or connected by Cellular and file size is greater than 100mb */
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.Wifi) {
                // 150 << 20 is 157,286,400 bytes. A 200 MiB video on WiFi is picked, while a 120
                // MiB one is skipped here but would be picked on 3G or 4G.
                if (fileSize > (150 << 20)) {
                    mediaBean = media;
                    needsCompression = true;
                    break;
                }
                // Only the first qualifying video is compressed in a run; any later large videos
                // go through unchanged.
                continue;
            }
            if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.Mobile3G
                    || NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.Mobile4G) {
                if (fileSize > (100 << 20)) {
                    mediaBean = media;
                    needsCompression = true;
                    break;
                }
                continue;
            }
            break;
        }

        // Each exit path, including completion, cancellation and failure, passes null to the
        // callback, so the caller cannot tell from the result whether compression happened.
        if (!needsCompression || mediaBean == null) {
            dismissDialog();
            apiCallback.onResult(null);
            return;
        }

        try {

            final long startTime = SystemClock.uptimeMillis();
            final String sourcePath = mediaBean.getFileEntry().localMediaUri.getPath();

            // Assumes the path contains a dot; without one lastIndexOf returns -1, substring
            // throws, and the outer catch closes the dialog and reports to the callback.
            String outputFile = sourcePath.substring(0, sourcePath.lastIndexOf("."));
            // For "/dir/clip.mov" this gives "/dir/clip_c.mp4" beside the source.
            final File destFile = new File(outputFile + "_c.mp4");
            // The boolean result is ignored, so an existing "_c.mp4" file does not stop the run.
            destFile.createNewFile();

            MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    AppLogger.logMessage(TAG, "Transcoder in progress, " + progress);
                    if (progressListener != null) {
                        progressListener.onProgress(progress);
                    } else if (progressDialog != null) {
                        // Progress arrives as a fraction, so 0.456 becomes 46 on the dialog's
                        // default 0–100 scale.
                        progressDialog.setProgress((int) Math.round(progress * 100));
                    }
                }

                @Override
                public void onTranscodeCompleted() {
                    AppLogger.logMessage(TAG, "Transcoder took " + (SystemClock.uptimeMillis() - startTime) + "ms");

                    try {
                        // The compressed copy replaces the source in one rename, so if it fails the
                        // original stays and the compressed copy stays under the "_c.mp4" name.
                        AppLogger.logValues(TAG, "Compression from ", fileSize, " to ", destFile.length());
                        // After the rename the source path holds MP4 data even if its extension
                        // was different, so the original video is gone.
                        if (!destFile.renameTo(new File(sourcePath))) {
                            throw new IOException("Could not replace " + sourcePath);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    dismissDialog();
                    apiCallback.onResult(null);
                }

                @Override
                public void onTranscodeCanceled() {
                    AppLogger.logMessage(TAG, "Transcoder canceled.");
                    dismissDialog();
                    apiCallback.onResult(null);
                }

                @Override
                public void onTranscodeFailed(Exception exception) {
                    AppLogger.logMessage(TAG, "Transcoder error occurred.");
                    dismissDialog();
                    apiCallback.onResult(null);
                }
            };
            AppLogger.logMessage(TAG, "Transcoder from " + sourcePath + " into " + destFile.getAbsolutePath());

            // Returns before transcoding finishes. Each later outcome reaches the callback through
            // the listener above, while errors raised while starting the transcode land in the
            // catch below.
            MediaTranscoder.getInstance().transcodeVideo(sourcePath,
                    destFile.getAbsolutePath(),
                    createEncoderFormat(),
                    listener);
        } catch (Exception e) {
            e.printStackTrace();
            dismissDialog();
            apiCallback.onResult(null);
        }
    }
}
