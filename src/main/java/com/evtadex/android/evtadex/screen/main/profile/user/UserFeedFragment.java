/*
 * Shows a user's post feed through a MainLogPreviewView. An empty userId means the signed-in
 * account, and the account's own feed gets a create-post header. In onCreateView it loads the
 * feed, registers itself as the view's dialog host, call page holder and no-data listener, and
 * registers a local broadcast receiver that onDestroyView unregisters. When the list is empty,
 * showEmptyState shows one of two panels. The own-feed panel offers a post-type selector. The
 * other-user panel reads the name and follow state from a parent UserProfileFragment and can ask
 * that parent to follow the user.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.discover.posts.model.DiscoverItemType;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class UserFeedFragment extends BaseFragment implements ClickListener,
        LogPreviewHost, CallPageAware, NoDataListener {

    /**
     * Held so a call page set before the view exists can be passed to the preview view in
     * onCreateView.
     */
    private CallPage callPage;
    LocalBroadcastManager localBroadcastManager;
    /**
     * Comes from the preview view. It is registered for the edit-success action in onCreateView
     * and unregistered in onDestroyView.
     */
    BroadcastReceiver editSuccessReceiver;

    @BindView(R.id.main_discover_log)
    protected MainLogPreviewView mainLogPreviewView;

    @BindView(R.id.empty_view_my)
    protected LinearLayout myEmptyView;

    @BindView(R.id.empty_view_other)
    protected LinearLayout otherEmptyView;

    @Override
    public String getTitle(Context context) {
        return null;
    }

    /**
     * Created lazily by onLinkClicked and reused while it exists. onClose dismisses it and sets it
     * back to null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Empty means the signed-in account. onCreateView replaces an empty value with that account's
     * id, so later comparisons see a real id.
     */
    private String userId = "";
    /**
     * Set on the first visible hint, so onCreateView can call RatingTracker.track again once the
     * preview view exists.
     */
    boolean hasBeenVisible = false;

    // [START] constructors
    public static UserFeedFragment newInstance(String userId) {
        UserFeedFragment fragment = new UserFeedFragment();
        fragment.userId = userId;
        return fragment;
    }
    // [END] constructors

    protected void startLog() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.reloadData();
        }
    }

    protected void stopLog() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.scrollToTop();
        }
    }

    /**
     * Always false here. This fragment shows its empty states itself through showEmptyState and
     * the two empty panels.
     */
    protected boolean shouldShowEmptyState() {
        return false;
    }

    // [START] callbacks from log fragment
    @Override
    public void onLinkClicked(String message) {
        // A single dialog is reused across clicks. Only its message changes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onClose() {
        if (progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10249 is handled here: result 10 or 20 reloads the feed, and any other
        // result is ignored. All other request codes go to the superclass.
        switch (requestCode) {
            case 10249:
                if (resultCode == 10 || resultCode == 20) {
                    startLog();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }
    // [END] callbacks from log fragment

    // [START] lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_feed, container, false);
        ButterKnife.bind(this, view);

        // The feed is loaded for the account's id first, and then userId takes that id so later
        // checks treat this as the user's own feed.
        if (TextUtils.isEmpty(userId)) {
            mainLogPreviewView.showUserFeed(UserAccountManager.getInstance().getUserId(), 6);
            userId = UserAccountManager.getInstance().getUserId();
        } else {
            mainLogPreviewView.showUserFeed(userId, 6);
        }

        // userId is non-empty at this point, so the create-post header is added exactly when the
        // viewed user is the signed-in account.
        if (UserAccountManager.getInstance().getUserId().equals(userId)) {
            mainLogPreviewView.setListHeaderData(DiscoverItemType.CreatePostHeader.createDataInstance());
        }

        mainLogPreviewView.setProgressDialogInterface(this);
        // Passes on a call page that may have been set before the view was created.
        mainLogPreviewView.setCallPageForResult(callPage);
        mainLogPreviewView.setNoDataAtListListener(this);

        // If the page became visible before its view existed, tracking runs now that
        // mainLogPreviewView is bound.
        if (hasBeenVisible) {
            RatingTracker.setListener(mainLogPreviewView);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtadex.broadcast.edit.success");
        // The application-wide LocalBroadcastManager is used, so the same instance is available
        // again in onDestroyView.
        localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
        editSuccessReceiver = mainLogPreviewView.getBasicEditSuccessReceiver();
        // Each onCreateView registers the receiver the preview view supplies. The matching
        // unregister in onDestroyView stops receivers from piling up when the view is recreated.
        localBroadcastManager.registerReceiver(editSuccessReceiver, intentFilter);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        onClose();
        super.onDestroyView();
        // Removes the receiver registered in onCreateView.
        localBroadcastManager.unregisterReceiver(editSuccessReceiver);
    }

    @Override
    public void onPause() {
        // Open menus are hidden before the superclass pauses. Holders are told they are detached
        // only after it.
        mainLogPreviewView.hideMoreOptionAndMenu();
        super.onPause();

        mainLogPreviewView.notifyHolderDetached();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause by telling the list holders they are attached again.
        mainLogPreviewView.notifyHolderAttached();
    }

    // [START] CallPageAware
    @Override
    public void setCallPageForResult(CallPage callPage) {
        // Forwards to the view when it exists, and always stores the value for a later
        // onCreateView.
        if (mainLogPreviewView != null) {
            mainLogPreviewView.setCallPageForResult(callPage);
        }
        this.callPage = callPage;
    }
    // [END] CallPageAware

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Visible: marks the page as seen and starts rating tracking. Hidden: closes menus, with a
        // null check because this hint can arrive before the view is bound.
        if (isVisibleToUser) { // visible

            hasBeenVisible = true;
            RatingTracker.setListener(mainLogPreviewView);

        } else { // invisible
            if (mainLogPreviewView != null) {
                mainLogPreviewView.hideMoreOptionAndMenu();
            }
        }
    }
    // [END] lifecycle

    public void scrollToTop() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.scrollToTop();
        }
    }

    public void reload() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.reloadData();
        }
    }

    /**
     * Loads the post named in the editor's result extras ("postId" or "fenveTixId") again.
     */
    public void handlePostResult(Bundle payload) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.loadIndicatedPost(payload);
        }
    }

    public void updateLikeCount(int position, int newLikeCount, boolean isMeLike) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updatePostAt(position, newLikeCount, isMeLike);
        }
    }

    public void updateCommentCount(int position, int newCommentCount) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updateBookmarkAt(position, newCommentCount);
        }
    }

    public void setLogOffset(int position, int offset) {
        // Moves the bookmark at position to offset. Does nothing without a view.
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updateBookmarkAt(position, offset);
        }
    }

    public void setLogOffsetAnimated(int position, int offset, boolean fromTop) {
        // Updates the post at position with offset, animating from the top when fromTop is true.
        // Does nothing without a view.
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updatePostAt(position, offset, fromTop);
        }
    }

    @Override
    public void restoreState(Bundle state) {
        // No null check here, so the view must be bound before this is called.
        mainLogPreviewView.restoreState(state);
    }


    @Override
    public void setNoDataVisible(boolean isEmptyState) {
        // Skipped when detached, or when userId is still empty because onCreateView has not run
        // yet.
        if (!isAdded() || TextUtils.isEmpty(userId)) {
            return;
        }

        // Picks the own-feed panel or the other-user panel by comparing userId with the signed-in
        // account.
        if (userId.equals(UserAccountManager.getInstance().getUserId())) {
            // my feed
            if (isEmptyState) {
                ((ImageView) myEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_timeline);
                ((TextView) myEmptyView.findViewById(R.id.empty_view_title)).setText(R.string.empty_title_post);
                ((TextView) myEmptyView.findViewById(R.id.empty_view_description)).setText(R.string.empty_description_post);

                // The action button opens a post-type selector, but only if the user is logged in
                // and the fragment still has an activity.
                Button actionButton = myEmptyView.findViewById(R.id.empty_view_action_button);
                actionButton.setText(R.string.empty_action_button_string_post);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserAccountManager.getInstance().isLoggedIn() && getActivity() != null) {
                            PostTypeSelectorDialog selector = new PostTypeSelectorDialog(getActivity(), PostTypeSelectorDialog.LaunchSource.OTHER);
                            selector.show();
                        }
                    }
                });
                // Only the own-feed panel is touched in this branch; the other panel keeps its
                // visibility.
                myEmptyView.setVisibility(View.VISIBLE);
            } else {
                myEmptyView.setVisibility(View.GONE);
            }
        } else {
            // someone else's feed
            if (isEmptyState) {
                ((ImageView) otherEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_timeline);

                // These defaults apply when the parent is not a UserProfileFragment: an empty name
                // and followState 1, so no follow action is wired.
                int followState = 1;
                String name = "";
                Fragment parentFragment = getParentFragment();

                if (parentFragment instanceof UserProfileFragment) {
                    name = ((UserProfileFragment) parentFragment).profileTitle;
                    followState = ((UserProfileFragment) parentFragment).followState;
                }

                ((TextView) otherEmptyView.findViewById(R.id.empty_view_title)).setText(getString(R.string.empty_title_post_other, name));
                ((TextView) otherEmptyView.findViewById(R.id.empty_view_description)).setText(getString(R.string.empty_description_post_other, name));

                // follow button is offered only when not following yet
                if (followState == 0) {
                    Button actionButton = otherEmptyView.findViewById(R.id.empty_view_action_button);
                    actionButton.setText(R.string.empty_action_button_string_post_other);
                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parent is looked up again on click, because it may have changed
                            // since the panel was set up.
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment instanceof UserProfileFragment) {
                                ((UserProfileFragment) parentFragment).toggleFollow(true, userId);
                            }
                            // The button hides itself after the request, even when no
                            // UserProfileFragment parent received it.
                            actionButton.setVisibility(View.GONE);
                        }
                    });
                }

                // Shows the other-user panel with the texts set above.
                otherEmptyView.setVisibility(View.VISIBLE);
            } else {
                otherEmptyView.setVisibility(View.GONE);
            }
        }
    }
}
