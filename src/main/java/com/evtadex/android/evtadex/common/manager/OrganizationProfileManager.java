/*
 * Keeps organization profiles in memory, keyed by entity id, and refreshes them from the
 * organization service. refreshProfile first posts any cached profile as a ProfileEvent, then
 * fetches; a non-null result replaces the cache entry and is posted only if it differs from the
 * earlier profile. Subscribers therefore get zero, one or two events per call. Nothing is
 * persisted, so the cache starts empty in each process.
 */
package com.evtadex.android.evtadex.common.manager;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;

import app.api.observer.BaseErrorSubscriber;
import org.greenrobot.eventbus.EventBus;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.HashMap;

public class OrganizationProfileManager {

    private static OrganizationProfileManager instance;
    private HashMap<String, OrganizationProfile> profileCache;

    private OrganizationProfileManager() {
        profileCache = new HashMap<>();
    }

    /**
     * Lazy and not synchronized, so it should be first called from a single thread.
     */
    public static OrganizationProfileManager getInstance() {
        if (instance == null) {
            instance = new OrganizationProfileManager();
        }
        return instance;
    }

    public void refreshProfile(final String entityId) {
        final OrganizationProfile prevProfile = profileCache.get(entityId);
        if (prevProfile != null) {
            // The cached copy is posted before the request starts, so a screen can draw at once.
            EventBus.getDefault().post(new ProfileEvent(prevProfile));
        }

        ApiRequester.request(ApiRequester
                .create(OrganizationService.class)
                .getEntity(entityId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationProfile>>() {
                    @Override
                    public void onSuccess(ApiResponse<OrganizationProfile> o) {
                        OrganizationProfile profile = o.getResult();
                        // A null result must not reach putProfile, which reads its entity id.
                        if (profile != null) {
                            putProfile(profile);
                        }

                        if (profile != null && !profile.equals(prevProfile)) {
                            EventBus.getDefault().post(new ProfileEvent(profile));
                        }
                    }
                });

    }

    public void putProfile(OrganizationProfile profile) {
        // Keyed by the profile's own entity id, which is not checked against the id that was
        // requested.
        profileCache.put(profile.getEntityId(), profile);
    }

    @Nullable
    public OrganizationProfile getProfile(String entityId) {
        // Null until a profile for this id has been put or fetched.
        return profileCache.get(entityId);
    }

    public static class ProfileEvent {
        public OrganizationProfile profile;

        public ProfileEvent(OrganizationProfile profile) {
            this.profile = profile;
        }
    }
}
