package com.evtadex.android.evtadex.screen.main.createlognew.model;

import android.view.View;

/**
 * Clicks from the dive-spot card of the log editor: the primary action (current location), cancel
 * (open the spot picker) and a click on one of its views.
 */
public interface ClickHandler {
    void onPrimaryClick();

    void onCancel();

    void onViewClick(View view);
}
