/*
 * Adapts the FlashAir card to the WifiStorage interface. fetchMediaList lists the card from its
 * root, turns each collected photo into a media item with file and thumbnail URLs and a formatted
 * date, caches the items in a static list and passes them on; getMediaList returns that cache.
 * Connection checks and downloads go to a status task and a MediaDownloadTask.
 */
package wifi.flashair;

import android.app.ProgressDialog;
import android.content.Context;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaDownloadTask;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiMediaInfo;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorage;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiCallback;

public final class FlashAirStorage implements WifiStorage {

    /**
     * Shared by every instance; holds the last converted listing, or null before any fetch has
     * reported.
     */
    private static List<WifiMediaInfo> files;

    @Override
    public void fetchMediaList(final ApiCallback callback) {
        FlashAirFileListTask task = new FlashAirFileListTask("/",
                new ArrayList<String>() {{add("/");}},
                new ArrayList<FlashAirFileInfo>(),
                new ApiCallback() {
                    @Override
                    public void onResult(Object o) {
                        // If a listing is already running, this callback is queued and gets that
                        // listing's result; a null result keeps the earlier cache.
                        if (o != null) {
                            List<FlashAirFileInfo> fileInfos = (List<FlashAirFileInfo>) o;
                            files = toFileItems(fileInfos);
                        }
                        if (callback != null) {
                            callback.onResult(files);
                        }
                    }
                });

        task.execute();
    }

    private List<WifiMediaInfo> toFileItems(List<FlashAirFileInfo> files) {
        List<WifiMediaInfo> ret = new ArrayList<>();

        for (FlashAirFileInfo file : files) {
            if (file != null) {
                String fileName = joinPath(file.dir, file.name);
                // The pattern gives the month as an English abbreviation, then the day, a 24-hour
                // time in which kk counts 1 to 24, and the year.
                SimpleDateFormat sdf = new SimpleDateFormat("MMM d kk:mm:ss yyyy", Locale.US);
                // Only photos are listed, so the type is always 0
                WifiMediaInfo mediaInfo = new WifiMediaInfo(
                        file.name,
                        getThumbnailUrl(fileName),
                        getFileUrl(fileName),
                        0,
                        sdf.format(file.date.getTime())
                );

                ret.add(mediaInfo);
            }
        }

        return ret;
    }

    @Override
    public void checkConnection(ApiCallback callback) {
        FlashAirStatusTask task = new FlashAirStatusTask(callback);
        task.execute();
    }

    @Override
    public String getMediaTypeName() {
        return "TOSHIBA FlashAir";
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

    private String joinPath(String dir, String name) {
        if ("/".equals(dir)) {
            // The root is / and subdirectory paths carry no trailing slash, so joining /DCIM/100
            // and a.jpg gives /DCIM/100/a.jpg.
            return dir + name;
        } else {
            return dir + "/" + name;
        }
    }

    private String getFileUrl(String fileName) {
        // fileName already starts with a slash, so it follows the host directly; getThumbnailUrl
        // passes it as the whole query string.
        return String.format("http://%s%s", WifiStorageHosts.getFlashAirHost(), fileName);
    }

    private String getThumbnailUrl(String fileName) {
        return String.format("http://%s/thumbnail.cgi?%s", WifiStorageHosts.getFlashAirHost(), fileName);
    }
}
