/*
 * Lists the signed-in user's deleted logs and lets the user pick several and ask the server to
 * recover them. Taps toggle post ids in selectedPostIds, which both updateRecoverButton and the
 * nested TrashLogViewHolder read, so the button label and each row's highlight follow the same
 * set. Pressing the recover button sends the selected ids to DiscoverService.recoverPosts behind a
 * modal progress dialog. It then drops every id the server reports as recovered from the feed
 * cache, the adapter and the selection. Each request also files a non-fatal Crashlytics report
 * carrying the user and the selected post ids.
 */
package com.evtadex.android.evtadex.screen.main.yourlogs.fragments;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.api.observer.BaseErrorSubscriber;
import app.datacenter.FeedCache;
import app.media.PostBase;
import app.media.group.FenveTixPost;

import io.reactivex.disposables.Disposable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.RecoverPostResult;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogItemViewHolder;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.FenveTixItemViewHolder;
import com.evtadex.android.evtadex.screen.main.yourlogs.BaseLogFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class TrashBinLogsFragment extends BaseLogFragment implements View.OnClickListener {
    /**
     * Created in onCreate and never null afterwards. A recovery takes out only the ids the server
     * reports as recovered.
     */
    private Set<String> selectedPostIds;

    public static TrashBinLogsFragment newInstance() {
        return new TrashBinLogsFragment();
    }

    @Override
    protected void initExtras() {
        super.initExtras();

        // The empty view is configured only while attached, because resources and the activity
        // come from the host.
        if (isAdded()) {
            ImageView emptyViewIcon = (ImageView) myEmptyView.findViewById(R.id.empty_view_icon);
            emptyViewIcon.setImageResource(R.drawable.img_emptystate_recyclebin);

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
        }

        // Unlike the tagged page, this page shows the recover container and routes its button to
        // onClick below.
        emptyLogsContainer.setVisibility(View.GONE);
        recoverLogsContainer.setVisibility(View.VISIBLE);
        buttonRecoverLogs.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // 18: log list type for the trash bin
        mainLogListView.bindFeed(UserAccountManager.getInstance().getUserId(), 18);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An empty selection sends nothing, so pressing the button with no rows picked does
        // nothing.
        if (id == R.id.button_recover_logs && !selectedPostIds.isEmpty()) {
            EvtadexApplication.getInstance().recordEvent(LegacyEvent.SubmitRecoLogEvent, null);
            // The selection is copied into a new list for the request body, so later taps do not
            // change the ids already sent.
            ApiRequester.request(ApiRequester.create(DiscoverService.class).recoverPosts(new DiscoverService.RecoveryPostRequestBody(new ArrayList<String>(selectedPostIds)))).subscribe(new BaseErrorSubscriber<ApiResponse<RecoverPostResult>>() {

                // Created in onSubscribe and dismissed in onSuccess or onError; the null and
                // isShowing checks cover the case where onSubscribe has not created it.
                ProgressDialog progressDialog;

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    progressDialog = new ProgressDialog(getContext());

                    progressDialog.setMessage(getContext().getString(R.string.lbl_create_log_recover_pos_loading));
                    // Not cancelable, so the user cannot dismiss the dialog while the request is
                    // in flight.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }

                @Override
                public void onSuccess(ApiResponse<RecoverPostResult> value) {
                    RecoverPostResult result = value.getResult();

                    if (result != null) {
                        List<String> successPostIds = result.getSuccessPostIds();

                        // A null result or an empty success list leaves the list, cache and
                        // selection unchanged; the dialog is still dismissed below.
                        if (successPostIds != null && !successPostIds.isEmpty()) {
                            for (final String postId : successPostIds) {
                                // Each recovered id is removed from every cached feed key and from
                                // the adapter, so the post leaves this list and any cached feed
                                // that holds it.
                                FeedCache.getInstance().removeFromAllKeys(FeedCache.FeedModel.ofPostIds(new ArrayList<String>() {{
                                    add(postId);
                                }}));

                                ((DraftLogAdapter) logAdapter).removeById(postId);
                            }
                            // Only the recovered ids leave the selection. Ids the server did not
                            // report as recovered stay selected and stay highlighted.
                            selectedPostIds.removeAll(successPostIds);
                            // Example: with {a, b, c} selected and a and c reported recovered, the
                            // selection becomes {b}, and the button shows the count label with 1
                            // and stays enabled.
                            updateRecoverButton();
                        }
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // A failure while online reports that recovery failed; with no network it
                    // reports the lost connection instead.
                    if (NetworkUtils.isNetworkAvailable()) {
                        showDialog(getString(R.string.lbl_common_error), getString(R.string.btn_user_profile_trash_bin_recover_failed));
                    } else {
                        showDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_warning_connection_lost));
                    }
                }
            });

            // The exception is thrown and caught at once only to give Crashlytics a non-fatal
            // report. This runs right after the request starts and before any response, so it
            // lists the ids as they were sent.
            try {
                throw new RuntimeException("User request recover the deleted log");
            } catch (Exception e) {
                // Report the recovery request to Crashlytics
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    // User keys are set only when someone is signed in.
                    Crashlytics.setString("UserEmail", UserAccountManager.getInstance().getEmail());
                    Crashlytics.setString("UserId", UserAccountManager.getInstance().getUserId());
                }

                int i = 0;
                for(String postId : selectedPostIds) {
                    // Keys are numbered in iteration order, PostId_0, PostId_1 and so on; HashSet
                    // order is not the order in which rows were selected.
                    Crashlytics.setString("PostId_" + String.valueOf(i), postId);
                    i++;
                }

                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created fresh in each onCreate, so a recreated fragment starts with nothing selected.
        selectedPostIds = new HashSet<>();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_create_log_recover_title);
    }

    @Override
    protected DraftLogAdapter createAdapter(Context context) {
        // The trash adapter draws selection highlights; onSuccess casts logAdapter to
        // DraftLogAdapter, which this subclass satisfies.
        return new TrashLogAdapter(context);
    }

    @Override
    protected void showEmptyState(boolean isLoading) {

    }

    @Override
    protected void onItemClick(View v, PostBase item, int position) {
        // Toggles the tapped post in the selection, so a second tap removes it; the row's own
        // highlight is flipped separately by TrashLogViewHolder.
        final String postId = ((FenveTixPost)item).getPostId();

        if (selectedPostIds.contains(postId)) {
            selectedPostIds.remove(postId);
        } else {
            selectedPostIds.add(postId);
        }

        updateRecoverButton();
    }

    @Override
    protected void onItemLongClick(View v, PostBase item, int position) {

    }

    private void updateRecoverButton() {
        // While anything is selected the button is enabled and shows the count label; otherwise it
        // shows the plain label and is disabled, which also keeps onClick from sending an empty
        // request.
        if (!selectedPostIds.isEmpty()) {
            buttonRecoverLogs.setText(getString(R.string.btn_user_profile_trash_bin_recover_n, String.valueOf(selectedPostIds.size())));
            buttonRecoverLogs.setEnabled(true);
        } else {
            buttonRecoverLogs.setText(R.string.btn_user_profile_trash_bin_recover);
            buttonRecoverLogs.setEnabled(false);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public String getPageName() {
        return "viewUserTagDivePage";
    }

    /**
     * An inner class, so its holders read the fragment's selectedPostIds directly to decide each
     * row's highlight.
     */
    class TrashLogAdapter extends DraftLogAdapter {
        private Set<String> selectedIds = new HashSet<>();

        public TrashLogAdapter(Context context) {
            super(context);
        }

        @Override
        @Nullable
        public void setItems(List<PostBase> items) {
            // The items reference is swapped under the write lock from the parent adapter; the
            // header update and change notification run after the lock is released.
            lock.writeLock().lock();
            try {
                this.items = items;
            } finally {
                lock.writeLock().unlock();
            }

            setSelectedIds(selectedIds);
            updateHeaderToList(this.items);
            notifyDataSetChanged();
        }

        public void setSelectedIds(Set<String> ids) {
            selectedIds.clear();
            selectedIds.addAll(ids);
        }

        @Override
        public BaseLogItemViewHolder<PostBase> createItemViewHolder(View itemView) {
            return new TrashLogViewHolder(itemView);
        }

        class TrashLogViewHolder extends FenveTixItemViewHolder {
            private boolean selected;

            public TrashLogViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void bindDetails(PostBase item) {
                // Rows that are not a FenveTixPost get only an empty cover and no click handling.
                if (item != null && (item instanceof FenveTixPost)) {
                    final FenveTixPost fenveTixPost = (FenveTixPost)item;
                    bindSelection(fenveTixPost);
                    bindLocation(fenveTixPost);
                    bindDateTime(fenveTixPost);
                    bindDepths(fenveTixPost);
                    bindModeAndDuration(fenveTixPost);
                    bindCover(fenveTixPost);
                } else {
                    bindCover((FenveTixPost) null);
                }
            }

            private void bindSelection(final FenveTixPost item) {
                // Starts from the fragment's selection, so a rebound or recycled row shows the
                // right highlight.
                selected = selectedPostIds.contains(item.getPostId());

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The fragment toggles its set first, then the holder flips its own
                            // flag to match; both start equal in bindSelection, so they stay in
                            // step. With no listener a tap changes nothing.
                            listener.onItemClick(v, item, getAdapterPosition());
                            selected = !selected;

                            if (selected) {
                                bgMask.setBackgroundResource(R.drawable.shape_rectangle_black_35_alpha_solid_with_primary_highlight_stroke);
                            } else {
                                bgMask.setBackgroundColor(ContextCompat.getColor(context, R.color.black_35_alpha));
                            }
                            selectedIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
                        }
                    }
                });

                // Applies the same highlight as the click path, for the state read above.
                if (selected) {
                    bgMask.setBackgroundResource(R.drawable.shape_rectangle_black_35_alpha_solid_with_primary_highlight_stroke);
                } else {
                    bgMask.setBackgroundColor(ContextCompat.getColor(context, R.color.black_35_alpha));
                }
                selectedIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }
}
