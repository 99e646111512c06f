// Stand-in for AWS Mobile Analytics (aws-android-sdk-mobileanalytics, no longer served): the members the app calls;
// sessions and events are kept in memory and nothing is sent.
package com.amazonaws.mobileconnectors.amazonmobileanalytics;

import android.content.Context;

public class MobileAnalyticsManager {
    private static MobileAnalyticsManager instance;

    private final SessionClient sessionClient = new SessionClient();
    private final EventClient eventClient = new EventClient();

    private MobileAnalyticsManager() {
    }

    public static synchronized MobileAnalyticsManager getOrCreateInstance(Context context, String appId, String identityPoolId) {
        if (instance == null) {
            instance = new MobileAnalyticsManager();
        }
        return instance;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public EventClient getEventClient() {
        return eventClient;
    }
}
