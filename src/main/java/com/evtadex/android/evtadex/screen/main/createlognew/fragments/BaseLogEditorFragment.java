/*
 * Base for the log editor pages; its showSpotResult starts the given completion, and both
 * subclasses call it last.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import io.reactivex.Completable;

import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.CreateLogView;

public abstract class BaseLogEditorFragment extends BaseFragment implements CreateLogView {

    @Override
    public void showEmpty() {

    }

    @Override
    public void showSpotResult(Completable completion) {
        // A null completion is skipped.
        if(completion != null)
            completion.subscribe();
    }
}
