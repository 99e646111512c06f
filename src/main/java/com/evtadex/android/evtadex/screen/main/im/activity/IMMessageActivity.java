/*
 * Opens the message screen for one partner user id, optionally tied to an organization and its
 * owner. The static launch methods store those ids as intent extras and start the activity with a
 * slide animation. onCreate then passes all extras as arguments to a new IMMessageFragment in the
 * container, but only when the user id is non-empty. Activity results are handed on to the
 * fragment in the container. Notification intents that need multi-page routing go to
 * NotificationRouter from both onStart and onNewIntent.
 */
package com.evtadex.android.evtadex.screen.main.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.im.fragments.IMMessageFragment;

public class IMMessageActivity extends BaseActivity {
    public static void launch(Context context, String userId) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        Intent intent = new Intent(context, IMMessageActivity.class);
        intent.putExtra("key.user.id", userId);
        context.startActivity(intent, options.toBundle());
    }

    /**
     * Like launch, plus the organization and owner ids, which reach IMMessageFragment among the
     * arguments onCreate passes on.
     */
    public static void launchWithOrganization(Context context, String userId, String organizationId, String organizationOwnerId) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        Intent intent = new Intent(context, IMMessageActivity.class);
        intent.putExtra("key.user.id", userId);
        intent.putExtra("im_organization_id", organizationId);
        intent.putExtra("im_organization_owner_id", organizationOwnerId);
        context.startActivity(intent, options.toBundle());
    }

    @Nullable
    protected Fragment getCurrentFragment() {
        FragmentManager fm = getSupportFragmentManager();
        return fm.findFragmentById(R.id.fragmentContainerIMMessageActivity);
    }

    /**
     * Same container swap as ChatListActivity.showFragment but without animations; when asked for,
     * the back stack entry is named by the fragment's simple class name.
     */
    public void replaceFragment(Fragment fragment, Bundle data, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (fragment != null) {
            if (data != null) {
                fragment.setArguments(data);
            }
            transaction.replace(R.id.fragmentContainerIMMessageActivity, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null when onCreate skipped the fragment for a missing user id; the result then reaches
        // no fragment.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called here, so the new intent is routed directly while getIntent keeps
        // returning the old value or null.
        super.onNewIntent(intent);

        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_message);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // A null intent or a missing extra leaves the container empty rather than opening a
        // conversation with no partner.
        String partnerId = intent != null ? intent.getStringExtra("key.user.id"): "";
        if (!TextUtils.isEmpty(partnerId)) {
            replaceFragment(IMMessageFragment.newInstance(), getIntent().getExtras(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();

        if (intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }

        // Cleared after the first start so that a later onStart, such as one on returning from the
        // background, does not route the same notification again; onCreate has already read the
        // extras by then.
        setIntent(null);
    }
}
