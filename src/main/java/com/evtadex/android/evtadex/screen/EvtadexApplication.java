/*
 * The application owns the process-wide objects that screens reach through getInstance(). onCreate
 * stores the instance, starts Fresco, the Facebook SDK and the database, and creates the Mobile
 * Analytics manager and the ImManager. The Gson, the tracker and the MainModel are built on first
 * use. Every analytics call ends in record(), which attaches the given params to one Mobile
 * Analytics event and can filter them by the event's attribute list. A lifecycle callback counts
 * resumed activities for isInForeground().
 */
package com.evtadex.android.evtadex.screen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.AnalyticsEvent;
import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.screen.main.session.ImManager;
import com.evtadex.android.evtadex.screen.main.session.MainModel;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.data.GsonFactory;

/**
 * The application: opens the database, starts Fresco, the IM and the analytics clients, and
 * sends every analytics event of the app (Google Analytics tracker and AWS Mobile Analytics).
 */
public class EvtadexApplication extends Application {
    private static final String TAG = EvtadexApplication.class.getSimpleName();

    /**
     * Set in onCreate; getInstance, getAppContext and getContext all return it and give null
     * before that.
     */
    private static EvtadexApplication instance;
    private static Gson gson;

    /** One id per run of the app, sent with the events that must be told apart per session. */
    private final String sessionId = UUID.randomUUID().toString();

    private Tracker tracker;
    private MobileAnalyticsManager analyticsManager;
    private ImManager imManager;
    private MainModel mainModel;
    private int resumedActivities;

    public static EvtadexApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Synchronized, so concurrent first calls still build a single Gson.
     */
    public static synchronized Gson getGson() {
        if (gson == null) {
            gson = GsonFactory.createGsonBuilder().create();
        }
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so any getInstance() call made during the steps below sees this object
        // rather than null.
        instance = this;

        initFresco();
        FacebookSdk.sdkInitialize(this);
        CoreDatabaseManager.getInstance();
        // The manager is kept in a field; BaseActivity and record() both null-check what this call
        // returns.
        analyticsManager = MobileAnalyticsManager.getOrCreateInstance(this,
                "YOUR_MOBILE_ANALYTICS_APP_ID", "YOUR_COGNITO_IDENTITY_POOL_ID");
        imManager = new ImManager();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // When one activity replaces another, the old one pauses before the new one
                // resumes, so the count passes through the lower value in between.
                resumedActivities++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumedActivities--;
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Under the test host (Robolectric) Fresco's native code does not load, so it runs in test mode
     * with Java memory chunks.
     */
    private void initFresco() {
        if ("robolectric".equals(Build.FINGERPRINT)) {
            SoLoader.setInTestMode();
            Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .experiment().setNativeCodeDisabled(true)
                    .build());
        } else {
            Fresco.initialize(this);
        }
    }

    /**
     * True while at least one activity sits between onResume and onPause.
     */
    public boolean isInForeground() {
        return resumedActivities > 0;
    }

    public String getVersionName() {
        try {
            // Flags 0 asks only for basic package info; if the package is not found, an empty
            // string is returned instead of throwing.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Country code of the device's location, as found by AppBundleManager. */
    public String getCountryCode() {
        return AppBundleManager.getInstance().getCountryCode();
    }

    /** Country of the device's locale. */
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public GpsLocation getLastLocation() {
        return AppBundleManager.getInstance().getGpsLocation();
    }

    public ImManager getImManager() {
        return imManager;
    }

    /**
     * Built lazily with the ImManager created in onCreate, so this must only be called after
     * onCreate.
     */
    public synchronized MainModel getMainModel() {
        if (mainModel == null) {
            mainModel = new MainModel(imManager);
        }
        return mainModel;
    }

    /**
     * Created on first use and synchronized, so all callers share one tracker.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        }
        return tracker;
    }

    public MobileAnalyticsManager getAnalyticsManager() {
        return analyticsManager;
    }

    public void logEvent(AnalyticsEvent2 event) {
        // Null params still send the event to both services, only with no attributes.
        logEventWithParams(event, null);
    }

    /**
     * Sends the event to the tracker (category, action) and to Mobile Analytics, with only the
     * params the event names as its attributes.
     */
    public void logEventWithParams(AnalyticsEvent2 event, @Nullable HashMap<String, String> params) {
        AppLogger.logMessage(TAG, "logEvent " + event.getAction() + " " + params);
        // Google Analytics receives only the category and the action; the params go to Mobile
        // Analytics alone.
        getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(event.getCategoryName())
                .setAction(event.getAction())
                .build());
        // The event's attribute list acts as the key filter in record().
        record(event.getAction(), params, event.getAttributeList());
    }

    public void logEventWithParams(LegacyEvent event, @Nullable HashMap<String, String> params) {
        recordEvent(event, params);
    }

    /**
     * Each JSONObject is stored as its JSON text, for example {"depth":30} as the string
     * "{\"depth\":30}"; a null value becomes "null".
     */
    public void logJsonEvent(AnalyticsEvent2 event, HashMap<String, JSONObject> params) {
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, JSONObject> entry : params.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logEventWithParams(event, values);
    }

    public void recordEvent(LegacyEvent event, @Nullable HashMap<String, String> params) {
        AppLogger.logMessage(TAG, "recordEvent " + event.name() + " " + params);
        // The legacy event's name() is used as the Mobile Analytics event name, filtered by its
        // own attribute list.
        record(event.name(), params, event.getAttributeList());
    }

    public void recordNamedEvent(String eventName, @Nullable HashMap<String, String> params) {
        AppLogger.logMessage(TAG, "recordNamedEvent " + eventName + " " + params);
        // Null keys means every param is attached.
        record(eventName, params, null);
    }

    /** Records one Mobile Analytics event; with keys given, only those params go along. */
    private void record(String eventName, @Nullable HashMap<String, String> params, @Nullable Set<String> keys) {
        // Without a manager, nothing is recorded and nothing is thrown.
        if (analyticsManager == null) {
            return;
        }
        AnalyticsEvent event = analyticsManager.getEventClient().createEvent(eventName);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // For params {spot=1, user=2}: keys {spot} attaches only spot, null keys attaches
                // both, and an empty set attaches neither.
                if (keys == null || keys.contains(entry.getKey())) {
                    event.withAttribute(entry.getKey(), entry.getValue());
                }
            }
        }
        // BaseActivity.onPause calls submitEvents on this same event client.
        analyticsManager.getEventClient().recordEvent(event);
    }
}
