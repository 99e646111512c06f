/*
 * Loads user profiles from the network, caches the results and announces them on the default
 * EventBus. loadUserProfiles sends one profile request per id. Each profile that arrives is turned
 * into a User, saved in UserCache and posted as a UserEvent. Each entity the user owns triggers a
 * second request, whose organization is stored in OrganizationProfileManager and posted as an
 * OrganizationEvent. Subscribers therefore get results through the bus rather than as return
 * values, and the two local maps are emptied together by clear.
 */
package com.evtadex.android.evtadex.screen.main.session;

import app.api.observer.BaseErrorSubscriber;
import app.model.profile.UserProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import org.greenrobot.eventbus.EventBus;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProfileLoader extends ImClientBase{

    private Map<String,IMUser> profileMap = new HashMap<>();
    private Map<String,IMUser> organizationMap = new HashMap<>();

    /**
     * Posted on the default EventBus once a fetched user has been saved to UserCache; the
     * constructor is package-private, so only this package creates the event.
     */
    public static class UserEvent {
        public IMUser user;
        UserEvent(IMUser user){
            this.user = user;
        }
    }

    /**
     * Posted on the default EventBus only after the profile has been handed to
     * OrganizationProfileManager.
     */
    public static class OrganizationEvent {
        public OrganizationProfile profile;
        OrganizationEvent(OrganizationProfile profile){
            this.profile = profile;
        }
    }

    public ProfileLoader(){
        profileMap = new HashMap<>();
    }

    /**
     * Connection changes are ignored here; nothing is reloaded on reconnect.
     */
    @Override
    public void onConnectionChanged(boolean connected){
    }

    public void refresh(){
        loadUsers();
        loadOrganizations();
    }

    /**
     * Empties only the two local maps; UserCache and OrganizationProfileManager keep whatever
     * loadUserProfiles saved.
     */
    public void clear(){
        profileMap.clear();
        organizationMap.clear();
    }

    private void loadUsers(){
    }

    private void loadOrganizations(){
    }

    public String getProfileName(IMUser user){
        String name = user.nickname;
        user.getUserType();
        return name;
    }

    public IMUser findProfile(String userId){
        return null;
    }

    // Fetches each user's profile, caches it and also loads the organizations the user owns
    public void loadUserProfiles(List<String> list){
        // One service instance serves every id in the list; an empty list sends no request at all.
        UserService service = ApiRequester.create(UserService.class);
        for(final String userId : list){
            // userId is final so the anonymous callback can still log it when the response
            // arrives.
            ApiRequester.request(service.getProfile(userId)).subscribe(new BaseErrorSubscriber<ApiResponse<UserProfile>>() {
                @Override
                public void onSuccess(ApiResponse<UserProfile> value) {
                    AppLogger.logMessage("IMLogTag","getUserProfile - success - " + userId);
                    UserProfile profile = value.getResult();
                    // A response without a result is dropped: nothing is cached or posted, and no
                    // organization is fetched.
                    if (profile != null){
                        User buddy = profile.toUser();
                        // The organization lookup below still runs when toUser returns null,
                        // because it depends only on profile.
                        if (buddy != null) {
                            UserCache.getInstance().saveUser(buddy);
                            EventBus.getDefault().post(new UserEvent(buddy.toMapItem()));
                        }
                        ArrayList<UserProfile.Entity> entities = profile.getEntities();
                        if (entities != null && !entities.isEmpty()){
                            Iterator<UserProfile.Entity> iter = entities.iterator();
                            while (iter.hasNext()){
                                UserProfile.Entity entity = iter.next();
                                // Only owned entities are fetched, one request each; for a user
                                // owning two entities, two OrganizationEvents may follow the
                                // single UserEvent.
                                if (entity.isOwner()) {
                                    ApiRequester.request(ApiRequester.create(OrganizationService.class).getEntity(entity.getEntityId()))
                                            .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationProfile>>() {
                                                @Override
                                                public void onSuccess(ApiResponse<OrganizationProfile> value) {
                                                    // This local holds the organization and hides the
                                                    // outer user profile inside this callback.
                                                    OrganizationProfile profile = value.getResult();
                                                    if (profile != null) {
                                                        OrganizationProfileManager.getInstance().putProfile(profile);
                                                        EventBus.getDefault().post(new OrganizationEvent(profile));
                                                    }
                                                }
                                            });
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public static class UserState{
        public IMUser user;
        public boolean loaded;
        public int count;
    }

}
