/*
 * Declares one callback, onBackPressed, whose boolean result each implementer defines.
 */
package com.evtadex.android.evtadex.common.widget;

public interface BackPressHandler {
    boolean onBackPressed();
}
