/*
 * Drives the screen shown while logs are downloaded from a Sybevex dive computer, and leaves the
 * transfer itself to subclasses through setSyncActive and isSyncing. onCreateView binds the views,
 * keeps the screen on and draws the device image. onStart hands the fragment to the shared
 * SybevexBleManager, reads the device details, starts the timer and logs a start event. Each ending
 * path (success, a user stop, or the error dialog) clears the sync flag, releases keep-screen-on,
 * sets resultCode and logs an end event. Dialogs are held in fields, so a new one is built only
 * when none is already showing.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.ActionResult;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ble.command.BleFrameInfo;

/**
 * This is a base fragment that handle's a log download from sybevex
 */
public abstract class BaseSyncingFragment extends SybevexBaseFragment {

  /**
   * ButterKnife fills these in onCreateView and the binder nulls them on unbind, so code that uses
   * them must run while the view exists.
   */
  @BindView(R.id.sybevex_syncing_progress_bar) protected ProgressBar topProgressBar;
  @BindView(R.id.sybevex_sybevex_body) protected SimpleDraweeView diveComputerBg;
  @BindView(R.id.sybevex_syncing_progress) protected TextView progressText;
  @BindView(R.id.sybevex_syncing_progress_bar_circle) protected ProgressBar progressCircle;
  @BindView(R.id.bg_loading) protected ImageView loadingView;

  /**
   * Reused by showSyncNotCompleteDialog and dismissed in onStop; it is protected, so subclasses
   * can reach it too.
   */
  protected AlertDialog syncDialog;
  protected SybevexBleManager syncManager;
  /**
   * showNewLogsDialog formats whatever value this holds at the moment it is called.
   */
  protected int newLogCount;
  protected int syncCount;
  /**
   * Epoch milliseconds set by startImport; every end event subtracts it from the current time.
   */
  protected long startTime;

  private AlertDialog stopDialog;
  private AlertDialog errorDialog;

  /**
   * loadDeviceInfo fills these and replaces null device values with empty strings; they stay unset
   * when no device is selected. They feed the analytics maps.
   */
  protected String macAddress;
  protected String deviceModel;
  protected String deviceName;

  // 0 = in progress, 1 = stopped or failed, 2 = finished successfully
  protected int resultCode = 0;

  @Override
  public String getPageName() {
    return "importLogPage";
  }

  @Override
  public int getConnectStep() {
    // Reports the phase kept in resultCode, so callers see the 0/1/2 scheme above.
    return resultCode;
  }

  @Override
  @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_sybevex_syncing, container, false);
    ButterKnife.bind(this, v);
    setHasOptionsMenu(true);

    // The cast requires the host to be a SybevexActivity; any other host throws ClassCastException
    // here.
    SybevexActivity activity = (SybevexActivity) getActivity();
    activity.setToolbarTitle(getTitle(getContext()));

    // Prevent auto-lock
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    // Reset so that a recreated view starts in progress even if an earlier sync already ended.
    resultCode = 0;

    refreshDiveComputerView();

    return v;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.sybevex_main_menu, menu);
  }

  @Override
  public void onStart() {
    super.onStart();

    // The manager is a singleton. It must be assigned before loadDeviceInfo, which reads
    // syncManager.getDeviceId().
    syncManager = SybevexBleManager.getInstance();
    syncManager.setSybevexFragment(this);

    // Load device info
    loadDeviceInfo();

    // Runs on every onStart, so returning to this screen restarts the timer and logs another start
    // event.
    startImport();
  }

  @Override
  public void onStop() {
    // Only the sync and error dialogs are dismissed here; stopDialog is left as it is.
    dismissSyncDialog();
    dismissErrorDialog();
    super.onStop();
  }

  @Override
  public void onDestroyView() {
    if (stopDialog != null && stopDialog.isShowing()) {
      stopDialog.dismiss();
    }
    super.onDestroyView();
  }

  @Override
  public HashMap<String, String> getAnalyticsParams() {
    // Anonymous HashMap subclass filled by an instance initializer; macAddress is unset until
    // onStart has run loadDeviceInfo.
    return new HashMap<String, String>() {
      {
        put("target", macAddress);
      }
    };
  }

  @Override
  public void handleError(BleFrameInfo frame) {
    super.handleError(frame);
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.lbl_sybevex_syncing_title);
  }

  protected void clearKeepScreenOn() {
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void refreshDiveComputerView() {
    String deviceId = SybevexBleManager.getInstance().getDeviceId();
    // When the device id equals this fixed string, a bundled instruction image is shown and no
    // catalog lookup is made.
    if (deviceId.equals("00000-00000")) {
      diveComputerBg.setImageResource(R.drawable.sybevex_sync_instructions12);
    } else {
      ComputerInfo diveComputerInfo = SybevexDataManager.getInstance().getComputerInfoByServerId(deviceId);
      if (diveComputerInfo != null) {
        // The local drawable becomes Fresco's failure image, so it appears if the remote thumbnail
        // fails to load.
        if (!TextUtils.isEmpty(diveComputerInfo.getScanImageLocalName())) {
          Drawable drawable = DrawableUtils.getDrawableByName(getContext(), diveComputerInfo.getScanImageLocalName());
          diveComputerBg.getHierarchy().setFailureImage(drawable);
        }

        String thumbnailUrl = ImageUrls.getThumbnailUrl(getContext(), diveComputerInfo.getScanImageUrl(), 0);
        diveComputerBg.setImageURI(thumbnailUrl);
      }
    }

    // Tints the spinner white and shows it, hides the percentage text and resets the top bar to
    // zero.
    progressCircle.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    progressCircle.setVisibility(View.VISIBLE);
    progressText.setVisibility(View.INVISIBLE);
    topProgressBar.setProgress(0);
  }

  private void loadDeviceInfo() {
    // With no selected device, all three fields keep their earlier values.
    if (getDevice() != null) {
      SybevexDevice device = getDevice();
      if (device.getMacAddress() != null) {
        this.macAddress = device.getMacAddress();
      } else {
        macAddress = "";
      }

      if (device.getDeviceName() != null) {
        this.deviceName = getDevice().getDeviceName();
      } else {
        deviceName = "";
      }

      // The model comes from the computer catalog, keyed by the BLE manager's device id rather
      // than by the selected device.
      ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByServerId(syncManager.getDeviceId());
      if (computerInfo != null) {
        this.deviceModel = computerInfo.getOfficialModel();
      } else {
        deviceModel = "";
      }
    }
  }

  /**
   * Log the result when the import process ends
   *
   * @param result result code to record
   * @param duration total duration
   */
  protected void logImportEnd(@NonNull ActionResult result, final long duration) {
    // Sends the model, the name and the result's value; model or name may be null if no device was
    // selected.
    EvtadexApplication.getInstance()
        .logEventWithParams(AnalyticsEvent2.importLogEndEvent, new HashMap<String, String>() {
          {
            put("target", deviceModel);
            put("type", deviceName);
            put("status", result.value);
          }
        });
  }

  /**
   * Log import as started
   */
  protected void logImportStart() {
    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.importLogStartEvent, new HashMap<String, String>() {
      {
        put("target", deviceModel);
        put("type", deviceName);
      }
    });
  }

  protected void showNewLogsDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(getString(R.string.lbl_searchlog_empty_title));
    String makeLogString = getString(R.string.lbl_sybevex_syncing_new_logs_found);
    // The count goes before the localized text, so a newLogCount of 3 gives "3 " followed by the
    // message; Locale.US keeps the digits ASCII.
    builder.setMessage(String.format(Locale.US, "%d " + makeLogString, newLogCount));

    builder.setPositiveButton(getString(R.string.btn_common_ok),
        new DialogInterface.OnClickListener() {

          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // openCreateLog finishes the host activity, so pressing OK leaves the sync screen.
            openCreateLog();
          }
        });

    AlertDialog alertDialog = builder.create();
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
  }

  /**
   * Dialog indicating the sync did not complete
   */
  public void showSyncNotCompleteDialog() {
    // A new dialog is built only when none is showing; otherwise the existing instance is shown
    // again.
    if (syncDialog == null || !syncDialog.isShowing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(R.string.lbl_searchlog_empty_title);
      builder.setMessage(R.string.lbl_sybevex_syncing_not_complete_dialog_msg);
      builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          syncDialog.dismiss();
        }
      });
      syncDialog = builder.create();
    }
    syncDialog.setCanceledOnTouchOutside(false);
    syncDialog.show();
  }

  public SybevexDevice getDevice() {
    return SybevexDataManager.getInstance().getSelectedDevice();
  }

  private void dismissSyncDialog() {
    if (syncDialog != null && syncDialog.isShowing()) {
      syncDialog.dismiss();
    }
  }

  private void dismissErrorDialog() {
    if (errorDialog != null && errorDialog.isShowing()) {
      errorDialog.dismiss();
    }
  }

  protected void openCreateLog() {
    // Does nothing unless the fragment is attached to a SybevexActivity.
    if (getActivity() != null && getActivity() instanceof SybevexActivity) {

      ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(),
          android.R.anim.slide_in_left, android.R.anim.slide_out_right);

      Intent intent = new Intent(getActivity(), CreateLogActivity.class);
      startActivity(intent, options.toBundle());

      // Finishing the host after starting CreateLogActivity removes the sync screen from the back
      // stack.
      getActivity().finish();
    }
  }

  /**
   * Dialog indicating there was an error
   */
  protected void showErrorDialog() {
    // Same pattern as the sync dialog: a single instance, built only when none is visible.
    final boolean alreadyShowing = errorDialog != null && errorDialog.isShowing();
    if (!alreadyShowing) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle(R.string.lbl_common_warning);
      builder.setMessage(R.string.lbl_sybevex_syncing_error_dialog_msg);
      builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialogInterface, int i) {
          errorDialog.dismiss();
          // Pressing OK marks the import as failed and leaves the screen through the activity's
          // back handling.
          setSyncActive(false);
          clearKeepScreenOn();
          resultCode = 1;
          if (getActivity() != null) {
            getActivity().onBackPressed();
          }
        }
      });

      errorDialog = builder.create();
      errorDialog.setCanceledOnTouchOutside(false);
    }

    errorDialog.show();
    // The failure is logged when the dialog appears, before the user responds.
    if (!alreadyShowing) {
      final long totalDuration = (new Date().getTime() - startTime);
      logImportEnd(ActionResult.FAIL, totalDuration);
    }
  }

  /**
   * Prompt the user asking if they wish to stop.
   */
  public void showStopDialog() {
    if (stopDialog == null || !stopDialog.isShowing()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setMessage(R.string.lbl_sybevex_sync_logs_stop_msg);
      // The positive button is "No" and the negative is "Yes", so the positive action just closes
      // the prompt and lets the sync go on.
      builder.setPositiveButton(R.string.btn_common_no, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          stopDialog.dismiss();
        }
      });
      builder.setNegativeButton(R.string.btn_common_yes, new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          stopDialog.dismiss();
          // "Yes" halts the download through the manager, then records a cancelled result with the
          // elapsed time.
          setSyncActive(false);
          syncManager.stopLogDownload();
          clearKeepScreenOn();
          resultCode = 1;
          long duration = (new Date().getTime() - startTime);
          logImportEnd(ActionResult.CANCEL, duration);
        }
      });
      stopDialog = builder.create();
      stopDialog.setCanceledOnTouchOutside(false);
    }
    stopDialog.show();
  }

  /** Start the import timer, and track start event */
  protected void startImport() {
    // Wall-clock milliseconds, used as the base for every later duration.
    startTime = new Date().getTime();
    logImportStart();
  }

  /**
   * Set status of import
   */
  protected abstract void setSyncActive(boolean active);

  /**
   * @return if the fragment is syncing
   */
  protected abstract boolean isSyncing();

  protected void onSyncSuccess() {
    setSyncActive(false);
    // The dialog appears before keep-screen-on is cleared; its OK button goes on to openCreateLog.
    showNewLogsDialog();
    clearKeepScreenOn();
    // 2 tells getConnectStep that the import finished successfully.
    resultCode = 2;
    long duration = (new Date().getTime() - startTime);
    logImportEnd(ActionResult.SUCCESS, duration);

  }

  @Override
  public void connectDevice(final boolean connected) {
    super.connectDevice(connected);
    // UI work is posted to the main thread because this callback may arrive on another thread.
    if (getActivity() == null) {
      return;
    }
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!connected) {
          if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            SybevexActivity activity = (SybevexActivity) getActivity();
            activity.showDisconnectDialog();
          }

          // A FAIL event is logged for a drop during a sync only when the error dialog is not
          // showing, since showErrorDialog already logs its own.
          if (isSyncing() && (errorDialog == null || !errorDialog.isShowing())) {
            final long totalDuration = (new Date().getTime() - startTime);
            logImportEnd(ActionResult.FAIL, totalDuration);
          }
        }
      }
    });
  }
}
