/*
 * Talks to a GoPro Hero4 camera over Wi-Fi. It fetches the media listing, turns it into image and
 * video entries with metadata URLs, probes the connection and downloads chosen files.
 * fetchMediaList and checkConnection both send a MediaListRequest, but only fetchMediaList keeps
 * the result, in a static list that getMediaList returns. Callbacks get the cached list even on
 * failure, so they may see an older list or null.
 */
package app.gopro.media;

import android.app.ProgressDialog;
import android.content.Context;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaDownloadTask;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorage;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiMediaInfo;

import java.util.ArrayList;
import java.util.List;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.ServerInfoException;
import xlet.android.libraries.network.apirequester.result.Result;

public final class Hero4MediaSource implements WifiStorage {

    /**
     * The last successfully built list. It is null until a fetch returns a MediaListResponse and
     * is left unchanged when a later fetch fails.
     */
    private static List<WifiMediaInfo> mediaCache;

    @Override
    public void fetchMediaList(final ApiCallback callback) {
        ApiRequester.request(new MediaListRequest()).subscribe(new BaseErrorSubscriber<Result>() {
            @Override
            public void onSuccess(Result result) {
                // A null result or another Result type leaves the cache as it was; the callback
                // still runs with whatever is cached.
                if (result != null) {
                    if (result instanceof MediaListResponse) {
                        mediaCache = buildItems((MediaListResponse) result);
                    }
                }
                if (callback != null) {
                    callback.onResult(mediaCache);
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (callback != null) {
                    callback.onResult(mediaCache);
                }
            }
        });
    }

    @Override
    public void checkConnection(final ApiCallback callback) {
        ApiRequester.request(new MediaListRequest()).subscribe(new BaseErrorSubscriber<Result>() {
            // Stays -1 when the request fails with anything but a ServerInfoException, so callers
            // can tell the absence of a code from a status the server sent.
            int responseCode = -1;

            @Override
            public void onSuccess(Result result) {
                responseCode = result.getCode();
                if (callback != null) {
                    callback.onResult(responseCode);
                }
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                if (error instanceof ServerInfoException) {
                    responseCode = ((ServerInfoException) error).getCode();
                }
                if (callback != null) {
                    callback.onResult(responseCode);
                }
            }
        });
    }

    /**
     * Builds the same metadata query as thumbnailUrl, with t=scr added.
     */
    private String screenshotUrl(String path) {
        return String.format("http://%s/gp/gpMediaMetadata?p=%s&t=scr", WifiStorageHosts.getGoProHost(), path);
    }

    private String thumbnailUrl(String path) {
        return String.format("http://%s/gp/gpMediaMetadata?p=%s", WifiStorageHosts.getGoProHost(), path);
    }

    @Override
    public String getMediaTypeName() {
        return "Gopro Hero4";
    }

    /**
     * Uses the directory and files of the first media entry only. Names are lowercased just for
     * the extension test; the original case goes into the path. Example: directory "d1" and file
     * "CLIP.MP4" give type 1 and path "d1/CLIP.MP4". Files with other extensions are dropped, and
     * no files yields an empty list.
     */
    private List<WifiMediaInfo> buildItems(MediaListResponse response) {
        List<WifiMediaInfo> items = new ArrayList<WifiMediaInfo>();
        String directory = response.getDirectory();
        if (response.getFiles() != null) {
            int type;
            for (MediaListResponse.FileNode file : response.getFiles()) {
                if (file != null) {
                    String fileName = file.getFileName().toLowerCase();
                    // 0 = image, 1 = video, -1 = unsupported file
                    if ((fileName.endsWith(".jpg") || fileName.endsWith(".png"))) {
                        type = 0;
                    } else if ((fileName.endsWith(".mp4") || fileName.endsWith(".mov"))) {
                        type = 1;
                    } else {
                        type = -1;
                    }
                    if (type != -1) {
                        String path = directory + "/" + file.getFileName();
                        items.add(new WifiMediaInfo(file.fileName, thumbnailUrl(path), screenshotUrl(path), type, ""));
                    }
                }
            }
        }
        return items;
    }

    @Override
    public List<WifiMediaInfo> getMediaList() {
        return mediaCache;
    }

    /**
     * Hands the chosen files and the callback to a MediaDownloadTask, attaches the progress dialog
     * only when one is given, and then calls execute.
     */
    @Override
    public void download(Context context, ProgressDialog dialog, ArrayList<MediaDownloadTask.DownloadFileInfo> items, ApiCallback callback) {
        MediaDownloadTask mediaInfoLoader = new MediaDownloadTask(context, items, callback);
        if (dialog != null) {
            mediaInfoLoader.setProgressDialog(dialog);
        }
        mediaInfoLoader.execute();
    }
}
