/*
 * Keeps up to five recent search picks, newest first, in a static list. The list is saved as a
 * JSON array under one key in the search-result preferences and read back when the instance is
 * first created.
 */
package app.datacenter;

import android.text.TextUtils;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentSearchCache {

    private static RecentSearchCache instance;
    private static ArrayList<MapItem> recentSearches = new ArrayList<>();

    private RecentSearchCache() {
    }

    /**
     * Wraps each item in an object keyed by its type: country, diveRegion, diveSpot or entity. Any
     * other MapItem type is written as an empty object. A JSONException stops the loop, and the
     * array built so far is still saved.
     */
    private void persist(ArrayList<MapItem> byteArrayList) {
        JSONArray jsonArray = new JSONArray();

        try {
            for (MapItem mapItem : byteArrayList) {
                JSONObject jsonObject = new JSONObject();

                Gson gson = new Gson();

                if (mapItem instanceof Country) {
                    jsonObject.put("country", new JSONObject(gson.toJson((Country) mapItem)));
                } else if (mapItem instanceof Region2) {
                    jsonObject.put("diveRegion", new JSONObject(gson.toJson((Region2) mapItem)));
                } else if (mapItem instanceof DiveSpot2) {
                    jsonObject.put("diveSpot", new JSONObject(gson.toJson((DiveSpot2) mapItem)));
                } else if (mapItem instanceof OrganizationProfile) {
                    jsonObject.put("entity", new JSONObject(gson.toJson((OrganizationProfile) mapItem)));
                }

                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        PrefsUtils.searchResultEditor().putString("search.result.recent.search", jsonArray.toString()).apply();
    }

    /**
     * Creates the instance and loads the stored list on the first call; later calls return that
     * same instance.
     */
    public static RecentSearchCache getInstance() {
        if (instance == null) {
            instance = new RecentSearchCache();
            instance.load();
        }

        return instance;
    }

    private void load() {
        String recentRaw = PrefsUtils.searchResultPreferences().getString("search.result.recent.search", "");

        if (!TextUtils.isEmpty(recentRaw)) {
            // Reads the stored array back as MapItem values with the application's Gson and
            // appends them to the static list.
            ArrayList<MapItem> loadedSearches = EvtadexApplication.getGson().fromJson(recentRaw, new TypeToken<ArrayList<MapItem>>() {
            }.getType());

            recentSearches.addAll(loadedSearches);
        }
    }

    /**
     * Returns the live list, so changes a caller makes show up in later saves.
     */
    public ArrayList<MapItem> getRecentSearches() {
        return recentSearches;
    }

    /**
     * The same item added twice is kept twice. Example: with five items stored, a new one goes in
     * at index 0, and the oldest, now at index 5, is dropped.
     */
    public void addRecentSearch(MapItem mapItem) {
        recentSearches.add(0, mapItem);

        if (recentSearches.size() > 5) {
            ArrayList<MapItem> clippedItems = new ArrayList<>();
            clippedItems.addAll(recentSearches.subList(0, 5));

            recentSearches.clear();
            recentSearches.addAll(clippedItems);
        }

        persist(recentSearches);
    }

    public void clearRecentSearches() {
        recentSearches.clear();
        persist(recentSearches);
    }
}
