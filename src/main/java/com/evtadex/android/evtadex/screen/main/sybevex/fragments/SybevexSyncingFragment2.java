/*
 * Downloads a Sybevex device's logs one header at a time and shows the progress. startImport
 * enables syncing and fetches the log headers; on the UI thread the headers are copied, the counts
 * reset, the result listener installed and the first log requested. Each result then advances
 * syncCount, adds the new logs to newLogCount, redraws the percentage and requests the next log.
 * When syncCount reaches headerCount the progress is 100 and onSyncSuccess runs. A NOT_GET_NOTIFY
 * error with code 65 to 68 counts the current log as done, so the chain goes on.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexManager;
import com.evtadex.library.ble.connect.model.FenveTixHeader;
import ble.command.BleFrameInfo;

import java.util.ArrayList;
import java.util.Locale;

public class SybevexSyncingFragment2 extends BaseSyncingFragment {

    /**
     * Number of headers fetched for this run; it bounds syncCount in downloadNextLog,
     * advanceSyncCount and showProgress.
     */
    private int headerCount = 0;
    private ArrayList<FenveTixHeader> syncHeaders;

    private SybevexManager.SyncResultListener progressListener = new SybevexManager.SyncResultListener(){
        @Override
        public void onResult(final int newLogs)
        {
            // If the fragment is not attached to a SybevexActivity, the result is dropped and no
            // further log is requested, so the chain stops.
            if (getActivity() != null && getActivity() instanceof SybevexActivity) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The order matters: the count advances before the redraw, so the finished
                        // log is included, and then the next request uses the new index. With 4
                        // headers, the first result moves syncCount to 1 and shows 25 %.
                        advanceSyncCount();
                        showProgress(newLogs);
                        downloadNextLog();
                    }
                });
            }
        }
    };

    private void fetchHeadersAndStartDownload() {
        // Fetches the log headers and starts the sequential download of the first one.
        SybevexManager.getInstance().fetchLogHeaders(getActivity(), new SybevexManager.LogHeadersCallback() {
            @Override
            public void onHeaders(final ArrayList<FenveTixHeader> headers)
            {
                // The activity is null after detaching; the callback then does nothing.
                final android.app.Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The headers are copied into a new list, so any list from an earlier run
                        // is replaced.
                        syncHeaders = new ArrayList<FenveTixHeader>();
                        for (FenveTixHeader header : headers) {
                            syncHeaders.add(header);
                        }
                        headerCount = syncHeaders.size();
                        newLogCount = 0;

                        // The listener is installed before the first download is requested, so the
                        // first result is received.
                        SybevexManager.getInstance().setResultListener(progressListener);

                        progressCircle.setVisibility(View.INVISIBLE);
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(String.format(Locale.US, "%d %%", 0));
                        topProgressBar.setProgress(0);
                        // With zero headers this already shows 100 % and reports success, and
                        // downloadNextLog then requests nothing.
                        showProgress(newLogCount);

                        downloadNextLog();
                    }
                });
            }
        });
    }

    private void downloadNextLog() {
        // syncCount is used as the index of the next header; once it reaches headerCount no more
        // requests are made.
        if (headerCount > 0 && syncCount < headerCount) {
            FenveTixHeader header = syncHeaders.get(syncCount);
            SybevexManager.getInstance().downloadLogIfMissing(getActivity(), header);
        }
    }

    private void advanceSyncCount()
    {
        // The bound keeps syncCount from going past headerCount, so progress never exceeds the
        // header count.
        if (headerCount > 0 && syncCount < headerCount) {
            syncCount++;
        }
    }

    public static SybevexSyncingFragment2 newInstance() {
        return new SybevexSyncingFragment2();
    }

    @Override
    protected boolean isSyncing() {
        // Syncing here means the manager's enabled flag, which setSyncActive also writes.
        return SybevexManager.getInstance().isEnabled();
    }

    @Override
    protected void startImport() {
        super.startImport();
        setSyncActive(true);
        fetchHeadersAndStartDownload();
    }

    @Override
    protected void setSyncActive(boolean active) {
        SybevexManager.getInstance().setEnabled(active);
    }

    protected void showProgress(int count) {
        newLogCount += count;
        // For example, syncCount 3 of headerCount 4 gives 75. With headerCount 0 the division
        // gives NaN, and the check below forces 100 instead.
        float progressValue = (float) syncCount / (float) headerCount * 100f;
        if (headerCount == 0 || progressValue > 100) {
            progressValue = 100f;
        }
        progressText.setText(String.format(Locale.US, "%.0f %%", progressValue));
        topProgressBar.setProgress(Math.round(progressValue));

        AppLogger.logMessage("SybevexSyncingFragmentNew", String.valueOf(progressValue));

        // Because the value is capped at 100, success is reported only when every header has been
        // counted or there were no headers.
        if ((int) progressValue == 100) {
            onSyncSuccess();
        }
    }

    @Override
    public void handleError(final BleFrameInfo frame) {
        super.handleError(frame);
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Handle not get notification error
                    if (frame.getHex().equals("NOT_GET_NOTIFY")) {
                        // Code 64 shows the error dialog, but only while syncing is enabled.
                        if (64 == frame.getLength()) {
                            if (isSyncing()) {
                                showErrorDialog();
                            }
                        }
                        // Codes 65 to 68 count the current log as done while syncing is enabled
                        else if (65 <= frame.getLength() && frame.getLength() <= 68) {
                            if (SybevexManager.getInstance().isEnabled()) {
                                // Calling the listener directly counts the current log as done
                                // with zero new logs and requests the next one.
                                progressListener.onResult(0);
                            } else if (isSyncing()) {
                                showErrorDialog();
                            }
                        }
                    }
                }
            });
        }
    }

}
