/*
 * Abstract base for the chat connection classes. It declares the network-change callback, offers
 * an empty hook for state changes, resolves the deep-link dispatcher activity class lazily, and
 * derives integer keys for users.
 */
package com.evtadex.android.evtadex.screen.main.session;

import android.app.Activity;
import android.content.Intent;

import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.notifications.DeeplinkDispatcherActivity;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;

public abstract class ImClientBase {
    /**
     * Cached result of getActivityClass. It stays null for as long as the lookup fails.
     */
    private Class<Activity> activityClass;

    public ImClientBase() {
        ImConnection.ConnectionState state = ImConnection.ConnectionState.Fail;
    }

    public abstract void onConnectionChanged(boolean networkAvailable);

    protected void onStateChanged(ImConnection.ConnectionState connectionState) {
    }

    /**
     * The class name comes from the component of an explicit Intent. Any exception leaves the
     * cache null, so the method returns null and tries again on the next call.
     */
    protected Class<Activity> getActivityClass() {
        if (activityClass == null) {
            EvtadexApplication app = EvtadexApplication.getInstance();
            Intent intent = new Intent(app, DeeplinkDispatcherActivity.class);
            try {
                activityClass = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            } catch (Exception ignored) {
            }
        }
        return activityClass;
    }

    /**
     * Example: useValue true with value 5 gives 2004, and value 4294967301 is first truncated to
     * the int 5, giving the same result. With useValue false, the user id's hash is used instead,
     * so iMUser must be non-null. The int addition wraps on overflow.
     */
    public static int computeKey(IMUser iMUser, boolean useValue, long value) {
        return (useValue ? (int) value : iMUser.userId.hashCode()) + 1999;
    }

}
