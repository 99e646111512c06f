/*
 * Lets an object be given the UnitConverter whose updatePost it can call.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

public interface EditSessionManager {
    void  setPostSelfUpdateInterface(UnitConverter postSelfUpdateInterface);
}
