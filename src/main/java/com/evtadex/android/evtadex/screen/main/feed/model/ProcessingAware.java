package com.evtadex.android.evtadex.screen.main.feed.model;

import androidx.annotation.NonNull;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Tells whether a load is running: the subject holds true while it runs.
 */
public interface ProcessingAware {

    @NonNull
    BehaviorSubject<Boolean> getProcessingSubject();
}
