package com.evtadex.android.evtadex.common.widget.adapter;

import android.os.Bundle;

import com.evtadex.android.evtadex.screen.BaseFragment;

/**
 * Callback for media screens to report an attached fragment, optionally with arguments, and to ask
 * for a refresh.
 */
public interface MediaActionListener {
    void onFragmentAttached(final BaseFragment fragment);

    void onFragmentAttached(final BaseFragment fragment, final Bundle arguments);

    void onRefresh();
}
