package app.spot.callback;

import java.io.File;

/**
 * Callback interface that receives a file.
 */
public interface FileCallback {

    /**
     * Receives the file once it is available.
     */
    void onFileReady(File file);
}
