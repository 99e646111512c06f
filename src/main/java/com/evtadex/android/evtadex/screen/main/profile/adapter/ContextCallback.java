/*
 * Callback interface that hands a Context to an implementer once one is available.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.content.Context;

public interface ContextCallback {

    void onContextAvailable(Context context);
}
