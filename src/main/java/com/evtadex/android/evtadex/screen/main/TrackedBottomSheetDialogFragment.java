/*
 * Base bottom sheet dialog that reports screen views and events to analytics and dismisses itself
 * when the sheet becomes hidden. On resume it resumes the Amazon Mobile Analytics session. It then
 * sends a Google Analytics screen view plus a named event for the screen, and logs an optional
 * AnalyticsEvent2. On pause it pauses the session and submits recorded events. Subclasses supply
 * the screen name, event parameters and event through the overridable getters.
 */
package com.evtadex.android.evtadex.screen.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.HashMap;

public class TrackedBottomSheetDialogFragment extends BottomSheetDialogFragment {


    /**
     * Sets the tracker's screen name before building the hit, so the screen view is attributed to
     * that name.
     */
    private void sendScreenView(String screenName) {
        Tracker tracker = EvtadexApplication.getInstance().getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * getClass() is the runtime subclass, so the default is the subclass's simple name until
     * onCreate or onResume replaces it.
     */
    protected String screenName = this.getClass().getSimpleName();


    protected void trackScreen(String screen) {
        sendScreenView(screen);
        trackEvent(screen);
    }


    protected void trackEvent(String event) {
        EvtadexApplication.getInstance().recordNamedEvent(event, getAnalyticsParams());
    }

    public HashMap<String, String> getAnalyticsParams() {
        // The base versions of this and getScreenName throw NullPointerException, so trackEvent,
        // onCreate and onResume only complete in a subclass that overrides both.
        throw null;
    }

    public String getScreenName() {
        throw null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The class-name default is kept when the override returns null or an empty string.
        if (getScreenName() != null && !TextUtils.isEmpty(getScreenName()))
            screenName = getScreenName();
    }

    protected BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            state = newState;
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Reaching the hidden state closes the dialog fragment too.
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };


    private int state;


    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Analytic Event related
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        super.onPause();

        MobileAnalyticsManager mgr = EvtadexApplication.getInstance().getAnalyticsManager();
        if (mgr != null) {
            mgr.getSessionClient().pauseSession();
            mgr.getEventClient().submitEvents();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobileAnalyticsManager mgr = EvtadexApplication.getInstance().getAnalyticsManager();
        if (mgr != null) {
            mgr.getSessionClient().resumeSession();
        }


        // Unlike onCreate, this overwrites screenName even with null or empty, and tracking is
        // then skipped.
        screenName = getScreenName();
        if (!TextUtils.isEmpty(screenName)) {
            trackScreen(screenName);
        }


        // getAnalyticsEvent returns null unless overridden, in which case nothing is logged.
        logAnalyticsEvent(getAnalyticsEvent());
    }

    private void logAnalyticsEvent(final AnalyticsEvent2 e) {
        if (e != null) {


            EvtadexApplication.getInstance().logEvent(e);

        }
    }

    protected AnalyticsEvent2 getAnalyticsEvent() {
        return null;
    }


}
