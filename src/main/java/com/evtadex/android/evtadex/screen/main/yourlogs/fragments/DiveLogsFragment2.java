/*
 * Lists one user's dive logs with empty states that depend on whose profile is shown. initExtras
 * fills the own-user empty view with a create-log action, or the other-user view with the parent
 * profile's display name and, for follow state 0, a follow button. loadData asks the list view for
 * this user's logs, showEmptyState toggles the matching empty view, and tapping a dive log opens
 * its post detail.
 */
package com.evtadex.android.evtadex.screen.main.yourlogs.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileFragment;
import com.evtadex.android.evtadex.screen.main.yourlogs.BaseLogFragment;

import java.util.HashMap;

import app.media.PostBase;
import app.media.group.FenveTixPost;

public class DiveLogsFragment2 extends BaseLogFragment {

    /**
     * Holds the profile owner's id; it is set only by newInstance and not kept in the arguments
     * bundle.
     */
    private String profileUserId = "";

    public static DiveLogsFragment2 newInstance(String userId) {
        DiveLogsFragment2 instance = new DiveLogsFragment2();
        // With a null or empty id, initExtras and showEmptyState skip all empty view setup and
        // toggling.
        instance.profileUserId = userId;
        return instance;
    }

    @Override
    protected void initExtras() {
        super.initExtras();

        // The own-user branch is taken when the id equals the signed-in user id from UserManager.
        if (isAdded() && !TextUtils.isEmpty(profileUserId)) {
            if (profileUserId.equals(UserAccountManager.getInstance().getUserId())) {
                // myself
                ((ImageView) myEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_divelogs);
                ((TextView) myEmptyView.findViewById(R.id.empty_view_title)).setText(R.string.empty_title_dive_log);
                ((TextView) myEmptyView.findViewById(R.id.empty_view_description)).setText(R.string.empty_description_dive_log);

                Button emptyViewActionButton = myEmptyView.findViewById(R.id.empty_view_action_button);
                emptyViewActionButton.setText(R.string.btn_user_profile_empty_state_fenvetix);
                emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() != null) {
                            CreateLogActivity.start(getActivity(), 0);
                        }
                    }
                });
            } else {
                // other users
                ((ImageView) multiEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_divelogs);
                // Defaults used when the parent is not a UserProfileFragment: follow state 1 keeps
                // the follow button hidden and the name is empty.
                int followState = 1;
                String userDisplayName = "";

                Fragment fragment = getParentFragment();
                if (fragment instanceof UserProfileFragment) {
                    followState = ((UserProfileFragment) fragment).followState;
                    userDisplayName = ((UserProfileFragment) fragment).profileTitle;
                }

                ((TextView) multiEmptyView.findViewById(R.id.empty_view_title)).setText(getString(R.string.empty_title_dive_log_other, userDisplayName));
                ((TextView) multiEmptyView.findViewById(R.id.empty_view_description)).setText(getString(R.string.empty_description_dive_log_other, userDisplayName));

                // The action layout is hidden first, so only the follow state 0 case below changes
                // the action button.
                multiEmptyView.findViewById(R.id.empty_view_action_button_layout).setVisibility(View.INVISIBLE);

                // Show the follow action only for follow state 0
                if (followState == 0) {
                    final Button btn = multiEmptyView.findViewById(R.id.empty_view_action_button);
                    btn.setVisibility(View.VISIBLE);
                    btn.setText(R.string.empty_action_button_string_dive_log_other);
                    // The listener reads the parent fragment again when tapped, so it uses the
                    // parent attached at that time.
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = getParentFragment();
                            if (fragment instanceof UserProfileFragment) {
                                ((UserProfileFragment) fragment).toggleFollow(true, profileUserId);
                            }
                            // The button is hidden after one tap, even when no UserProfileFragment
                            // parent took the follow.
                            btn.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        // Both containers are hidden on every call, whichever empty view was set up.
        emptyLogsContainer.setVisibility(View.GONE);
        recoverLogsContainer.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        mainLogListView.bindFeed(profileUserId, 16);
    }

    @Override
    protected void showEmptyState(boolean isEmpty) {
        // Nothing changes when the fragment is not added or the user id is empty, so the empty
        // views keep their current visibility.
        if (isAdded() && !TextUtils.isEmpty(profileUserId)) {
            if (profileUserId.equals(UserAccountManager.getInstance().getUserId())) {
                // myself
                if (isEmpty) {
                    myEmptyView.setVisibility(View.VISIBLE);
                } else {
                    myEmptyView.setVisibility(View.GONE);
                }
            } else {
                // other user
                if (isEmpty) {
                    multiEmptyView.setVisibility(View.VISIBLE);
                } else {
                    multiEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return super.getAnalyticsParams();
    }

    @Override
    protected DraftLogAdapter createAdapter(Context context) {
        return new DraftLogAdapter(context);
    }

    @Override
    protected void onItemClick(View view, PostBase postBase, int position) {
        // Other post types do nothing when tapped, and nothing opens once the fragment is detached
        // from its activity.
        if (postBase instanceof FenveTixPost) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                openPostDetail(activity, ((FenveTixPost) postBase).getPostId());
            }
        }
    }

    @Override
    protected void onItemLongClick(View view, PostBase postBase, int position) {

    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull to refresh is turned off for this list.
        return false;
    }

    @Override
    public String getPageName() {
        return "viewUserLogPage";
    }
}
