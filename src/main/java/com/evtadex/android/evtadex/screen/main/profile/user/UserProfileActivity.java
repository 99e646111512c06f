/*
 * Shows one user's profile in a single UserProfileFragment container. onCreate picks the fragment
 * factory by whether the "KeyUserId" extra is present, and passes all launch extras to the
 * fragment as arguments. Intents that NotificationRouter marks as multipage are routed both when
 * the activity starts and when a new intent arrives, and the starting intent is then cleared.
 * Results for the request codes this screen knows are forwarded to the fragment in the container,
 * and the static start helpers decide whether to launch at all.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.observer.StorageEndpoint;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class UserProfileActivity extends BaseActivity {

    private void setupDefaults() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);

        setupDefaults();

        Intent intent = getIntent();
        // A null intent gives "", so the fragment from newInstance() is used.
        String userId = intent != null ? intent.getStringExtra("KeyUserId") : "";
        if (!TextUtils.isEmpty(userId)) {
            // Reached only with a non-null intent, because a null intent leaves userId empty.
            replaceFragment(UserProfileFragment.newInstance2(userId), getIntent().getExtras(), false);
        } else {
            replaceFragment(UserProfileFragment.newInstance(), getIntent().getExtras(), false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only multipage intents are routed. Any other new intent is left to super.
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

        // Cleared so that a later onStart does not route the same notification again.
        setIntent(null);
    }

    // Lifecycle callback
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Codes 8734 and 8794 are forwarded only with RESULT_OK and non-null data. Codes 10248
            // and 10249 are forwarded whatever the outcome, so the fragment must filter those
            // itself. In every case, the result reaches the fragment only if the container holds a
            // UserProfileFragment.
            case 8734: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerUserProfileActivity);
                    if (fragment instanceof UserProfileFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } break;
            case 8794: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerUserProfileActivity);
                    if (fragment instanceof UserProfileFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            } break;
            case 10248: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerUserProfileActivity);
                if (fragment instanceof UserProfileFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } break;
            case 10249: {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainerUserProfileActivity);
                if (fragment instanceof UserProfileFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } break;
            // Unrecognised request codes go to the default handling.
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            } break;
        }
    }

    public void replaceFragment(Fragment fragment, Bundle bundle, boolean addToBackStack) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        if (addToBackStack) {
            // The back-stack entry is named after the fragment's simple class name. onCreate
            // passes false, so the first fragment is not on the stack.
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (fragment != null) {
            if (bundle != null)
                fragment.setArguments(bundle);
            ft.replace(R.id.fragmentContainerUserProfileActivity, fragment);
        }
        // Lets the commit go through after state has been saved, but the change can be lost if the
        // activity is restored.
        ft.commitAllowingStateLoss();
    }

    public static void start(Context context, String selectedUserId) {
        String userId = UserAccountManager.getInstance().getUserId();
        // Counts as the owner only when the signed-in id is non-empty and equals the selected id.
        // A signed-out "" never counts as the owner.
        boolean isOwner = !userId.isEmpty() && userId.equals(selectedUserId);

        // With no network, only the user's own profile opens. Any other profile returns without
        // doing anything.
        if (!NetworkUtils.isNetworkConnected() && !isOwner) {
            return;
        }

        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        Intent intent = new Intent(context, UserProfileActivity.class);

        // The official account's id never opens this screen, and the call returns without starting
        // anything.
        if (!StorageEndpoint.EvtadexOfficialUser.resolve().equals(selectedUserId)) {
            intent.putExtra("KeyUserId", selectedUserId);
            context.startActivity(intent, options.toBundle());
        }
    }

    /**
     * Applies the same rules as start, but reuses the caller's intent, keeping its extras and
     * pointing it at this class.
     */
    public static void startWithIntent(Context context, Intent intent, String selectedUserId) {
        String userId = UserAccountManager.getInstance().getUserId();
        boolean isOwner = !userId.isEmpty() && userId.equals(selectedUserId);

        if (!NetworkUtils.isNetworkConnected() && !isOwner) {
            return;
        }

        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        // setClass replaces whatever component the intent had before.
        intent.setClass(context, UserProfileActivity.class);

        if (!StorageEndpoint.EvtadexOfficialUser.resolve().equals(selectedUserId)) {
            intent.putExtra("KeyUserId", selectedUserId);
            context.startActivity(intent, options.toBundle());
        }
    }
}
