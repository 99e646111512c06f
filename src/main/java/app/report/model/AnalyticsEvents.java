/*
 * Defines fixed event names and property keys, each constant mapping to its string through
 * getName. Subclasses supply setup and event sending.
 */
package app.report.model;

import android.app.Application;

import java.util.Map;

/**
 * Analytics event list
 *
 * Here are list of Analytics events.
 */
public abstract class AnalyticsEvents {

    /**
     * Analytics Event names
     */
    public enum AnalyticsEventName{
        /**
         * getName returns the given string, not the constant's name(), so SIGN_UP yields "signup".
         */
        SIGN_UP("signup"),
        OPEN("open")
        ;

        private String m_strName;

        AnalyticsEventName(String strName)
        {
            this.m_strName = strName;
        }
        public String getName()
        {
            return m_strName;
        }
    }

    /**
     * Analytics Event properties
     */
    public enum AnalyticsParam{
        SESSION("sessionKey"),
        USER_ID("UserId"),
        PLATFORM("platform"),
        PAGE("page");


        private String m_strName;

        AnalyticsParam(String strName)
        {
            this.m_strName = strName;
        }

        public String getName() {
            return m_strName;
        }
    }

    public abstract void initApplication(Application app);
    public abstract void reportEvent(String strEventName, Map<String, Object> properties);
}
