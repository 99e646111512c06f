// Stand-in for Google Analytics (play-services-analytics): a service that is not rebuilt here, and whose served 8.4.0
// build does not run beside play-services-basement 17. Only the members the app calls; trackers keep no hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
