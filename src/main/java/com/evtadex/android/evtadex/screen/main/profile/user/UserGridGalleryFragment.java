/*
 * Shows a user's media in a three-column grid filled from the shared GalleryCache.
 * setupRecyclerView registers this fragment as a cache listener and keeps the returned key, which
 * every loadPage request carries back. Replies arrive in onDcDataUpdated, which clears or appends
 * to the adapter and ends the loading state. Scrolling to the end asks for the next page, while
 * swipe-to-refresh and one activity result reload from offset 0. A first page with no media shows
 * an empty view that differs for the signed-in user and for others. The isLoading flag allows only
 * one outstanding request at a time.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Context;
import android.content.Intent;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.datacenter.DataCenterListener;
import app.datacenter.GalleryCache;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.profile.adapter.UserGridGalleryAdapter;

import java.util.HashMap;
import java.util.List;

public class UserGridGalleryFragment extends BaseFragment implements DataCenterListener<GalleryCache.GalleryModel>, NoDataListener {

    private static final String TAG = UserGridGalleryFragment.class.getSimpleName();

    /**
     * Set only through newInstance. While it is empty, showEmptyView does nothing.
     */
    private String userId = "";
    /**
     * Key returned by GalleryCache registration. It is sent with each request so that replies
     * reach this listener.
     */
    private String listenerKey = "";

    private UserGridGalleryAdapter adapter;

    /**
     * True from loadPage until hideRefreshing runs. While it is set, further loadPage calls are
     * dropped.
     */
    private boolean isLoading = false;
    /**
     * Holds isFromCache of the last cache update, and decides whether reaching the scroll end
     * reloads or pages onward.
     */
    private boolean reachedEnd = false;

    @BindView(R.id.grid_media_recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.swipe_view)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.empty_view_my)
    protected LinearLayout myEmptyView;

    @BindView(R.id.empty_view_other)
    protected LinearLayout otherEmptyView;

    /**
     * Runs for every cache update and when a refresh finishes, so a reply with no items still
     * releases the isLoading lock.
     */
    private void hideRefreshing() {
        this.isLoading = false;
        if (this.swipeRefreshLayout.isRefreshing()) {
            this.swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void setupRecyclerView() {
        // Registers under String.valueOf(0), which is "0". onStop unregisters with the same key.
        listenerKey = GalleryCache.getInstance().registerListener(String.valueOf(0), this);

        // The grid counts as the owner's when the viewed id equals the signed-in user's id. The
        // adapter is given the matching entry point.
        MediaEntryPoint entryPoint = userId.equals(UserAccountManager.getInstance().getUserId()) ? MediaEntryPoint.FROM_USER_GRID_GALLERY_OWNER
                : MediaEntryPoint.FROM_USER_GRID_GALLERY_OTHERS;
        adapter = new UserGridGalleryAdapter(entryPoint);

        final int spanCount = 3;
        final GridLayoutManager mgr = new GridLayoutManager(getContext(), spanCount);
        // Items of view type 0 fill a whole row of 3 cells, and items of type 1 take one cell.
        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                switch (viewType) {
                    case 0:
                        return spanCount;
                    case 1:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(mgr);
        recyclerView.setAdapter(adapter);

        LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onReachedEnd(RecyclerView rv) {
                int count = adapter.getMediaCount();
                // Rounds the loaded count up to a whole number of 100-item pages. For example, 100
                // items give skip 1 and offset 100, 150 give skip 2 and offset 200, and 0 gives
                // offset 0.
                int skip = (int) Math.ceil(count / 100.0);

                AppLogger.logMessage(TAG, "scrollEnd! " + count + ", skip: " + skip);

                // After an update that came from the cache, reaching the end starts over from
                // offset 0 instead of asking for the next page.
                if (reachedEnd) {
                    reload();
                } else {
                    loadPage(skip * 100);
                }
            }
        });

        recyclerView.addOnScrollListener(scrollListener);

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private void checkEmptyState() {
        // The adapter exists only after setupRecyclerView, so an earlier call does nothing.
        if (adapter != null) {
            if (adapter.getMediaCount() == 0) {
                showEmptyView(true);
            } else {
                showEmptyView(false);
            }
        }
    }

    /**
     * userId goes into a field, not into the fragment arguments.
     */
    public static UserGridGalleryFragment newInstance(String userId) {
        UserGridGalleryFragment fragment = new UserGridGalleryFragment();
        fragment.userId = userId;
        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_common_gallery);
    }

    public void reload() {
        loadPage(0);
    }

    protected void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /*
        Analytics
     */
    @Override
    protected boolean isNetworkRequired() { return false; }

    @Override
    public String getPageName() {
        return "viewUserGalPage";
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Double-brace initialisation builds a map with the single entry "target", set to the
        // viewed user's id.
        return new HashMap<String, String>() {{
            put("target", userId);
        }};
    }

    // Lifecycle callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10249: {
                // For request 10249, only result codes 10 and 20 reload. Other results for that
                // request are ignored and are not passed to super.
                if (resultCode == 10 || resultCode == 20) {
                    reload();
                }
            }
            break;
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
            break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_grid_gallery, container, false);
        ButterKnife.bind(this, rootView);

        // Setup must come before reload: loadPage needs listenerKey, and the update callback uses
        // the adapter.
        setupRecyclerView();

        reload();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (TextUtils.isEmpty(listenerKey) && adapter != null) {
            listenerKey = GalleryCache.getInstance().registerListener(String.valueOf(0), this);
            if (isLoading) {
                hideRefreshing();
                reload();
            }
        }
    }

    @Override
    public void onStop() {
        // Removes the listener that setupRecyclerView registered under "0".
        GalleryCache.getInstance().unregisterListener(String.valueOf(0), this);
        listenerKey = "";
        super.onStop();
    }

    // Private methods
    private void loadPage(final int offset) {
        // Drops the call while a request is pending, so a scroll end during a refresh sends
        // nothing.
        if (!this.isLoading) {
            this.isLoading = true;

            // The bundle carries the fixed value 0, the offset, the listener key and the user id,
            // which GalleryCache uses to answer.
            Bundle args = new Bundle();
            args.putInt("gallery.fragment", 0);
            args.putInt("gallery.offset", offset);
            args.putString("dc.listener.key", listenerKey);
            args.putString("gallery.userId", userId);

            GalleryCache.getInstance().query(args);
        }
    }

    private void showEmptyView(final boolean isShow) {
        // Also requires the fragment to be attached, because getString and getParentFragment are
        // used below.
        if (!isAdded() || TextUtils.isEmpty(userId)) {
            return;
        }

        if (userId.equals(UserAccountManager.getInstance().getUserId())) {
            if (isShow) {
                ((ImageView) this.myEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_gallery);

                TextView title = (TextView) this.myEmptyView.findViewById(R.id.empty_view_title);
                title.setText(R.string.empty_title_gallery);

                TextView description = (TextView) this.myEmptyView.findViewById(R.id.empty_view_description);
                description.setText(R.string.empty_description_gallery);

                Button actionButton = (Button) this.myEmptyView.findViewById(R.id.empty_view_action_button);
                actionButton.setText(R.string.empty_action_button_string_gallery);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the post dialog only when the user is logged in and the fragment
                        // is attached. Otherwise the click does nothing.
                        if (UserAccountManager.getInstance().isLoggedIn() && getActivity() != null) {
                            PostTypeSelectorDialog dlg = new PostTypeSelectorDialog(getActivity(), PostTypeSelectorDialog.LaunchSource.OTHER);
                            dlg.show();
                        }
                    }
                });

                myEmptyView.setVisibility(View.VISIBLE);
            } else {
                myEmptyView.setVisibility(View.GONE);
            }
        } else {
            if (isShow) {
                ((ImageView) this.otherEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_gallery);

                // These defaults apply when the fragment is not nested in a UserProfileFragment,
                // as inside UserGridGalleryActivity. The name in the text is then empty and
                // followState is 1, so no follow action is wired.
                String name = "";
                int followState = 1;

                Fragment fragment = getParentFragment();
                if (fragment instanceof UserProfileFragment) {
                    name = ((UserProfileFragment) fragment).profileTitle;
                    followState = ((UserProfileFragment) fragment).followState;
                }

                TextView title = (TextView) this.otherEmptyView.findViewById(R.id.empty_view_title);
                title.setText(getString(R.string.empty_title_gallery_other, name));

                TextView description = (TextView) this.otherEmptyView.findViewById(R.id.empty_view_description);
                description.setText(getString(R.string.empty_description_gallery_other, name));

                // Only followState 0 sets up the follow button. For any other state, the button
                // keeps whatever text and listener it already had.
                if (followState == 0) {
                    final Button actionButton = (Button) this.otherEmptyView.findViewById(R.id.empty_view_action_button);
                    actionButton.setText(R.string.empty_action_button_string_gallery_other);

                    actionButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = getParentFragment();
                            if (fragment instanceof UserProfileFragment) {
                                ((UserProfileFragment) fragment).toggleFollow(true, userId);
                            }

                            // Hides the button right after asking the parent to follow, without
                            // waiting for the outcome.
                            actionButton.setVisibility(View.GONE);
                        }
                    });
                }

                otherEmptyView.setVisibility(View.VISIBLE);
            } else {
                otherEmptyView.setVisibility(View.GONE);
            }
        }
    }

    // Gallery data center listener callback
    @Override
    public void onData(GalleryCache.GalleryModel input) {
        AppLogger.logMessage(GalleryCache.logTag, "updateDcData: " + input);

        List<DbMedia> list = input.getListData();

        // When the source switches between cache and non-cache and the new list has items, the old
        // items are cleared so the two sources are not mixed. For example, if reachedEnd is false
        // and a non-empty cached list arrives, the adapter is cleared and the list is then
        // appended.
        if (reachedEnd != input.isFromCache() && list != null && !list.isEmpty()) {
            adapter.clear();
        }

        appendMedia(list, input.getOffset());

        hideRefreshing();

        // Assigned last so that the comparison above sees the previous update's value.
        reachedEnd = input.isFromCache();
    }

    private void appendMedia(List<DbMedia> input, int offset) {
        if (input != null && !input.isEmpty()) {
            // Offset 0 means a first page, so its items replace whatever the adapter held.
            if (offset == 0) {
                adapter.clear();
            }

            adapter.addMedia(input);
            hideRefreshing();
        }

        // The empty state is judged only on first-page replies. An empty later page leaves the
        // views as they are.
        if (offset == 0) {
            checkEmptyState();
        }
    }

    // No data listener callback
    @Override
    public void setNoDataVisible(boolean isNoData) {
        // Only ends the loading state. isNoData is not used here.
        hideRefreshing();
    }
}
