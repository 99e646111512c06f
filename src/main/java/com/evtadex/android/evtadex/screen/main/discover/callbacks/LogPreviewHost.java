/*
 * Implemented by pages that restore state from a Bundle; the landing fragment passes
 * activity-result extras here.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

import android.os.Bundle;

public interface LogPreviewHost {
    void restoreState(Bundle savedInstanceState);
}
