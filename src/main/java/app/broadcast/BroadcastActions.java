package app.broadcast;

import android.content.Intent;

/**
 * The app's local broadcasts: one intent per action, sent through LocalBroadcastManager.
 */
public class BroadcastActions {
    public static final String ACTION_LOGIN_SUCCESS = "com.evtadex.broadcast.login.success";
    public static final String ACTION_LOGOUT_SUCCESS = "com.evtadex.broadcast.logout.success";
    /** Received by the feeds, which refresh the edited or new post. */
    public static final String ACTION_EDIT_SUCCESS = "com.evtadex.broadcast.edit.success";

    public static Intent loginSuccessIntent() {
        return new Intent(ACTION_LOGIN_SUCCESS);
    }

    public static Intent logoutSuccessIntent() {
        return new Intent(ACTION_LOGOUT_SUCCESS);
    }

    public static Intent editSuccessIntent() {
        return new Intent(ACTION_EDIT_SUCCESS);
    }
}
