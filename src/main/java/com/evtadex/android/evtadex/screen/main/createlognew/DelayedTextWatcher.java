/*
 * Debounces text edits. Each afterTextChanged cancels the previously posted task and posts a new
 * one, so onDelayedTextChanged fires once, delayMillis after the last edit.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import com.evtadex.android.evtadex.common.utility.AppLogger;

/**
 * Convenience class to set up a delayed edit control to catch delayed changes after certain elapsed time. <br/>
 * onDelayedTextChanged() receives the text once it has stayed unchanged for the delay.
 */
public abstract class DelayedTextWatcher implements TextWatcher {
    private static final String logTag = DelayedTextWatcher.class.getSimpleName();
    private static final Long delayMillis = 1000L;

    private Handler handler;
    private Runnable pendingRunnable;

    public DelayedTextWatcher() {
        // Uses the main looper, so the delayed callback always runs on the UI thread, whichever
        // thread built the watcher.
        handler = new Handler(Looper.getMainLooper());
        pendingRunnable = null;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // If edits arrive at 0, 400 and 900 ms, the first two tasks are removed and only the last
        // one runs, at 1900 ms.
        if (null != pendingRunnable)
            handler.removeCallbacks(pendingRunnable);

        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                AppLogger.logMessage(logTag, "delayTriggerAfterTextChange start " + editable);
                // Receives the live Editable, so it sees the content at run time rather than a
                // snapshot from when the edit happened.
                onDelayedTextChanged(editable);
            }
        };
        handler.postDelayed(pendingRunnable, delayMillis);
    }

    public abstract void onDelayedTextChanged(Editable editable);
}
