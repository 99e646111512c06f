/*
 * Shows one group's post feed in a MainLogPreviewView and keeps it in step with the page lifecycle
 * and the stored sort choice. newInstance stores the group ID and feed type. onCreateView reads
 * the sort index from app preferences and passes all three values to the view. setUserVisibleHint
 * re-reads that index and resets the feed params when it has changed. The fragment also hosts the
 * view: it shows a progress dialog for link clicks, toggles the empty state on request, and
 * registers the view's edit-success receiver for as long as its view exists.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;
import app.media.PostBase;

public class GroupFeedFragment extends BaseFragment implements ClickListener, LogPreviewHost, CallPageAware, NoDataListener {

    @Nullable
    @Override
    public String getTitle(Context context) {
        return null;
    }

    @BindView(R.id.main_discover_log)
    protected MainLogPreviewView mainLogPreviewView;
    @BindView(R.id.empty_view)
    protected View emptyView;

    private CallPage callPage;

    LocalBroadcastManager localBroadcastManager;
    BroadcastReceiver editSuccessReceiver;

    private ProgressDialog progressDialog = null;

    /**
     * Empty until newInstance sets them; sortCriteria holds the criteria last given to the view,
     * and setUserVisibleHint compares against it.
     */
    private String groupId = "";
    private String feedType = "";
    private String sortCriteria = "";
    /**
     * Set when the page first becomes visible, which can happen before the view exists;
     * onCreateView then repeats the rating tracking with the created view.
     */
    boolean hasBeenShown = false;

     /**
      * Fills the empty layout with the group-timeline picture and the add-post hint and hides the
      * second text line; setEmptyViewVisible controls whether the layout shows.
      */
     private void showEmptyState() {
        ((AppCompatImageView)emptyView.findViewById(R.id.empty_image)).setImageResource(R.drawable.img_emptystate_grouptimeline);
        ((AppCompatTextView)emptyView.findViewById(R.id.empty_text)).setText(R.string.lbl_add_post_hint);
        ((AppCompatTextView)emptyView.findViewById(R.id.empty_text2)).setVisibility(View.GONE);
    }

    @Override
    protected boolean isNetworkRequired() {
        return false;
    }

    /**
     * Assigns the fields on the new instance and also places them in its arguments, which
     * onCreate reads back.
     */
    public static GroupFeedFragment newInstance(String groupId, String feedType) {
        GroupFeedFragment fragment = new GroupFeedFragment();
        fragment.groupId = groupId;
        fragment.feedType = feedType;
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        args.putString("feedType", feedType);
        fragment.setArguments(args);
        return fragment;
    }

    private void setEmptyViewVisible(boolean visible) {
        if (visible)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    /**
     * Puts a post just written or edited at the head of the feed; null leaves the feed as it is.
     */
    public void updatePost(@Nullable PostBase post) {
        if (mainLogPreviewView != null && post != null)
            mainLogPreviewView.setListHeaderData(post);
    }

    protected void releaseLogView() {
        if (mainLogPreviewView != null)
            mainLogPreviewView.scrollToTopIfNeeded();
    }

    @SuppressWarnings("unused")
    public void setLogRefreshing(boolean refresh) {
        if (mainLogPreviewView != null)
            mainLogPreviewView.refreshHeaderState(refresh);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getString("groupId");
            feedType = args.getString("feedType");
        }
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_discover_divelogs, container, false);
        ButterKnife.bind(this, fragmentView);

        // Maps the stored sort index, or the default's index when none is stored, to the order
        // criteria string used for the first feed params.
        DiscoverService.GroupOrderCriteria storedOrder = DiscoverService.GroupOrderCriteria.fromIndex(PrefsUtils.appConfigPreferences().getInt("group.post.sort.index", DiscoverService.GroupOrderCriteria.DEFAULT.getIndex()));
        sortCriteria = storedOrder.getOrderCriteria();

        mainLogPreviewView.showGroupFeed(groupId, feedType,sortCriteria);
        mainLogPreviewView.setUserVisibleSubject(getUserVisibleSubject());
        mainLogPreviewView.setProgressDialogInterface(this);
        mainLogPreviewView.setCallPageForResult(callPage);
        mainLogPreviewView.setNoDataAtListListener(this);

        // for RatingTracker
        if (hasBeenShown) {
            // Runs only if the page was shown before its view existed; later visibility changes
            // are tracked in setUserVisibleHint.
            RatingTracker.setListener(mainLogPreviewView);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evtadex.broadcast.edit.success");

        // Registering here and unregistering in onDestroyView keeps one registration per created
        // view, using the application-wide broadcast manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
        editSuccessReceiver = mainLogPreviewView.getBasicEditSuccessReceiver();
        localBroadcastManager.registerReceiver(editSuccessReceiver, intentFilter);
        showEmptyState();

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        onClose();
        localBroadcastManager.unregisterReceiver(editSuccessReceiver);
        if (getUserVisibleHint()) {
            RatingTracker.setListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Menus are hidden before the pause and holders detached after it; onResume attaches them
        // again.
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
        if (mainLogPreviewView != null)
            mainLogPreviewView.setCallPageForResult(callPage);
        this.callPage = callPage;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            hasBeenShown = true;
            RatingTracker.setListener(mainLogPreviewView);
            if (getActivity() != null && mainLogPreviewView != null) {
                DiscoverService.GroupOrderCriteria storedOrder = DiscoverService.GroupOrderCriteria.fromIndex(PrefsUtils.appConfigPreferences().getInt("group.post.sort.index", DiscoverService.GroupOrderCriteria.DEFAULT.getIndex()));
                String criteria = storedOrder.getOrderCriteria();
                // Resets only for a non-empty criteria that differs ignoring case. If the stored
                // index now maps to a new criteria, sortCriteria is replaced and the view gets the
                // stored groupId and feedType with it.
                if (!TextUtils.isEmpty(criteria) && !criteria.equalsIgnoreCase(sortCriteria)) {
                    sortCriteria = criteria;
                    mainLogPreviewView.showGroupFeed(groupId, feedType,sortCriteria);
                }
            }
        } else {
            // On becoming hidden, any open option menu on the view is closed.
            if (mainLogPreviewView != null)
                mainLogPreviewView.hideMoreOptionAndMenu();
        }
    }

    /**
     * Sets the header post, which may be null, then reloads the list so the header change shows.
     */
    protected void setListHeader(@Nullable PostBase listHeaderData) {
        if (mainLogPreviewView != null) {
            mainLogPreviewView.setListHeaderData(listHeaderData);
            mainLogPreviewView.reloadData();
        }
    }
    /**
     * Forwards an index range to the view's bookmark update; the variant below passes isLikeFlag
     * on to updatePostAt.
     */
    public void refreshItemRange(int startIndex, int endIndex) {
        if (mainLogPreviewView != null)
            mainLogPreviewView.updateBookmarkAt(startIndex, endIndex);
    }

    public void refreshItemRangeWithFlag(int startIndex, int endIndex, boolean isLikeFlag) {
        if (mainLogPreviewView != null)
            mainLogPreviewView.updatePostAt(startIndex, endIndex,isLikeFlag);
    }

    public void reloadFeed(String groupsId, String feedType, DiscoverService.GroupOrderCriteria criteria) {
        // The new sort is recorded even without a view, so a later visibility check compares
        // against it; the groupId field keeps its value, and only the view receives groupsId.
        sortCriteria = criteria.getOrderCriteria();
        if (mainLogPreviewView != null) {
            mainLogPreviewView.setListHeaderData(null);
            mainLogPreviewView.showGroupFeed(groupsId, feedType,criteria.getOrderCriteria());
        }
    }

    @Override
    public void restoreState(final Bundle savedInstanceState) {
        mainLogPreviewView.restoreState(savedInstanceState);
    }

    @Override
    public void onLinkClicked(String text) {
        // Created on first use and reused while open; onClose dismisses it and drops the
        // reference, so the next link click builds a new dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    @Override
    public void onClose() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void setNoDataVisible(boolean isEmpty) {
        // The view calls this through NoDataListener; true shows the empty layout and false hides
        // it.
        setEmptyViewVisible(isEmpty);
    }
}
