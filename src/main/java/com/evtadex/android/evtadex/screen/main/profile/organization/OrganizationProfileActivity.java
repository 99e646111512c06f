/*
 * Hosts an organization profile. The static launchers build an intent carrying the organization id
 * and start this screen; onCreate then places OrganizationProfileFragment in the container, and
 * this activity routes activity results and notification intents. Every launcher does nothing when
 * NetworkUtils reports no connection. The closeOnMapIconClick flag read in onCreate later decides
 * the exit animation in finish, and onStart routes a pending multipage notification intent once
 * and then drops it.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class OrganizationProfileActivity extends BaseActivity {

    /**
     * Set from the "key.close.when.click.map.icon" extra; when true, finish slides the screen
     * down.
     */
    private boolean closeOnMapIconClick = false;

    private static void startWithAnimation(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        boolean useCustomAnim = true;
        // A missing bundle and a missing key both fall back to the slide animation.
        if (extras != null) {
            useCustomAnim = extras.getBoolean("key.use.custom.animation", true);
        }

        if (useCustomAnim) {
            context.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right).toBundle());
        } else {
            // Without the custom animation, the extras bundle is passed as the start options.
            context.startActivity(intent, extras);
        }
    }

    public static void launch(Context context, String organizationId) {
        if (NetworkUtils.isNetworkConnected()){
            Intent intent = new Intent(context, OrganizationProfileActivity.class);
            intent.putExtra("key.organization.id", organizationId);
            startWithAnimation(context, intent);
        }
    }

    public static void launchWithBundle(Context context, String organizationId, Bundle bundle) {
        if (NetworkUtils.isNetworkConnected()){
            Intent intent = new Intent(context, OrganizationProfileActivity.class);
            intent.putExtra("key.organization.id", organizationId);
            // An empty bundle is skipped; a bundle that contains "key.organization.id" overwrites
            // the id put just above.
            if (bundle != null && bundle.size() > 0) {
                intent.putExtras(bundle);
            }
            startWithAnimation(context, intent);
        }
    }

    public static void launchWithIntent(Context context, Intent intent, String organizationId) {
        if (NetworkUtils.isNetworkConnected()){
            // setClass redirects the caller's intent to this screen and keeps its other extras and
            // flags.
            intent.setClass(context, OrganizationProfileActivity.class);
            intent.putExtra("key.organization.id", organizationId);
            startWithAnimation(context, intent);
        }
    }

    @Override
    public void finish() {
        // The flag is read before super.finish, and overridePendingTransition must follow finish
        // to affect the closing transition.
        boolean toAnimSlideDown = closeOnMapIconClick;
        super.finish();
        if (toAnimSlideDown) {
            overridePendingTransition(0, R.anim.slide_down);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // These three request codes are passed on only when the profile fragment is the one in the
        // container; otherwise the result is dropped.
        switch (requestCode) {
            case 8734:
            case 8794:
            case 10249:
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerEntityProfileActivity);
                if (fragment instanceof OrganizationProfileFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_profile);
        ButterKnife.bind(this);

        String organizationId = "";
        Intent intent = getIntent();
        if (intent != null) {
            organizationId = intent.getStringExtra("key.organization.id");
            closeOnMapIconClick = intent.getBooleanExtra("key.close.when.click.map.icon", false);
        }

        // A null or empty id finishes the screen at once; otherwise all of the intent's extras
        // become the fragment's arguments.
        if (!TextUtils.isEmpty(organizationId)) {
            showFragment(OrganizationProfileFragment.newInstance(organizationId), getIntent().getExtras(), false);
        } else {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
        // Clearing the intent stops the same notification being routed again on the next onStart;
        // getIntent then returns null, which the check above handles.
        setIntent(null);
    }

    /**
     * Replaces the container's content, optionally adding it to the back stack under the
     * fragment's class name. commitAllowingStateLoss lets this run even after state is saved, but
     * the change can be lost if the activity is later restored.
     */
    public void showFragment(Fragment fragment, Bundle bundle, boolean addToStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (addToStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (fragment != null) {
            if (bundle != null) fragment.setArguments(bundle);
            ft.replace(R.id.fragmentContainerEntityProfileActivity, fragment);
        }
        ft.commitAllowingStateLoss();
    }
}
