/*
 * Lists two modes, DISPLAY and CHOOSING, with no fields or behavior.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

public enum ServiceDisplayMode {
    DISPLAY,
    CHOOSING,
}
