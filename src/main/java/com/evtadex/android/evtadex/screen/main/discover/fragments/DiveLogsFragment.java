/*
 * Hosts a single MainLogPreviewView as one page of a pager and forwards lifecycle, visibility,
 * scrolling and result-routing calls to it. onCreateView inflates the layout and binds the two
 * views through the generated binding. It then configures the preview by passing 8 to setFragment,
 * making this fragment the progress-dialog host and applying any stored CallPage. Finally it
 * registers the preview's edit-success receiver with the application-wide LocalBroadcastManager,
 * and onDestroyView removes that receiver again. The callPage and userVisible fields hold state
 * that may arrive before the view exists, so onCreateView can apply it. Link clicks from the
 * preview show a reusable ProgressDialog that onClose dismisses.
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
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

public class DiveLogsFragment extends BaseFragment
        implements ClickListener, LogPreviewHost, CallPageAware {

    /**
     * Both fields are assigned by DiveLogsFragment_ViewBinding during ButterKnife.bind in
     * onCreateView and are null before that, which is why most forwarding methods check for null.
     */
    @BindView(R.id.main_discover_log) protected MainLogPreviewView mainLogPreviewView;
    @BindView(R.id.online_refresh) protected TextView onlineRefreshBtn;

    /**
     * Kept as fields so onDestroyView unregisters exactly the receiver instance that onCreateView
     * registered.
     */
    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver editSuccessReceiver;

    /**
     * Created lazily on the first link click and reused until onClose sets it back to null.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Stores a CallPage handed in before the view exists, so onCreateView can pass it on to the
     * preview.
     */
    private CallPage callPage = null;

    /**
     * Set to true once the page is reported visible and never reset to false here; onCreateView
     * reads it so a view created after the page was shown is still tracked.
     */
    private boolean userVisible = false;

    @Override
    public void onLinkClicked(String url) {
        // Reusing one dialog means repeated link clicks update its message instead of stacking
        // several dialogs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }

        progressDialog.setMessage(url);
        progressDialog.show();
    }

    @Override
    public void onClose() {

        // The null check turns a second onClose, or one with no prior link click, into a no-op;
        // clearing the field makes the next click build a fresh dialog.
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

        // Fills the @BindView fields; every following use of mainLogPreviewView or
        // onlineRefreshBtn depends on this running first.
        ButterKnife.bind(this, root);

        mainLogPreviewView.setFragment(8);
        mainLogPreviewView.setProgressDialogInterface(this);
        // Applies a CallPage received before the view existed; callPage may still be null at this
        // point.
        mainLogPreviewView.setCallPageForResult(callPage);

        // Covers the case where setUserVisibleHint(true) ran before the view was created.
        if (userVisible) {
            RatingTracker.setListener(mainLogPreviewView);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtadex.broadcast.edit.success");

        localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
        // The preview supplies the receiver, so edit-success broadcasts are handled inside the
        // preview; the field only keeps the reference for unregistering.
        editSuccessReceiver = mainLogPreviewView.getBasicEditSuccessReceiver();
        localBroadcastManager.registerReceiver(editSuccessReceiver, intentFilter);

        // Manual retry: resets and reloads the preview, allows connections again through
        // ConnectionStateManager, then hides the button itself.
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
        // Balances the registration in onCreateView; each recreated view registers a new receiver,
        // so skipping this would leave old previews registered.
        localBroadcastManager.unregisterReceiver(editSuccessReceiver);
        if (getUserVisibleHint()) {
            RatingTracker.setListener(null);
        }
    }

    @Override
    public void onPause() {
        // Hides the preview before the base pause runs, and forwards onPause to the preview only
        // afterwards.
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

        // If the view already exists the preview is updated now; the field is stored in every case
        // so a later onCreateView can apply it.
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
        } else {
            // Not visible
            if (mainLogPreviewView != null) {
                // Leaving the page hides the preview; the null check covers hints that arrive
                // before the view is bound.
                mainLogPreviewView.hideMoreOptionAndMenu();
            }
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
     * hidePreview, clearPreview and both scroll methods are null-guarded, so callers may invoke
     * them before onCreateView has bound the views.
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
        // Unlike the guarded methods, restoreState and setScrollRefreshEnabled call the preview
        // directly and so require the view to be bound already.
        mainLogPreviewView.restoreState(args);
    }

    public void setScrollRefreshEnabled(boolean enabled) {
        mainLogPreviewView.setEnableScrollRefresh(enabled);
    }

    @Override
    protected boolean isNetworkRequired() {
        // Reports false to BaseFragment for this page.
        return false;
    }

    @Override
    public String getTitle(Context context) {
        // No title is supplied; callers always receive null.
        return null;
    }

    @Override
    public String getPageName() {
        // Fixed page identifier, distinct from the names used by the Following and Live pages.
        return "disLogPage";
    }
}
