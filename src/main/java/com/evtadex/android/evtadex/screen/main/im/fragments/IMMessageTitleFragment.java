/*
 * A BaseFragment whose getTitle always returns null, so it supplies no title for any context.
 */
package com.evtadex.android.evtadex.screen.main.im.fragments;

import android.content.Context;

import com.evtadex.android.evtadex.screen.BaseFragment;

public class IMMessageTitleFragment extends BaseFragment {
    @Override
    public String getTitle(Context context) {
        return null;
    }
}
