package app.analytics;

import android.text.TextUtils;

import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.HashMap;

/**
 * Tracks named events (app opens, sign-ups) with the user, session and app version as base
 * parameters; the events are recorded through the application's analytics.
 */
public class AnalyticsTracker {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    /** userId ("GUEST" when signed out), sessionId and version. */
    public HashMap<String, String> getBaseParams() {
        EvtadexApplication app = EvtadexApplication.getInstance();
        String userId = UserAccountManager.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", TextUtils.isEmpty(userId) ? "GUEST" : userId);
        params.put("sessionId", app.getSessionId());
        params.put("version", app.getVersionName());
        return params;
    }

    /** The base parameters and the page the event comes from. */
    public HashMap<String, String> getPageParams(String pageName) {
        HashMap<String, String> params = getBaseParams();
        params.put("page", pageName);
        return params;
    }

    public void logEvent(String eventName, HashMap<String, String> params) {
        EvtadexApplication.getInstance().recordNamedEvent(eventName, params);
    }
}
