package app.module;

import android.app.Application;

import app.report.model.AnalyticsEvents;

import java.util.Map;

/**
 * The overrides leave this module's initApplication and reportEvent empty, so tracked events are dropped.
 */
public class AppModule extends AnalyticsEvents {
    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void reportEvent(String name, Map<String, Object> params) {
    }
}
