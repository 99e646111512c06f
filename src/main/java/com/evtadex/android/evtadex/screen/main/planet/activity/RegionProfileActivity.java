/*
 * Shows a RegionProfileFragment in fragment_container and gives it the intent's extras as
 * arguments. Its name comes from whichever fragment currently fills that container when that
 * fragment implements Named, and is an empty string otherwise. Its location tag is always
 * REGION_PROFILE, and PlanetActivity.createArguments hands both on to screens opened from here.
 * Results for request code 3879 go straight to that fragment, and other codes go to the base
 * class. When launched with the close-on-map-icon flag, finishing plays a slide-down exit.
 */
package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.feed.model.Named;
import com.evtadex.android.evtadex.screen.main.planet.fragment.RegionProfileFragment;

public class RegionProfileActivity extends PlanetActivity {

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

    /**
     * Looks up by container id, so it returns whatever the last replace put there, or null before
     * onCreate commits one.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @NonNull
    @Override
    public String getName() {
        Fragment fragment = getCurrentFragment();
        if(null!=fragment && fragment instanceof Named) {
            return ((Named) fragment).getName();
        }
        return "";
    }

    @Override
    public void finish() {
        // Read before super.finish. A missing extra defaults to false, which keeps the default
        // transition.
        boolean isClickMapIcon = this.getIntent().getBooleanExtra("key.close.when.click.map.icon", false);
        super.finish();
        if(isClickMapIcon) {
            // An enter animation of 0 means no animation for the activity being revealed.
            overridePendingTransition(0, R.anim.slide_down);
        }
    }

    @NonNull
    @Override
    public LocationTag getLocationTag() {
        return LocationTag.REGION_PROFILE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for this request code are handled by the region profile fragment
        if(requestCode==3879) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if(fragment instanceof RegionProfileFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_profile);
        if (null == savedInstanceState) {
            RegionProfileFragment fragment = new RegionProfileFragment();
            showFragment(fragment, getIntent().getExtras(), false);
        }
    }
}
