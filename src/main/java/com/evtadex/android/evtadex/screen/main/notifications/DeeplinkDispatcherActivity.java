package com.evtadex.android.evtadex.screen.main.notifications;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.manager.DeepLinkRouter3;
import com.evtadex.android.evtadex.screen.BaseActivity;

/**
 * No screen of its own: the entrance of chat notifications and links. Hands its intent to
 * DeepLinkRouter3 and closes.
 */
public class DeeplinkDispatcherActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeepLinkRouter3.getInstance().handleIntent(this, getIntent());
        finish();
    }
}
