/*
 * Each screen subclass only overrides the three hooks at the bottom. onResume reads them in order:
 * a screen name for a Google Analytics screen view plus a named Mobile Analytics event, then a
 * typed event. Both events carry getAnalyticsParams(). onPause closes the session that onResume
 * reopened.
 */
package com.evtadex.android.evtadex.screen;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Base screen activity: resumes and pauses the analytics session with the activity and, on
 * resume, reports the screen view under getOverrideScreenName() and the typed getScreenEvent().
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is null-checked here, as in the application's record(), so a missing Mobile
        // Analytics manager only skips session tracking.
        MobileAnalyticsManager mgr = EvtadexApplication.getInstance().getAnalyticsManager();
        if (mgr != null) {
            mgr.getSessionClient().resumeSession();
        }

        String screenName = getOverrideScreenName();
        // With the default null or an empty name, both the screen-view hit and the named event are
        // skipped.
        if (!TextUtils.isEmpty(screenName)) {
            Tracker tracker = EvtadexApplication.getInstance().getTracker();
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            // The screen name doubles as the Mobile Analytics event name, and recordNamedEvent
            // applies no key filter, so every param is attached.
            EvtadexApplication.getInstance().recordNamedEvent(screenName, getAnalyticsParams());
        }

        AnalyticsEvent2 event = getScreenEvent();
        if (event != null) {
            // Unlike the named event, this event keeps only the params named in its attribute
            // list.
            EvtadexApplication.getInstance().logEventWithParams(event, getAnalyticsParams());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobileAnalyticsManager mgr = EvtadexApplication.getInstance().getAnalyticsManager();
        if (mgr != null) {
            mgr.getSessionClient().pauseSession();
            // Submitting on each pause sends the events recorded while this screen was showing.
            mgr.getEventClient().submitEvents();
        }
    }

    /** Screen name reported on resume; none by default. */
    @Nullable
    protected String getOverrideScreenName() {
        return null;
    }

    /** Event logged on resume; none by default. */
    @Nullable
    protected AnalyticsEvent2 getScreenEvent() {
        return null;
    }

    /**
     * Shared by both resume events; null sends them without attributes.
     */
    @Nullable
    public HashMap<String, String> getAnalyticsParams() {
        return null;
    }
}
