/*
 * Sends a page's screen view and named event when setPrimary marks it primary and
 * isParentAllPrimary accepts its chain of parents. Pager children are registered under a parent
 * key, which builds a child-to-parent map and a parent-to-children map. setPrimary stores each
 * key's flag in SharedPreferences. On true, it first sends events for primary descendants, then
 * for the page itself. Event names and fragments are registered separately per key and are looked
 * up only at send time.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class PageAnalyticsManager {

    private static final String TAG = "o";

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private TreeMap<String, String> childToParent;
    private TreeMap<String, LinkedList<String>> parentToChildren;
    private HashMap<String, String> pageEventNames;
    private WeakHashMap<String, Fragment> fragments;

    /**
     * Package-private; the holder creates the shared instance on the first getInstance.
     */
    PageAnalyticsManager() {

        prefs = EvtadexApplication.getInstance().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Wipes flags stored by any earlier instance, so a new process starts with every page
        // non-primary.
        editor.clear().apply();

        childToParent = new TreeMap<>();
        parentToChildren = new TreeMap<>();
        pageEventNames = new HashMap<>();
        fragments = new WeakHashMap<>();
    }

    public static PageAnalyticsManager getInstance() {
        return PageAnalyticsManagerHolder.instance;
    }

    /**
     * Depth-first: each child whose stored flag is true gets its event sent, then its own children
     * are walked; a child with a false flag stops descent along that branch.
     */
    private void notifyAllChildrenPrimary(String parentKey) {

        AppLogger.logMessage(TAG, "handleAllChildPrimary " + parentKey);

        // if parent key has any children
        if (parentToChildren.containsKey(parentKey)) {

            List<String> list = parentToChildren.get(parentKey);

            // if the parent has any child
            if (list != null && !list.isEmpty()) {

                // loop through and notify each child
                for (String childKey : list) {
                    // if this child has primary status and, notify it's children
                    if (prefs.getBoolean(childKey, false)) {

                        // send analytics event
                        sendPendingAnalytics(childKey);
                        // handle child key
                        notifyAllChildrenPrimary(childKey);
                    }
                }
            }
        }
    }

    /**
     * Nothing is sent when the key has no event name or an empty one; the fragment may be null, in
     * which case the event carries no params.
     */
    private void sendPendingAnalytics(String pageKey) {

        AppLogger.logMessage(TAG, "sendAllAnalyticsEvent: " + pageKey);

        String eventName = "";


        if (pageEventNames.containsKey(pageKey)) {
            eventName = pageEventNames.get(pageKey);
        }

        Fragment fragment = fragments.get(pageKey);

        if (!TextUtils.isEmpty(eventName)) {
            sendScreenView(eventName);
            sendPageEvent(eventName, fragment);
        }
    }

    private void sendScreenView(String screenName) {
        Tracker mTracker = EvtadexApplication.getInstance().getTracker();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void registerFragment(String pageKey, Fragment fragment) {
        AppLogger.logMessage(TAG, "registerInstance: " + pageKey + ", fragment: " + fragment);

        fragments.put(pageKey, fragment);
    }

    public void registerPageEvent(String pageKey, String eventName) {
        AppLogger.logMessage(TAG, "registerPageEvent: " + pageKey + ", eventName: " + eventName);

        // First registration wins; later names for the same key are ignored.
        if (!pageEventNames.containsKey(pageKey)) {
            pageEventNames.put(pageKey, eventName);
        }
    }

    public void registerPager(String fragmentKey, Class fragmentClass, int position) {

        String pageKey = buildChildKey(fragmentClass, position);

        AppLogger.logMessage(TAG, "registerPager: " + fragmentKey + ", child: "+ pageKey);

        // A repeat registration of the child replaces its parent here.
        childToParent.put(pageKey, fragmentKey);

        // the parent has already been registered before
        if (parentToChildren.containsKey(fragmentKey)) {

            List<String> children = parentToChildren.get(fragmentKey);

            // Keeps each child only once per parent.
            if (!children.contains(pageKey)) {
                children.add(pageKey);
            }
        } else {

            parentToChildren.put(fragmentKey, new LinkedList<String>() {{
                add(pageKey);
            }});
        }

    }

    private void sendPageEvent(String eventName, Fragment fragment) {

        HashMap params = null;
        // Only BaseFragment supplies params; any other fragment sends null.
        if (fragment != null && fragment instanceof BaseFragment) {
            params = ((BaseFragment) fragment).getAnalyticsParams();
        }

        EvtadexApplication.getInstance().recordNamedEvent(eventName, params);
    }

    public void setPrimary(String pageKey, boolean primary) {

        boolean preStatus = prefs.getBoolean(pageKey, false);

        // Stored before the checks below, which read it back from the prefs.
        editor.putBoolean(pageKey, primary).apply();

        // Every true call can send again; setting false only stores the flag.
        if (primary) {

            // find all children and make them consistent with parent status
            notifyAllChildrenPrimary(pageKey);

            // check if current page key is all Primary
            boolean all = isParentAllPrimary(pageKey);

            AppLogger.logMessage(TAG, "setPrimary " + pageKey + ", all " + all + ", preStatus: " + preStatus);

            if (all) {
                sendPendingAnalytics(pageKey);
            }
        }
    }

    /**
     * Walks up the parents. A key without a parent, or whose parent is itself, yields true;
     * otherwise the key needs its own flag true and a true result for its parent. With B
     * registered under A and A not a child of anything, B yields true exactly when B's flag is
     * true, since A has no parent and its own flag is not checked.
     */
    public boolean isParentAllPrimary(String pageKey) {

        AppLogger.logMessage(TAG, "isParentAllPrimary " + pageKey);

        boolean isAll;

        // if the page key has parent
        if (childToParent.containsKey(pageKey)) {

            String parentKey = childToParent.get(pageKey);
            // a special case, the parent key may equal to it's fragment key
            // if not check parent status
            isAll = parentKey.equals(pageKey) || prefs.getBoolean(pageKey, false) && isParentAllPrimary(parentKey);

        } else {
            // a special case, if the key doesn't have parent consider it is the first one that start the track
            isAll = true;
        }

        return isAll;
    }

    /**
     * For example, position 2 of a class named a.Foo gives a.Foo::2; the canonical name is null
     * for classes such as anonymous ones, which gives null::2.
     */
    public static String buildChildKey(Class fragmentClass, int position) {
        return fragmentClass.getCanonicalName() + "::" + String.valueOf(position);
    }

    private static class PageAnalyticsManagerHolder {
        public static final PageAnalyticsManager instance = new PageAnalyticsManager();
    }
}
