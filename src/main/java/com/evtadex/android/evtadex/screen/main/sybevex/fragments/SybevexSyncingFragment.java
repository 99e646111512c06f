/*
 * Declares the top progress bar, the circular progress bar and the progress text for subclasses of
 * this deprecated abstract fragment; the matching ViewBinding class fills them.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.evtadex.android.evtadex.R;

@Deprecated
public abstract class SybevexSyncingFragment extends SybevexBaseFragment {
    @BindView(R.id.sybevex_syncing_progress_bar)
    protected ProgressBar topProgressBar;

    @BindView(R.id.sybevex_syncing_progress)
    protected TextView progressText;

    @BindView(R.id.sybevex_syncing_progress_bar_circle)
    protected ProgressBar progressCircle;
}
