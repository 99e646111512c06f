/*
 * Hosts the profile edit screen in main_container. onCreate places a UserProfileEditFragment there
 * unless the "key.entity" boolean extra is true, in which case it adds no fragment.
 * replaceFragment swaps fragments with slide animations and an optional back-stack entry.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class UserProfileEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile_edit);

        Intent intent = getIntent();

        // A missing intent or missing extra counts as false, so by default the edit fragment is
        // shown.
        boolean forceUpdate = intent != null && intent.getBooleanExtra("key.entity", false);

        if (!forceUpdate) {
            replaceFragment(UserProfileEditFragment.newInstance(), null, false);
        }
    }

    public void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (addToBackStack) {
            // The back-stack entry is named after the fragment's simple class name.
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }

        ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        if (fragment != null) {
            if (bundle != null)
                fragment.setArguments(bundle);
            ft.replace(R.id.main_container, fragment);
        }
        // Lets the swap go through after state has been saved, but the change can be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }
}
