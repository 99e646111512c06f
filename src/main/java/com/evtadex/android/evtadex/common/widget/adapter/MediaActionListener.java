package com.evtadex.android.evtadex.common.widget.adapter;

import android.os.Bundle;

import com.evtadex.android.evtadex.screen.BaseFragment;

/**
 * Callback for media screens to open a fragment, optionally with arguments, and to report that
 * the media changed.
 */
public interface MediaActionListener {
    void openFragment(final BaseFragment fragment);

    void openFragment(final BaseFragment fragment, final Bundle arguments);

    void onMediaUpdated();
}
