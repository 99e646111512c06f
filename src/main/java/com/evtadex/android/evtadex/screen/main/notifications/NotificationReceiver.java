/*
 * Turns a tapped notification, delivered as a broadcast, into a screen launch. onReceive reads the
 * routing values from the broadcast's string extras and maps the type header to a
 * PushNotificationType. A non-empty deep link is handed to DeepLinkRouter3. Otherwise it fills the
 * intent from NotificationRouter with the extras and ordered activity/fragment pairs chosen by the
 * source marker INTENT_FROM and the type. It then sets a buddy flag for ADD_BUDDY, logs a click
 * through trackNotificationClick, and starts the intent. The local url doubles as the analytics
 * "type" value, so each branch rewrites it before tracking.
 */
package com.evtadex.android.evtadex.screen.main.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evtadex.android.evtadex.common.manager.DeepLinkRouter3;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.common.utility.push.PushNotificationType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.community.CommunityFragment;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileFragment;
import com.evtadex.android.evtadex.screen.main.community.OrganizationFragment;
import com.evtadex.android.evtadex.screen.main.community.adapter.CommunityTabPagerAdapter.CommunityTab;
import com.evtadex.android.evtadex.screen.main.discover.CommentFeatureHost;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.discover.MediaCommentFragment;
import com.evtadex.android.evtadex.screen.main.discover.fragments.OnePostFragment;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileFragment;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;

import java.util.HashMap;

/**
 * Holds no fields: every value it uses comes from the incoming intent or from singleton managers,
 * so nothing carries over between broadcasts.
 */
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Runs once per broadcast, in a fixed order: the deep-link shortcut, then page selection, then
     * the ADD_BUDDY cache update and click tracking, and only then the launch. The analytics event
     * is therefore logged before the target screen starts.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Each extra is read as a String and is null when absent; only the cases that need a value
        // copy it onto the new intent, and a null value is copied as is.
        String logId = intent.getStringExtra("logId");
        String userName = intent.getStringExtra("userName");
        String notificationType = intent.getStringExtra("notificationType");
        String url = intent.getStringExtra("url");
        String mediaId = intent.getStringExtra("mediaId");
        String userIdFrom = intent.getStringExtra("userIdFrom");
        String notifId = intent.getStringExtra("notifId");
        String postId = intent.getStringExtra("postId");
        String groupId = intent.getStringExtra("groupId");
        String commentId = intent.getStringExtra("commentId");
        String entityId = intent.getStringExtra("entityId");
        String deeplink = intent.getStringExtra("deeplink");
        String webLink = intent.getStringExtra("webLink");
        // The source marker picks the branch below: "INTENT_FROM_GCM" selects the push path,
        // "INTENT_FROM_NOTIFICATION_PAGE" the notification-list path, and any other value,
        // including null, adds no pages.
        String fromType = intent.getStringExtra("INTENT_FROM");

        // The resolved type drives both the routing switches and, through getTypeHeader, the
        // analytics name.
        final PushNotificationType pushType = PushNotificationType.fromTypeHeader(notificationType);
        // Built before the deep-link check; every later case only adds extras and page pairs to
        // this one intent, which is the intent started at the end.
        Intent i = NotificationRouter.createNotificationIntent(context);

        // A non-empty deep link takes precedence over the notification type; TextUtils.isEmpty
        // treats null and "" alike, so only a real link string goes to DeepLinkRouter3.
        if (!TextUtils.isEmpty(deeplink)) {
            DeepLinkRouter3.getInstance().openLink(context, deeplink);

            // Returning here skips the ADD_BUDDY cache update, the click tracking and the launch
            // of i, so deep-linked notifications are neither tracked nor routed by type.
            return;
        }

        // Push path: each case below adds NotificationActivity as its first pair, then the owner's
        // profile, then the post, then the comment page, in that order as far as the type needs. A
        // type with no case here still launches i, just without page pairs or copied extras.
        if ("INTENT_FROM_GCM".equals(fromType)) {
            switch (pushType) {

                // Organization events copy only the entity id, which is all the organization
                // profile pair after the notification list needs.
                case FOLLOW_ORGANIZATION:
                case TRANSFER_OWNER_ENTITY:
                case SET_ADMIN_ENTITY:
                    i.putExtra("entityId", entityId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, OrganizationProfileActivity.class, OrganizationProfileFragment.class);
                    break;

                // Mentions in an organization's post add a third pair, the single post, so postId
                // is copied along with entityId.
                case MENTION_USER_IN_ENTITY_POST:
                case MENTION_GROUP_IN_ENTITY_POST:
                case MENTION_ENTITY_IN_ENTITY_POST:
                    i.putExtra("entityId", entityId);
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, OrganizationProfileActivity.class, OrganizationProfileFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    break;

                // Comment events inside an organization pair OrganizationProfileActivity with
                // OrganizationFragment rather than OrganizationProfileFragment.
                case ADMIN_POST_COMMENT_IN_ENTITY:
                case POST_COMMENT_IN_ENTITY:
                case HAVE_COMMENTED_IN_ENTITY:
                case MENTION_USER_IN_ENTITY_COMMENT:
                case MENTION_GROUP_IN_ENTITY_COMMENT:
                case MENTION_ENTITY_IN_ENTITY_COMMENT:
                case HAVE_ENTITY_COMMENTED_ON_MENTIONED:
                    i.putExtra("entityId", entityId);
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, OrganizationProfileActivity.class, OrganizationFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    // The comment pair is added only when postId is neither null nor "", so an
                    // event without a post ends the chain at the OnePostFragment pair.
                    if (!TextUtils.isEmpty(postId)) {
                        NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, CommentFeatureHost.class);
                    }
                    break;

                // These pairs pass null as the fragment class, so only activities are named;
                // userIdFrom is the only extra copied.
                case ADD_BUDDY:
                case JOIN_GROUP:
                    i.putExtra("userIdFrom", userIdFrom);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserProfileActivity.class, null);
                    break;
                // Signing requests copy four extras, including notifId, and chain the log list to
                // LogDetailStoryActivity.
                case REQUEST_SIGN_DIVE_LOG:
                    i.putExtra("userIdFrom", userIdFrom);
                    i.putExtra("logId", logId);
                    i.putExtra("userName", userName);
                    i.putExtra("notifId", notifId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, null);
                    NotificationRouter.addPageExtra(i, LogDetailStoryActivity.class, null);
                    break;
                // Only logId is copied, and the chain ends at UserLogActivity.
                case ADD_DIVE_LOG_BUDDY:
                case SIGN_DIVE_LOG:
                    i.putExtra("logId", logId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, null);
                    break;
                // No id is copied; two position extras select a tab instead: the main tab position
                // of COMMUNITY and the declaration index of YourGroup in CommunityTab, which
                // changes if that enum's constants are reordered.
                case GROUP_SUMMARY_REPORT:
                    i.putExtra("gotoTargetTabFragmentPosition", MainTab.COMMUNITY.getPosition());
                    i.putExtra("gotoTargetCommunityFragmentPosition", CommunityTab.YourGroup.ordinal());
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, MainActivityNew.class, null);
                    break;
                // Post comments outside groups and organizations copy postId, logId and groupId;
                // groupId is copied even when the broadcast had none, so it may be null.
                case NOTIFY_NEW_COMMENT:
                case POST_COMMENT:
                case HAVE_COMMENTED:
                case POSTER_POST_COMMENT:
                case MENTION_GROUP_IN_COMMENT:
                case MENTION_USER_IN_COMMENT:
                case HAVE_COMMENTED_ON_MENTIONED:
                case MENTION_ENTITY_IN_COMMENT:
                    i.putExtra("postId", postId);
                    i.putExtra("logId", logId);
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    if (!TextUtils.isEmpty(postId)) {
                        NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, CommentFeatureHost.class);
                    }
                    break;

                // Photo comments go through the media list to the MediaCommentFragment pair, which
                // is added whether or not postId is empty, unlike the post comment cases.
                case NOTIFY_NEW_COMMENT_ON_PHOTO:
                case MEDIA_COMMENT:
                    i.putExtra("postId", postId);
                    i.putExtra("mediaId", mediaId);
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    NotificationRouter.addPageExtra(i, ImmersiveMediaListActivity.class, null);
                    NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, MediaCommentFragment.class);
                    break;

                // Likes, trending promotions and mentions in a post need only postId to reach
                // OnePostFragment.
                case BUDDY_LIKE_POST:
                case BUDDY_LIKE_FENVETIX:
                case PROMOTED_TO_TRENDING_POSTER:
                case PROMOTED_TO_TRENDING_FOLLOWER:
                case MENTION_GROUP_IN_POST:
                case MENTION_USER_IN_POST:
                case MENTION_ENTITY_IN_POST:
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    break;
                // Only groupId is copied, and the notification list is the only pair.
                case INVITE_JOIN_GROUP:

                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    break;
                // Same chain as the media comment case but stopping at ImmersiveMediaListActivity,
                // without a comment pair.
                case BUDDY_LIKE_MEDIA:
                    i.putExtra("postId", postId);
                    i.putExtra("mediaId", mediaId);
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    NotificationRouter.addPageExtra(i, ImmersiveMediaListActivity.class, null);
                    break;
                // Buddy requests, verification results and announcements share one case on the
                // push path, so each of them copies webLink, which is null when the push had none,
                // and adds only the notification list.
                case REQUEST_AS_BUDDY:
                case REQUEST_AS_DIVE_LOG_BUDDY:
                case REGULAR_USER_GET_VERIFIED:
                case REGULAR_USER_NOT_VERIFIED:
                case NOTIFY_EVTADEX_ANNOUNCE_ANDROID:
                case NOTIFY_EVTADEX_ANNOUNCE:
                    // The push carries its link as webLink; the notification page opens it under "url".
                    i.putExtra("url", webLink);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    break;
                // The id comes from UserAccountManager rather than from the push, so the profile
                // pair is given the current account's own id.
                case NOTIFY_RECOGNIZE_AS_PRO:
                case NOTIFY_NOT_RECOGNIZE_AS_PRO:
                    i.putExtra("userIdFrom", UserAccountManager.getInstance().getUserId());
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserProfileActivity.class, null);
                    break;
                // A group rename leads to the group profile, identified by groupId.
                case CHANGE_GROUP_NAME:
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    break;
                // Group posts chain the group profile, then the single post, so both groupId and
                // postId are copied.
                case GROUP_MEMBER_POST:
                case BUDDY_LIKE_POST_IN_GROUP:
                case MENTION_USER_IN_GROUP_POST:
                case MENTION_GROUP_IN_GROUP_POST:
                case MENTION_ENTITY_IN_GROUP_POST:
                    i.putExtra("groupId", groupId);
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    break;
                // Group comments also copy logId and, like the other comment cases, add the
                // comment pair only when postId is non-empty.
                case GROUP_MEMBER_POST_COMMENT:
                case POSTER_COMMENT_GROUP_POST:
                case POST_COMMENT_IN_GROUP:
                case HAVE_COMMENTED_IN_GROUP:
                case MENTION_GROUP_IN_GROUP_COMMENT:
                case MENTION_USER_IN_GROUP_COMMENT:
                case HAVE_GROUP_COMMENTED_ON_MENTIONED:
                case POSTER_POST_COMMENT_IN_GROUP:
                case MENTION_ENTITY_IN_GROUP_COMMENT:
                    i.putExtra("groupId", groupId);
                    i.putExtra("postId", postId);
                    i.putExtra("logId", logId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    if (!TextUtils.isEmpty(postId)) {
                        NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, CommentFeatureHost.class);
                    }
                    break;

                // No extra is copied; the chain ends at CreateLogActivity.
                case SUBSURFACE_IMPORTED:
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, NotificationsFragment.class);
                    NotificationRouter.addPageExtra(i, CreateLogActivity.class, null);
                    break;
                // Organization invitations stop at the notification list and copy nothing.
                case INVITE_ENTITY:
                case APPROVE_INVITE_ENTITY:
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    break;
                // Third-party parsing results also stop at the notification list.
                case THIRD_PARTY_FILE_PARSING:
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    break;
            }
            // Overwritten after the switch, so every push tap is tracked with type "none" whatever
            // url the broadcast carried; a push's own link is copied only from webLink into the
            // "url" extra.
            url = "none";
        } else if ("INTENT_FROM_NOTIFICATION_PAGE".equals(fromType)) {
            switch (pushType) {
                // Buddy requests and joins open UserProfileFragment with userIdFrom;
                // REQUEST_AS_BUDDY gets a profile page here, while on the push path it gets only
                // the notification list.
                case REQUEST_AS_BUDDY:
                case ADD_BUDDY:
                case JOIN_GROUP:
                    i.putExtra("userIdFrom", userIdFrom);
                    NotificationRouter.addPageExtra(i, UserProfileActivity.class, UserProfileFragment.class);
                    url = "none";
                    break;
                // Dive-log buddy requests chain the requester's profile to the log list, copying
                // logId and userName as well.
                case REQUEST_AS_DIVE_LOG_BUDDY:
                    i.putExtra("userIdFrom", userIdFrom);
                    i.putExtra("logId", logId);
                    i.putExtra("userName", userName);
                    NotificationRouter.addPageExtra(i, UserProfileActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, null);
                    url = "none";
                    break;
                // Same four extras as the push case, including notifId, but the chain starts at
                // the log list.
                case REQUEST_SIGN_DIVE_LOG:
                    i.putExtra("userIdFrom", userIdFrom);
                    i.putExtra("logId", logId);
                    i.putExtra("userName", userName);
                    i.putExtra("notifId", notifId);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, null);
                    NotificationRouter.addPageExtra(i, LogDetailStoryActivity.class, null);
                    url = "none";
                    break;
                // Here the chain continues past the log list to LogDetailStoryActivity.
                case ADD_DIVE_LOG_BUDDY:
                case SIGN_DIVE_LOG:
                    i.putExtra("logId", logId);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, null);
                    NotificationRouter.addPageExtra(i, LogDetailStoryActivity.class, null);
                    url = "none";
                    break;
                // Same tab extras as the push case, with CommunityFragment named as the fragment
                // of the main screen.
                case GROUP_SUMMARY_REPORT:
                    i.putExtra("gotoTargetTabFragmentPosition", MainTab.COMMUNITY.getPosition());
                    i.putExtra("gotoTargetCommunityFragmentPosition", CommunityTab.YourGroup.ordinal());
                    NotificationRouter.addPageExtra(i, MainActivityNew.class, CommunityFragment.class);
                    url = "none";
                    break;
                case NOTIFY_NEW_COMMENT:
                case POST_COMMENT:
                case HAVE_COMMENTED:
                case POSTER_POST_COMMENT:
                case MENTION_GROUP_IN_COMMENT:
                case MENTION_USER_IN_COMMENT:
                case HAVE_COMMENTED_ON_MENTIONED:
                case MENTION_ENTITY_IN_COMMENT:
                    i.putExtra("postId", postId);
                    i.putExtra("logId", logId);
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    // As on the push path, the comment pair depends on a non-empty postId.
                    if (!TextUtils.isEmpty(postId)) {
                        NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, CommentFeatureHost.class);
                    }
                    url = "none";
                    break;
                // Unlike the push case, this also copies logId.
                case NOTIFY_NEW_COMMENT_ON_PHOTO:
                case MEDIA_COMMENT:
                    i.putExtra("postId", postId);
                    i.putExtra("logId", logId);
                    i.putExtra("mediaId", mediaId);
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    NotificationRouter.addPageExtra(i, ImmersiveMediaListActivity.class, null);
                    NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, MediaCommentFragment.class);
                    url = "none";
                    break;
                case BUDDY_LIKE_POST:
                case BUDDY_LIKE_FENVETIX:
                case PROMOTED_TO_TRENDING_POSTER:
                case PROMOTED_TO_TRENDING_FOLLOWER:
                case MENTION_GROUP_IN_POST:
                case MENTION_USER_IN_POST:
                case MENTION_ENTITY_IN_POST:
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    url = "none";
                    break;
                // Group invitations open the group profile directly from groupId.
                case INVITE_JOIN_GROUP:
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    url = "none";
                    break;
                // This case still adds NotificationActivity first, ahead of the post and media
                // list.
                case BUDDY_LIKE_MEDIA:
                    i.putExtra("postId", postId);
                    i.putExtra("logId", logId);
                    i.putExtra("mediaId", mediaId);
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    NotificationRouter.addPageExtra(i, ImmersiveMediaListActivity.class, null);
                    url = "none";
                    break;
                // The broadcast's own url is copied and, when non-empty, kept for tracking; for
                // example, a url of "x" reaches trackNotificationClick as type "x".
                case NOTIFY_EVTADEX_ANNOUNCE_ANDROID:
                case NOTIFY_EVTADEX_ANNOUNCE:
                    i.putExtra("url", url);
                    NotificationRouter.addPageExtra(i, NotificationActivity.class, null);
                    // A missing or empty url is tracked as "none"; the "url" extra set above keeps
                    // the original null or empty value.
                    if (url == null || TextUtils.isEmpty(url)) {
                        url = "none";
                    }
                    break;
                // Organization invitations add no page and no extra, so i launches with only what
                // createNotificationIntent put into it.
                case INVITE_ENTITY:
                case APPROVE_INVITE_ENTITY:
                    url = "none";
                    break;
                // Verification and pro results open the current account's own profile;
                // NOTIFY_NOT_RECOGNIZE_AS_PRO below does the same in a separate case.
                case REGULAR_USER_GET_VERIFIED:
                case REGULAR_USER_NOT_VERIFIED:
                case NOTIFY_RECOGNIZE_AS_PRO:
                    i.putExtra("userIdFrom", UserAccountManager.getInstance().getUserId());
                    NotificationRouter.addPageExtra(i, UserProfileActivity.class, UserProfileFragment.class);
                    url = "none";
                    break;
                case NOTIFY_NOT_RECOGNIZE_AS_PRO:
                    i.putExtra("userIdFrom", UserAccountManager.getInstance().getUserId());
                    NotificationRouter.addPageExtra(i, UserProfileActivity.class, UserProfileFragment.class);
                    url = "none";
                    break;
                // No page is added for third-party parsing results.
                case THIRD_PARTY_FILE_PARSING:
                    url = "none";
                    break;
                // Imports go to CreateLogActivity without any extras.
                case SUBSURFACE_IMPORTED:
                    NotificationRouter.addPageExtra(i, CreateLogActivity.class, null);
                    url = "none";
                    break;
                case CHANGE_GROUP_NAME:
                    i.putExtra("groupId", groupId);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    url = "none";
                    break;

                case GROUP_MEMBER_POST:
                case BUDDY_LIKE_POST_IN_GROUP:
                case MENTION_USER_IN_GROUP_POST:
                case MENTION_GROUP_IN_GROUP_POST:
                case MENTION_ENTITY_IN_GROUP_POST:
                    i.putExtra("groupId", groupId);
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    url = "none";
                    break;
                case GROUP_MEMBER_POST_COMMENT:
                case POSTER_COMMENT_GROUP_POST:
                case POST_COMMENT_IN_GROUP:
                case HAVE_COMMENTED_IN_GROUP:
                case MENTION_GROUP_IN_GROUP_COMMENT:
                case MENTION_USER_IN_GROUP_COMMENT:
                case HAVE_GROUP_COMMENTED_ON_MENTIONED:
                case POSTER_POST_COMMENT_IN_GROUP:
                case MENTION_ENTITY_IN_GROUP_COMMENT:
                    i.putExtra("groupId", groupId);
                    i.putExtra("postId", postId);
                    i.putExtra("logId", logId);
                    NotificationRouter.addPageExtra(i, GroupProfileActivity.class, GroupProfileFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    if (!TextUtils.isEmpty(postId)) {
                        NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, CommentFeatureHost.class);
                    }
                    url = "none";
                    break;

                // Organization events open the organization profile from entityId, without the
                // notification list.
                case FOLLOW_ORGANIZATION:
                case TRANSFER_OWNER_ENTITY:
                case SET_ADMIN_ENTITY:
                    i.putExtra("entityId", entityId);
                    NotificationRouter.addPageExtra(i, OrganizationProfileActivity.class, OrganizationProfileFragment.class);
                    url = "none";
                    break;

                case MENTION_USER_IN_ENTITY_POST:
                case MENTION_GROUP_IN_ENTITY_POST:
                case MENTION_ENTITY_IN_ENTITY_POST:
                    i.putExtra("entityId", entityId);
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, OrganizationProfileActivity.class, OrganizationProfileFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    url = "none";
                    break;

                // Organization comments use OrganizationFragment and, as on the push path, add the
                // comment pair only for a non-empty postId.
                case HAVE_ENTITY_COMMENTED_ON_MENTIONED:
                case HAVE_COMMENTED_IN_ENTITY:
                case MENTION_GROUP_IN_ENTITY_COMMENT:
                case MENTION_USER_IN_ENTITY_COMMENT:
                case ADMIN_POST_COMMENT_IN_ENTITY:
                case POST_COMMENT_IN_ENTITY:
                case MENTION_ENTITY_IN_ENTITY_COMMENT:
                    i.putExtra("entityId", entityId);
                    i.putExtra("postId", postId);
                    NotificationRouter.addPageExtra(i, OrganizationProfileActivity.class, OrganizationFragment.class);
                    NotificationRouter.addPageExtra(i, UserLogActivity.class, OnePostFragment.class);
                    if (!TextUtils.isEmpty(postId)) {
                        NotificationRouter.addPageExtra(i, LogCommentNewActivity.class, CommentFeatureHost.class);
                    }
                    url = "none";
                    break;
                // A type without a case still launches i with no page pairs and is tracked as
                // "none".
                default:
                    url = "none";
                    break;
            }
        } else {
            // Any other source, including a missing INTENT_FROM, adds no pages or extras and is
            // tracked as "none".
            url = "none";
        }
        // Runs for both sources after routing; userIdFrom is passed as read, without a null check.
        if (pushType == PushNotificationType.ADD_BUDDY) {
            UserCache.getInstance().setBuddyFlag(userIdFrom, true);
        }

        // Tracking happens before startActivity, and url is never null here because every branch
        // leaves it as "none" or as a non-empty announcement link.
        trackNotificationClick(pushType, notifId, url, fromType);
        // Started for every broadcast without a deep link, even when no case added a page.
        context.startActivity(i);
    }

    /**
     * Sends one clickNotificationEvent with four string parameters: name is the type header,
     * target is patternId (the notifId) or "" when it is null, type is the url value chosen by
     * onReceive, and status marks the source.
     */
    private void trackNotificationClick(PushNotificationType pushType, String patternId, String url, String from) {
        final String target = patternId == null ? "" : patternId;
        final String type = url;
        final String typeName = pushType.getTypeHeader();

        // Anything not coming from a push message is reported as an in-app click
        final String status = "INTENT_FROM_GCM".equals(from) ? "sys" : "app";

        // The double-brace form builds an anonymous HashMap subclass whose initializer fills the
        // four entries; it can read target, type, typeName and status because they are final
        // locals.
        EvtadexApplication.getInstance()
                .logEventWithParams(AnalyticsEvent2.clickNotificationEvent, new HashMap<String, String>() {
                    {
                        put("name", typeName);
                        put("target", target);
                        put("type", type);
                        put("status", status);
                    }
                });

    }
}
