/*
 * Screen listing the users who follow a user or whom the user follows. startFollowers and
 * startFollowing launch it with the user id and a follow type of 0 or 1, and do nothing when the
 * context is null or the network is down. onCreate picks a FollowListFragment for that user, or
 * for the current user when no id came in, and puts it in fragmentContainerFollowListActivity.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseActivity;

public class FollowListActivity extends BaseActivity {

    public static void startFollowers(final Context context, final String userId) {
        if (context != null && NetworkUtils.isNetworkConnected()) {
            Intent intent = new Intent(context, FollowListActivity.class);
            intent.putExtra("KeyUserId", userId);
            intent.putExtra("KeyFollowType", 0);
            context.startActivity(intent);
        }
    }

    public static void startFollowing(final Context context, final String userId) {
        if (context != null && NetworkUtils.isNetworkConnected()) {
            Intent intent = new Intent(context, FollowListActivity.class);
            intent.putExtra("KeyUserId", userId);
            intent.putExtra("KeyFollowType", 1);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an intent these defaults apply: an empty id and type 0, which leads to the
        // current user's followers.
        String userId = "";
        int followType = 0;
        if(intent != null) {
            // getStringExtra returns null when the key is absent; isEmpty below treats null and ""
            // alike.
            userId = intent.getStringExtra("KeyUserId");
            followType = intent.getIntExtra("KeyFollowType", 0);
        }
        if(!TextUtils.isEmpty(userId)) {
            // The activity's extras replace the empty argument bundle set by the factory; the id
            // and type themselves travel in the fragment's fields.
            showFragment(FollowListFragment.newInstance(followType, userId), getIntent().getExtras(), false);
        } else {
            showFragment(FollowListFragment.newInstanceForCurrentUser(followType), getIntent().getExtras(), false);
        }
    }

    public void showFragment(final Fragment fragment, final Bundle extras, final boolean addToStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (addToStack) {
            fragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        if (fragment != null) {
            if (extras != null) {
                fragment.setArguments(extras);
            }
            fragmentTransaction.replace(R.id.fragmentContainerFollowListActivity, fragment);
        }
        // Commits even if state has already been saved, accepting that the fragment change may be
        // lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
