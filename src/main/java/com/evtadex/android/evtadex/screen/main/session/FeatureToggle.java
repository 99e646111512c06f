/*
 * Reports a single on/off switch whose isEnabled check returns true on every call.
 */
package com.evtadex.android.evtadex.screen.main.session;

public class FeatureToggle {
    public static boolean isEnabled(){
        return true;
    }
}
