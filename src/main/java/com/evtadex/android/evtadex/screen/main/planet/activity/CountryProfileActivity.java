/*
 * Shows a CountryProfileFragment in fragment_container and gives it the intent's extras (key.country.code) as arguments. Its name is that of the fragment when the fragment is Named; its location tag is COUNTRY_PROFILE.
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
import com.evtadex.android.evtadex.screen.main.planet.fragment.CountryProfileFragment;

/**
 * Adds a CountryProfileFragment only on a fresh start, then relays to whatever fragment sits in
 * fragment_container. getName asks that fragment, and media viewer results are passed down to it.
 * Both go through getCurrentFragment, so they see the fragment the manager restored after a
 * recreation.
 */
public class CountryProfileActivity extends PlanetActivity {

    private void showFragment(BaseFragment fragment, Bundle fragmentArgs) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != fragmentArgs)
            fragment.setArguments(fragmentArgs);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null until the asynchronous commit from onCreate has run.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @NonNull
    @Override
    public String getName() {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof Named) {
            return ((Named) fragment).getName();
        }
        // When the container is empty or holds a fragment that is not Named, the name is empty
        // rather than null.
        return "";
    }

    @NonNull
    @Override
    public LocationTag getLocationTag() {
        return LocationTag.COUNTRY_PROFILE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the immersive media viewer (request code 3879) go to the profile fragment.
        if (requestCode == 3879) {
            Fragment fragment = getCurrentFragment();
            // A result for this code is dropped when the container holds any other fragment; super
            // never sees it.
            if (fragment instanceof CountryProfileFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            // Any other request code takes the default handling of the base activity.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_profile);
        // After a recreation the fragment manager restores the fragment with its arguments, so
        // adding it again would replace it.
        if (null == savedInstanceState) {
            showFragment(new CountryProfileFragment(), getIntent().getExtras());
        }
    }
}
