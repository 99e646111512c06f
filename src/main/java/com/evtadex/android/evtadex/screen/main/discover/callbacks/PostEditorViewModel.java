package com.evtadex.android.evtadex.screen.main.discover.callbacks;

import androidx.annotation.NonNull;

import io.reactivex.subjects.BehaviorSubject;

/**
 * What PostEditorActivity reads from the shown editor page to drive its toolbar action: the two
 * subjects are non-null (enabled state and visible state of the action), the text is non-null.
 * Pages without a toolbar action keep the defaults (no text, a click does nothing).
 */
public interface PostEditorViewModel {
    @NonNull
    BehaviorSubject<Boolean> getActionEnabledSubject();

    @NonNull
    BehaviorSubject<Boolean> getActionVisibleSubject();

    @NonNull
    default String getNextButtonText() {
        return "";
    }

    default void goBack() {
    }
}
