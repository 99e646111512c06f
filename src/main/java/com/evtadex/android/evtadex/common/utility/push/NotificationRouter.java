/*
 * Builds and follows a small navigation stack stored as string extras on an Intent tagged with the
 * "switchMultipageByNotification" action. Each page is an "Activity/Fragment" pair of simple
 * names, held in order under PAGE_KEYS with NEXT_PAGE at the head. addPageExtra appends a page at
 * the first free slot, and shiftPageExtras pops the head by moving each later entry down one slot.
 * routeNotificationIntent reads the head, resolves its activity half through getPageGroup, pops it
 * and starts the matching screen with the remaining stack and the notification ids.
 * createNotificationIntent builds the entry intent and picks its target by whether the app is in
 * the foreground.
 */
package com.evtadex.android.evtadex.common.utility.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.loading.LoadingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.notifications.NotificationActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * This class is used to redirect to either NotificationActivity or LoadingActivity
 * based on whether the application is in foreground or background.
 */
public class NotificationRouter {

    /**
     * Navigate the intent to NotificationActivity if the application is in foreground;
     * otherwise, navigate to LoadingActivity.
     */
    public static Intent createNotificationIntent(Context context) {

        Intent navigator;
        if (EvtadexApplication.getInstance().isInForeground()) {

            navigator = new Intent(context, NotificationActivity.class);

            // REORDER_TO_FRONT brings an existing NotificationActivity forward instead of stacking
            // a second copy.
            navigator.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            navigator = new Intent(context, LoadingActivity.class);

            // Clears the activities above LoadingActivity if it is already running.
            navigator.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // NEW_TASK is set in both branches because the given context need not be an activity, and
        // starting an activity from a non-activity context requires it.
        navigator.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // isMultipageIntent checks this action, so without it none of the page-stack methods act
        // on this intent.
        navigator.setAction("switchMultipageByNotification");

        return navigator;
    }

    /**
     * The slots of the page stack, head first; seven keys cap how many pages addPageExtra can
     * queue.
     */
    public static final String[] PAGE_KEYS =
            new String[] { "NEXT_PAGE",
                    "SECOND_PAGE",
                    "THIRD_PAGE",
                    "FOURTH_PAGE",
                    "FIFTH_PAGE",
                    "SIXTH_PAGE",
                    "SEVENTH_PAGE" };

    /**
     * Pops the head in place and returns the same Intent, or returns null when the intent is not
     * tagged or has no NEXT_PAGE. Example: with NEXT_PAGE "A/B", SECOND_PAGE "C/D" and no
     * THIRD_PAGE, the loop copies "C/D" into NEXT_PAGE and stops at top 2, and the step below
     * writes "Unknown/Unknown" into SECOND_PAGE.
     */
    public static Intent shiftPageExtras(Intent target) {

        Intent shiftedIntent = null;

        if (NotificationRouter.isMultipageIntent(target)
                && target.hasExtra(PAGE_KEYS[0])) {

            shiftedIntent = target;

            int top = 1;
            // Stops at the first missing slot, so a gap ends the stack even if later keys are
            // present.
            while (top < PAGE_KEYS.length) {
                if (!shiftedIntent.hasExtra(PAGE_KEYS[top])) {
                    break;
                }

                shiftedIntent.putExtra(PAGE_KEYS[top - 1],
                                       shiftedIntent.getStringExtra(PAGE_KEYS[top]));
                ++top;
            }

            // when every page key was filled, the last one is cleared as well
            if (top <= PAGE_KEYS.length) {
                // The vacated last slot, at index top - 1, receives the "Unknown/Unknown"
                // placeholder that getNextPage returns for null.
                shiftedIntent.putExtra(PAGE_KEYS[top - 1], getNextPage(null));
            }
        }

        return shiftedIntent;
    }

    /**
     * Returns the head page name, which is null for a tagged intent without NEXT_PAGE; a null or
     * untagged intent gives "Unknown/Unknown".
     */
    public static String getNextPage(Intent target) {

        String nextPage;
        if (isMultipageIntent(target)) {
            nextPage = target.getStringExtra(PAGE_KEYS[0]);
        } else {
            nextPage = "Unknown/Unknown";
        }

        return nextPage;
    }

    public static boolean isMultipageIntent(Intent target) {
        boolean isMultipageIntent;

        if (target != null) {
            isMultipageIntent = "switchMultipageByNotification".equals(target.getAction());
        } else {
            isMultipageIntent = false;
        }

        return isMultipageIntent;
    }

    public static void routeNotificationIntent(Context context, Intent intent) {
        // Only a tagged intent with a non-null head is routed; anything else is ignored without
        // error.
        if ((intent != null)
                && (NotificationRouter.isMultipageIntent(intent))
                && (intent.getStringExtra(PAGE_KEYS[0]) != null)) {

            navigateToPage(context, intent);
        }
    }

    private static boolean isValidPageName(String pageName) {
        // Accepts exactly two identifier-like parts joined by one slash, each starting with a
        // letter, underscore or dollar sign. "MainActivityNew/Unknown" passes, while "Main",
        // "a/b/c" and "1x/y" fail.
        String identifierRegEx =
                new StringBuilder().append("[A-Za-z_$]+")
                                   .append("[a-zA-Z0-9_$]*")
                                   .toString();

        String captureRegEx =
                new StringBuilder().append(identifierRegEx)
                                   .append("/")
                                   .append(identifierRegEx)
                                   .toString();

        return ((pageName != null)
                && Pattern.matches(captureRegEx, pageName)) ? true : false;
    }

    private static void navigateToPage(Context context, Intent intent) {

        if (intent == null) {
            return;

        } else if (!isMultipageIntent(intent)) {
            return;

        }

        String nextPage = intent.getStringExtra(NotificationRouter.PAGE_KEYS[0]);
        // The group is taken from the head before shiftPageExtras pops it, and the screen that is
        // started then receives the remaining stack.
        String pageGroup = (nextPage != null) ? getPageGroup(nextPage) : null;

        Intent pageIntent = shiftPageExtras(intent);

        // Only a null head leaves the group null here. A malformed head gives "Unknown", which
        // falls through the switch to its default. The pop above has already happened by this
        // point.
        if (TextUtils.isEmpty(pageGroup)) {
            return;

        }

        // The notification ids are read from the original intent object, which shiftPageExtras
        // returned itself as pageIntent.
        String url = intent.getStringExtra("url");
        String userId = intent.getStringExtra("userIdFrom");
        String postId = intent.getStringExtra("postId");
        String logId = intent.getStringExtra("logId");
        String mediaId = intent.getStringExtra("mediaId");
        String groupId = intent.getStringExtra("groupId");
        String entityId = intent.getStringExtra("entityId");

        switch (pageGroup) {

            case "MainActivityNew":
                //launch main activity new
                pageIntent.setClass(context, MainActivityNew.class);
                startWithAnimation(context, pageIntent);
                break;

            case "LogCommentNewActivity":
                // open comment screen
                pageIntent.setClass(context, LogCommentNewActivity.class);
                // An empty mediaId chooses the log-post comment type; otherwise the media comment
                // type is used, and it also carries mediaId.
                if (TextUtils.isEmpty(mediaId)){
                    // comment on a log post
                    pageIntent.putExtra("launched.comment.type", 2498771);
                    pageIntent.putExtra("launched.postId", postId);
                    pageIntent.putExtra("launched.groupId", groupId);
                } else {
                    // comment on a media item
                    pageIntent.putExtra("launched.comment.type", 2498772);
                    pageIntent.putExtra("launched.mediaId", mediaId);
                    pageIntent.putExtra("launched.postId", postId);
                    pageIntent.putExtra("launched.groupId", groupId);
                }
                startWithAnimation(context, pageIntent);
                break;


            case "NotificationActivity":
                // A "url" extra that is not blank after trimming is opened with a view intent
                // instead of the in-app notification list.
                String deeplink = null;
                if (url != null) {
                    deeplink = url.trim();
                } else {
                    deeplink = "";
                }
                if (!TextUtils.isEmpty(deeplink)) {
                    Uri webpage = Uri.parse(deeplink);
                    Intent intentUrl = new Intent(Intent.ACTION_VIEW, webpage);
                    context.startActivity(intentUrl);

                } else {
                    NotificationActivity.launch(context, pageIntent);
                }
                break;

            case "UserProfileActivity":
                // These screens are started through their own static launchers, with the popped
                // intent and the matching id.
                UserProfileActivity.startWithIntent(context, pageIntent, userId);
                break;

            case "UserLogActivity":
                UserLogActivity.startLogActivity(context, pageIntent, logId);
                break;

            case "GroupProfileActivity":
                pageIntent.setClass(context, GroupProfileActivity.class);
                pageIntent.putExtra("DIVE_GROUP_ID", groupId);
                startWithAnimation(context, pageIntent);
                break;

            case "CreateLogActivity":
                pageIntent.setClass(context, CreateLogActivity.class);
                startWithAnimation(context, pageIntent);
                break;

            case "ImmersiveMediaListActivity":
                pageIntent.setClass(context, ImmersiveMediaListActivity.class);
                // The ids go onto the original intent object, which is the same object as
                // pageIntent, so the started screen receives them.
                intent.putExtra("logId", logId);
                intent.putExtra("mediaId", mediaId);
                intent.putExtra("groupId", groupId);
                startWithAnimation(context, pageIntent);
                break;

            case "OrganizationProfileActivity":
                OrganizationProfileActivity.launchWithIntent(context, pageIntent, entityId);
                break;
            default:
                //do nothing
                break;
        }

    }

    /**
     * Appends a page name at the first free slot and leaves existing entries alone; when all seven
     * slots are filled the call has no effect. It does not set the multipage action, so the stack
     * is only read from an intent that carries that action, such as one from
     * createNotificationIntent.
     */
    public static void addPageExtra(Intent intent,
                                    Class<?> activityClass,
                                    Class<?> fragmentClass) {

        // As in shiftPageExtras, the first missing key marks the end of the stack.
        int extraIndex = 0;
        while (extraIndex < PAGE_KEYS.length) {
            if (!intent.hasExtra(PAGE_KEYS[extraIndex])) {
                break;
            }
            ++extraIndex;
        }

        // nothing is added when every page key is already filled
        if (extraIndex < PAGE_KEYS.length) {
            intent.putExtra(PAGE_KEYS[extraIndex], buildPageName(activityClass, fragmentClass));
        }
    }

    public static String getPageGroup(String namePair) {
        // Returns the part before the slash: "UserLogActivity/Unknown" gives "UserLogActivity".
        // Invalid or null names give "Unknown".
        return (isValidPageName(namePair)) ? namePair.substring(0, namePair.indexOf("/")) : "Unknown";
    }

    public static String getPageGroupFromIntent(Intent target) {
        return (isMultipageIntent(target)) ? getPageGroup(getNextPage(target)) : "Unknown";
    }

    /**
     * Each half falls back to "Unknown" when its class is null or is not a BaseActivity or
     * Fragment subtype. For example, (UserLogActivity.class, null) gives
     * "UserLogActivity/Unknown", whose group matches a case in navigateToPage.
     */
    private static String buildPageName(Class<?> activityClass,
                                        Class<?> fragmentClass) {

        String activityName =
                ((activityClass != null)
                        && (BaseActivity.class.isAssignableFrom(activityClass)))
                        ? activityClass.getSimpleName() : "Unknown";

        String fragmentName =
                ((fragmentClass != null)
                        && (Fragment.class.isAssignableFrom(fragmentClass)))
                        ? fragmentClass.getSimpleName() : "Unknown";

        return String.format(Locale.US, "%s/%s", activityName, fragmentName);
    }

    /**
     * Uses the platform slide-in-left and slide-out-right animations for the transition.
     */
    private static void startWithAnimation(Context context, Intent intent) {
        context.startActivity(intent,
                ActivityOptionsCompat
                        .makeCustomAnimation(context,
                                android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right)
                        .toBundle());
    }

}
