/*
 * Shows a MainSearchFragment in fragment_container and passes the launching intent's extras as its
 * arguments. It reuses the region profile layout, so that layout must provide fragment_container.
 */
package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.planet.fragment.MainSearchFragment;

public class SearchActivity extends BaseActivity {

    /**
     * Replaces the container content. Unless isAddToBackStack is set, a back press leaves the
     * activity rather than restoring an earlier fragment. Null fragmentArgs keep the fragment's
     * own arguments.
     */
    private void showFragment(BaseFragment fragment, Bundle fragmentArgs, boolean isAddToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(isAddToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (null != fragment) {
            if (null != fragmentArgs)
                fragment.setArguments(fragmentArgs);
            transaction.replace(R.id.fragment_container, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_profile);
        showFragment(new MainSearchFragment(), getIntent().getExtras(), false);
    }


}
