/*
 * Lets an object be handed the CallPage it can call back on.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface CallPageAware {
    void setCallPageForResult(CallPage callPageForResult);
}
