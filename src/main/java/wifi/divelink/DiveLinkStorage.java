/*
 * Adapts the DiveLink card to the WifiStorage interface. fetchMediaList starts a recursive listing
 * from /mnt/sd/, turns the collected entries into media items with file and thumbnail URLs, caches
 * them in a static list and passes that list to the caller; getMediaList returns the cache.
 * Connection checks and downloads are handed to a status task and a MediaDownloadTask.
 */
package wifi.divelink;

import android.app.ProgressDialog;
import android.content.Context;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaDownloadTask;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiMediaInfo;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorage;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;

import java.util.ArrayList;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiCallback;

public final class DiveLinkStorage implements WifiStorage {

    /**
     * Shared by every instance; holds the last converted listing, or null until a fetch has
     * reported.
     */
    private static List<WifiMediaInfo> files;

    /**
     * Expects a lowercased path; getFileType lowercases before calling.
     */
    private boolean isImageFile(String path) {
        return path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png");
    }

    // Paths under the SD mount are made relative to it for the device's URLs
    private String joinPath(String dir, String name) {
        String basePath = "/mnt/sd/";
        if (dir.startsWith(basePath)) {
            // For dir /mnt/sd/DCIM/100/ and name a.jpg this gives DCIM/100/a.jpg, which getFileUrl
            // turns into /sd/DCIM/100/a.jpg and getThumbnailUrl into fn=/www/sd/DCIM/100/a.jpg.
            return dir.substring(basePath.length()) + name;
        }

        if ("/".equals(dir)) {
            return dir + name;
        }

        return dir + "/" + name;
    }

    private String getFileUrl(String fileName) {
        return String.format("http://%s/sd/%s", WifiStorageHosts.getDiveLinkHost(), fileName);
    }

    private boolean isVideoFile(String path) {
        return path.endsWith(".mp4") || path.endsWith(".mov");
    }

    // 0 = photo, 1 = video, -1 = not a supported media file
    private int getFileType(String path) {
        // Lowercasing lets a name such as IMG.JPG count as a photo.
        path = path.toLowerCase();

        if (isImageFile(path)) {
            return 0;
        }

        if (isVideoFile(path)) {
            return 1;
        }

        return -1;
    }

    private List<WifiMediaInfo> toFileItems(List<DiveLinkFileInfo> files) {
        List<WifiMediaInfo> ret = new ArrayList<>();

        for (DiveLinkFileInfo file : files) {
            if (file != null) {
                int fileType = getFileType(file.name);
                // Entries of any other type are left out of the result.
                if (fileType != -1) {
                    String fileName = joinPath(file.dir, file.name);
                    WifiMediaInfo mediaInfo = new WifiMediaInfo(
                            file.name,
                            getThumbnailUrl(fileName),
                            getFileUrl(fileName),
                            fileType,
                            file.date
                    );

                    ret.add(mediaInfo);
                }
            }
        }

        return ret;
    }

    private String getThumbnailUrl(String fileName) {
        return String.format("http://%s/cgi-bin/thumbNail?fn=/www/sd/%s", WifiStorageHosts.getDiveLinkHost(), fileName);
    }

    @Override
    public void fetchMediaList(final ApiCallback callback) {
        DiveLinkFileListTask task = new DiveLinkFileListTask("/mnt/sd/",
                new ArrayList<String>() {{
                    add("/mnt/sd/");
                }},
                new ArrayList<DiveLinkFileInfo>(),
                new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        // A null result keeps the previous cache, so the caller then receives the
                        // earlier list or null.
                        if (o != null) {
                            List<DiveLinkFileInfo> fileInfos = (List<DiveLinkFileInfo>) o;
                            files = toFileItems(fileInfos);
                        }
                        if (callback != null) {
                            callback.onResult(files);
                        }
                    }
                });

        // Returns at once; the callback runs later on the main thread when the last directory
        // finishes.
        task.execute();
    }

    @Override
    public void checkConnection(final ApiCallback callback) {
        DiveLinkStatusTask task = new DiveLinkStatusTask(callback);
        task.execute();
    }

    @Override
    public String getMediaTypeName() {
        return "DiveLink";
    }

    @Override
    public List<WifiMediaInfo> getMediaList() {
        return files;
    }

    @Override
    public void download(Context context, ProgressDialog dialog, ArrayList<MediaDownloadTask.DownloadFileInfo> files, ApiCallback callback) {
        MediaDownloadTask task = new MediaDownloadTask(context, files, callback);
        if (dialog != null) {
            task.setProgressDialog(dialog);
        }
        task.execute();
    }
}
