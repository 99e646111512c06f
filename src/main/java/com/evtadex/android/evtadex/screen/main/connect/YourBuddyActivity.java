/*
 * Shows the buddy-list fragment in the shared connect container, adding it only on a fresh start
 * so that a restored activity keeps the fragment the framework recreated.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

/**
 * Hosts ConnectFragment with the signed-in user's own buddy list.
 */
public class YourBuddyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.connect_fragment_container, ConnectFragment.newInstance())
                    .commit();
        }
    }
}
