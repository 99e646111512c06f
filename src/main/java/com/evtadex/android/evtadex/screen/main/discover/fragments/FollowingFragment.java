/*
 * Shows the following feed, a MainLogPreviewView passed 5 through setFragment, plus an empty-state
 * panel with two shortcut buttons. onCreateView binds the views and calls setupPreview. That
 * method makes this fragment the preview's progress-dialog host and no-data listener, starts a
 * trending load and registers the preview with TrendingManager under FOLLOWING. It also registers
 * the preview's edit-success receiver, which onDestroyView unregisters. Visibility hints register
 * or unregister the FOLLOWING listener as the page is shown or left. A presenter supplied through
 * PageCallbackAware lets the empty-state explore button switch tabs and is dropped in onDestroy.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.TrendingManager;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.connect.YourBuddyActivity;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiscoverPagerAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class FollowingFragment extends BaseFragment
        implements ClickListener,
                    NoDataListener,
                    BaseTabPagerAdapter.PageCallbackAware,
                    LogPreviewHost,
                    CallPageAware {

    /**
     * Assigned by FollowingFragment_ViewBinding during ButterKnife.bind and null until then.
     */
    @BindView(R.id.main_discover_log) protected MainLogPreviewView mainLogPreviewView;
    @BindView(R.id.online_refresh) protected TextView onlineRefreshBtn;

    /**
     * Empty-state panel, toggled only through setNoDataVisible, the NoDataListener callback
     * this fragment registers with the preview.
     */
    @BindView(R.id.empty_follow_tip) View emptyTips;

    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver editSuccessReceiver;

    private ProgressDialog progressDialog = null;
    /**
     * Set through setPresenter and may stay null, so clickTipsExplore checks it before use;
     * onDestroy clears it.
     */
    private BaseTabPagerAdapter.TabPageListener presenter = null;
    private CallPage callPage;

    /**
     * Set to true once the page is visible and never reset here; setupPreview reads it so a
     * later-created view is still tracked.
     */
    boolean userVisible = false;

    @Override
    public void onLinkClicked(String url) {
        // One dialog is reused across link clicks, with its message replaced by the clicked URL
        // each time.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        progressDialog.setMessage(url);
        progressDialog.show();
    }

    @Override
    public void onClose() {
        // A repeated close is a no-op; clearing the field makes the next click build a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_discover_divelogs, container, false);

        ButterKnife.bind(this, root);

        // All preview wiring lives in setupPreview, which depends on the fields bound by the line
        // above.
        setupPreview();

        return root;
    }

    private void setupPreview() {
        mainLogPreviewView.setFragment(5);

        mainLogPreviewView.setUserVisibleSubject(getUserVisibleSubject());

        mainLogPreviewView.setProgressDialogInterface(this);
        // Registers this fragment so the preview can reach setNoDataVisible when its list has
        // no data.
        mainLogPreviewView.setNoDataAtListListener(this);
        // Applies a CallPage stored before the view existed; it may be null.
        mainLogPreviewView.setCallPageForResult(callPage);

        if (userVisible) {
            RatingTracker.setListener(mainLogPreviewView);
        }

        // Starts a trending load with a null argument, registers the preview as the FOLLOWING
        // listener and clears that type's shown positions, so a new view starts with none marked
        // as shown.
        TrendingManager.loadTrending(null);
        TrendingManager.getInstance().registerListener(mainLogPreviewView, TrendingManager.TrendingType.FOLLOWING);
        TrendingManager.getInstance().clearShownPositions(TrendingManager.TrendingType.FOLLOWING);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtadex.broadcast.edit.success");

        // Uses the application instance as context; the receiver reference is kept so
        // onDestroyView removes the same instance.
        localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
        editSuccessReceiver = mainLogPreviewView.getBasicEditSuccessReceiver();
        localBroadcastManager.registerReceiver(editSuccessReceiver, intentFilter);

        // Manual retry: reset and reload the preview, allow connections again, then hide the
        // button.
        onlineRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mainLogPreviewView.scrollToTopIfNeeded();
                mainLogPreviewView.reloadData();
                ConnectionStateManager.getInstance().setAllowed(true);
                onlineRefreshBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Selects the Trending tab by its enum ordinal, so DiscoverTab's order must match the
     * adapter's tab indexes; does nothing until a presenter has been set.
     */
    @OnClick(R.id.btn_tips_explore)
    void clickTipsExplore() {
        if (presenter != null) {
            presenter.onTabSelected(DiscoverPagerAdapter.DiscoverTab.Trending.ordinal());
        }
    }

    @OnClick(R.id.btn_tips_find_friends)
    void clickTipsFindFriends() {
        // getActivity returns null when the fragment is not attached, and the click is then
        // ignored.
        final Activity activity = getActivity();
        if (activity != null) {
            Intent i = new Intent(activity, YourBuddyActivity.class);
            activity.startActivity(i);
        }
    }

    /**
     * Resets and clears the preview without calling reload, unlike the retry button.
     */
    public void refreshPreview() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.scrollToTopIfNeeded();
            mainLogPreviewView.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter = null;
    }

    @Override
    public void onDestroyView() {
        onClose();
        // Unregisters the receiver from setupPreview before the base onDestroyView runs.
        localBroadcastManager.unregisterReceiver(editSuccessReceiver);
        TrendingManager.getInstance().unregisterListener(TrendingManager.TrendingType.FOLLOWING);
        if (getUserVisibleHint()) {
            RatingTracker.setListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides first, runs the base pause, then forwards onPause to the preview.
        mainLogPreviewView.hideMoreOptionAndMenu();
        super.onPause();

        mainLogPreviewView.notifyHolderDetached();
    }

    @Override
    public void onResume() {
        super.onResume();

        mainLogPreviewView.notifyHolderAttached();
    }


    @Override
    public void setCallPageForResult(CallPage callPage) {

        // Updates a bound preview at once and always stores the value for a later onCreateView.
        if (mainLogPreviewView != null) {
            mainLogPreviewView.setCallPageForResult(callPage);
        }

        this.callPage = callPage;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            RatingTracker.setListener(mainLogPreviewView);
            // Registers the FOLLOWING listener again each time the page becomes visible, because
            // leaving the page unregisters it.
            TrendingManager.getInstance().registerListener(mainLogPreviewView, TrendingManager.TrendingType.FOLLOWING);
        } else {
            // Not visible
            if (mainLogPreviewView != null) {
                mainLogPreviewView.hideMoreOptionAndMenu();
            }

            // Unregisters by type alone, so it runs even when no view is bound.
            TrendingManager.getInstance().unregisterListener(TrendingManager.TrendingType.FOLLOWING);
        }
    }

    /**
     * Called when the Discover tab is tapped again while this page shows: back to the top and
     * the feed loaded anew.
     */
    public void refresh() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.scrollToTopIfNeeded();
            mainLogPreviewView.reloadData();
        }
    }

    /**
     * Scroll refresh follows the connection; when connected the feed is also loaded anew.
     */
    public void reloadData(boolean isConnected) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.setEnableScrollRefresh(isConnected);
            if (isConnected) {
                mainLogPreviewView.reloadData();
            }
        }
    }

    /**
     * The comment screen came back for the post at position with its new comment count.
     */
    public void updateCommentCount(int position, int commentCount) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updateBookmarkAt(position, commentCount);
        }
    }

    /**
     * The post at position was liked or unliked elsewhere.
     */
    public void updateLikeCount(int position, int likeCount, boolean isLiked) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updatePostAt(position, likeCount, isLiked);
        }
    }

    /**
     * These helpers are null-guarded and may be called before the view is bound.
     */
    void hidePreview() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.hideMoreOptionAndMenu();
        }
    }

    protected void clearPreview() {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.clear();
        }
    }

    public void scrollPreview(int x, int y) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.scrollPreview(x, y);
        }
    }

    public void scrollPreviewSmooth(int x, int y, boolean isEnd) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.scrollPreviewSmooth(x, y, isEnd);
        }
    }

    public void setScrollRefreshEnabled(boolean enabled) {
        // Not guarded: requires the view to be bound.
        mainLogPreviewView.setEnableScrollRefresh(enabled);
    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        if (visible) {
            emptyTips.setVisibility(View.VISIBLE);
        } else {
            emptyTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPageCallback(BaseTabPagerAdapter.TabPageListener presenter) {
        // PageCallbackAware hook; the stored listener backs clickTipsExplore.
        this.presenter = presenter;
    }

    @Override
    public void restoreState(Bundle args) {
        // Not guarded: requires the view to be bound.
        mainLogPreviewView.restoreState(args);
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @Override
    public String getPageName() {
        // Fixed page identifier for the following page.
        return "disFollowPage";
    }
}
