/*
 * Shows every card of one planet section (CountryPageViewAllFragment) in fragment_container; the intent's extras (key.card.view.type, key.country.code, key.id, the bounds) are its arguments.
 */
package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.planet.fragment.CountryPageViewAllFragment;

/**
 * Inflates activity_region_profile and puts one new CountryPageViewAllFragment into
 * fragment_container. The launch intent's extras go to it unchanged, so the card type and bounds
 * decide what it lists.
 */
public class CountryPageViewAllActivity extends BaseActivity {

    /**
     * When fragmentArgs is null, setArguments is skipped and the fragment has no arguments rather
     * than an empty bundle.
     */
    private void showFragment(Fragment fragment, Bundle fragmentArgs) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (null != fragmentArgs)
            fragment.setArguments(fragmentArgs);
        transaction.replace(R.id.fragment_container, fragment);
        // commitAllowingStateLoss lets the replace run after the state was saved, where a plain
        // commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_profile);
        // This has no savedInstanceState check, so each recreation replaces the restored fragment
        // with a new one built from the same extras.
        showFragment(CountryPageViewAllFragment.newInstance(), getIntent().getExtras());
    }
}
