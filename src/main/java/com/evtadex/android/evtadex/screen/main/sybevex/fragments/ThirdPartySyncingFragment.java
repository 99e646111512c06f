/*
 * Shows the progress of a third-party dive computer download run through the inherited
 * syncManager. The syncing state is kept in a local flag. startImport resets the progress display
 * and starts the records download if the device is connected. updateProgress gets a percentage
 * directly and shows the loading view at 100; onStepChanged takes the step as the new log count,
 * reports success, marks the manager completed and hides the loading view.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import ble.command.BleFrameInfo;

import java.util.Locale;

public class ThirdPartySyncingFragment extends BaseSyncingFragment {

    /**
     * Set only through setSyncActive; isSyncing reports it.
     */
    private boolean syncing;

    public static ThirdPartySyncingFragment newInstance() {
        return new ThirdPartySyncingFragment();
    }

    @Override
    public void showStopDialog() {
        // Stopping shows the sync-not-complete dialog instead of the base stop dialog.
        showSyncNotCompleteDialog();
    }

    @Override
    protected boolean isSyncing() {
        return syncing;
    }

    @Override
    protected void startImport() {
        super.startImport();
        setSyncActive(true);
        progressCircle.setVisibility(View.GONE);
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(String.format(Locale.US, "%d %%", 0));
        topProgressBar.setProgress(0);
        showProgress(0);
        // The third-party download starts here, once the device is connected.
        if (syncManager.isDeviceConnected()) {
            syncManager.startRecordsDownload();
        }
    }

    @Override
    protected void setSyncActive(boolean active) {
        syncing = active;
    }

    @Override
    public void handleError(BleFrameInfo frame) {
        super.handleError(frame);
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onStepChanged(final int step) {
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // check sync finished or not.
                    newLogCount = step;
                    onSyncSuccess();
                    // The completed flag is only ever set here, never cleared.
                    if (!syncManager.isCompleted()) {
                        syncManager.setCompleted(true);
                    }
                    loadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void updateProgress(final int progress) {
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showProgress(progress);
                }
            });
        }
    }

    protected void showProgress(int progressValue) {
        // The value is already a percentage, not a ratio of counts, so it is shown as given.
        progressText.setText(String.format(Locale.US, "%d %%", progressValue));
        topProgressBar.setProgress(Math.round(progressValue));
        if (progressValue == 100) {
            // At 100 the loading view appears and stays until onStepChanged hides it.
            loadingView.setVisibility(View.VISIBLE);
        }
        AppLogger.logMessage("ThirdPartySyncingFragment", String.valueOf(progressValue));
    }
}
