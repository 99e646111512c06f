/*
 * Shows the live feed, a MainLogPreviewView passed 14 through setFragment, and forwards lifecycle,
 * visibility, scrolling and result-routing calls to it. onCreateView binds the views and gives the
 * preview the visibility subject, this fragment as progress-dialog host and any stored CallPage.
 * It then starts a trending load, registers the preview with TrendingManager under LIVE and clears
 * that type's shown positions. It also registers the preview's edit-success receiver, which
 * onDestroyView unregisters. Visibility hints register or unregister the LIVE listener as the page
 * is shown or left.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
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

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.ConnectionStateManager;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.TrendingManager;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class LiveFragment extends BaseFragment
        implements ClickListener,
        LogPreviewHost,
        CallPageAware {

    /**
     * Assigned by LiveFragment_ViewBinding during ButterKnife.bind and null until then.
     */
    @BindView(R.id.main_discover_log) protected MainLogPreviewView mainLogPreviewView;
    @BindView(R.id.online_refresh) protected TextView onlineRefreshBtn;

    /**
     * Kept so onDestroyView unregisters the same receiver instance onCreateView registered.
     */
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver editSuccessReceiver;

    /**
     * Created on the first link click and reused until onClose sets it back to null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Holds a CallPage set before the view exists, applied in onCreateView.
     */
    private CallPage callPage;

    /**
     * Set to true once the page is visible and never reset here, so a view created afterwards is
     * still tracked.
     */
    boolean userVisible = false;

    @Override
    public void onLinkClicked(String url) {
        // Reusing one dialog means repeated link clicks only change its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        progressDialog.setMessage(url);
        progressDialog.show();
    }

    @Override
    public void onClose() {
        // A repeated close is a no-op; a fresh dialog is built on the next click.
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

        // Must run before any use of the bound fields below.
        ButterKnife.bind(this, root);

        mainLogPreviewView.setFragment(14);
        // Passes BaseFragment's user-visible subject to the preview.
        mainLogPreviewView.setUserVisibleSubject(getUserVisibleSubject());

        mainLogPreviewView.setProgressDialogInterface(this);
        mainLogPreviewView.setCallPageForResult(callPage);

        // Covers setUserVisibleHint(true) arriving before the view was created.
        if (userVisible) {
            RatingTracker.setListener(mainLogPreviewView);
        }

        // Starts a trending load with a null argument, registers the preview as the LIVE listener
        // and clears LIVE's shown positions, so a new view starts with none marked as shown.
        TrendingManager.loadTrending(null);
        TrendingManager.getInstance().registerListener(mainLogPreviewView, TrendingManager.TrendingType.LIVE);
        TrendingManager.getInstance().clearShownPositions(TrendingManager.TrendingType.LIVE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtadex.broadcast.edit.success");

        localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
        // The preview supplies the receiver that handles edit-success broadcasts; the field only
        // keeps the reference.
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

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    @Override
    public void onDestroyView() {
        onClose();
        super.onDestroyView();
        // Balances the registration in onCreateView; without it, receivers from earlier views
        // would stay registered.
        localBroadcastManager.unregisterReceiver(editSuccessReceiver);
        TrendingManager.getInstance().unregisterListener(TrendingManager.TrendingType.LIVE);
        if (getUserVisibleHint()) {
            RatingTracker.setListener(null);
        }
    }

    @Override
    public void onPause() {
        // Hides before the base pause and forwards onPause to the preview afterwards.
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

        // Updates a bound preview immediately and always stores the value for a later
        // onCreateView.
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
            // Registers the LIVE listener again on each show, because leaving the page unregisters
            // it.
            TrendingManager.getInstance().registerListener(mainLogPreviewView, TrendingManager.TrendingType.LIVE);

        } else {
            // Not visible
            if (mainLogPreviewView != null) {
                mainLogPreviewView.hideMoreOptionAndMenu();
            }

            // Unregisters by type alone, so it runs even when no view is bound.
            TrendingManager.getInstance().unregisterListener(TrendingManager.TrendingType.LIVE);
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

    @Override
    public void restoreState(Bundle args) {
        // Not guarded: requires the view to be bound.
        mainLogPreviewView.restoreState(args);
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
    public String getTitle(Context context) {
        // No title is supplied; callers always receive null.
        return null;
    }

    @Override
    public String getPageName() {
        // Fixed page identifier for the live page.
        return "disLivePage";
    }
}
