/*
 * A placeholder row for AlertAndTradeMsg items: it builds no views and ignores bind, so it
 * displays nothing, and it uses the parent only for its context.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.content.Context;
import android.view.ViewGroup;

import com.evtadex.android.evtadex.screen.main.im.customsg.AlertAndTradeMsg;

public class EmptyMsgView extends TextMessageView<AlertAndTradeMsg> {

    public EmptyMsgView(ViewGroup parent) {
        super(parent.getContext());
    }

    @Override
    protected void initViews(Context context) {

    }

    @Override
    public void bind(AlertAndTradeMsg msg, boolean showAvatar, boolean showTime) {

    }
}
