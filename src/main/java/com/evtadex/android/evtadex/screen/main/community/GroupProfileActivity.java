/*
 * Hosts a GroupProfileFragment and the screens it opens, all in one container. onCreate inflates
 * the layout, and initFragment copies the group id, joined flag and profile parcel from the intent
 * into the fragment's arguments. showFragment pushes further fragments onto the back stack,
 * onActivityResult passes chosen results to the profile fragment, and back with an empty stack
 * reports a changed join status to the caller before finishing. Notification intents are routed in
 * onStart and onNewIntent.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;

public class GroupProfileActivity extends BaseActivity {

    /**
     * Set in initFragment from onCreate; showFragment needs that to have run.
     */
    private FragmentManager fragmentManager;

    private void initFragment() {
        fragmentManager = this.getSupportFragmentManager();

        Fragment profileFragment = new GroupProfileFragment();
        // Without a group id extra the fragment gets no arguments at all, not even the joined
        // flag.
        if (getIntent().getStringExtra("DIVE_GROUP_ID") != null) {
            String groupId = getIntent().getStringExtra("DIVE_GROUP_ID");
            // Defaults to 0 when the intent has no IS_JOINED extra, as with launch.
            int isGroupJoined = getIntent().getIntExtra("IS_JOINED", 0);

            Bundle bundle = new Bundle();
            bundle.putString("DIVE_GROUP_ID", groupId);
            bundle.putInt("IS_JOINED", isGroupJoined);
            bundle.putParcelable("GROUP_PROFILE", getIntent().getParcelableExtra("GROUP_PROFILE"));
            // Once copied into the bundle, the parcel is removed from the intent, so it is passed
            // on only once.
            getIntent().removeExtra("GROUP_PROFILE");

            profileFragment.setArguments(bundle);
        }

        // The profile is added without a back stack entry, so it is the root and the back stack
        // count is 0 while it shows.
        fragmentManager.beginTransaction().replace(R.id.activity_group_profile_container, profileFragment).commit();
    }

    public void showFragment(BaseFragment fragment) {
        // The back stack entry lets onBackPressed pop back to the profile.
        fragmentManager.beginTransaction().replace(R.id.activity_group_profile_container, fragment).addToBackStack("GROUP_FRAGMENT").commit();
    }

    /**
     * show login popup
     */
    public void showLoginPrompt() {
        // Login opens LoginProcessActivity with the target.fragment extra, sign up opens
        // LoginLandingActivity, and dismissing does nothing.
        GuestAdPopup guestAdPopup = new GuestAdPopup(this);
        guestAdPopup.setDismissListener(new GuestAdPopup.GuestAdListener() {
            @Override
            public void onConfirmedLogin() {
                Intent intent = new Intent(GroupProfileActivity.this, LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                startActivity(intent);
            }

            @Override
            public void onConfirmedSignUp() {
                Intent intent = new Intent(GroupProfileActivity.this, LoginLandingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {}
        });
        guestAdPopup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This request code reaches the profile fragment whatever the result code, even with null
        // data; the codes below need RESULT_OK and non-null data.
        if (requestCode == 10249) {
            // If another fragment is showing, the result is dropped and super is not called.
            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.activity_group_profile_container);
            if (fragment instanceof GroupProfileFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8734) {
                if (data != null) {
                    Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.activity_group_profile_container);

                    if (fragment instanceof GroupProfileFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } else if (requestCode == 8794) {
                if (data != null) {
                    Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.activity_group_profile_container);
                    
                    if (fragment instanceof GroupProfileFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } else if (requestCode == 5566) {
                if (data != null) {
                    Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.activity_group_profile_container);

                    if (fragment instanceof GroupProfileFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } else {
                // Other request codes with RESULT_OK go to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A pushed fragment is popped before the activity itself is left.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {

            Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.activity_group_profile_container);
            if (fragment instanceof GroupProfileFragment) {
                // Only a changed join status sets RESULT_OK; otherwise the result is left as it
                // was.
                if (((GroupProfileFragment) fragment).isJoinStatusChanged()) {
                    setResult(Activity.RESULT_OK, new Intent());
                }
            }

            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);
        ButterKnife.bind(this);

        this.initFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent delivered to the running activity is routed here at once, because onStart
        // reads getIntent and never sees this one.
        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();

        if (intent != null) {
            if (NotificationRouter.isMultipageIntent(intent)) {
                NotificationRouter.routeNotificationIntent(this, intent);
            }
        }

        // Clearing the intent stops the same notification from being routed again on a later
        // onStart; initFragment has already read it in onCreate.
        setIntent(null);
    }

    public static void launch(Context context, String groupId) {
        // Offline, nothing happens and the caller gets no feedback. Only the group id is passed,
        // so the profile fragment gets IS_JOINED 0 and no profile parcel.
        if (NetworkUtils.isNetworkConnected()) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            Intent intent = new Intent(context, GroupProfileActivity.class);

            Bundle bundle = new Bundle();
            bundle.putString("DIVE_GROUP_ID", groupId);
            intent.putExtras(bundle);
            context.startActivity(intent, options.toBundle());
        }
    }
}
