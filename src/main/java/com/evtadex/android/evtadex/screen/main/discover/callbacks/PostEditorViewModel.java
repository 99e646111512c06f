package com.evtadex.android.evtadex.screen.main.discover.callbacks;

import androidx.annotation.NonNull;

import reactive.core.subject.ValueSubject;

/**
 * All three getters below are non-null; clear() releases what the model holds.
 */
public interface PostEditorViewModel {
    @NonNull
    ValueSubject<Boolean> getLoadingState();

    @NonNull
    ValueSubject<Boolean> getErrorState();

    @NonNull
    String getPostType();

    void clear();
}
