/*
 * Shows the dive logs a user has been tagged in, as one page of a profile's log tabs built on
 * BaseLogFragment. The user id given to newInstance drives every choice here. loadData binds the
 * feed for that id. initExtras and showEmptyState compare it with the signed-in user's id and pick
 * myEmptyView for the viewer's own page or multiEmptyView otherwise. For another user's page the
 * empty state takes the follow state and display title from a parent UserProfileFragment when
 * there is one. Taps on items open the post detail, or the owner's profile when the post has no
 * id.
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

import app.media.PostBase;
import app.media.group.FenveTixPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileFragment;
import com.evtadex.android.evtadex.screen.main.yourlogs.BaseLogFragment;

import java.util.HashMap;

public class TaggedDivesFragment extends BaseLogFragment {
    /**
     * Set by newInstance; the no-argument constructor leaves it as "", and with an empty id
     * initExtras and showEmptyState skip all empty-view setup.
     */
    private String userId;

    public static TaggedDivesFragment newInstance(String userId) {
        final TaggedDivesFragment fragment = new TaggedDivesFragment();
        fragment.userId = userId;

        return fragment;
    }

    public TaggedDivesFragment() {
        userId = "";
    }

    @Override
    protected void initExtras() {
        super.initExtras();

        // Runs the empty-view setup only while attached, since getString and getParentFragment
        // need a host, and only with a known user id.
        if (isAdded() && !TextUtils.isEmpty(userId)) {
            // The signed-in user's own page offers to create a log; any other user's page names
            // that user and may offer a follow action.
            if (userId.equals(UserAccountManager.getInstance().getUserId())) {
                ImageView emptyViewIcon = (ImageView) myEmptyView.findViewById(R.id.empty_view_icon);
                emptyViewIcon.setImageResource(R.drawable.img_emptystate_taggeddives);

                TextView emptyViewTitle = (TextView) myEmptyView.findViewById(R.id.empty_view_title);
                emptyViewTitle.setText(R.string.empty_title_dive_log);

                TextView emptyViewDescription = (TextView) myEmptyView.findViewById(R.id.empty_view_description);
                emptyViewDescription.setText(R.string.empty_description_dive_log);

                Button emptyViewActionButton = (Button) myEmptyView.findViewById(R.id.empty_view_action_button);
                emptyViewActionButton.setText(R.string.btn_user_profile_empty_state_fenvetix);
                emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            CreateLogActivity.start(getActivity(), 0);
                        }
                    }
                });
            } else {
                ImageView emptyViewIcon = (ImageView) multiEmptyView.findViewById(R.id.empty_view_icon);
                emptyViewIcon.setImageResource(R.drawable.img_emptystate_taggeddives);

                // Defaults for when the parent is not a UserProfileFragment: followState 1 keeps
                // the follow button from being set up below, and the title falls back to an empty
                // string in both messages.
                int followState = 1;
                String profileTitle = "";
                Fragment parent = getParentFragment();
                if (parent instanceof UserProfileFragment) {
                    UserProfileFragment userProfileFragment = (UserProfileFragment)parent;
                    followState = userProfileFragment.followState;
                    profileTitle = userProfileFragment.profileTitle;
                }
                TextView emptyViewTitle = (TextView) multiEmptyView.findViewById(R.id.empty_view_title);
                emptyViewTitle.setText(getString(R.string.empty_title_dive_log_other, profileTitle));

                TextView emptyViewDescription = (TextView) multiEmptyView.findViewById(R.id.empty_view_description);
                emptyViewDescription.setText(getString(R.string.empty_description_dive_log_other, profileTitle));

                multiEmptyView.findViewById(R.id.empty_view_action_button_layout).setVisibility(View.INVISIBLE);

                // check follow state
                if (followState == 0) {
                    // Only a followState of 0 wires up the follow button; a parent reporting 1,
                    // for example, leaves the button untouched.
                    final Button emptyViewActionButton = (Button) multiEmptyView.findViewById(R.id.empty_view_action_button);
                    emptyViewActionButton.setVisibility(View.VISIBLE);
                    emptyViewActionButton.setText(R.string.empty_action_button_string_dive_log_other);
                    emptyViewActionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Fragment fragment = getParentFragment();
                            if (fragment instanceof UserProfileFragment) {
                                UserProfileFragment userProfileFragment = ((UserProfileFragment)fragment);
                                // Asks the profile to follow this page's user, then hides the
                                // button; the hide runs even when the parent is no longer a
                                // UserProfileFragment.
                                userProfileFragment.toggleFollow(true, userId);
                            }

                            emptyViewActionButton.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }

        // Neither container is used on this page, so both are hidden whichever branch ran above.
        emptyLogsContainer.setVisibility(View.GONE);
        recoverLogsContainer.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // 17: log list type for tagged dives
        mainLogListView.bindFeed(userId, 17);
    }

    @Override
    protected void showEmptyState(boolean isLoading) {
        // The own page toggles myEmptyView and any other page toggles multiEmptyView; a true
        // argument shows the view and false hides it. Nothing changes while detached or without a
        // user id.
        if (isAdded() && !TextUtils.isEmpty(userId)) {
            if (userId.equals(UserAccountManager.getInstance().getUserId())) {
                if (isLoading) {
                    myEmptyView.setVisibility(View.VISIBLE);
                } else {
                    myEmptyView.setVisibility(View.GONE);
                }
            } else {
                if (isLoading) {
                    multiEmptyView.setVisibility(View.VISIBLE);
                } else {
                    multiEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Adds nothing to the parent's analytics parameters.
        return super.getAnalyticsParams();
    }

    @Override
    protected DraftLogAdapter createAdapter(Context context) {
        // A plain draft-log adapter, since this page keeps no selection state.
        return new DraftLogAdapter(context);
    }

    @Override
    protected void onItemClick(View v, PostBase item, int position) {
        // Other item types are ignored, and so is any host activity other than
        // UserProfileActivity.
        if (item instanceof FenveTixPost) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                final FenveTixPost divePost = (FenveTixPost) item;
                final String postId = divePost.getPostId();
                final String email = divePost.getFenveTix().getOwnerId();

                if (activity instanceof UserProfileActivity) {
                    // A post without an id cannot open a detail page, so the owner's profile is
                    // opened instead, using the id from getOwnerId.
                    if (TextUtils.isEmpty(postId)) {
                        UserProfileActivity.start(activity, email);
                    } else {
                        openPostDetail(activity, postId);
                    }
                }
            }
        }
    }

    @Override
    protected void onItemLongClick(View v, PostBase item, int position) {

    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh is off for this page.
        return false;
    }

    @Override
    public String getPageName() {
        return "viewUserTagDivePage";
    }
}
