/*
 * Walks the FlashAir card's directory tree over HTTP and collects JPEG files. The public
 * constructor starts a listing by installing the pending-directory list, result list and callback
 * in static fields, unless one is already running, in which case the new task only queues its
 * callback. Each working task fetches one directory's comma-separated listing, records photos, and
 * starts a child task per subdirectory after adding it to the pending list, then removes its own
 * directory. The task that finishes with the pending list empty reports to the main callback and
 * every queued one, then clears the shared state.
 */
package wifi.flashair;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.utility.AppLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.StreamUtils;

final class FlashAirFileListTask extends AsyncTask<Void, Integer, Integer> {

    private static final List<String> MEDIA_EXTENSIONS = new ArrayList<String>() {{
        add(".jpg");
        add(".jpeg");
    }};

    private String tag = FlashAirFileListTask.class.getSimpleName();
    private String url = "";
    private String dir  = "";
    // Shared by the root task and the tasks it spawns for sub directories
    private static List<String> pendingDirs;
    private static List<FlashAirFileInfo> fileInfos;
    private static ApiCallback callback;
    // Callers that asked while a listing was already running; they get the same result
    private static final List<ApiCallback> waitingCallbacks = new ArrayList<>();
    /**
     * Set on tasks that only queued a callback; such tasks send no request and never report
     * themselves.
     */
    private boolean joined;

    public FlashAirFileListTask(String dir, @NonNull List<String> pendingDirs, @NonNull List<FlashAirFileInfo> fileInfos, ApiCallback callback) {
        this.dir = dir;
        this.url = "http://" + WifiStorageHosts.getFlashAirHost() + "/command.cgi?op=100&DIR=" + this.dir;

        // pendingDirs stays non-null from the start of a listing until its report clears it.
        if (FlashAirFileListTask.pendingDirs != null) {
            // A listing is already running; wait for its result instead of listing again
            joined = true;
            waitingCallbacks.add(callback);
            return;
        }

        FlashAirFileListTask.pendingDirs = pendingDirs;

        // An existing result list is kept rather than replaced by the caller's.
        if (FlashAirFileListTask.fileInfos == null) {
            FlashAirFileListTask.fileInfos = fileInfos;
        }

        FlashAirFileListTask.callback = callback;
    }

    private static synchronized void removePendingDir(String dir) {
        pendingDirs.remove(dir);
    }

    private static synchronized void addPendingDir(String dir) {
        pendingDirs.add(dir);
    }

    private static synchronized void addFileInfo(FlashAirFileInfo fileInfo) {
        fileInfos.add(fileInfo);
    }

    private void parseFileList(String responseText) {
        if (responseText != null) {
            // One comma separated record per line
            String[] records = responseText.split("\n");
            for (String record : records) {
                // Blank lines and lines with fewer than six comma-separated fields are skipped
                // before FlashAirFileInfo reads them.
                if (TextUtils.isEmpty(record) || record.split(",").length < 6) {
                    continue;
                }

                FlashAirFileInfo info = new FlashAirFileInfo(record, dir);
                // Only names ending in .jpg or .jpeg, in any case, are kept; as neither is a
                // suffix of the other, each is added at most once.
                if (info.isFile() && !info.isDirectory()) {
                    for (String extension : MEDIA_EXTENSIONS) {
                        if (info.name.toLowerCase().endsWith(extension)) {
                            addFileInfo(info);
                        }
                    }
                } else if (info.isDirectory()) {
                    String newDir;
                    // Paths have no trailing slash: / and DCIM give /DCIM, then /DCIM and 100 give
                    // /DCIM/100, matching the strings removed later.
                    if ("/".equals(dir)) {
                        newDir = dir + info.name;
                    } else {
                        newDir = dir + "/" + info.name;
                    }

                    // Adding the child before this task removes its own dir keeps the pending list
                    // non-empty while work remains.
                    addPendingDir(newDir);
                    FlashAirFileListTask task = new FlashAirFileListTask(newDir);
                    task.execute();
                }
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        HttpURLConnection con = null;
        InputStream stream = null;
        int responseCode = -1;
        String responseText = null;

        // Queued tasks return -1 without any request.
        if (joined) {
            return responseCode;
        }

        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            responseCode = con.getResponseCode();
            // An error status makes getInputStream throw, leaving responseText null so nothing is
            // parsed.
            stream = new BufferedInputStream(con.getInputStream());
            responseText = StreamUtils.readStream(stream);
        } catch (IOException e) {
            AppLogger.logError(tag, "get media fail: ", e);
        } finally {
            try {
                if (con != null) {
                    con.disconnect();
                }

                if (stream != null) {
                    stream.close();
                }
            } catch (Exception ignored) {
            }
        }

        // Runs even after a failed request so the directory is still removed.
        parseFileList(responseText);
        // struck off only once its files and sub-directories are in
        if (pendingDirs != null) {
            removePendingDir(dir);
        }

        return responseCode;
    }

    /**
     * Used only for child tasks; it refuses to start once the listing has been reported and reset.
     */
    private FlashAirFileListTask(String dir) {
        this.dir = dir;
        this.url = "http://" + WifiStorageHosts.getFlashAirHost() + "/command.cgi?op=100&DIR=" + this.dir;

        if (pendingDirs == null || fileInfos == null) {
            throw new RuntimeException("Init fail");
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The last finished directory reports the collected files and resets the shared state
        if (joined) {
            return;
        }
        // The first task to see an empty list clears pendingDirs, so later ones find it null and
        // stay silent.
        if (pendingDirs != null && pendingDirs.size() == 0) {
            if (callback != null) {
                callback.onResult(fileInfos);
            }
            // Queued callers receive the same list object as the first caller.
            for (ApiCallback waiting : waitingCallbacks) {
                if (waiting != null) {
                    waiting.onResult(fileInfos);
                }
            }
            waitingCallbacks.clear();
            fileInfos = null;
            pendingDirs = null;
            callback = null;
        }
    }
}
