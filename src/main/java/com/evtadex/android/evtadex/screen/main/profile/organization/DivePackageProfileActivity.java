/*
 * Shows a dive package profile by hosting DivePackageProfileFragment and handing it the launch
 * extras as arguments. The package is identified either by an entity and service id pair or by an
 * order id. Each launch path slides in from the right. Results for request code 3879 go to the
 * container's fragment only when it is a DiveSpotProfileFragment.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.planet.fragment.DiveSpotProfileFragment;

public class DivePackageProfileActivity extends BaseActivity{

    // region life cycle

    public static void start(@NonNull Activity from, @NonNull String entityId, @NonNull String serviceId) {
        Intent intent = new Intent(from, DivePackageProfileActivity.class);

        intent.putExtra("key.entity.id", entityId);
        intent.putExtra("key.service.id", serviceId);

        from.startActivity(intent);
        from.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
    }

    /**
     * Does nothing when the fragment is detached; otherwise it starts from the fragment and
     * applies the transition on its host activity.
     */
    public static void startFromFragment(@NonNull Fragment from, @NonNull String entityId, @NonNull String serviceId) {
        Activity activity = from.getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, DivePackageProfileActivity.class);

            intent.putExtra("key.entity.id", entityId);
            intent.putExtra("key.service.id", serviceId);

            from.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
        }
    }

    /**
     * Passes only an order id, so the fragment gets that key in place of the entity and service
     * ids.
     */
    public static void startFromFragmentWithOrder(@NonNull Fragment from, @NonNull String orderId){
        Activity activity = from.getActivity();

        if (activity != null) {
            Intent intent = new Intent(activity, DivePackageProfileActivity.class);
            intent.putExtra("key.order.id", orderId);
            from.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dive_package_profile);

        ButterKnife.bind(this);

        // The entire extras bundle becomes the fragment's arguments, and the fragment is not added
        // to the back stack.
        replaceFragment(DivePackageProfileFragment.newInstance(), getIntent().getExtras(), false);
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 3879 is never passed to the base class; if the container holds any other fragment,
        // the result is dropped.
        if (requestCode == 3879) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerDivePackageProfileActivity);
            if (fragment instanceof DiveSpotProfileFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * With back true, the transaction is tagged with the fragment's simple class name so Back
     * returns to the previous fragment.
     */
    public void replaceFragment(Fragment fragment, Bundle args, boolean back) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (back)
            transaction.addToBackStack(fragment.getClass().getSimpleName());

        if (fragment != null) {
            if (args != null)
                fragment.setArguments(args);
            transaction.replace(R.id.fragmentContainerDivePackageProfileActivity, fragment);
        }
        // commitAllowingStateLoss lets the replacement go through even after state has been saved,
        // without throwing; the change may be lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

}
