/*
 * Contract for a view that can show an empty state, a loading state, or a spot result.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import io.reactivex.Completable;

public interface CreateLogView {
    void showEmpty();

    void showLoading();

    void showSpotResult(Completable result);
}
