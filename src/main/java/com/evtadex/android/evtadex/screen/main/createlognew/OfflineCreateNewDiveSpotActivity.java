/*
 * Hosts OfflineCreateSpotFragment in a single container. start launches the activity for a result
 * and passes the search key as an extra only when it is non-empty. onCreate hands all intent
 * extras to the fragment as its arguments, and the fragment is not placed on the back stack. Back
 * presses go to the fragment's goBack while it is shown. Otherwise the activity returns
 * RESULT_CANCELED.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot.OfflineCreateSpotFragment;

public class OfflineCreateNewDiveSpotActivity extends BaseActivity  {

    public static void start(Activity activity, int requestCode, LogCallback callback, String spotSearchKey) {
        Intent intent = new Intent(activity, OfflineCreateNewDiveSpotActivity.class);
        // Null and empty keys are both left out, so the fragment finds no
        // "key.not.found.spot.name" argument in either case.
        if (!TextUtils.isEmpty(spotSearchKey)) {
            intent.putExtra("key.not.found.spot.name", spotSearchKey);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerOfflineCreateSpotActivity);
        // The fragment's goBack handles back fully, and neither setResult nor super.onBackPressed
        // runs in that case.
        if (fragment instanceof OfflineCreateSpotFragment)
            ((OfflineCreateSpotFragment)fragment).goBack();
        else {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_create_spot);
        initViews();
        // The initial fragment is not added to the back stack, so the fragment's own goBack
        // handles leaving the screen.
        if (savedInstanceState == null) {
            showFragment(OfflineCreateSpotFragment.newInstance(), getIntent().getExtras(), false);
        }
    }

    private void initViews() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Navigating to a fragment
     */
    public void showFragment(Fragment fragment, Bundle extras, boolean addToBackStack) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        if(addToBackStack){
            fragmentTransaction.addToBackStack(null);
        }
        // With a null fragment an empty transaction is still committed, and it is still added to
        // the back stack when requested.
        if (fragment != null) {
            if (extras != null) {
                fragment.setArguments(extras);
            }
            fragmentTransaction.replace(R.id.fragmentContainerOfflineCreateSpotActivity, fragment);
        }

        // Commits even after the activity's state has been saved. A transaction made at that point
        // may not survive state restoration.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
