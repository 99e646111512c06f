/*
 * Shows the pairing screen for a BLE device, using the address and name from the fragment
 * arguments and the device's scan image. If SybevexBleManager already reports a connection, it
 * opens SybevexMainFragment at once. Otherwise it starts a connect and a timed progress bar. The
 * fragment registers itself with the manager before connecting, and the manager reports back
 * through connectDevice. On success that opens the main fragment; on failure it sets pairingResult
 * to 1 and shows a dialog whose button goes back.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Timer;
import java.util.TimerTask;

public class SybevexPairingFragment extends SybevexBaseFragment {


  @BindView(R.id.sybevex_pairing_progress_bar_top)
  protected ProgressBar progressBar;

  @BindView(R.id.sybevex_pairing_sync_anim)
  protected SimpleDraweeView diveComputerBg;

  private SybevexBleManager pairingManager;
  private AlertDialog incompleteDialog;
  private AlertDialog failDialog;

  /**
   * progress rises by one every 150 ms from 0, and the task cancels the timer at 95, which takes
   * about 95 × 150 = 14250 ms. A connect result cancels it earlier.
   */
  private Timer progressTimer;
  private int progress;

  private String deviceAddress;
  private String deviceName;

  private ComputerInfo computerInfo;

  /**
   * Stays 0 until a failed connect sets it to 1, and getConnectStep returns it.
   */
  private int pairingResult = 0;

  private void dismissIncompleteDialog() {
    if (incompleteDialog != null && incompleteDialog.isShowing()) {
      incompleteDialog.dismiss();
    }
  }

  private void showFailDialog() {
    if (isAdded()) {
      // A dialog that is already showing is reused. Otherwise a new one is built, and the isAdded
      // check above makes sure getActivity has an activity for the builder.
      if (failDialog == null || !failDialog.isShowing()) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.lbl_common_warning);
        dialogBuilder.setMessage(R.string.lbl_sybevex_pairing_fail_msg);
        dialogBuilder.setPositiveButton(R.string.btn_common_confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            failDialog.dismiss();
            // Confirming the failure leaves the screen through the activity's back handling.
            if (getActivity() != null && getActivity() instanceof SybevexActivity) {
              ((SybevexActivity) getActivity()).onBackPressed();
            }
          }
        });
        failDialog = dialogBuilder.create();
      }
      failDialog.setCanceledOnTouchOutside(false);
      failDialog.show();
    }
  }

  private void dismissFailDialog() {
    if (failDialog != null && failDialog.isShowing()) {
      failDialog.dismiss();
    }
  }

  private void openMainFragment() {
    SybevexMainFragment fragment = SybevexMainFragment.newInstance();

    Bundle args = new Bundle();
    args.putString("BUNDLE_DEVICE_ADDRESS", deviceAddress);

    fragment.setArguments(args);
    ((SybevexActivity) getActivity()).showFragment(fragment);
  }

  public static SybevexPairingFragment newInstance() {
    SybevexPairingFragment fragment = new SybevexPairingFragment();
    return fragment;
  }

  @Override
  public int getConnectStep() {
    return this.pairingResult;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // getArguments is used without a null check, so callers must always set a bundle. A missing or
    // blank address or name leaves that field null.
    String address = bundle.getString("BUNDLE_DEVICE_ADDRESS");
    if (address != null && !address.trim().equals(""))
      deviceAddress = address;
    String name = bundle.getString("BUNDLE_DEVICE_NAME");
    if (name != null && !name.trim().equals(""))
      deviceName = name;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_sybevex_pairing, container, false);
    ButterKnife.bind(this, view);
    setHasOptionsMenu(true);
    ((SybevexActivity) getActivity()).setToolbarTitle(getTitle(getContext()));
    String serverId = SybevexBleManager.getInstance().getDeviceId();
    computerInfo = SybevexDataManager.getInstance().getComputerInfoByServerId(serverId);
    // This one server id shows a bundled instruction image instead of the image from the computer
    // info lookup.
    if (serverId.equals("00000-00000")) {
      diveComputerBg.setImageResource(R.drawable.sybevex_sync_instructions12);
    } else
      if (computerInfo != null) {
        // The named local drawable is set as the failure image, so it is shown if loading the URL
        // below fails.
        if (!TextUtils.isEmpty(computerInfo.getScanImageLocalName())) {
          Drawable d = DrawableUtils.getDrawableByName(getContext(), computerInfo.getScanImageLocalName());
          diveComputerBg.getHierarchy().setFailureImage(d);
        }
        String fullUrl = ImageUrls.getThumbnailUrl(getContext(), computerInfo.getScanImageUrl(), 0);
        diveComputerBg.setImageURI(fullUrl);
      }
    progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

    pairingManager = SybevexBleManager.getInstance();
    // The fragment is registered before connect so the manager's result reaches connectDevice
    // here.
    pairingManager.setSybevexFragment(this);
    // When the device is already connected, the timer is never created and no connect is started.
    if (pairingManager.isDeviceConnected()) {
      openMainFragment();
    } else {
      pairingManager.connect(deviceAddress, deviceName);
      progress = 0;
      progressTimer = new Timer();
      progressTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          progress++;
          progressBar.setProgress(progress);
          if (progress >= 95)
            progressTimer.cancel();
        }
      }, 0, 150);
    }
    return view;
  }

  @Override
  public void onDestroy() {
    // The fail dialog is dismissed on destroy, whereas the incomplete dialog is dismissed in
    // onStop.
    dismissFailDialog();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
    dismissIncompleteDialog();
  }

  /**
   * A dialog that is already showing is reused. Otherwise a new one is built whose OK button only
   * dismisses it, so the screen stays open.
   */
  public void showIncompleteDialog() {
    if (incompleteDialog == null || !incompleteDialog.isShowing()) {
      AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
      dialogBuilder.setTitle(R.string.lbl_common_information);

      dialogBuilder.setMessage(R.string.lbl_sybevex_pairing_not_complete_msg);
      dialogBuilder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          incompleteDialog.dismiss();
        }
      });
      incompleteDialog = dialogBuilder.create();
    }
    incompleteDialog.setCanceledOnTouchOutside(false);
    incompleteDialog.show();
  }

  @Override
  public void connectDevice(final boolean success) {
    super.connectDevice(success);
    if (getActivity() != null && getActivity() instanceof SybevexActivity) {
      // The timer cancel and the fragment or dialog changes are posted to the UI thread because
      // they touch views. Nothing happens if the activity is gone or is not a SybevexActivity.
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          progressTimer.cancel();
          if (success) {
            openMainFragment();
          } else {
            pairingResult = 1;
            showFailDialog();
          }
        }
      });
    }
  }

  @Override
  public String getTitle(Context context) {
    // Unlike SybevexMultiFragment, this expects a non-null context.
    return context.getString(R.string.lbl_connect_pairing_device_title);
  }
}
