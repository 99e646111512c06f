package com.evtadex.android.evtadex.screen.main.createlognew.model;

/**
 * Told how far a video compression has come.
 */
public interface ProgressListener {
    void onProgress(double progress);
}
