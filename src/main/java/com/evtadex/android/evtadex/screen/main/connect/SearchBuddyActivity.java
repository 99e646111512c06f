package com.evtadex.android.evtadex.screen.main.connect;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

/**
 * Hosts SearchTabFragment, the screen for finding and inviting buddies. Started with
 * FLAG_ACTIVITY_REORDER_TO_FRONT, so a running one gets the new intent and switches to the tab it
 * asks for.
 */
public class SearchBuddyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.connect_fragment_container, SearchTabFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.connect_fragment_container);
        if (fragment instanceof SearchTabFragment && intent.hasExtra("gotoTargetAddBuddyFragmentPosition")) {
            ((SearchTabFragment) fragment).showTab(intent.getIntExtra("gotoTargetAddBuddyFragmentPosition",
                    SearchTabFragment.TAB_POSITION_EVTADEX));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook login and the invite screens report back to the fragments inside the tabs.
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.connect_fragment_container);
        if (host != null) {
            for (Fragment tab : host.getChildFragmentManager().getFragments()) {
                tab.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
