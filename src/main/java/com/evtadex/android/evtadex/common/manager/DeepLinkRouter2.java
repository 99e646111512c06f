/*
 * Turns an incoming deep-link URI into a stack of screens to open, and decides first whether a
 * signed-out user must go through the loading screen instead. openUri asks needsLoginRedirect
 * first, then walks the URI's path segments in order. Each segment either appends a new Intent or
 * adds an extra to an Intent added by an earlier segment, so later segments depend on earlier
 * ones. Page-open analytics events go out through trackOpenEvent while the walk runs. The finished
 * list is started as one back stack, so the last segment's screen ends up on top.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.about.AboutActivity;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingListActivity;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.community.adapter.CommunityTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.connect.SearchBuddyActivity;
import com.evtadex.android.evtadex.screen.main.connect.SearchTabFragment;
import com.evtadex.android.evtadex.screen.main.connect.YourBuddyActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiscoverPagerAdapter;
import com.evtadex.android.evtadex.screen.main.im.activity.ChatListActivity;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.notifications.NotificationActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.RegionProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileEditActivity;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;
import com.evtadex.android.evtadex.common.utility.AppLogger;

import app.report.model.AnalyticsEvents;
import app.analytics.AnalyticsTracker;
import app.api.observer.StorageEndpoint;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRouter2 {

    /**
     * Log tag passed to AppLogger when an open event is reported.
     */
    private static final String TAG = "e";

    /**
     * The one shared router, built on first use by getInstance.
     */
    private static DeepLinkRouter2 instance;

    /**
     * Disallow instantiation so that we only have one instance at a time.
     */
    private DeepLinkRouter2() {

    }

    /**
     * Builds the instance on the first call and hands back the same object on every later call.
     */
    public static DeepLinkRouter2 getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter2();
        }
        return instance;
    }

    /**
     * Routes one deep link; returns without doing anything when the URI is null, its scheme is not
     * "evtadex" (any letter case), or no segment produced an Intent.
     */
    public void openUri(Context context, Uri deepLinkUri) {
        // A signed-out user whose link needs an account, or a signed-out user with a null link, is
        // sent to the loading screen and the link itself is dropped.
        if (needsLoginRedirect(deepLinkUri)) {
            Intent intent = new Intent(context, LoadingActivity.class);
            // CLEAR_TOP together with NEW_TASK lets the loading screen start from a non-activity
            // context and removes any screens above an existing copy of it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        } else {

            if (deepLinkUri != null) {
                String scheme = deepLinkUri.getScheme();
                // toLowerCase makes the scheme check case-insensitive, so "EvtAdex" is accepted
                // too.
                if (scheme != null && scheme.toLowerCase().equals("evtadex") ) {
                    List<Intent> intentList = new ArrayList<>();
                    // The host is not a path segment: for a URI whose path is /discover/trending,
                    // the segments are [discover, trending]. The first becomes the main-screen
                    // Intent and the second picks a tab inside it.
                    List<String> pathSegments = deepLinkUri.getPathSegments();
                    // Turns true once any segment has sent an open event, and trackOpenEvent
                    // always returns true. Once set, it keeps the generic "enterOtherPage" event
                    // at the end of the walk from being sent.
                    boolean hasCustomizedEvent = false;
                    for (int pos=0; pos < pathSegments.size(); pos++) {
                        boolean isLast = false;
                        // Only the final segment may send the fallback event, and only it sends
                        // the Discover sub-tab events.
                        if (pos == pathSegments.size() - 1) {
                            isLast = true;
                        }
                        String segment = pathSegments.get(pos);
                        if (segment.equalsIgnoreCase("group")) {
                            // Query parameters are read from the whole URI, not from the segment,
                            // so every segment in one link sees the same values. A missing groupId
                            // becomes the text "null" in the event name.
                            String groupId = deepLinkUri.getQueryParameter("groupId");
                            hasCustomizedEvent = trackOpenEvent("visitGrouPage/" + groupId );
                            Intent intent = new Intent(context, GroupProfileActivity.class);
                            intent.putExtra("DIVE_GROUP_ID", groupId);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("post")) {
                            String postId = deepLinkUri.getQueryParameter("postId");
                            String groupId = deepLinkUri.getQueryParameter("groupId");
                            hasCustomizedEvent = trackOpenEvent("enterPostEvent/" + postId);
                            Intent intent = new Intent(context, UserLogActivity.class);
                            intent.putExtra("postId", postId);
                            // groupId is optional here and is only attached when present; postId
                            // is always put, even when null.
                            if (!TextUtils.isEmpty(groupId)) {
                                intent.putExtra("groupId", groupId);
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("comment")) {
                            // Opening the comment screen sends no open event of its own, so if it
                            // is the last segment the fallback event is sent. This segment also
                            // forces a login redirect for guests.
                            String groupId = deepLinkUri.getQueryParameter("groupId");
                            Intent intent = new Intent(context, LogCommentNewActivity.class);
                            intent.putExtra("launched.postId", deepLinkUri.getQueryParameter("postId") );
                            if (!TextUtils.isEmpty(groupId)) {
                                intent.putExtra("launched.groupId", groupId );
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("userProfile") || segment.equalsIgnoreCase("profile")) {
                            String userId = deepLinkUri.getQueryParameter("userId");
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            hasCustomizedEvent = trackOpenEvent("userProfiPage/" + userId );
                            // Three outcomes: no userId means the signed-in user's own id is
                            // passed. A userId equal to the resolved official account id is
                            // dropped, so no user id is passed. Any other id is passed as given.
                            if (!TextUtils.isEmpty(userId)) {
                                if (!StorageEndpoint.EvtadexOfficialUser.resolve().equalsIgnoreCase(userId)) {
                                    intent.putExtra("KeyUserId", userId);
                                }
                            } else {
                                intent.putExtra("KeyUserId", UserAccountManager.getInstance().getUserId());
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("organizationProfile")) {
                            String organizationId = deepLinkUri.getQueryParameter("organizationId");
                            // Without an organizationId no Intent is added, and the segment is
                            // skipped.
                            if (!TextUtils.isEmpty(organizationId)) {
                                Intent intent = new Intent(context, OrganizationProfileActivity.class);
                                intent.putExtra("key.organization.id", organizationId);
                                // The test looks at the whole URI string, including host and
                                // query, so any occurrence of "planet" in the link sets the flag.
                                if(deepLinkUri.toString().contains("planet"))
                                {
                                    intent.putExtra("key.from.planet", true);
                                }
                                intentList.add(intent);
                            }

                        } else if (segment.equalsIgnoreCase("addbuddy")) {
                            // Base screen for the evtadex, facebook and invite segments that
                            // follow it, which choose its starting tab.
                            Intent intent = new Intent(context, SearchBuddyActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("photo")) {
                            String photoId = deepLinkUri.getQueryParameter("photoId");
                            String groupId = deepLinkUri.getQueryParameter("groupId");
                            hasCustomizedEvent = trackOpenEvent("enterPhotoEvent/" + photoId);
                            Intent intent = new Intent(context, ImmersiveMediaListActivity.class);
                            intent.putExtra("mediaId", photoId);
                            intent.putExtra("postId", deepLinkUri.getQueryParameter("postId"));
                            if (!TextUtils.isEmpty(groupId)) {
                                intent.putExtra("groupId", groupId);
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("createpost")) {
                            Intent intent = new Intent(context, PostEditorActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("evtadex")) {
                            // Acts as a modifier only: it changes the last Intent in the list when
                            // that Intent opens SearchBuddyActivity and otherwise has no effect.
                            // For the path /addbuddy/evtadex it opens the search screen on its
                            // own-app tab.
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(intentList.size() - 1);
                                ComponentName componentName = intent.getComponent();
                                if (componentName != null && componentName.getClassName().equals(SearchBuddyActivity.class.getName())) {
                                    intent.putExtra("gotoTargetAddBuddyFragmentPosition", SearchTabFragment.TAB_POSITION_EVTADEX);
                                    intentList.set(intentList.size() - 1, intent);
                                }
                            }

                        } else if (segment.equalsIgnoreCase("im")) {
                            Intent intent = new Intent(context, ChatListActivity.class);
                            String organizationId = deepLinkUri.getQueryParameter("organizationId");
                            String orgOwnerId = deepLinkUri.getQueryParameter("orgOwnerId");
                            // The owner id is attached only together with an organization id, so a
                            // link carrying only orgOwnerId opens a plain chat list.
                            if (!TextUtils.isEmpty(organizationId)) {
                                intent.putExtra("extra.key.organization.id", organizationId);
                                intent.putExtra("extra.key.owner.id", orgOwnerId);
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("chat")) {
                            Intent intent = new Intent(context, IMMessageActivity.class);
                            String organizationId = deepLinkUri.getQueryParameter("organizationId");
                            String orgOwnerId = deepLinkUri.getQueryParameter("orgOwnerId");
                            String shopUserId = deepLinkUri.getQueryParameter("userId");
                            // All three IM extras depend on organizationId. Without it the message
                            // screen opens with no extras.
                            if (!TextUtils.isEmpty(organizationId)) {
                                intent.putExtra("key.user.id", shopUserId);
                                intent.putExtra("im_organization_id", organizationId);
                                intent.putExtra("im_organization_owner_id", orgOwnerId);
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("OrderManagement")) {
                            Intent intent = new Intent(context, BookingListActivity.class);
                            String organizationId = deepLinkUri.getQueryParameter("organizationId");
                            // getBooleanQueryParameter falls back to false when isShopOwner is
                            // missing. The organization id is passed only for a shop owner, so
                            // other users get the plain booking list.
                            if (deepLinkUri.getBooleanQueryParameter("isShopOwner", false)) {
                                intent.putExtra("extra.key.organization.id", organizationId);
                            }
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("order")) {
                            Intent intent = new Intent(context, BookingOrderingActivity.class);
                            String organizationId = deepLinkUri.getQueryParameter("organizationId");
                            String orderId = deepLinkUri.getQueryParameter("orderId");
                            boolean isShopOwner = deepLinkUri.getBooleanQueryParameter("isShopOwner", false);
                            // Both ids are required. isShopOwner=true opens the order as OWNER and
                            // false or missing opens it as CLIENT, always with the VIEW_DETAIL
                            // purpose.
                            if (!TextUtils.isEmpty(organizationId)&&!TextUtils.isEmpty(orderId)) {
                                BookingOrderingActivity.Identity identity = isShopOwner ? BookingOrderingActivity.Identity.OWNER : BookingOrderingActivity.Identity.CLIENT;
                                intent.putExtras(BookingOrderingActivity.buildOrderArgsForOrder(identity, BookingOrderingActivity.Purpose.VIEW_DETAIL, organizationId, orderId));
                                intentList.add(intent);
                            }

                        } else if (segment.equalsIgnoreCase("diveservice")) {
                            Intent intent = new Intent(context, DivePackageProfileActivity.class);
                            String organizationId = deepLinkUri.getQueryParameter("organizationId");
                            String serviceId = deepLinkUri.getQueryParameter("serviceId");
                            // serviceId is optional and may be put as null, but organizationId is
                            // required for the screen to be added.
                            if (!TextUtils.isEmpty(organizationId)) {
                                intent.putExtra("key.entity.id", organizationId);
                                intent.putExtra("key.service.id", serviceId);
                                intentList.add(intent);
                            }

                        } else if (segment.equalsIgnoreCase("list")) {
                            Intent intent = new Intent(context, CountryPageViewAllActivity.class);
                            String type = deepLinkUri.getQueryParameter("type");
                            if (!TextUtils.isEmpty(type)) {
                                // Every non-empty type ends up as FEATURE_SERVICE, since that is
                                // both the default and the only case. An empty or missing type
                                // adds nothing.
                                PlanetSectionType viewType = PlanetSectionType.FEATURE_SERVICE;
                                switch (type) {
                                    case "service":
                                        viewType = PlanetSectionType.FEATURE_SERVICE;
                                }
                                intent.putExtra("key.card.view.type", viewType);
                                intentList.add(intent);
                            }

                        } else if (segment.equalsIgnoreCase("facebook")) {
                            // Same rule as the evtadex segment, but it selects the facebook tab of
                            // SearchBuddyActivity.
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(intentList.size() - 1);
                                ComponentName componentName = intent.getComponent();
                                if (componentName != null && componentName.getClassName().equals(SearchBuddyActivity.class.getName())) {
                                    intent.putExtra("gotoTargetAddBuddyFragmentPosition", SearchTabFragment.TAB_POSITION_FACEBOOK);
                                    intentList.set(intentList.size() - 1, intent); // update intent
                                }
                            }

                        } else if (segment.equalsIgnoreCase("invite")) {
                            // Same rule as the evtadex segment, but it selects the invite tab of
                            // SearchBuddyActivity.
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(intentList.size() - 1);
                                ComponentName componentName = intent.getComponent();
                                if (componentName != null && componentName.getClassName().equals(SearchBuddyActivity.class.getName())) {
                                    intent.putExtra("gotoTargetAddBuddyFragmentPosition", SearchTabFragment.TAB_POSITION_INVITE);
                                    intentList.set(intentList.size() - 1, intent); // update intent
                                }
                            }

                        } else if (segment.equalsIgnoreCase("discover")) {
                            Intent intent = new Intent(context, MainActivityNew.class);
                            // The four main-screen segments (discover, community, planet, menu)
                            // each open MainActivityNew with NEW_TASK, differing only in the tab
                            // position passed.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("gotoTargetTabFragmentPosition", MainTab.DISCOVER.getPosition());
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("community")) {
                            Intent intent = new Intent(context, MainActivityNew.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("gotoTargetTabFragmentPosition", MainTab.COMMUNITY.getPosition());
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("planet")) {
                            Intent intent = new Intent(context, MainActivityNew.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("gotoTargetTabFragmentPosition", MainTab.PLANET_EVTADEX.getPosition());
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("connect")) {
                            Intent intent = new Intent(context, YourBuddyActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("menu")) {
                            Intent intent = new Intent(context, MainActivityNew.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("gotoTargetTabFragmentPosition", MainTab.MENU.getPosition());
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("trending")) {
                            // Changes the first Intent in the list, not the last, because the
                            // Discover sub-tab belongs to the main screen that a leading
                            // "discover" segment added. The event is sent only when this is the
                            // final segment; otherwise it is skipped.
                            if (!intentList.isEmpty()) {
                                if(isLast) {
                                    hasCustomizedEvent = trackOpenEvent("disTrendPage");
                                }
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.Trending.ordinal());
                                intentList.set(0, intent);
                            }
                        } else if (segment.equalsIgnoreCase("live")) {
                            if (!intentList.isEmpty()) {
                                if(isLast) {
                                    hasCustomizedEvent = trackOpenEvent("disLivePage");
                                }
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.Live.ordinal());
                                intentList.set(0, intent);
                            }
                        } else if (segment.equalsIgnoreCase("following")) {
                            if (!intentList.isEmpty()) {
                                if(isLast) {
                                    hasCustomizedEvent = trackOpenEvent("disFollowPage");
                                }
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.Following.ordinal());
                                intentList.set(0, intent);
                            }

                        } else if (segment.equalsIgnoreCase("deepblulogs")) {
                            // Same first-Intent rule as trending, but it sends no open event, so
                            // as the last segment it leads to the fallback event.
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetDiscoverFragmentPosition", DiscoverPagerAdapter.DiscoverTab.DiveLogs.ordinal());
                                intentList.set(0, intent);
                            }
                        } else if (segment.equalsIgnoreCase("yourgroups")) {
                            // Community sub-tabs (yourgroups, allgroups, organizations) also
                            // change the first Intent, which is expected to be the community main
                            // screen. They use a separate extra key from the Discover sub-tabs.
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetCommunityFragmentPosition", CommunityTabPagerAdapter.CommunityTab.YourGroup.ordinal());
                                intentList.set(0, intent);
                            }

                        } else if (segment.equalsIgnoreCase("allgroups")) {
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetCommunityFragmentPosition", CommunityTabPagerAdapter.CommunityTab.AllGroup.ordinal());
                                intentList.set(0, intent);
                            }

                        } else if (segment.equalsIgnoreCase("organizations")) {
                            if (!intentList.isEmpty()) {
                                Intent intent = intentList.get(0);
                                intent.putExtra("gotoTargetCommunityFragmentPosition", CommunityTabPagerAdapter.CommunityTab.Organization.ordinal());
                                intentList.set(0, intent);
                            }

                        } else if (segment.equalsIgnoreCase("editprofile")) {
                            Intent intent = new Intent(context, UserProfileEditActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("notification")) {
                            Intent intent = new Intent(context, NotificationActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("logdraft")) {
                            Intent intent = new Intent(context, CreateLogActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("createlog")) {
                            Intent intent = new Intent(context, SybevexActivity.class);
                            // setFlags replaces any flags rather than adding to them, so
                            // REORDER_TO_FRONT is the only flag. An existing SybevexActivity in
                            // the task is brought forward instead of a new one being stacked.
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("sybevex")) {
                            Intent intent = new Intent(context, SybevexActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("appsetting")) {
                            Intent intent = new Intent(context, SettingsActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("academy")) {
                            // The three web-page segments (academy, events, help) differ only in
                            // the fixed address and the title string resource they pass to
                            // WebViewActivity.
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("WebViewUrlTag", "https://academy.app.example/");
                            intent.putExtra("WebViewTitleTag", context.getString(R.string.btn_menu_evtadex_academy));
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("events")) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("WebViewUrlTag", "https://www.app.example/events/");
                            intent.putExtra("WebViewTitleTag", context.getString(R.string.btn_menu_evtadex_events));
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("help")) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("WebViewUrlTag", "https://www.app.example/FAQ.html");
                            intent.putExtra("WebViewTitleTag", context.getString(R.string.btn_menu_help));
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("about")) {
                            // Tracked at any position, so an "about" segment anywhere in the path
                            // prevents the fallback event.
                            hasCustomizedEvent = trackOpenEvent("appAboutPage");
                            Intent intent = new Intent(context, AboutActivity.class);
                            intentList.add(intent);

                        } else if (segment.equalsIgnoreCase("country")) {
                            String countryCode = deepLinkUri.getQueryParameter("countryCode");
                            // Country, region and spot screens are added only when their id
                            // parameter is non-empty; otherwise the segment is skipped.
                            if (!TextUtils.isEmpty(countryCode)) {
                                Intent intent = new Intent(context, CountryProfileActivity.class);
                                intent.putExtra("key.country.code", countryCode);
                                intentList.add(intent);
                            }

                        } else if (segment.equalsIgnoreCase("region")) {
                            String regionId = deepLinkUri.getQueryParameter("regionId");
                            if (!TextUtils.isEmpty(regionId)) {
                                Intent intent = new Intent(context, RegionProfileActivity.class);
                                intent.putExtra("key.region.id", regionId);
                                intentList.add(intent);
                            }

                        } else if (segment.equalsIgnoreCase("spot")) {
                            String spotId = deepLinkUri.getQueryParameter("spotId");
                            if (!TextUtils.isEmpty(spotId)) {
                                Intent intent = new Intent(context, DiveSpotProfileActivity.class);
                                intent.putExtra("key.spot.id", spotId);
                                intentList.add(intent);
                            }

                        } else {
                            // Any unrecognised segment adds a plain main screen, so an unknown
                            // link still opens the app instead of doing nothing.
                            intentList.add(new Intent(context, MainActivityNew.class));
                        }
                        // Non-short-circuit & gives the same result here as &&; it sends the
                        // generic event for a link whose segments sent none of their own.
                        if (isLast & !hasCustomizedEvent){
                            hasCustomizedEvent = trackOpenEvent("enterOtherPage");
                        }
                    }

                    if (!intentList.isEmpty()) {
                        // Started as one call so the Intents form a back stack in list order: the
                        // first is at the bottom and the last is shown.
                        context.startActivities(intentList.toArray(new Intent[intentList.size()]));
                    }
                }
            }
        }
    }

    /**
     * Sends one page-open report as two analytics events with the same page parameters, and always
     * returns true so callers can record that an event went out.
     */
    private boolean trackOpenEvent(String pageName) {
        String userId = UserAccountManager.getInstance().getUserId();
        // Guests report the fixed id "GUEST" rather than an empty string.
        userId = TextUtils.isEmpty(userId) ? "GUEST" : userId;
        // First event name joins the OPEN name, user id and session id with "|", e.g. OPEN name +
        // "|GUEST|" + session id; the second event uses the bare OPEN name.
        String eventNameForAdv = AnalyticsEvents.AnalyticsEventName.OPEN.getName() + "|" + userId + "|" + EvtadexApplication.getInstance().getSessionId();
        AnalyticsTracker.getInstance().logEvent(eventNameForAdv, AnalyticsTracker.getInstance().getPageParams(pageName));
        AnalyticsTracker.getInstance().logEvent(AnalyticsEvents.AnalyticsEventName.OPEN.getName(), AnalyticsTracker.getInstance().getPageParams(pageName));
        AppLogger.logValues(TAG, "advertisement tracking : event sent > Name : openEvent, Page: ", pageName);
        return true;
    }

    /**
     * Returns true when a signed-out user must sign in before the link can be shown. A signed-in
     * user never needs a redirect, whatever the link.
     */
    public boolean needsLoginRedirect(Uri deepLinkUri) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            return false;
        }else if (deepLinkUri != null) {
            // The whole URI is lowercased once for the substring checks on "post" and "comment".
            String url = deepLinkUri.toString().toLowerCase();
            List<String> pathSegments = deepLinkUri.getPathSegments();
            for(String pathSegment : pathSegments) {
                pathSegment = pathSegment.toLowerCase();
                // "following" alone is open to guests; it needs a login only when "post" or
                // "comment" appears anywhere in the URI, including its query. For example,
                // /discover/following?postId=7 redirects.
                if (("following".equals(pathSegment)) && (url.contains("post") || url.contains("comment"))){
                    return true;

                } else if("yourgroups".equals(pathSegment)||"addbuddy".equals(pathSegment)||"editprofile".equals(pathSegment)||"notification".equals(pathSegment)
                    ||"logdraft".equals(pathSegment)||"appsetting".equals(pathSegment)||"comment".equals(pathSegment)) {
                    return true;
                }else if ("OrderManagement".equalsIgnoreCase(pathSegment) || "order".equalsIgnoreCase(pathSegment)){
                    return true;
                }
            }
            // No segment required an account, and an empty path also ends here.
            return false;
        }
        // a guest without a link is sent through the loading screen
        return true;
    }
}
