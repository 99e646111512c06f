/*
 * Keeps the dive spots the user has visited in SharedPreferences and returns them as an RxJava
 * Single. Two records are kept: server spot ids joined by tabs into one string under
 * "visited.spot.server.list", and local spot uuids in a string set under
 * "visited.spot.local.list". addVisitedSpot adds to the uuid set. loadVisitedSpots takes one of
 * two paths: it fetches the list from the server, saving each spot through DiveSpotManager and
 * replacing the stored server ids, or, with no network, rebuilds the list by looking up both
 * stored id lists in DiveSpotManager. Reads go through prefs and writes through editor with
 * apply().
 */
package app.datacenter;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class VisitedSpotStore {

    private static final String LOG_TAG = "h";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public VisitedSpotStore() {
        this.prefs = PrefsUtils.recentlyVisitedSpotPreferences();
        this.editor = PrefsUtils.recentlyVisitedSpotEditor();
    }

    /**
     * Replaces the stored server id list as a whole: ["a1", "b2"] is stored as "a1\tb2", while an
     * empty list joins to null and removes the key.
     */
    private void storeServerList(List<String> serverIdList) {
        String serverLocation = joinWithTabs(serverIdList);
        putOrRemovePref("visited.spot.server.list", serverLocation);
    }

    /**
     * Never returns null, because a missing or empty key yields a new empty list. A parsed list
     * comes from Arrays.asList, so it is fixed-size and must not be added to.
     */
    private List<String> loadServerList() {
        List<String> intList = parseIdList(getPref("visited.spot.server.list"));
        if (intList != null) {
            return intList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Saves each spot that has a server id through DiveSpotManager, then overwrites the stored
     * server list with just those ids, so the list mirrors the latest response instead of growing.
     * Spots with an empty id are neither saved nor listed. If no spot has an id, the previously
     * stored list is left untouched.
     */
    private void recordVisitedSpots(List<DiveSpotInfo> spotList) {
        if (spotList == null || spotList.isEmpty()) {
            return;
        }

        List<String> idList = new ArrayList<>();
        for (DiveSpotInfo spotInfo : spotList) {
            String spotId = spotInfo.getServerDiveSpotId();
            if (!TextUtils.isEmpty(spotId)) {
                idList.add(spotId);
                DiveSpotManager.getInstance().saveSpot(spotInfo, true);
            }
        }

        if (!idList.isEmpty()) {
            storeServerList(idList);
        }
    }

    /**
     * Works on a copy of the local uuid set and writes the whole set back; nothing is written when
     * no set was ever stored.
     */
    private void removeVisitedSpot(String uuid) {
        Set<String> idSet = getOfflineSpotIds();
        if (idSet != null) {
            idSet.remove(uuid);
            saveOfflineSpotIds(idSet);
        }
    }

    @Nullable
    private List<String> parseIdList(@Nullable String serverId) {
        // Splitting on a tab keeps inner empty pieces, so "a\t\tb" gives ["a", "", "b"]; the
        // loader skips empty ids. Null or empty input returns null.
        if (!TextUtils.isEmpty(serverId)) {
            String[] idArray = serverId.split("\t");
            if (idArray.length > 0) {
                return Arrays.asList(idArray);
            }
        }
        return null;
    }

    /**
     * The network check runs when this method is called, not when the Single is subscribed, so the
     * branch stays fixed for that Single. A failed request or missing data gives an empty or
     * partial list, not an error.
     */
    public Single<List<DiveSpotInfo>> loadVisitedSpots() {
        if (NetworkUtils.isNetworkAvailable()) {
            // The request is executed synchronously inside create, so it runs on and blocks the
            // subscribing thread.
            Single<List<DiveSpotInfo>> singleFetch = Single.create(in -> {
                DiveSpotService divespotService = ApiRequester.create(DiveSpotService.class);
                ApiResponse<DiveSpotResult> response = null;
                try {
                    // A failed request is only logged; response stays null and the Single emits an
                    // empty list.
                    response = (ApiResponse<DiveSpotResult>) ApiRequester.wrap(divespotService.getHasBeenSpots(0, 100)).execute();
                } catch (Exception e) {
                    AppLogger.logError(LOG_TAG, "Get data fail", e);
                }
                List<DiveSpotInfo> spotList = null;
                if (response != null && response.getResult() != null && response.getResult().getItems() != null) {
                    spotList = response.getResult().getItems();
                    // Spots are saved and their ids stored before the result is emitted, so the
                    // offline branch later reads the ids from this response.
                    recordVisitedSpots(spotList);
                }
                in.onSuccess(spotList != null ? spotList : new ArrayList<>());
            });
            return singleFetch;

        } else {
            // The offline result lists local spots first, in the set's unspecified iteration
            // order, then spots for the stored server ids in stored order.
            Single<List<DiveSpotInfo>> singleFetch = Single.create(in -> {
                Set<String> offlineSet = getOfflineSpotIds();
                List<String> serverIdList = loadServerList();

                List<DiveSpotInfo> spotList = new ArrayList<>();
                List<String> delOfflineIdList = new ArrayList<>();
                AppLogger.logMessage(LOG_TAG, "offlineSet: " + offlineSet);
                if (offlineSet != null) {
                    for (String uuid : offlineSet) {
                        if (!TextUtils.isEmpty(uuid)) {
                            DiveSpot offlineSpot = DiveSpotManager.getInstance().findSpotByLocalUuid(uuid);
                            AppLogger.logMessage(LOG_TAG, "uuid: " + uuid + ", offlineSpot: " + offlineSpot);
                            // A uuid with no matching spot is collected and pruned after the loop;
                            // each removeVisitedSpot call re-reads and rewrites the stored set.
                            if (offlineSpot == null) {
                                delOfflineIdList.add(uuid);
                                continue;
                            }
                            DiveSpotInfo spotInfo = new DiveSpotInfo(offlineSpot);
                            spotList.add(spotInfo);
                        }
                    }
                    //remove invalid data from the list
                    for (String uuid : delOfflineIdList) {
                        removeVisitedSpot(uuid);
                    }
                }
                // Unlike local uuids, server ids with no cached spot are skipped but stay in the
                // stored list.
                for (String serverId : serverIdList) {
                    if (!TextUtils.isEmpty(serverId)) {
                        DiveSpot onlineSpot = DiveSpotManager.getInstance().findSpotByServerId(serverId);
                        if (onlineSpot != null) {
                            DiveSpotInfo spotInfo = new DiveSpotInfo(onlineSpot);
                            spotList.add(spotInfo);
                        }
                    }
                }

                in.onSuccess(spotList);
            });
            return singleFetch;
        }
    }

    @Nullable
    private Set<String> getOfflineSpotIds() {
        // Returns null when the set was never saved; callers treat that as no local spots.
        Set<String> storedSet = prefs.getStringSet("visited.spot.local.list", null);
        // copy, the set returned by SharedPreferences must not be modified
        return storedSet == null ? null : new HashSet<>(storedSet);
    }

    /**
     * A null or empty value removes the key instead of storing an empty string, so getPref later
     * returns null and loadServerList returns an empty list.
     */
    private void putOrRemovePref(String prefName, @Nullable String serverId) {
        if (TextUtils.isEmpty(serverId)) {
            editor.remove(prefName).apply();
        } else {
            editor.putString(prefName, serverId).apply();
        }
    }

    /**
     * The ids are stored as a set, so adding the same uuid twice keeps one entry.
     */
    public void addVisitedSpot(String uuid) {
        Set<String> idSet = getOfflineSpotIds();
        if (idSet == null) {
            idSet = new HashSet<>();
        }
        idSet.add(uuid);
        saveOfflineSpotIds(idSet);
    }

    @Nullable
    private String getPref(String prefName) {
        String serverId = prefs.getString(prefName, null);
        return serverId;
    }

    private void saveOfflineSpotIds(Set<String> cacheList) {
        editor.putStringSet("visited.spot.local.list", cacheList).apply();
    }

    /**
     * Returns null for a null or empty list; otherwise it joins the items in order with tabs,
     * turning non-String items into text with String.valueOf, so [1, 2, 3] becomes "1\t2\t3". Ids
     * must not contain a tab, or parseIdList splits them apart.
     */
    @Nullable
    private <T> String joinWithTabs(List<T> serverIdList) {
        String offlineLocation = null;
        if (serverIdList != null && !serverIdList.isEmpty()) {

            //join the server id
            StringBuilder stringBuilder = new StringBuilder();
            Iterator iterator = serverIdList.iterator();
            while (iterator.hasNext()) {
                T item = (T) iterator.next();
                String itemText = (item instanceof String) ? (String) item : String.valueOf(item);
                stringBuilder.append(itemText);
                if (iterator.hasNext()) {
                    stringBuilder.append("\t");
                }
            }

            offlineLocation = stringBuilder.toString();
        }

        return offlineLocation;
    }

}
