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
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

/***
 * This fragment presents the trending dive logs.
 */
public class TrendingFragment extends BaseFragment implements ClickListener, LogPreviewHost, CallPageAware {

    @BindView(R.id.main_discover_log)
    protected MainLogPreviewView mainLogPreviewView;
    @BindView(R.id.online_refresh)
    protected TextView onlineRefreshBtn;

    private ProgressDialog progressDialog = null;
    private CallPage callPageListener;
    /**
     * Set once the fragment has been visible; setUserVisibleHint can run before the view exists,
     * so onCreateView replays the rating listener registration.
     */
    boolean wasVisible = false;
    BroadcastReceiver editSuccessReceiver;
    LocalBroadcastManager broadcastManager;

    /**Hide any contextual views*/
    void hideLogPreview() {
        if(mainLogPreviewView != null) {
            mainLogPreviewView.hideMoreOptionAndMenu();
        }
    }

    /**Scroll the trending log list back to the top*/
    protected void reloadLogPreview() {
        if(mainLogPreviewView != null) {
            mainLogPreviewView.scrollToTop();
        }
    }

    /**Update the bookmark state of a trending log
     * @param position The position of the trending log
     * @param newStat The new bookmark state
     * */
    public void updateLogPreview(int position, int newStat) {
        if(mainLogPreviewView != null) {
            mainLogPreviewView.updateBookmarkAt(position, newStat);
        }
    }

    /**Enable or disable refreshing by scrolling*/
    public void setScrollRefreshEnabled(final boolean allowed) {
        // Unlike the other helpers this has no null check and must only be called while the view
        // is bound.
        mainLogPreviewView.setEnableScrollRefresh(allowed);
    }

    /** Show a progress dialog with the given message*/
    @Override
    public void onLinkClicked(final String url) {
        // One dialog is reused while it is open; onClose drops it so the next link builds a fresh
        // one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(url);
        progressDialog.show();
    }

    /** Remove a potentially visible progress dialog*/
    @Override
    public void onClose() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Initialize the UI components of this fragment
     * @param inflater An inflater used to convert the visual layout XML specification into runtime Views
     * @param container A container for our inflated view
     * @param savedInstanceState Unused parameter providing a saved fragment state
     * */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_discover_divelogs, container, false);
        ButterKnife.bind(this, rootView);

        mainLogPreviewView.setFragment(7);
        mainLogPreviewView.setUserVisibleSubject(getUserVisibleSubject());
        mainLogPreviewView.setProgressDialogInterface(this);
        // Applies a CallPage set before the view existed; setCallPageForResult stores it for
        // exactly this case.
        mainLogPreviewView.setCallPageForResult(callPageListener);
        if(wasVisible) {
            RatingTracker.setListener(mainLogPreviewView);
        }

        //Initiate loading and register with the trending manager
        TrendingManager.loadTrending(null);
        TrendingManager.getInstance().registerListener(mainLogPreviewView, TrendingManager.TrendingType.FEATURE);
        TrendingManager.getInstance().clearShownPositions(TrendingManager.TrendingType.FEATURE);

        // Listener for post edit success
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtadex.broadcast.edit.success");
        broadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
        editSuccessReceiver= mainLogPreviewView.getBasicEditSuccessReceiver();
        // Registered on the application context so it outlives this view; onDestroyView must
        // unregister the same receiver instance.
        broadcastManager.registerReceiver(editSuccessReceiver, intentFilter);

        //Reload the list again
        onlineRefreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainLogPreviewView.reloadData();
                mainLogPreviewView.scrollToTopIfNeeded();
                // The manual refresh also re-enables connections globally and hides the button
                // until it is needed again.
                ConnectionStateManager.getInstance().setAllowed(true);
                onlineRefreshBtn.setVisibility(View.GONE);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /***
     * Unregister the edit success receiver when the view is destroyed
     * */
    @Override
    public void onDestroyView() {
        onClose();
        super.onDestroyView();
        TrendingManager.getInstance().unregisterListener(TrendingManager.TrendingType.FEATURE);
        if (getUserVisibleHint()) {
            RatingTracker.setListener(null);
        }
        // Pairs with the registration in onCreateView; if the view was never created
        // broadcastManager is still null here.
        broadcastManager.unregisterReceiver(editSuccessReceiver);
    }

    /***
     * Drop contextual elements when the fragment is not on foreground
     * */
    @Override
    public void onPause() {
        // Menus are hidden before the base pause and holders are detached after it.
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
        if (mainLogPreviewView != null) {
            mainLogPreviewView.setCallPageForResult(callPage);
        }
        this.callPageListener = callPage;
    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    @Override
    public String getTitle(final Context context) {
        return null;
    }

    /**
     * Register with or unregister from the trending updates depending on visibility
     * @param visible Indicates whether this fragment is shown to the user
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            wasVisible = true;
            // mainLogPreviewView may still be null here if the hint arrives before onCreateView.
            RatingTracker.setListener(mainLogPreviewView);
            TrendingManager.getInstance().registerListener(mainLogPreviewView, TrendingManager.TrendingType.FEATURE);
        } else {
            //When view is out of screen
            if (mainLogPreviewView != null) {
                mainLogPreviewView.hideMoreOptionAndMenu();
            }
            // Unregistering by type removes whatever listener holds FEATURE, not only this view.
            TrendingManager.getInstance().unregisterListener(TrendingManager.TrendingType.FEATURE);
        }
    }

    @Override
    public String getPageName() {
        return "disTrendPage";
    }

    /**Update the trending log at the given position
     * @param position The position of the trending log
     * @param value The new value
     * @param flagPressed Passed on to the log preview view
     * */
    public void updateLogPreviewFlagged(int position, int value, boolean flagPressed) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.updatePostAt(position, value, flagPressed);
        }
    }

    /**
     * @param currentState The state of the log list
     */
    @Override
    public void restoreState(final Bundle currentState) {
        mainLogPreviewView.restoreState(currentState);
    }
}
