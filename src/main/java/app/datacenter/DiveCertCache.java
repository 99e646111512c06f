/*
 * Keeps dive certification metadata in memory, grouped by organization. It is backed by a JSON
 * copy in shared preferences and refreshed from the certification API. Callers register a listener
 * under an id, then call refresh with a bundle carrying that id. refresh serves the in-memory or
 * stored groups first and then requests fresh data, so the same listener may be called again once
 * the network replies. Both maps are static and shared through the single instance from
 * getInstance, and groupCerts is where the map is rebuilt and listeners are notified.
 */
package app.datacenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCertService;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

public class DiveCertCache {
    private static DiveCertCache instance;
    /**
     * Maps organization name to its certs, in ascending rank order because groupCerts reinserts
     * the keys sorted. Listeners receive this same object, so its contents change when a later
     * grouping clears and refills it.
     */
    private static LinkedHashMap<String, ArrayList<DiveCert>> groupedCerts
            = new LinkedHashMap<String, ArrayList<DiveCert>>();
    /**
     * Listeners keyed by caller id. An entry stays until removeListener, so every refresh for that
     * id reaches the listener again.
     */
    private static HashMap<String, DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>>>
            pendingCallbacks
            = new HashMap<String, DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>>>();

    /**
     * Stores the listener under listenerKey's result, which is the id itself, so a second listener
     * registered with the same id replaces the first. The returned key is what refresh expects in
     * its bundle.
     */
    public String registerListener(String id, DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>> listener) {
        final String listenerKey = listenerKey(id, listener);
        pendingCallbacks.put(listenerKey, listener);
        return listenerKey;
    }

    /**
     * Ignores the listener and returns the id unchanged.
     */
    public String listenerKey(String id,
                              DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>> listener) {
        return id;
    }

    private DiveCertCache() {
    }

    public void removeListener(String key, DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>> listener) {
        if (pendingCallbacks.containsKey(key) && pendingCallbacks.get(key) == listener) {
            // Only removed when the listener under the key is the one passed in.
            pendingCallbacks.remove(key);
        }
    }

    /**
     * Creates the instance lazily on first call; the static maps exist before it.
     */
    public static DiveCertCache getInstance() {
        if (instance == null) {
            instance = new DiveCertCache();
        }
        return instance;
    }

    /**
     * Reads the list saved by saveToPrefs under "metaData". When nothing is stored, the empty
     * default skips parsing and leaves the map untouched with no listener called. Otherwise
     * groupCerts regroups the list and notifies the listener for key.
     */
    private void loadFromPrefs(String key) {
        String metaData = PrefsUtils.diveCertificationPreferences().getString("metaData", "");
        if (!TextUtils.isEmpty(metaData)) {
            ArrayList<DiveCert> list = EvtadexApplication.getGson().fromJson(metaData, new TypeToken<ArrayList<DiveCert>>() {
            }.getType());
            groupCerts(list, key);
        }
    }

    /**
     * Overwrites the stored list with the latest API result. apply() updates the preferences in
     * memory at once and writes to disk in the background.
     */
    private void saveToPrefs(ArrayList<DiveCert> certs) {
        final Gson gson = new Gson();
        String metaDataJson = gson.toJson(certs);
        PrefsUtils.diveCertificationEditor().putString("metaData", metaDataJson).apply();
    }

    public void refresh(Bundle args) {
        String id = args.getString("dc.listener.key", "");
        // An empty cache means nothing has been grouped yet in this process, so stored data is
        // tried first. Otherwise the current groups go straight to the listener without
        // regrouping.
        if (pendingCallbacks == null || groupedCerts == null || groupedCerts.isEmpty()) {
            loadFromPrefs(id);
        } else {
            DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>> listener = pendingCallbacks.get(id);
            if (listener != null) {
                listener.onData(groupedCerts);
            }
        }

        // The request always runs, even when cached data was just delivered. On success the result
        // is persisted before regrouping. On error only the base subscriber's handling runs, and
        // listeners hear nothing more.
        ApiRequester.request(ApiRequester.create(DiveCertService.class).getAllCertMeta())
                .subscribe(new BaseErrorSubscriber<ApiResponse<ArrayList<DiveCert>>>() {
            @Override
            public void onError(Throwable error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(ApiResponse<ArrayList<DiveCert>> response) {
                ArrayList<DiveCert> certs = response.getResult();
                saveToPrefs(certs);
                groupCerts(certs, id);
            }
        });
    }

    /**
     * Buckets certs by organization name in input order and keeps one CertGroup per organization
     * with the rank of its first cert. It then sorts the groups by ascending rank and reinserts
     * the buckets in that order. Example: A(org X, rank 2), B(org Y, rank 1), C(org X, rank 2)
     * gives {Y: [B], X: [A, C]}. A null or empty list leaves the previous map but still notifies.
     */
    @SuppressWarnings("unchecked")
    private void groupCerts(ArrayList<DiveCert> certs, String id) {

        ArrayList<CertGroup> orgs = new ArrayList<CertGroup>();
        HashMap<String, ArrayList<DiveCert>> entries = new HashMap<String, ArrayList<DiveCert>>();

        if (certs != null && !certs.isEmpty()) {
            for (DiveCert cert : certs) {
                ArrayList<DiveCert> list = entries.get(cert.getOrganizationName());
                if (list == null) {
                    list = new ArrayList<DiveCert>();
                }
                list.add(cert);
                entries.put(cert.getOrganizationName(), list);

                // The rank string must be a decimal integer, or parseInt throws
                // NumberFormatException.
                CertGroup ogTemp = new CertGroup(
                        cert.getOrganizationName(),
                        Integer.parseInt(cert.getOrganizationRank())
                );
                // contains relies on CertGroup.equals, which compares names only, so a later cert
                // of the same organization never adds a second group.
                if (!orgs.contains(ogTemp)) {
                    orgs.add(ogTemp);
                }
            }

            // Collections.sort is stable, so organizations with equal rank keep their first-seen
            // order.
            Collections.sort(orgs, new Comparator<CertGroup>() {
                @Override
                public int compare(CertGroup cl, CertGroup cr) {
                    if (cl.getOrder() > cr.getOrder()) {
                        return 1;
                    } else if (cl.getOrder() < cr.getOrder()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });

            // Cleared only when new certs arrived, so an empty result never wipes existing groups.
            groupedCerts.clear();
            for (CertGroup group : orgs) {
                groupedCerts.put(group.getName(), entries.get(group.getName()));
            }
        }


        // findCert passes a null id, so its loading never triggers a listener.
        if (pendingCallbacks != null && !TextUtils.isEmpty(id)) {
            DataCenterListener<LinkedHashMap<String, ArrayList<DiveCert>>> listener = pendingCallbacks.get(id);
            if (listener != null) {
                listener.onData(groupedCerts);
            }
        }
    }

    /**
     * Scans the groups for a cert whose id equals certId, loading stored data first when memory is
     * empty. Returns null when no cert matches.
     */
    public DiveCert findCert(String certId) {
        DiveCert cert = null;
        if (groupedCerts == null || groupedCerts.isEmpty()) {
            loadFromPrefs(null);
        }

        Set<String> set = groupedCerts.keySet();
        for (String groupName : set) {
            ArrayList<DiveCert> list = groupedCerts.get(groupName);
            for (DiveCert tempCert : list) {
                if (tempCert.getId().equals(certId)) {
                    cert = tempCert;
                    break;
                }
            }
        }
        return cert;
    }

    /**
     * Pairs an organization name with its numeric rank for sorting.
     */
    private class CertGroup {

        public CertGroup(String name, int order) {
            this.name = name;
            this.order = order;
        }

        private int order;

        public int getOrder() {
            return order;
        }

        private String name;

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof CertGroup) {
                CertGroup other = (CertGroup) o;
                return this.name.equals(other.name);
            } else {
                return super.equals(o);
            }
        }
    }
}
