/*
 * Hosts the add-or-edit dive certification screen. It reads an optional certification id from the
 * launching intent, titles the toolbar "edit" when the id is present and "add" otherwise, and
 * places DiveCertificationFragment in main_container with that id in its arguments. Back presses
 * go to the fragment's confirmExit instead of closing the screen directly.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class DiveCertificationActivity extends BaseActivity {
    @BindView(R.id.activity_toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    protected TextView mTitle;
    private String certificationId;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_certification);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if(intent != null)
        {
            // The same key is reused when passing the id on to the fragment's arguments.
            certificationId = intent.getStringExtra("KeyDiveIdKey");
        }

        // setupToolbar reads certificationId, so it must run after the intent has been read.
        setupToolbar();
        Bundle fragmentBundle = new Bundle();

        if (!TextUtils.isEmpty(certificationId)) {
            fragmentBundle.putString("KeyDiveIdKey", certificationId);
        }
        // Without an id the fragment receives an empty bundle.
        showFragment(DiveCertificationFragment.newInstance(), fragmentBundle, false);
    }


    private void setupToolbar() {
        mToolbar.inflateMenu(R.menu.menu_dive_certification);
        mToolbar.setNavigationIcon(R.drawable.btn_close);
        if (!TextUtils.isEmpty(certificationId)) {
            mTitle.setText(R.string.lbl_userprofile_edit_dive_certification_title);
        } else {
            mTitle.setText(R.string.lbl_userprofile_add_dive_certification_title);
        }
    }



    public void showFragment(final Fragment fragment, final Bundle extras, final boolean addToStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addToStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        // Animations are set before replace because a transaction applies them only to operations
        // added after the call.
        fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left,  // enter
                android.R.anim.slide_out_right,  // exit
                android.R.anim.slide_in_left,   // popEnter
                android.R.anim.slide_out_right);  // popExit
        if (fragment != null) {
            if (extras != null) {
                fragment.setArguments(extras);
            }
            fragmentTransaction.replace(R.id.main_container, fragment);
        }
        // commitAllowingStateLoss lets the commit proceed after state is saved, at the cost that
        // the change can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    protected Toolbar getToolbar() {
        return mToolbar;
    }


    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Any other fragment, or none, gets the default back behaviour.
        if(fragment instanceof DiveCertificationFragment)
        {
            ((DiveCertificationFragment) fragment).confirmExit();
        }
        else
        {
            super.onBackPressed();
        }
    }
}
