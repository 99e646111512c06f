/*
 * Keeps the local greenDAO tables of dive spots, sites and countries in step with the dive spot
 * server API and answers lookups against them. Server data enters through syncSpotCache and
 * syncMySpots, whose Completables do their work only when subscribed, log request failures instead
 * of passing them on, and hand the results to syncSpots or saveMySpots. Those two match each
 * incoming spot by server id, then update the first matching row or batch-insert a new one. Spots
 * made on the device get an empty server id and a random local UUID, so they can be found by name,
 * site and coordinates or by that UUID. The newest modification time seen is kept in shared
 * preferences and sent as the starting point of the next cache sync.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.DiveCountry;
import com.evtadex.android.dao.DiveCountryDao;
import com.evtadex.android.dao.DiveSite;
import com.evtadex.android.dao.DiveSiteDao;
import com.evtadex.android.dao.DiveSpot;
import com.evtadex.android.dao.DiveSpotDao;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.MySpotResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

public class DiveSpotManager {

    // Also used as the SharedPreferences file name
    private static final String TAG = "g";
    static final DiveSpot EMPTY_SPOT = new DiveSpot();

    public static final DiveSpotInfo emptyItem;
    public static final DiveSpotInfo recentlyVisitedItem;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    static {
        emptyItem = new DiveSpotInfo();
        // Loading this class calls EvtadexApplication.getInstance() to read the string resource,
        // so this runs on the first use of any static member.
        recentlyVisitedItem = new DiveSpotInfo(EvtadexApplication.getInstance().getString(R.string.lbl_create_log_recently_visited_dive_spot));
    }

    /**
     * The nested class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so every getInstance call returns the same object.
     */
    private static class InstanceHolder {
        private static DiveSpotManager INSTANCE = new DiveSpotManager();
    }

    public static DiveSpotManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * One editor is kept for all later timestamp writes through setCacheTimestamp.
     */
    public DiveSpotManager() {
        preferences = EvtadexApplication.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    /**
     * Each DAO getter asks CoreDatabaseManager for the session on every call instead of keeping a
     * DAO in a field.
     */
    private DiveCountryDao getCountryDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getDiveCountryDao();
    }

    private DiveSiteDao getSiteDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getDiveSiteDao();
    }

    private DiveSpotDao getSpotDao() {
        return CoreDatabaseManager.getInstance().getDaoSession(false).getDiveSpotDao();
    }

    /**
     * Stores the reviewed spot as a custom row with no site link, reusing any row that already has
     * this server id. Returns null without writing when the review or its id is missing.
     */
    public DiveSpot addSpotFromReview(DiveSpotReview review) {
        DiveSpot spot = null;

        if (review == null || TextUtils.isEmpty(review.getId())) {
            return spot;
        }
        String serverSpotId = review.getId();
        DiveSite site = findSiteByServerSpotId(serverSpotId);
        DiveSpotDao spotDao = getSpotDao();
        DiveSpot existingSpot = findSpotByServerId(serverSpotId);
        spot = existingSpot != null ? existingSpot : new DiveSpot();
        spot.setDiveSiteId(0L);
        spot.setIsCustom(true);
        spot.setServerDiveSpotId(serverSpotId);
        spot.setDiveSpotName(review.getDivespot());
        spot.setDiveSiteName(review.getDivesite());
        spot.setRegion(review.getRegion());
        spot.setCountryName(review.getCountry());
        // Without a location the coordinates are left alone: an existing row keeps its old ones, a
        // new row keeps whatever DiveSpot starts with.
        if (review.getGpsLocation() != null) {
            spot.setGpsLongitude(review.getGpsLocation().getLongitude());
            spot.setGpsLatitude(review.getGpsLocation().getLatitude());
        }
        // A spot with this server id that already exists is updated instead of adding another row.
        if (existingSpot != null) {
            spotDao.update(spot);
        } else {
            spotDao.insertInTx(spot);
        }
        if (site != null) {
            // Clears the old site's cached list of spots so its next read loads the list from the
            // table again and reflects this row's change.
            site.resetDiveSpots();
        }
        return spot;
    }

    /**
     * Matches names exactly and each coordinate within 1e-05, with no server id required, so local
     * and server spots alike can go; only the first match is deleted, and nothing happens when
     * none matches.
     */
    public void deleteSpot(String diveSpotName, String diveSiteName, double gpsLatitude, double gpsLongitude) {
        DiveSpot spot = findMatchingSpot(false, diveSpotName, diveSiteName, gpsLatitude, gpsLongitude);
        if (spot != null) {
            DiveSpotDao spotDao = getSpotDao();
            spotDao.deleteInTx(spot);
        }
    }

    /**
     * Brings the local copy of the dive spots up to date: the spots changed since the newest one
     * kept. A failure leaves the copy as it is.
     */
    public Completable syncSpotCache() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                try {
                    DiveSpotService service = ApiRequester.create(DiveSpotService.class);
                    // The stored timestamp is sent as a decimal string, so a first sync with
                    // nothing stored sends "0"; a null or empty result skips syncSpots and leaves
                    // the timestamp as it is.
                    List<DiveSpotInfo> spots = ApiRequester.wrap(service.getCache(String.valueOf(getCacheTimestamp()))).execute().getResult();
                    if (spots != null && !spots.isEmpty()) {
                        syncSpots(spots, false);
                    }
                } catch (Exception e) {
                    AppLogger.logError(TAG, "load spot cache fail", e);
                }
                // Exceptions from the request and from syncSpots are caught above, so the
                // subscriber gets completion instead of an error.
                emitter.onComplete();
            }
        });
    }

    /**
     * Returns the first spot with the given local UUID that has no server id yet.
     */
    @Nullable
    public DiveSpot findSpotByLocalUuid(@NonNull String localUuid) {
        // An empty UUID returns null without a query. Rows that already have a server id are
        // passed over, so if two rows share a UUID and one has server id "abc" while the other has
        // "", the second is returned.
        DiveSpotDao spotDao = getSpotDao();
        DiveSpot spot = null;
        if (!TextUtils.isEmpty(localUuid)) {
            QueryBuilder<DiveSpot> queryBuilder = spotDao.queryBuilder();
            queryBuilder.where(DiveSpotDao.Properties.LocalUUID.eq((Object) localUuid));
            List<DiveSpot> spotList = queryBuilder.list();
            if (!spotList.isEmpty()) {
                for (DiveSpot diveSpot : spotList) {
                    String serverId = diveSpot.getServerDiveSpotId();
                    AppLogger.logMessage(TAG, "serverId: " + serverId + ", spot: " + diveSpot);
                    if (TextUtils.isEmpty(serverId)) {
                        spot = diveSpot;
                        break;
                    }
                }
            }
        }
        return spot;
    }

    public DiveSite findSiteByServerSpotId(@NonNull String serverSpotId) {
        DiveSpot spot = findSpotByServerId(serverSpotId);
        DiveSite site = null;
        if (spot != null) {
            try{
                // greenDAO's unique() throws DaoException when more than one site has this id;
                // that case is sent to Crashlytics with both ids and null is returned.
                site = findSiteById(spot.getDiveSiteId());
            }catch(DaoException e){
                Crashlytics.setString("wrong dive spot serverId", serverSpotId);
                Crashlytics.setString("wrong local site id", String.valueOf(spot.getDiveSiteId()));
                Crashlytics.logException(e);
            }
        }
        return site;
    }

    @Nullable
    public DiveSpot findSpotByServerId(@NonNull String serverSpotId){
        DiveSpot spot = null;
        QueryBuilder<DiveSpot> queryBuilder = getSpotDao().queryBuilder();
        queryBuilder.where(DiveSpotDao.Properties.ServerDiveSpotId.eq((Object) serverSpotId));
        List<DiveSpot> spotList = queryBuilder.list();
        if(!spotList.isEmpty()) {
            spot = spotList.get(0);
            if(spotList.size() > 1){
                try {
                    // Thrown and caught at once only to send a stack trace to Crashlytics for
                    // duplicate server ids; the first row is still returned.
                    throw new RuntimeException("get more than one dive spot, dive spot serverId:" + serverSpotId);
                }catch (Exception e){
                    Crashlytics.logException(e);
                }
            }
        }
        return spot;
    }

    /**
     * Returns null when no row has this id; more than one row makes unique() throw DaoException,
     * which both callers catch.
     */
    private DiveSite findSiteById(@NonNull Long siteId){
        QueryBuilder<DiveSite> queryBuilder = getSiteDao().queryBuilder();
        queryBuilder.where(DiveSiteDao.Properties.Id.eq(siteId));
        return queryBuilder.unique();
    }


    /**
     * Returns null and writes nothing when a row with the same names and coordinates within 1e-05
     * already exists, whether or not it has a server id. A new row gets site id 0, an empty server
     * id and a random local UUID, which findSpotByLocalUuid can later find.
     */
    private DiveSpot createSpot(String diveSpotName, String diveSiteName, double gpsLatitude, double gpsLongitude) {
        DiveSpot oldSpot = findMatchingSpot(false, diveSpotName, diveSiteName, gpsLatitude, gpsLongitude);
        if (oldSpot == null) {
            DiveSpot spot = new DiveSpot();
            spot.setDiveSiteName(diveSiteName);
            spot.setDiveSiteId(0L);
            spot.setDiveSpotName(diveSpotName);
            spot.setGpsLatitude(gpsLatitude);
            spot.setGpsLongitude(gpsLongitude);
            spot.setServerDiveSpotId("");
            spot.setIsCustom(true);
            spot.setLocalUUID(UUID.randomUUID().toString());
            getSpotDao().insert(spot);
            return spot;
        }
        return null;
    }

    public Completable syncMySpots(){
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // When no user is logged in, no request is made and the Completable completes at
                // once.
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    DiveSpotService service = ApiRequester.create(DiveSpotService.class);
                    try {
                        ApiResponse<MySpotResult> response = ApiRequester.wrap(service.getMySpots(0, 9999)).execute();
                        // A null result here throws inside the try and is only logged, like any
                        // other request failure.
                        List<DiveSpotInfo> spots = response.getResult().getItems();
                        if(spots != null && !spots.isEmpty()) {
                            saveMySpots(spots);
                        }
                    }catch (Exception e){
                        AppLogger.logError(TAG, "load my spot fail", e);
                    }
                }
                emitter.onComplete();
            }
        });
    }

    @Nullable
    public DiveSpot addSpot(String diveSpotName, String diveSiteName, Double gpsLatitude, Double gpsLongitude) {
        if (!TextUtils.isEmpty(diveSpotName)
                && gpsLatitude != null
                && gpsLongitude != null) {
            return createSpot(diveSpotName, diveSiteName, gpsLatitude, gpsLongitude);
        }
        return null;
    }

    /**
     * get a Dive Spot details
     *
     * @param diveSpotName  - Dive spot name
     * @param diveSiteName  - Dive site name
     * @param gpsLatitude   - Dive spot gps latitude
     * @param gpsLongitude  - Dive spot gps longitude
     * @return - Dive Spot
     */
    @Nullable
    public DiveSpot findSpot(String diveSpotName, String diveSiteName, double gpsLatitude, double gpsLongitude) {
        // Unlike deleteSpot and createSpot, only rows that already have a server id count as a
        // match here.
        return findMatchingSpot(true, diveSpotName, diveSiteName, gpsLatitude, gpsLongitude);
    }

    /**
     * The query compares both names exactly, so a null or differently spelled site name matches
     * nothing; coordinates are then checked in Java with a tolerance. When requireServerId is
     * false any row may match, otherwise only rows with a non-empty server id. The first
     * qualifying row in query order is returned, or null.
     */
    private DiveSpot findMatchingSpot(boolean requireServerId, String diveSpotName, String diveSiteName, double gpsLatitude, double gpsLongitude) {
        QueryBuilder<DiveSpot> queryBuilder = getSpotDao().queryBuilder();
        queryBuilder.where(DiveSpotDao.Properties.DiveSpotName.eq((Object) diveSpotName), DiveSpotDao.Properties.DiveSiteName.eq((Object) diveSiteName));
        List<DiveSpot> spotList = queryBuilder.list();
        if (spotList != null && !spotList.isEmpty()) {
            for (DiveSpot spot : spotList) {
                if (spot != null) {
                    boolean isSameLatitude = isSameCoordinate(gpsLatitude, spot.getGpsLatitude());
                    boolean isSameLongitude = isSameCoordinate(gpsLongitude, spot.getGpsLongitude());
                    boolean hasServerId = !requireServerId || !TextUtils.isEmpty(spot.getServerDiveSpotId());
                    if (isSameLatitude && isSameLongitude && hasServerId) {
                        return spot;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isSameCoordinate(double coordinate1, double coordinate2){
        // Two values count as equal when they differ by less than 1e-05: 25.123450 and 25.123455
        // differ by 0.000005 and match, while 25.12345 and 25.12347 differ by 0.00002 and do not.
        return Math.abs(coordinate1 - coordinate2) < 1e-05;
    }

    /**
     * Follows spot to site to country; a missing row at any step gives null, and a DaoException
     * from duplicate country ids is reported to Crashlytics and also gives null.
     */
    public DiveCountry findCountryByServerSpotId(@NonNull String serverSpotId) {
        DiveSite site = findSiteByServerSpotId(serverSpotId);
        DiveCountry country = null;
        if (site != null) {
            try {
                country = findCountryById(site.getDiveCountryId());
            }catch(DaoException e){
                Crashlytics.setString("wrong dive spot serverId", serverSpotId);
                Crashlytics.setString("wrong local country id", String.valueOf(site.getDiveCountryId()));
                Crashlytics.logException(e);
            }
        }
        return country;
    }

    /**
     * Same contract as findSiteById: null for no row, DaoException for more than one.
     */
    private DiveCountry findCountryById(@NonNull Long countryId){
        QueryBuilder<DiveCountry> queryBuilder = getCountryDao().queryBuilder();
        queryBuilder.where(DiveCountryDao.Properties.Id.eq(countryId));
        return queryBuilder.unique();
    }

    /**
     * Marks every row custom with site id 0, and touches neither the site and country tables nor
     * the cache timestamp. Existing rows are updated one by one inside the loop, while new rows
     * are inserted in one transaction after it; because of that, two entries with the same new
     * server id both become new rows.
     */
    public void saveMySpots(List<DiveSpotInfo> diveSpotInfoList) {
        DiveSpotDao spotDao = getSpotDao();
        ArrayList<DiveSpot> newDiveSpots = new ArrayList<>();

        for (DiveSpotInfo spotInfo : diveSpotInfoList) {
            QueryBuilder<DiveSpot> queryBuilder = spotDao.queryBuilder();
            queryBuilder.where(DiveSpotDao.Properties.ServerDiveSpotId.eq((Object) spotInfo.getServerDiveSpotId()));
            List<DiveSpot> spotList = queryBuilder.list();
            if (spotList == null || spotList.isEmpty()) {
                DiveSpot spot = new DiveSpot();
                spot.setCountryName(spotInfo.getCountryName());
                spot.setDiveSiteName(spotInfo.getDiveSiteName());
                spot.setDiveSiteId(0L);
                spot.setRegion(spotInfo.getRegion());
                spot.setDiveSpotName(spotInfo.getDiveSpotName());
                spot.setGpsLatitude(spotInfo.getGpsLocation().getLatitude());
                spot.setGpsLongitude(spotInfo.getGpsLocation().getLongitude());
                spot.setServerDiveSpotId(spotInfo.getServerDiveSpotId());
                spot.setIsCustom(true);
                newDiveSpots.add(spot);
            } else {
                DiveSpot spot = spotList.get(0);
                spot.setCountryName(spotInfo.getCountryName());
                spot.setDiveSiteName(spotInfo.getDiveSiteName());
                spot.setDiveSiteId(0L);
                spot.setRegion(spotInfo.getRegion());
                spot.setDiveSpotName(spotInfo.getDiveSpotName());
                spot.setGpsLatitude(spotInfo.getGpsLocation().getLatitude());
                spot.setGpsLongitude(spotInfo.getGpsLocation().getLongitude());
                spot.setServerDiveSpotId(spotInfo.getServerDiveSpotId());
                spot.setIsCustom(true);
                spotDao.update(spot);
            }
        }
        // Runs once after the loop even when the list is empty.
        spotDao.insertInTx(newDiveSpots);
    }

    /**
     * Works like saveMySpots but marks rows as not custom and also advances the cache timestamp.
     * The timestamp starts at the stored value and rises to the largest modifyDtUtc seen: stored
     * 1000 with items at 900 and 1500 ends at 1500, while items all at or below 1000 leave it at
     * 1000.
     */
    public void syncSpots(List<DiveSpotInfo> diveSpotInfoList, boolean diveSitesOnly) {
        long newCacheTimestamp = getInstance().getCacheTimestamp();
        HashSet<String> siteSet = new HashSet<>();
        DiveCountryDao countryDao = getCountryDao();
        List<DiveCountry> countries = new ArrayList<>();
        HashSet<String> countrySet = new HashSet<>();

        DiveSiteDao siteDao = getSiteDao();
        List<DiveSite> sites = new ArrayList<>();

        DiveSpotDao spotDao = getSpotDao();
        ArrayList<DiveSpot> newDiveSpots = new ArrayList<>();

        for (DiveSpotInfo spotInfo : diveSpotInfoList) {
            QueryBuilder<DiveSpot> queryBuilder = spotDao.queryBuilder();
            queryBuilder.where(DiveSpotDao.Properties.ServerDiveSpotId.eq((Object) spotInfo.getServerDiveSpotId()));
            List<DiveSpot> spotList = queryBuilder.list();
            if (spotList == null || spotList.isEmpty()) {
                DiveSpot spot = new DiveSpot();
                spot.setCountryName(spotInfo.getCountryName());
                spot.setDiveSiteName(spotInfo.getDiveSiteName());
                spot.setDiveSiteId(0L);
                spot.setRegion(spotInfo.getRegion());
                spot.setDiveSpotName(spotInfo.getDiveSpotName());
                spot.setGpsLatitude(spotInfo.getGpsLocation().getLatitude());
                spot.setGpsLongitude(spotInfo.getGpsLocation().getLongitude());
                spot.setServerDiveSpotId(spotInfo.getServerDiveSpotId());
                spot.setIsCustom(false);
                newDiveSpots.add(spot);
            } else {
                DiveSpot spot = spotList.get(0);
                spot.setCountryName(spotInfo.getCountryName());
                spot.setDiveSiteName(spotInfo.getDiveSiteName());
                spot.setDiveSiteId(0L);
                spot.setRegion(spotInfo.getRegion());
                spot.setDiveSpotName(spotInfo.getDiveSpotName());
                spot.setGpsLatitude(spotInfo.getGpsLocation().getLatitude());
                spot.setGpsLongitude(spotInfo.getGpsLocation().getLongitude());
                spot.setServerDiveSpotId(spotInfo.getServerDiveSpotId());
                spot.setIsCustom(false);
                spotDao.update(spot);
            }

            // When diveSitesOnly is false, every distinct site and country name not already in the
            // database is inserted as a new row.
            if(!diveSitesOnly) {
                siteSet.add(spotInfo.getDiveSiteName());
                countrySet.add(spotInfo.getCountryName());
            }

            if (newCacheTimestamp < spotInfo.getModifyDtUtc()) {
                newCacheTimestamp = spotInfo.getModifyDtUtc();
            }
        }
        spotDao.insertInTx(newDiveSpots);

        if(!diveSitesOnly) {
            // Names already in the table are dropped from the set, so only unseen names become
            // rows; new sites get country id 0 and are inserted in alphabetical order.
            for (DiveSite existingSite : siteDao.loadAll()) {
                siteSet.remove(existingSite.getDiveSiteName());
            }
            List<String> sortedSites = new ArrayList<>(siteSet);
            Collections.sort(sortedSites);
            for (String diveSiteName : sortedSites) {
                DiveSite site = new DiveSite();
                site.setDiveCountryId(0L);
                site.setDiveSiteName(diveSiteName);
                site.setIsCustom(false);
                sites.add(site);
            }
            siteDao.insertInTx(sites);
        }
        if(!diveSitesOnly) {
            // Same pattern as for sites: only unseen country names are inserted, sorted, each with
            // server country id "0".
            for (DiveCountry existingCountry : countryDao.loadAll()) {
                countrySet.remove(existingCountry.getCountryName());
            }
            List<String> sortedCountries = new ArrayList<>(countrySet);
            Collections.sort(sortedCountries);
            for (String countryName : sortedCountries) {
                DiveCountry country = new DiveCountry();
                country.setCountryName(countryName);
                country.setServerCountryId("0");
                country.setIsCustom(false);
                countries.add(country);
            }
            countryDao.insertInTx(countries);
        }
        // Written only after all inserts, so an exception partway through leaves the old timestamp
        // and the next cache sync asks for the same changes again.
        getInstance().setCacheTimestamp(newCacheTimestamp);
    }

    /**
     * Inserts only when no row has this server id; unlike saveMySpots and syncSpots, an existing
     * row is left unchanged.
     */
    public void saveSpot(DiveSpotInfo spotInfo, boolean isCustom) {
        DiveSpotDao spotDao = getSpotDao();

        QueryBuilder<DiveSpot> queryBuilder = spotDao.queryBuilder();
        queryBuilder.where(DiveSpotDao.Properties.ServerDiveSpotId.eq((Object) spotInfo.getServerDiveSpotId()));
        List<DiveSpot> spotList = queryBuilder.list();
        // With no existing row, the new row takes every field from spotInfo, with site id 0 and
        // the given custom flag.
        if (spotList == null || spotList.isEmpty()) {
            DiveSpot spot = new DiveSpot();
            spot.setCountryName(spotInfo.getCountryName());
            spot.setDiveSiteName(spotInfo.getDiveSiteName());
            spot.setDiveSiteId(0L);
            spot.setRegion(spotInfo.getRegion());
            spot.setDiveSpotName(spotInfo.getDiveSpotName());
            spot.setGpsLatitude(spotInfo.getGpsLocation().getLatitude());
            spot.setGpsLongitude(spotInfo.getGpsLocation().getLongitude());
            spot.setServerDiveSpotId(spotInfo.getServerDiveSpotId());
            spot.setIsCustom(isCustom);
            spotDao.insert(spot);
        }
    }

    public long getCacheTimestamp() {
        // With nothing stored the default 0 is returned, so the first cache sync starts from 0.
        return preferences.getLong("diveSpotCacheTimestamp", 0L);
    }

    public void setCacheTimestamp(long timestamp) {
        // apply() updates the in-memory preferences at once and writes the file in the background,
        // so getCacheTimestamp sees the new value immediately.
        preferencesEditor.putLong("diveSpotCacheTimestamp", timestamp).apply();
    }

}
