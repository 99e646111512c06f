/*
 * Declares two callbacks: one for a close action and one receiving a clicked link's url.
 */
package com.evtadex.android.evtadex.common.widget;

public interface ClickListener {
    void onClose();
    void onLinkClicked(String url);
}
