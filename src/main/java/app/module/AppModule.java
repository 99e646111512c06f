package app.module;

import android.app.Application;

import app.lib.analytics.api.AnalyticsEvents;

import java.util.Map;

/**
 * The overrides leave this module's init and track empty, so tracked events are dropped.
 */
public class AppModule extends AnalyticsEvents {
    @Override
    public void init(Application application) {
    }

    @Override
    public void track(String name, Map<String, Object> params) {
    }
}
