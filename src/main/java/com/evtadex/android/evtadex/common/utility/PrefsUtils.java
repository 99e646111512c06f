/*
 * Opens a fixed set of private SharedPreferences files by name through the application instance,
 * each paired with a getter for its Editor, and saves or loads a String map as one JSON string
 * under a key. Each getter looks its file up again on every call and holds no state of its own.
 * saveStringMap and loadStringMap round-trip only when both use the same key and the same
 * preferences file.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PrefsUtils {

    /**
     * Each call returns a new Editor from edit(), and its changes are stored only when apply or
     * commit is called on that same Editor; calling appConfigEditor() once to put a value and
     * again to apply would lose the change. The other editor getters behave the same way.
     */
    public static Editor appConfigEditor() {
        return appConfigPreferences().edit();
    }

    public static SharedPreferences appConfigPreferences() {
        // MODE_PRIVATE keeps the file readable only by this app; changing the file name string
        // would leave values saved under the old name unread.
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.AppConfig", Context.MODE_PRIVATE);
    }

    public static Editor diveCertificationEditor() {
        return diveCertificationPreferences().edit();
    }

    public static SharedPreferences diveCertificationPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.DiveCertificationMetaData", Context.MODE_PRIVATE);
    }

    public static Editor imConfigEditor() {
        return imConfigPreferences().edit();
    }

    public static SharedPreferences imConfigPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.ImConfig", Context.MODE_PRIVATE);
    }

    public static Editor orderDataEditor() {
        return orderDataPreferences().edit();
    }

    public static SharedPreferences orderDataPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.OrderData", Context.MODE_PRIVATE);
    }

    public static Editor searchResultEditor() {
        return searchResultPreferences().edit();
    }

    public static SharedPreferences searchResultPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.SearchResult", Context.MODE_PRIVATE);
    }

    public static Editor atDataExpireEditor() {
        return atDataExpirePreferences().edit();
    }

    public static SharedPreferences atDataExpirePreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.AtDataExpire", Context.MODE_PRIVATE);
    }

    public static SharedPreferences bannerServerSyncPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.BannerServerSync", Context.MODE_PRIVATE);
    }

    public static Editor fenveTixKeyTableEditor() {
        return fenveTixKeyTablePreferences().edit();
    }

    public static SharedPreferences fenveTixKeyTablePreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.FenveTixKeyTable", Context.MODE_PRIVATE);
    }

    public static Editor fenveTixServerSyncEditor() {
        return fenveTixServerSyncPreferences().edit();
    }

    public static SharedPreferences fenveTixServerSyncPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.FenveTixServerSync", Context.MODE_PRIVATE);
    }

    public static Editor gearHistoryServerSyncEditor() {
        return gearHistoryServerSyncPreferences().edit();
    }

    public static SharedPreferences gearHistoryServerSyncPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.GearHistoryServerSync", Context.MODE_PRIVATE);
    }

    public static Editor bannerServerSyncEditor() {
        return bannerServerSyncPreferences().edit();
    }

    public static Editor recentlyVisitedSpotEditor() {
        return recentlyVisitedSpotPreferences().edit();
    }

    public static SharedPreferences recentlyVisitedSpotPreferences() {
        return EvtadexApplication.getInstance().getSharedPreferences("com.evtadex.android.RecentlyVisitedSpot", Context.MODE_PRIVATE);
    }

    /**
     * Gson writes the whole map as one JSON object string; a null map is written as the text null,
     * which loadStringMap later returns as null.
     */
    public static void saveStringMap(String key, HashMap<String, String> mapper, @NonNull SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(mapper);

        editor.putString(key, json);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following loadStringMap on the same preferences already sees the new JSON.
        editor.apply();
    }

    public static HashMap<String, String> loadStringMap(String key, @NonNull SharedPreferences prefs) {
        Gson gson = new Gson();
        // When nothing is saved under key, the default empty string reaches Gson, which returns
        // null, so callers get a null map rather than an empty one.
        String json = prefs.getString(key, "");

        // Parse the stored JSON back into a HashMap
        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        // The anonymous TypeToken subclass keeps the full HashMap<String, String> type for Gson,
        // which a raw HashMap.class would not carry.
        return gson.fromJson(json, type);
    }

}
