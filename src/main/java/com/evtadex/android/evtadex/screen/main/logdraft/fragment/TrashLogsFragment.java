/*
 * Lists the user's trashed (hidden) dive logs from the server page by page, and lets the user
 * recover or permanently delete a single log, or clear the whole trash. loadMore fetches a page
 * and hands it to showDeletedLogs, which merges it into the inherited items list, pushes that list
 * to the adapter and switches between the list, the empty view, the recover container and the
 * empty-trash button state. Tapping a row opens a two-choice dialog that leads to recoverLog or
 * setListener; each removes the row only after the server confirms. Every request shows
 * loadingView in onSubscribe and hides it again when it succeeds or fails.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.observer.BaseErrorSubscriber;
import app.fenvetix.model.FenveTix;
import io.reactivex.disposables.Disposable;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixKeyResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.FenveTixService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.HideRawLogsResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.RawLogsDetailResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.BaseLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.viewholder.BaseLogItemViewHolder;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Fields such as items, logAdapter, pageIndex, loadingView and myEmptyView are inherited from
 * BaseLogDisplayFragment. This class also listens for clicks on buttonEmptyTrashLogs through
 * onClick.
 */
public class TrashLogsFragment extends BaseLogDisplayFragment<FenveTix> implements View.OnClickListener {
    public static TrashLogsFragment newInstance() {
        return new TrashLogsFragment();
    }

    @Override
    protected void initExtras() {
        // The super call runs first, before the empty view's children are looked up and restyled
        // for the trash screen.
        super.initExtras();
        //empty view
        final ImageView emptyIcon = (ImageView) myEmptyView.findViewById(R.id.empty_view_icon);
        emptyIcon.setImageResource(R.drawable.img_emptystate_recyclebin);

        final TextView emptyTitle = (TextView) myEmptyView.findViewById(R.id.empty_view_title);
        emptyTitle.setText(R.string.lbl_log_trash_empty_title);

        final TextView emptyDesc = (TextView) myEmptyView.findViewById(R.id.empty_view_description);
        emptyDesc.setText(R.string.lbl_log_trash_empty_msg);

        final Button actionButton = (Button) myEmptyView.findViewById(R.id.empty_view_action_button);
        actionButton.setText(R.string.btn_user_profile_empty_state_fenvetix);
        // DebouncedClickListener gets an interval of 1000L, so the action runs through
        // onDebouncedClick and not through a plain onClick.
        actionButton.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View view) {
                // Once the fragment is detached, getActivity() is null, so a late click opens
                // nothing. The editor is opened with null in place of an existing log.
                if (getActivity() != null) {
                    LogDataEditorActivityNew.open(getContext(), null);
                }
            }
        });
    }

    @Override
    protected BaseLogAdapter<FenveTix> createAdapter(Context context) {
        return new TrashLogAdapter(context);
    }

    /**
     * Supplies the trash-specific item identity and view holder to the shared BaseLogAdapter.
     */
    private class TrashLogAdapter extends BaseLogAdapter<FenveTix> {

        private TrashLogAdapter(Context context) {
            super(context);
        }

        @Override
        protected boolean isSameItem(FenveTix log1, FenveTix log2) {
            // Two logs count as the same only when both are non-null and both carry equal,
            // non-empty ids. A log with no id never matches anything, not even itself.
            if (log1 == null || log2 == null) {
                return false;
            }
            String id1 = log1.getId();
            String id2 = log2.getId();
            return !TextUtils.isEmpty(id1) && !TextUtils.isEmpty(id2) && id1.equals(id2);
        }

        @Override
        public BaseLogItemViewHolder<FenveTix> createItemViewHolder(View view) {
            return new TrashLogViewHolder(view);
        }
    }

    private class TrashLogViewHolder extends BaseLogItemViewHolder<FenveTix> {

        private TrashLogViewHolder(View itemView) {
            super(itemView);
            // The cast selects the Uri overload, so trashed rows start out with no cover image.
            setCoverUri((Uri) null);
        }

        private void bindSpotInfo(FenveTix fenveTix) {
            // Empty defaults keep these values non-null when the log has no dive spot or no
            // computer data.
            String country = "";
            String location = "";
            String diveSpotName = "";
            String brand = "";
            String model = "";
            //Spot
            DiveSpotReview spot = fenveTix.getDiveSpot();
            if (spot != null) {
                country = spot.getCountry();
                location = spot.getSiteAndRegion();
                diveSpotName = spot.getDivespot();
            }
            //Dive computer
            FenveTix.DiveComputer diveComputer;
            // The computer is assigned inside the condition, so getDiveComputer() is called once.
            // When either gear or computer is missing, brand and model stay empty.
            if (fenveTix.getDiveGear() != null && (diveComputer = fenveTix.getDiveGear().getDiveComputer()) != null) {
                brand = diveComputer.getBrand() != null ? diveComputer.getBrand() : "";
                model = diveComputer.getOfficialModel() != null ? diveComputer.getOfficialModel() : "";
                // A log recorded by a SYBEVEX source but reported with the official model "SYBEVEX+"
                // is shown as "SYBEVEX". Any other source keeps the reported model.
                if ("SYBEVEX+".equalsIgnoreCase(model) && fenveTix.getSourceType() == ComputerType.SYBEVEX) {
                    model = "SYBEVEX";
                }
            }
            // Locale.US keeps the format independent of the device locale. When the brand is empty
            // the text starts with a space, for example " SYBEVEX". With no computer at all it is a
            // single space.
            setLocation(country, location, diveSpotName, String.format(Locale.US, "%s %s", brand, model));
        }

        private void bindDiveDate(FenveTix fenveTix) {
            setDateTime(fenveTix.getDiveDTRaw());
        }

        private void bindDepthAndTemperature(FenveTix fenveTix) {
            // Both maximum and average depth are computed from the whole log by
            // SybevexDataManager. The average is then shown together with the log's source type.
            float maxDepthSybevex = SybevexDataManager.calculateMaxDiveDepth(fenveTix);
            float avgDepthSybevex = SybevexDataManager.calculateFenveTixDepth(fenveTix);
            setMaxDepth(maxDepthSybevex);
            setAvgDepth(avgDepthSybevex, fenveTix.getSourceType());
        }

        private void bindLogType(FenveTix fenveTix) {
            int diveDuration = fenveTix.getDiveDuration();
            // The server's dive-type value is mapped to a LogType, and both the mode icon and the
            // duration display use that one value.
            LogType logType = LogType.fromServerValue(fenveTix.getDiveType());
            setModeIcon(logType);
            setDuration(diveDuration, logType);
        }


        @Override
        public void bindDetails(FenveTix log) {
            // Fills every part of the row from the same log: spot and computer text, date, depths,
            // then mode and duration.
            bindSpotInfo(log);
            bindDiveDate(log);
            bindDepthAndTemperature(log);
            bindLogType(log);
        }

        @Override
        public void resetView() {
            super.resetView();
        }
    }

    protected void updateRecoverLogsContainer() {
        // The container appears only while the adapter holds rows, and the empty-trash button's
        // listener is set at that point. Setting it again on later calls just replaces the same
        // listener.
        if (logAdapter.getItemCount() > 0) {
            recoverLogsContainer.setVisibility(View.VISIBLE);
            buttonEmptyTrashLogs.setOnClickListener(this);
        } else {
            recoverLogsContainer.setVisibility(View.GONE);
        }
    }

    protected void setEmptyViewVisible(boolean isVisible) {
        if (isVisible) {
            myEmptyView.setVisibility(View.VISIBLE);
        } else {
            myEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadMore() {
        // When offline, passing null adds nothing. It only refreshes the list and empty-view
        // visibility from what the adapter already holds.
        if (!NetworkUtils.isConnected()) {
            showDeletedLogs(null);
            return;
        }
        // Asks for hidden logs in the full form without raw hex, 20 per request, with pageIndex as
        // the paging argument.
        retrofit2.Call<ApiResponse<RawLogsDetailResult>> apiCall = ApiRequester.create(FenveTixService.class).getRawLogsDetail(new FenveTixService.RawLogsRequestBody(FenveTixService.RAW_LOG_VALUE_TYPE_FULL_WITHOUT_RAWHEX, FenveTixService.RAW_LOG_VALUE_HIDE_HIDE, 20, pageIndex));
        // If no call can be built, nothing runs at all, and the loading view is left as it was.
        if (apiCall == null) {
            return;
        }
        ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<RawLogsDetailResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                // A failed page load only hides the spinner. No message is shown, and the rows
                // already listed stay.
                super.onError(t);
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onSuccess(ApiResponse<RawLogsDetailResult> apiResponse) {
                RawLogsDetailResult result = apiResponse.getResult();
                // A response without a result leaves the list untouched, but the spinner is still
                // hidden below.
                if (result != null) {
                    Collection<FenveTix> logsCollection = result.getItems();
                    showDeletedLogs(logsCollection);
                }
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Long presses do nothing on the trash screen.
     */
    @Override
    protected void onItemLongClick(View view, FenveTix fenveTix, int position) {

    }

    @Override
    protected void onItemClick(View view, final FenveTix fenveTix, int position) {
        showRecoverOrDeleteDialog(fenveTix, position);
    }

    private void showRecoverOrDeleteDialog(final FenveTix fenveTix, int position) {
        DBConfirmDialog listDialog = new DBConfirmDialog(getContext());
        // The dialog has an empty title and two entries: index 0 recovers, index 1 deletes. The
        // second argument of setItemColor is a color code passed on to DBConfirmDialog.
        listDialog.setTitleText("");
        listDialog.setItemCount(2);
        listDialog.setItemText(0, getString(R.string.btn_common_recover));
        listDialog.setItemColor(0, 2);
        listDialog.setItemText(1, getString(R.string.lis_btn_post_common_delete));
        listDialog.setItemColor(1, 0);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int itemIndex) {
                // Any index other than 0 leads to permanent deletion.
                if (itemIndex == 0) {
                    recoverLog(fenveTix);
                } else {
                    setListener(fenveTix);
                }
            }
        });
        listDialog.show();
    }

    /**
     * Permanently deletes one log on the server by calling deleteFenveTix with true. A log without
     * an id is ignored silently, and no dialog appears.
     */
    private void setListener(final FenveTix fenveTix) {
        String diveId = fenveTix.getId();

        if (TextUtils.isEmpty(diveId)) {
            return;
        }

        retrofit2.Call<ApiResponse<DbRawFenveTix>> apiCall = ApiRequester.create(FenveTixService.class).deleteFenveTix(diveId, true);
        // Connectivity is not checked first, so an offline attempt ends in onError with the
        // generic error dialog.
        ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<DbRawFenveTix>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                showDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ApiResponse<DbRawFenveTix> apiResponse) {
                DbRawFenveTix item = apiResponse.getResult();
                // The row is removed, and the deleted log's key dropped from
                // RawLogSyncIntentService's log key table, only when the server returns the
                // deleted record.
                if (item != null) {
                    int position = logAdapter.removeItem(fenveTix);
                    setEmptyViewVisible(position == 0);
                    String removedKey = item.getKey();
                    if (!TextUtils.isEmpty(removedKey)) {
                        RawLogSyncIntentService.removeKeyFromLogKeyTable(removedKey);
                    }
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void recoverLog(final FenveTix fenveTix) {
        String diveId = fenveTix.getId();
        // A missing id and missing connectivity both produce the same check-connection message.
        if (!NetworkUtils.isConnected() || TextUtils.isEmpty(diveId)) {
            showDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            return;
        }
        FenveTixService service = ApiRequester.create(FenveTixService.class);
        FenveTixService.HideRawFenveTixRequestBody requestBody = new FenveTixService.HideRawFenveTixRequestBody();
        // un-hide the log to recover it
        requestBody.setHide(0);
        List<String> logIds = new ArrayList<>();
        logIds.add(diveId);
        requestBody.setLogIds(logIds);
        retrofit2.Call<ApiResponse<HideRawLogsResult>> apiCall = service.hideRawLogs(requestBody);
        ApiRequester.request(apiCall)
                .subscribe(new BaseErrorSubscriber<ApiResponse<HideRawLogsResult>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The spinner is hidden before the error dialog opens.
                        loadingView.setVisibility(View.GONE);
                        showDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<HideRawLogsResult> apiResponse) {
                        HideRawLogsResult result = apiResponse.getResult();
                        List<String> removedLogIds = result != null ? result.getItems() : null;
                        // The row leaves the trash list only when the server returns at least one
                        // id. An empty or missing list keeps the row, with no message.
                        if (removedLogIds != null && !removedLogIds.isEmpty()) {
                            int position = logAdapter.removeItem(fenveTix);
                            setEmptyViewVisible(position == 0);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view are ignored, and so are clicks while the local list is empty.
        // In that case no dialog opens.
        if (view.getId() != R.id.button_empty_trash_logs || items.isEmpty()) {
            return;
        }
        // Because the dialog is not cancelable, Back or an outside tap cannot dismiss it. Only
        // Confirm runs emptyTrashLogs, and the null negative listener simply closes it.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.lbl_common_warning)
                .setCancelable(false)
                .setMessage(R.string.msg_empty_trash_confirm)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        emptyTrashLogs();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();

    }

    private void updateEmptyTrashButton() {
        // The button is enabled exactly when at least one trashed log is held locally.
        if (!items.isEmpty()) {
            buttonEmptyTrashLogs.setEnabled(true);
        } else {
            buttonEmptyTrashLogs.setEnabled(false);
        }
    }

    private void emptyTrashLogs() {
        // Asks the server to clear the whole trash. The reply lists the keys of the logs it
        // removed.
        retrofit2.Call<ApiResponse<List<FenveTixKeyResult>>> apiCall = ApiRequester.create(FenveTixService.class).clearTrashcan();
        ApiRequester.request(apiCall).subscribe(new BaseErrorSubscriber<ApiResponse<List<FenveTixKeyResult>>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                showDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ApiResponse<List<FenveTixKeyResult>> apiResponse) {
                List<FenveTixKeyResult> result = apiResponse.getResult();
                if (result != null && !result.isEmpty()) {
                    // Each non-null result with a non-empty key has that key removed from the sync
                    // key table, and the rest are skipped.
                    for (FenveTixKeyResult item : result) {
                        if (item != null) {
                            String removedKey = item.getKey();
                            if (!TextUtils.isEmpty(removedKey)) {
                                RawLogSyncIntentService.removeKeyFromLogKeyTable(removedKey);
                            }
                        }
                    }
                }
                // The local list is cleared even when the server returns no keys. The
                // RecyclerView's own adapter is then told that all data changed.
                items.clear();
                recyclerViewYourDeletedLogs.getAdapter().notifyDataSetChanged();
                setEmptyViewVisible(true);
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    protected void showDeletedLogs(Collection<FenveTix> rawFenveTixEntries) {
        if (logAdapter != null) {
            if (rawFenveTixEntries != null) {
                // pageIndex grows by the number of entries received, duplicates included. For
                // example, a page of 20 of which 3 are already listed adds 17 rows but advances
                // pageIndex by 20.
                pageIndex += rawFenveTixEntries.size();
                for (FenveTix fenveTix : rawFenveTixEntries) {
                    // Entries already present are skipped, so reloading an overlapping page does
                    // not double rows. This relies on FenveTix equality.
                    if (!items.contains(fenveTix)) {
                        items.add(fenveTix);
                    }
                }
                // The adapter and the empty-trash button are refreshed only when a collection
                // arrived. A null collection falls through to the visibility checks alone.
                logAdapter.setItems(items);
                updateEmptyTrashButton();
            }
            // Visibility follows the adapter's count, not the list that was passed in. So an empty
            // page still shows the list if earlier rows remain.
            if (logAdapter.getItemCount() > 0) {
                recyclerViewYourDeletedLogs.setVisibility(View.VISIBLE);
                updateRecoverLogsContainer();
                setEmptyViewVisible(false);
            } else {
                recyclerViewYourDeletedLogs.setVisibility(View.GONE);
                setEmptyViewVisible(true);
            }
        } else {
            // Without an adapter, the screen always falls back to the empty view.
            recyclerViewYourDeletedLogs.setVisibility(View.GONE);
            setEmptyViewVisible(true);
        }
    }
}
