/*
 * Stores raw media JSON by media id in SharedPreferences, with a second preferences file holding
 * each id's expiry time. Saving writes the JSON unless it is unchanged and always pushes the
 * expiry seven days out. removeExpired deletes every entry whose time has passed, and GalleryCache
 * runs it before resolving ids through getRawMedia.
 */
package app.datacenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.Map;

public class MediaCache {

    public static final String logTag = "d";
    private SharedPreferences mediaPrefs = EvtadexApplication.getAppContext().getSharedPreferences("pref.datacenter.media", Context.MODE_PRIVATE);
    private SharedPreferences expirePrefs = EvtadexApplication.getAppContext().getSharedPreferences("pref.datacenter.expire.media", Context.MODE_PRIVATE);
    private SharedPreferences.Editor mediaEditor = mediaPrefs.edit();
    private SharedPreferences.Editor expireEditor = expirePrefs.edit();

    public static MediaCache getInstance() {
        return MediaCacheHolder.instance;
    }

    private MediaCache() {
    }

    public void saveMedia(DbMedia dbMedia, String json) {
        if (dbMedia != null) {
            String mediaId = dbMedia.getId();

            if (!TextUtils.isEmpty(mediaId))
                saveRawMedia(mediaId, json);
        }
    }

    /**
     * Only ids listed in the expiry file are checked, so media JSON with no expiry entry is never
     * removed here.
     */
    public void removeExpired() {
        Map<String, ?> expirations = expirePrefs.getAll();

        for (Map.Entry<String, ?> entry : expirations.entrySet()) {
            String mediaId = entry.getKey();
            long expireTime = expirePrefs.getLong(mediaId, 0);

            if (System.currentTimeMillis() >= expireTime) {
                expireEditor.remove(mediaId).apply();
                mediaEditor.remove(mediaId).apply();
            }
        }
    }

    private void saveRawMedia(String mediaId, String data) {
        AppLogger.logMessage(logTag, "saveMediaRawString: " + mediaId);

        // Identical data skips the write, but the expiry is still refreshed, so saving the same
        // media again keeps it another seven days.
        String oldData = getRawMedia(mediaId);

        if (!TextUtils.isEmpty(oldData) && oldData.equals(data)) {
            AppLogger.logMessage(logTag, "saveMediaRawString: oldData is the same data, ignore it");
        } else {
            mediaEditor.putString(mediaId, data).apply();
        }

        // expires after seven days
        expireEditor.putLong(mediaId, System.currentTimeMillis() + 604800000L).apply();
    }

    /**
     * Returns "" when nothing is stored; callers treat an empty string as missing.
     */
    String getRawMedia(String mediaId) {
        return mediaPrefs.getString(mediaId, "");
    }

    public void clearAll() {
        mediaEditor.clear().apply();
    }

    private static class MediaCacheHolder {
        private static final MediaCache instance = new MediaCache();
    }
}
