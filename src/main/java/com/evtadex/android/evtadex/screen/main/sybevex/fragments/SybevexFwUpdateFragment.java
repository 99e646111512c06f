/*
 * Runs a firmware update screen for the selected device. onCreate reads the download URL, device
 * address and version from the arguments, and onCreateView resets the UI to a ready state. On a
 * fresh start, onStart simulates a tap on the middle hint, which hands the URL to the shared
 * SybevexBleManager. The manager then calls back through onProgressChanged, handleError,
 * connectDevice and onSyncStop, and each of these posts its UI work with runOnUiThread.
 * updateState, reported by getConnectStep, moves between ready, running and finished. Start,
 * success and failure are logged as analytics events carrying the version and the device address.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.ProgressView;
import ble.command.BleFrameInfo;

import java.util.HashMap;
import java.util.Locale;

/**
 * Screen that downloads firmware and pushes it to the selected device over BLE, showing progress
 * and a dialog for each outcome. It registers itself with the shared SybevexBleManager in onStart,
 * so progress and error callbacks arrive here.
 */
public class SybevexFwUpdateFragment extends SybevexBaseFragment {

    /**
     * Tag passed to AppLogger for this screen's progress and URL messages.
     */
    private String logTag = "SybevexFwUpdateFragment";

    @BindView(R.id.fragment_fw_update_progress_view)
    protected ProgressView progressView;
    @BindView(R.id.fragment_fw_update_progress_text)
    protected TextView progressHint;
    @BindView(R.id.fragment_fw_update_middle_hint)
    protected TextView middleHint;
    @BindView(R.id.fragment_fw_update_bottom_hint)
    protected TextView bottomHint;

    /**
     * Percentage from 0 to 100 as last delivered by onProgressChanged. It is saved under
     * "PROGRESS" and restored in onActivityCreated only when it lies in (0, 100].
     */
    private float progress;
    private String deviceAddress = "";
    private String fwUpdateUrl;
    private String fwVersion = "";

    private SybevexBleManager fwUpdater;
    /**
     * startTimeNanos is reset by resetUi and again when the download starts. elapsedSeconds is
     * recomputed from it in formatElapsedTime and handleError.
     */
    private long startTimeNanos = 0, elapsedSeconds = 0;
    /**
     * Raw firmware value of the selected device, read in onStart and decoded in showSuccessDialog
     * to choose the message text.
     */
    private int firmwareVersion = 0;

    private AlertDialog noInternetDialog;
    private AlertDialog notCompletedDialog;
    private AlertDialog pendingDialog;
    private AlertDialog successDialog;
    private AlertDialog errorDialog;

    /**
     * Returned by getConnectStep. It is 1 after resetUi, 0 initially and once the download is
     * tapped, and 2 after progress reaches 100.
     */
    private int updateState = 0;
    /**
     * Guards the middle-hint tap so that loadDataFile runs once until resetUi clears the flag.
     */
    private boolean downloadStarted;
    /**
     * Set in onCreateView for a fresh screen and consumed in onStart, which performs the tap once
     * the manager is registered.
     */
    private boolean pendingAutoClick;

    @Override
    public int getConnectStep() {
        // The base result is discarded, and this screen's own state is returned instead.
        super.getConnectStep();
        return updateState;
    }

    @Override
    public void onSyncStop() {
        // Dialogs must be built and shown on the main thread, so the call is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNoInternetDialog();
            }
        });
    }

    /**
     * Each dismiss helper checks for null and isShowing, so calling it before the dialog exists,
     * or after it has closed, does nothing.
     */
    private void dismissErrorDialog() {
        final Dialog dialog = errorDialog;
        if (dialog != null && dialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    private void dismissNoInternetDialog() {
        final Dialog dialog = noInternetDialog;
        if (dialog != null && dialog.isShowing()) {
            noInternetDialog.dismiss();
        }
    }

    private void dismissNotCompletedDialog() {
        final Dialog dialog = notCompletedDialog;
        if (dialog != null && dialog.isShowing()) {
            notCompletedDialog.dismiss();
        }
    }

    private void dismissPendingDialog() {
        final Dialog dialog = pendingDialog;
        if (dialog != null && dialog.isShowing()) {
            pendingDialog.dismiss();
        }
    }

    private void dismissSuccessDialog() {
        final Dialog dialog = successDialog;
        if (dialog != null && dialog.isShowing()) {
            successDialog.dismiss();
        }
    }

    /**
     * A new dialog is built when none exists or the old one is hidden, while a dialog that is
     * already showing is shown again rather than duplicated. Pressing OK returns the screen to the
     * ready state through resetUi.
     */
    private void showNoInternetDialog() {
        final Dialog dialog = noInternetDialog;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(R.string.lbl_common_warning);
            b.setMessage(R.string.lbl_sybevex_fw_update_warning_no_internet);
            b.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    noInternetDialog.dismiss();
                    resetUi();
                }
            });
            noInternetDialog = b.create();
        }
        // Touching outside does not close it, so the reset stays tied to the OK button.
        noInternetDialog.setCanceledOnTouchOutside(false);
        noInternetDialog.show();
    }

    /**
     * Unlike the warning dialogs, OK here only closes the dialog and leaves the progress and state
     * as they are.
     */
    public void showNotCompletedDialog() {
        final Dialog dialog = notCompletedDialog;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(R.string.lbl_common_information);
            b.setMessage(R.string.lbl_sybevex_fw_update_info_not_completed);
            b.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    notCompletedDialog.dismiss();
                }
            });
            notCompletedDialog = b.create();
        }
        notCompletedDialog.setCanceledOnTouchOutside(false);
        notCompletedDialog.show();
    }

    private void showSuccessDialog() {
        final Dialog dialog = successDialog;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(R.string.lbl_common_information);
            // Computed once when the dialog is built, so the OK handler below shows the same time
            // as the dialog.
            final String elapsedText = formatElapsedTime();
            // A decoded value at or below 0.2 adds a newline and the closing text after the
            // elapsed time, while higher values show only the opening text plus the time.
            if (ByteFieldUtils.decodeValueTenths(firmwareVersion) <= 0.2f) {
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.lbl_sybevex_fw_update_info_complete_begin));
                builder.append(elapsedText);
                builder.append("\n");
                builder.append(getString(R.string.lbl_sybevex_fw_update_info_complete_end));

                b.setMessage(builder.toString());
            } else {
                b.setMessage(getString(R.string.lbl_sybevex_fw_update_info_complete_begin) + elapsedText);
            }
            b.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // After OK, the progress label switches to the small size and keeps a success
                    // line with the elapsed time in parentheses, for example "(1 hours 2 mins 5
                    // secs)".
                    progressHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.fragment_sybevex_fw_update_progress_text_size_small));
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.lbl_sybevex_fw_update_hint_success));
                    builder.append("\n(");
                    builder.append(elapsedText);
                    builder.append(")");
                    progressHint.setText(String.format(Locale.US, builder.toString()));

                    successDialog.dismiss();
                }
            });
            successDialog = b.create();

        }
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
        // The success event is logged each time this method runs, even when an existing dialog is
        // reused.
        reportUpgradeEnd("success", fwVersion);
    }

    /**
     * Returns the screen to the ready state. It sets state 1, restarts the timer, clears the
     * progress, and shows the clickable middle hint.
     */
    private void resetUi() {
        updateState = 1;
        startTimeNanos = System.nanoTime();
        progressHint.setText("");
        progressHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.fragment_sybevex_fw_update_progress_text_size_large));
        progressHint.setGravity(Gravity.CENTER_HORIZONTAL);
        bottomHint.setText(R.string.btn_sybevex_fw_update_bottom_hint_before_download);
        downloadStarted = false;
        middleHint.setVisibility(View.VISIBLE);
        middleHint.setText(R.string.lbl_sybevex_fw_update_mid_hint_ready_to_update);
        progress = 0;
        progressView.setProgress(0);
        // The first tap starts the download, sets state 0, hides the hint and restarts the timer,
        // so the elapsed time counts from the download. Later taps do nothing while
        // downloadStarted is true.
        middleHint.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!downloadStarted) {
                    downloadStarted = true;
                    updateState = 0;
                    fwUpdater.loadDataFile(getActivity(), fwUpdateUrl);
                    progressHint.setText(R.string.lbl_common_downloading);
                    progressHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.fragment_sybevex_fw_update_progress_text_size_small));
                    bottomHint.setText(R.string.lbl_sybevex_fw_update_msg_dont_leave);
                    middleHint.setVisibility(View.INVISIBLE);

                    startTimeNanos = System.nanoTime();
                    reportUpgradeStart(fwVersion);
                }
            }
        });
    }

    @NonNull
    private String formatElapsedTime() {
        // Whole seconds since startTimeNanos, split as follows. 125 s gives " 2 mins 5 secs", with
        // a leading space. 3725 s gives 62 minutes, so it becomes "1 hours 2 mins 5 secs".
        elapsedSeconds = (System.nanoTime() - startTimeNanos) / 1_000_000_000L;
        final long totalMinutes = elapsedSeconds / 60;
        final long seconds = elapsedSeconds % 60;
        String timeFormatted = " ";
        if (totalMinutes >= 60) {
            final long hrs = totalMinutes / 60;
            final long min = totalMinutes % 60;
            timeFormatted = hrs + " hours " + min + " mins ";
        } else if (totalMinutes >= 0 && totalMinutes < 60) {
            timeFormatted = " " + totalMinutes + " mins ";
        }
        return timeFormatted + seconds + " secs";
    }

    /**
     * Uses getContext rather than getActivity. OK resets the UI for a new attempt, and every call
     * logs a "fail" end event.
     */
    protected void showErrorDialog() {
        final Dialog dialog = errorDialog;
        if (dialog == null || !dialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(R.string.lbl_common_warning);
            builder.setMessage(R.string.lbl_sybevex_fw_update_notify_error_dialog_msg);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    errorDialog.dismiss();
                    resetUi();
                }
            });
            errorDialog = builder.create();
            // Set only when a new dialog is built, because a reused dialog keeps the setting.
            errorDialog.setCanceledOnTouchOutside(false);
        }
        errorDialog.show();
        reportUpgradeEnd("fail", fwVersion);
    }

    private void updateProgressUi() {
        // One decimal in US format, so 37.26 is shown as "37.3%" whatever the device locale.
        progressHint.setText(String.format(Locale.US, "%.1f%%", progress));
        progressHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.fragment_sybevex_fw_update_progress_text_size_large));
        progressView.setProgress(progress);
        AppLogger.logMessage(logTag, String.format(Locale.US, "progress %.1f%%", progress));
        // Exact float equality: the success path runs only if exactly 100 arrives. Then the device
        // is disconnected and, inside SybevexActivity, the screen is closed with a back press.
        if (progress == 100) {
            // At completion the label drops the decimal and shows "100%".
            progressHint.setText(String.format(Locale.US, "%d%%", Math.round(progress)));
            SybevexDataManager.getInstance().updateFwLastUpdateDate();
            showSuccessDialog();
            if (fwUpdater != null) {
                fwUpdater.disconnect();
            }
            // Marks the update finished for getConnectStep before the screen is left.
            updateState = 2;
            if (getActivity() != null && getActivity() instanceof SybevexActivity) {
                getActivity().onBackPressed();
            }
        }
    }

    public static SybevexFwUpdateFragment newInstance() {
        return new SybevexFwUpdateFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sybevex_firmware_update, container, false);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        ((SybevexActivity) getActivity()).setToolbarTitle(getTitle(getContext()));
        // resetUi clears downloadStarted, so its value is saved around the call to keep an ongoing
        // download from being re-armed on this instance.
        final boolean wasStarted = downloadStarted;
        resetUi();
        downloadStarted = wasStarted;
        // The automatic tap is queued only when no download has started and there is no saved
        // state, so a recreated screen does not start the download again.
        pendingAutoClick = !wasStarted && savedInstanceState == null;
        // Keeps the display on during the update, and onDestroyView clears the flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onDestroyView();
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            float savedProgress = savedInstanceState.getFloat("PROGRESS", 0);
            // Zero or out-of-range values are ignored and the reset UI is left as it is. A saved
            // 100 runs the completion path in updateProgressUi again.
            if (savedProgress > 0 && savedProgress <= 100) {
                progress = savedProgress;
                updateProgressUi();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Each value is copied only when present. Otherwise the defaults remain: an empty address
        // and version, and a null URL.
        if (args != null) {
            if (args.getString("BUNDLE_FW_UPDATE_URL") != null) {
                fwUpdateUrl = args.getString("BUNDLE_FW_UPDATE_URL", "");
            }
            if (args.getString("BUNDLE_DEVICE_ADDRESS") != null) {
                deviceAddress = args.getString("BUNDLE_DEVICE_ADDRESS", "");
            }
            if (args.getString("BUNDLE_FW_UPDATE_VERSION") != null) {
                fwVersion = args.getString("BUNDLE_FW_UPDATE_VERSION", "");
            }
        }
        AppLogger.logMessage(logTag, fwUpdateUrl);
    }

    @Override
    public void onDestroy() {
        // These three dialogs are closed here, while the not-completed and error dialogs are
        // closed earlier, in onStop.
        dismissNoInternetDialog();
        dismissPendingDialog();
        dismissSuccessDialog();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("PROGRESS", progress);
    }

    @Override
    public void onStart() {
        super.onStart();
        fwUpdater = SybevexBleManager.getInstance();
        // Registering first matters, because the automatic tap below calls fwUpdater.loadDataFile,
        // and fwUpdater is null until this point.
        fwUpdater.setSybevexFragment(this);
        if (pendingAutoClick) {
            middleHint.callOnClick();
            pendingAutoClick = false;
        }
        // Read after the tap. It is only needed later, when the success dialog is built.
        firmwareVersion = SybevexDataManager.getInstance().getSelectedDevice().getFirmwareVersion();
    }

    @Override
    public void onStop() {
        dismissNotCompletedDialog();
        dismissErrorDialog();
        super.onStop();
    }

    private void reportUpgradeStart(final String type) {
        // The "type" parameter receives the update version, and "target" receives the device
        // address.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.fwUpgradeStartEvent, new HashMap<String, String>() {
            {
                this.put("type", type);
                this.put("target", deviceAddress);
            }
        });
    }

    @Override
    public void connectDevice(final boolean connected) {
        // Only a disconnection acts, by showing the activity's disconnect dialog, while connected
        // == true is ignored. The activity is checked again inside the runnable, because the
        // fragment may detach before it runs.
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!connected) {
                        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
                            ((SybevexActivity) getActivity()).showDisconnectDialog();
                        }
                    }
                }
            });

        }
    }

    /**
     * Title of the firmware update screen.
     *
     * @param context context
     * @return the firmware update title
     */
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_sybevex_fw_update_title);
    }

    @Override
    public void onProgressChanged(final float progress) {
        // Updates that arrive while detached are dropped, and the next callback brings the current
        // value.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                SybevexFwUpdateFragment.this.progress = progress;
                updateProgressUi();
            }
        });
    }

    @Override
    public void handleError(final BleFrameInfo frame) {
        // After the base handling, only frames whose hex is "NOT_GET_NOTIFY" can open the error
        // dialog. Any other frame is ignored here.
        super.handleError(frame);
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    final String errMsg = frame.getHex();
                    if (errMsg.equals("NOT_GET_NOTIFY")) {
                        // only these frame lengths show the error dialog
                        int len = frame.getLength();
                        if (len == 58 || len == 112 || len == 128 || len == 115 || len == 116) {
                            // Records the elapsed time up to the failure before the error dialog
                            // is shown.
                            elapsedSeconds = (System.nanoTime() - startTimeNanos) / 1_000_000_000L;
                            showErrorDialog();
                        }
                    }
                }
            });
        }
    }

    private void reportUpgradeEnd(final String status, final String type) {
        // "status" is "success" or "fail", and "type" carries the update version.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.fwUpgradeEndEvent, new HashMap<String, String>() {
            {
                this.put("type", type);
                this.put("target", deviceAddress);
                this.put("status", status);
            }
        });
    }
}
