/*
 * Downloads a list of files over HTTP, one after another on a background thread, into the
 * directory returned by FileUtils.ensureUploadDir, and hands the same list back through an
 * ApiCallback on the main thread. Each DownloadFileInfo is updated in place with its target file
 * and HTTP status, so the callback reads results from the entries rather than from the Integer
 * result, which is always 0. An optional ProgressDialog advances by one per finished file and is
 * dismissed at the end.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;

import xlet.android.libraries.network.apirequester.ApiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public final class MediaDownloadTask extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = MediaDownloadTask.class.getSimpleName();

    /**
     * Null unless setProgressDialog is called; every use checks for null, so the task also runs
     * without a dialog.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Set to null after it fires in onPostExecute, so the task no longer holds the caller's
     * callback.
     */
    private ApiCallback callback;
    /**
     * The same list object is passed back to the callback, with its entries changed by
     * doInBackground.
     */
    private ArrayList<DownloadFileInfo> fileList;

    public MediaDownloadTask(Context context,
                             ArrayList<DownloadFileInfo> fileList,
                             ApiCallback callback) {
        this.callback = callback;
        this.fileList = fileList;
    }

    /**
     * Call before execute so onPreExecute can reset and show the dialog; its max is not set here,
     * so the caller sets it to the file count, as MediaSelectorActivity does.
     */
    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (this.progressDialog != null) {
            this.progressDialog.setProgress(0);
            this.progressDialog.show();
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // Declared outside the loop so the finally block can release whatever the loop was using
        // when it stopped.
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        // Tracks the entry in progress so the catch block can mark exactly that entry as failed.
        DownloadFileInfo current = null;
        // the first failed download stops the remaining ones
        try {
            for (int i = 0; i < fileList.size(); i++) {
                final DownloadFileInfo fileInfo = fileList.get(i);
                current = fileInfo;
                // For fileName "a.jpg" the body is written to "_a.jpg" and then handed over under
                // "a.jpg", both in the upload directory.
                final File cacheTempOutputFile = new File(FileUtils.ensureUploadDir(), "_" + fileInfo.fileName);
                final File cacheOutputFile = new File(FileUtils.ensureUploadDir(), fileInfo.fileName);
                final File uploadDir = new File(String.valueOf(FileUtils.ensureUploadDir()));
                // A name such as "../x" resolves outside the directory; the IOException goes to
                // the catch block, which marks this entry failed and ends the loop.
                if (!isInsideDir(uploadDir, cacheTempOutputFile) || !isInsideDir(uploadDir, cacheOutputFile)) {
                    throw new IOException("invalid file name: " + fileInfo.fileName);
                }
                // The cache file is set before the request. After a non-200 download,
                // the entry still points at a file that may not exist.
                fileInfo.setCacheFile(cacheOutputFile);

                conn = (HttpURLConnection) new URL(fileInfo.url).openConnection();
                int statusCode = conn.getResponseCode();
                // Recorded as soon as it is known; the catch block overwrites it with -1 if this
                // entry fails later.
                fileInfo.setDownloadStatus(statusCode);

                in = conn.getInputStream();

                if (statusCode == 200) {
                    out = new FileOutputStream(cacheTempOutputFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    // read returns -1 at end of stream and may fill less than the 4096-byte
                    // buffer, so only len bytes are written each time.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    out.close();
                }

                in.close();

                // The temp file is handed to BitmapUtils.replaceFile only after its stream has
                // been read to the end and closed.
                BitmapUtils.replaceFile(cacheTempOutputFile, cacheOutputFile);
                cacheTempOutputFile.delete();

                // Counts finished files: 1 after the first, 3 after the third of three, matching a
                // dialog max of fileList.size().
                publishProgress(i + 1);
            }
        } catch (IOException e) {
            if (current != null) {
                current.setCacheFile(null);
                current.setDownloadStatus(-1);
            }
            AppLogger.logError(TAG, "download media fail: ", e);
        } finally {
            // Close errors are swallowed so they cannot escape doInBackground.
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                //nothing to do
            }
        }
        return Integer.valueOf(0);
    }

    /**
     * Canonical paths resolve "." and ".." before comparing. The added separator stops "/a/up"
     * from accepting "/a/upload/x", and the directory itself fails the test. Example: dir "/a/up"
     * and file "/a/up/../b" give "/a/b", which lacks the prefix "/a/up/", so the result is false.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        final String dirPath = dir.getCanonicalPath();
        final String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (progressDialog != null) {
            // values[0] is the finished-file count from publishProgress.
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The dialog is dismissed before the callback runs, so the callback can show its own UI.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (callback != null) {
            callback.onResult(fileList);
        }
        callback = null;
    }

    /**
     * One download request: url and fileName are fixed at construction, while cacheFile and
     * downloadStatus are filled in by doInBackground. A null cacheFile means there is no usable
     * file, and downloadStatus stays -1 until a response code is read and goes back to -1 on
     * failure.
     */
    public static final class DownloadFileInfo {
        public final String url;
        public final String fileName;
        private File cacheFile;
        private int downloadStatus = -1;

        public DownloadFileInfo(String url, String fileName) {
            this.url = url;
            this.fileName = fileName;
        }

        public File getCacheFile() {
            return cacheFile;
        }

        @Override
        public String toString() {
            return "DownloadFileInfo{" +
                    "url='" + url + '\'' +
                    ", fileName='" + fileName + '\'' +
                    ", cacheFile=" + cacheFile +
                    ", downloadStatus=" + downloadStatus +
                    '}';
        }

        public void setCacheFile(File cacheFile) {
            this.cacheFile = cacheFile;
        }

        public void setDownloadStatus(int downloadStatus) {
            this.downloadStatus = downloadStatus;
        }
    }
}
