// Stand-in for Google Analytics' HitBuilders (see GoogleAnalytics): the builders the app calls, building a hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each build returns a copy of a plain map of short keys; an event overwrites the screenview type.
 */
public class HitBuilders {

    public static class ScreenViewBuilder {
        protected final Map<String, String> hit = new HashMap<>();

        public ScreenViewBuilder() {
            hit.put("t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }

    public static class EventBuilder extends ScreenViewBuilder {
        public EventBuilder() {
            hit.put("t", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("ea", action);
            return this;
        }
    }
}
