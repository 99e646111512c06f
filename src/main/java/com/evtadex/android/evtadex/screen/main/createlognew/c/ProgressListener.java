package com.evtadex.android.evtadex.screen.main.createlognew.c;

/**
 * Told how far a video compression has come.
 */
public interface ProgressListener {
    void onProgress(double progress);
}
