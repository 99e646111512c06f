/*
 * Analytics event names as enum constants, each keeping its text in a field that getName returns;
 * each text matches its constant's name.
 */
package app.core.analytics.events;

/**
 * Event names sent through AnalyticsTracker.
 */
public class AnalyticsEvents {

    public enum AnalyticsEventName {
        OPEN("OPEN"),
        SIGN_UP("SIGN_UP");

        private final String name;

        AnalyticsEventName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
