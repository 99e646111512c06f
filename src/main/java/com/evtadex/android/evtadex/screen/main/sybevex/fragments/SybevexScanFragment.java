/*
 * Runs the device scan screen: it checks location permission, location services and Bluetooth,
 * starts a scan through the BLE manager and counts down 90 seconds before offering a rescan. The
 * connect flow taken from the arguments decides what scan results do. The first and multi-add
 * flows move to the device list 3 seconds after a new device appears, while the other flows
 * connect the device with the saved address, then show the flow's next screen. onStart registers
 * this fragment with the manager and must come before any scan, since setScanning calls the
 * manager; onStop cancels both timers and stops the scan.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexSyncInstructions;
import com.facebook.drawee.view.SimpleDraweeView;

import app.ui.item.BluetoothDeviceItem;
import ble.command.BleFrameInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The overridden callbacks below are the entry points for scan and connect results, and the
 * private helpers keep the scanning flag, the retry block and the countdown in step.
 */
public class SybevexScanFragment extends SybevexBaseFragment{


    /**
     * Request codes for startActivityForResult and requestPermissions; their distinct values route
     * each answer to the right branch in onActivityResult or onRequestPermissionsResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_LOCATION_ENABLE = 4;
    private static final int REQUEST_COARSE_LOCATION_PERMISSION = 2;

    /**
     * Possible values of the BUNDLE_CONNECT_FLOW argument; the flow picks both how scan results
     * are handled and which screen follows a successful connection.
     */
    private final static String CONNECT_FLOW_FIRST = "CONNECT_FLOW_FIRST";
    private final static String CONNECT_FLOW_MULTI_ADD = "CONNECT_FLOW_MULTI_ADD";
    private final static String CONNECT_FLOW_SYNC = "CONNECT_FLOW_SYNC";
    private final static String CONNECT_FLOW_FW_UPDATE = "CONNECT_FLOW_FW_UPDATE";
    private final static String CONNECT_FLOW_SETTING = "CONNECT_FLOW_SETTING";
    /**
     * Argument keys read in onCreate; the device address is only read for the sync, setting and FW
     * update flows.
     */
    private final static String BUNDLE_CONNECT_FLOW = "BUNDLE_CONNECT_FLOW";
    private final static String BUNDLE_DEVICE_ADDRESS = "BUNDLE_DEVICE_ADDRESS";



    @BindView(R.id.sybevex_scan_tip)
    protected TextView scanTip;

    @BindView(R.id.sybevex_scan_anim)
    protected SimpleDraweeView sybevexAnim;

    @BindView(R.id.sybevex_scan_countdown_block)
    protected LinearLayout countdownBlock;

    @BindView(R.id.sybevex_scan_countdown_text)
    protected TextView sybevexTimerText;

    @BindView(R.id.sybevex_syncing_progress_bar)
    protected ProgressBar topProgressBar;

    @BindView(R.id.sybevex_scan_rescan_block)
    protected RelativeLayout reScanBlock;

    @BindView(R.id.sybevex_scan_rescan)
    protected TextView reScan;



    /**
     * Set only when the manager's device id equals the literal compared in onStart; null otherwise
     * and after stopScanAnimation.
     */
    private SybevexSyncInstructions scanAnimator;

    private Dialog locationDialog;
    /**
     * Whether a scan is currently requested; setScanning returns early when asked for the state it
     * already holds, so this must be cleared whenever scanning stops or a later start is ignored.
     */
    private boolean scanning;
    private SybevexBleManager scanManager;
    private String connectFlow;
    private String deviceAddress;
    /**
     * Set once the saved address shows up in results, so repeated result batches trigger one
     * connect per scan; reset by each successful start.
     */
    private boolean deviceFound;
    /**
     * Ticks once a second during a scan; null when not running, which startCountdown and
     * stopCountdown test.
     */
    private Timer countdownTimer;
    /**
     * Fires once to open the device list; stays non-null after firing until onStop clears it.
     */
    private Timer goToListTimer;
    /**
     * Seconds left, starting at 90; read and decremented only inside the UI-thread runnable.
     */
    private int countdown;


    /**
     * Only starts a new scan when none is running; hiding the retry block first brings the
     * countdown block back.
     */
    private View.OnClickListener rescanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!scanning) {
                setRescanVisible(false);
                setScanning(true);
            }
        }
    };

    /**
     * True only if the device has a Bluetooth adapter and it is switched on; a null adapter counts
     * as off.
     */
    private boolean isBluetoothEnabled() {
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Checks the permission and, when missing, asks for it; false means the request is pending and
     * the answer arrives in onRequestPermissionsResult.
     */
    private boolean hasCoarseLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION_PERMISSION);
            return false;
        }
        return true;
    }

    /**
     * Location counts as on if either the GPS or the network provider is enabled; an exception
     * from either query leaves that provider counted as off. When both are off the explanation
     * dialog is shown and false is returned.
     */
    private boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ex) {}
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ex) {}

        if (!gps_enabled && !network_enabled) {
            showLocationDialog();
            return false;
        }
        return true;
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing())
            locationDialog.dismiss();
    }

    /**
     * Builds the dialog once and reuses it. The positive button opens system location settings
     * with REQUEST_LOCATION_ENABLE so the return comes through onActivityResult; the negative
     * button closes the activity.
     */
    private void showLocationDialog() {
        if (locationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_sybevex_location_permission_title);
            builder.setMessage(R.string.lbl_sybevex_location_permission_msg);
            builder.setPositiveButton(R.string.btn_sybevex_location_permission_pos,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_LOCATION_ENABLE);
                        }
                    }
            );
            builder.setNegativeButton(R.string.btn_sybevex_location_permission_neg,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((SybevexActivity) getActivity()).closeActivity();
                        }
                    }
            );
            locationDialog = builder.create();
        }
        // Keeps the same dialog from being shown twice when several checks fail in a row.
        if (!locationDialog.isShowing())
            locationDialog.show();
    }

    /**
     * Does nothing while a countdown timer exists, so a second start keeps the current count;
     * stopCountdown must run before a fresh 90-second count can begin.
     */
    private void startCountdown() {
        if (countdownTimer == null) {
            countdown = 90;
            countdownTimer = new Timer();
            // The first tick runs at once and then every 1000 ms, so the display goes from 90 down
            // to 0 over 91 ticks before the scan is stopped.
            countdownTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread may fire after the fragment is detached. The guard skips
                    // ticks with no SybevexActivity, and views are only touched on the UI thread.
                    if ((getActivity() != null) &&
                            (getActivity() instanceof SybevexActivity)) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formats minutes and seconds: countdown 90 gives 01'30'', and
                                // countdown 5 gives 00'05''.
                                String timerText = String.format(Locale.US,"%02d", countdown / 60) + "'" +
                                                   String.format(Locale.US,"%02d", countdown % 60) + "''";
                                sybevexTimerText.setText(timerText);
                                if ((getContext() != null) && (getContext().getResources() != null)) {

                                    sybevexTimerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.fragment_sybevex_scan_scan_timer_size));
                                    // Progress rises as time runs out, using integer division:
                                    // countdown 90 gives 100 - 8100/100 = 19, and countdown 0
                                    // gives 100.
                                    topProgressBar.setProgress(100 - countdown * 90 / 100);
                                }
                                // At zero the timer is cancelled, the scan is stopped and the
                                // retry block is shown; otherwise the count drops by one for the
                                // next tick.
                                if (countdown == 0) {
                                    stopCountdown();
                                    setScanning(false);
                                    setRescanVisible(true);
                                } else {
                                    --countdown;
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);
        }
    }

    /**
     * Clears the field after stopping, so later calls, as from both onStop and onDestroy, do
     * nothing.
     */
    private void stopScanAnimation() {
        if (scanAnimator != null) {
            scanAnimator.stopInstructions();
            scanAnimator = null;
        }
    }

    /**
     * Nulling the field lets startCountdown create a new timer for the next scan.
     */
    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public SybevexScanFragment() {
        // Required empty public constructor
    }

    public static SybevexScanFragment newInstance() {
        return new SybevexScanFragment();
    }

    /**
     * Returns 4 for the first and multi-add flows and 1 for every other flow, a null flow
     * included.
     */
    @Override
    public int getConnectStep() {
        int step = 1;
        if ((connectFlow != null) &&
                (connectFlow.equals(CONNECT_FLOW_FIRST) || connectFlow.equals(CONNECT_FLOW_MULTI_ADD)))
            step = 4;
        return step;
    }

    /**
     * Shows a dialog built from the lbl_sybevex_no_ble_feature strings; its OK button closes the
     * activity when it is a SybevexActivity.
     */
    @Override
    public void onSyncStart() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.lbl_sybevex_no_ble_feature_title);
        builder.setMessage(R.string.lbl_sybevex_no_ble_feature_msg);
        builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (getActivity() instanceof SybevexActivity) {
                    ((SybevexActivity) getActivity()).closeActivity();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Clears only the local flag, on the UI thread, without calling the manager, so the next
     * setScanning(true) passes the early return and starts again.
     */
    @Override
    public void onSyncPause() {
        super.onSyncPause();

        // With no activity attached there is no UI thread to post to, so the flag is left
        // unchanged.
        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                scanning = false;
            }
        });
    }

    /**
     * Looks up the visible device by the saved address, which stays null unless the sync, setting
     * or FW update flow supplied it.
     */
    public SybevexDevice getDevice() {

        return SybevexDataManager.getInstance().getVisibleDeviceByMac(deviceAddress);
    }

    /**
     * The location settings screen and the Bluetooth enable request both lead to the same retry in
     * onEnableResult; other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION_ENABLE) {
            onEnableResult(resultCode);
        } else if (requestCode == REQUEST_ENABLE_BT) {
            onEnableResult(resultCode);
        }
    }

    //fragment lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fragment runs the first flow without a device address. With
        // arguments, the flow is copied when present, and the address only for the sync, setting
        // and FW update flows; if the flow string is absent, connectFlow stays null.
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.getString(BUNDLE_CONNECT_FLOW) != null) {
                connectFlow = args.getString(BUNDLE_CONNECT_FLOW);
                if (connectFlow != null &&
                        !connectFlow.equals("")) {
                    if (connectFlow.equals(CONNECT_FLOW_SYNC) ||
                            connectFlow.equals(CONNECT_FLOW_SETTING) ||
                            connectFlow.equals(CONNECT_FLOW_FW_UPDATE)) {
                        if (args.getString(BUNDLE_DEVICE_ADDRESS) != null)
                            deviceAddress = args.getString(BUNDLE_DEVICE_ADDRESS);
                    }
                }
            }
        } else {
            this.connectFlow = CONNECT_FLOW_FIRST;
            this.deviceAddress = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the screen menu, then resets the bottom area to show the countdown instead of
        // the retry block.
        inflater.inflate(R.menu.sybevex_main_menu, menu);
        setRescanVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sybevex_scan, container, false);
        // Fills the annotated view fields; they are null before this, so no helper that touches
        // views may run earlier.
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);

        // set toolbar
        ((SybevexActivity) getActivity()).setToolbarTitle(getTitle(getContext()));
        return view;
    }

    @Override
    public void onDestroy() {
        stopScanAnimation();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant dismisses any location dialog and retries the scan, which rechecks location
        // services and Bluetooth; a denial or an empty result array shows the retry block.
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dismissLocationDialog();
                    setScanning(true);
                } else {
                    setRescanVisible(true);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Chooses the artwork: the instruction animation when the manager's id equals the literal
        // below, otherwise the cover image of the matching computer info, with a local drawable as
        // the failure image when one is named.
        SybevexBleManager bleManager = SybevexBleManager.getInstance();
        String deviceId = bleManager.getDeviceId();
        // deviceId must be non-null here, as equals is called on it.
        if (deviceId.equals("00000-00000")) {
            scanAnimator = new SybevexSyncInstructions();
            scanAnimator.startInstructions(sybevexAnim);
            scanTip.setText(getString(R.string.lbl_sybevex_sync_logs_tip));
        } else {
            ComputerInfo computerInfo = SybevexDataManager.getInstance().getComputerInfoByScanName(deviceId);
            if (computerInfo != null) {
                // Set cover
                if (!TextUtils.isEmpty(computerInfo.getScanImageLocalName())) {
                    Drawable drawable = DrawableUtils.getDrawableByName(getContext(), computerInfo.getScanImageLocalName());
                    sybevexAnim.getHierarchy().setFailureImage(drawable);
                }
                // Loads the thumbnail of the scan image URL; the failure image set above is shown
                // if that load fails.
                String coverUrl = ImageUrls.getThumbnailUrl(getContext(), computerInfo.getScanImageUrl(), 0);
                sybevexAnim.setImageURI(coverUrl);
            }
            scanTip.setText(getString(R.string.msg_connect_pairing_tooptips_sync_mode));
        }
        // Must be set before setScanning, which calls scanManager.setScanning.
        scanManager = SybevexBleManager.getInstance();
        scanManager.setSybevexFragment(this);
        setScanning(true);
    }

    @Override
    public void onStop() {
        dismissLocationDialog();
        stopCountdown();
        // Cancelling here drops a pending jump to the list that has not fired yet.
        if (goToListTimer != null) {
            goToListTimer.cancel();
            goToListTimer = null;
        }
        stopScanAnimation();
        // Called last so the manager is told to stop while Bluetooth is on; with Bluetooth off
        // only the flag is cleared.
        setScanning(false);
        super.onStop();
    }

    /**
     * The retry block and the countdown block swap visibility, and the click listener is removed
     * while the retry block is hidden.
     */
    private void setRescanVisible(boolean visible) {
        if (visible) {
            reScanBlock.setVisibility(View.VISIBLE);
            countdownBlock.setVisibility(View.INVISIBLE);
            reScan.setOnClickListener(rescanListener);
        } else {
            reScanBlock.setVisibility(View.INVISIBLE);
            countdownBlock.setVisibility(View.VISIBLE);
            reScan.setOnClickListener(null);
        }
    }

    /**
     * Moves between scanning and idle. Starting needs location permission, location services and
     * Bluetooth, checked in that order; each failed check shows the retry block and leaves
     * scanning false. The permission check and the Bluetooth branch also launch a system request
     * whose answer calls back into this method. Only a start that passes every check resets
     * deviceFound and starts the countdown.
     */
    private void setScanning(boolean scanningNow) {
        // Repeated requests for the current state are ignored, which keeps a running countdown and
        // manager scan from being restarted.
        if (scanning == scanningNow) {
            return;
        }

        // BLE scan requires location permission
        if (scanningNow && (!hasCoarseLocationPermission() ||
                !isLocationEnabled())) {
            setRescanVisible(true);
            return;
        }

        // Bluetooth needs to be enabled
        if (!isBluetoothEnabled()) {
            // Stopping with Bluetooth off clears the flag without telling the manager.
            if (scanningNow) {
                setRescanVisible(true);
                // The result comes back to onActivityResult with REQUEST_ENABLE_BT.
                startActivityForResult(
                        new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            } else {
                scanning = false;
            }
            return;
        }
        scanning = scanningNow;
        if (scanningNow) {
            deviceFound = false;
            // Keeps a countdown that is still running, since startCountdown only creates a timer
            // when none exists.
            startCountdown();
            setRescanVisible(false);
        }
        // Reached only with Bluetooth on; the manager receives the new state in both directions.
        scanManager.setScanning(scanning);
    }


    @Override
    public String getTitle(Context context) {
        // Ignores the context argument and reads the string through the application instance.
        return EvtadexApplication.getInstance().getString(R.string.lbl_connect_pairing_device_title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves menu item handling to the activity and other fragments.
        return false;
    }

    @Override
    public void connectDevice(boolean connectResult) {
        // On success it picks the next screen by flow: the list by default,
        // SybevexSyncingFragment2 or ThirdPartySyncingFragment for the sync flow depending on
        // isDefaultDeviceId, the setting screen, or the FW update screen, which receives this
        // fragment's own arguments. On failure scanning restarts, subject to setScanning's early
        // return if still scanning.
        super.connectDevice(connectResult);
        if (connectResult) {
            SybevexBaseFragment nextFragment = SybevexListFragment.newInstance();;
            // Flows other than sync, setting and FW update keep the list screen.
            if (connectFlow.equals(CONNECT_FLOW_SYNC)) {
                if (scanManager.isDefaultDeviceId())
                    nextFragment = SybevexSyncingFragment2.newInstance();
                else
                    nextFragment = ThirdPartySyncingFragment.newInstance();
            } else if (connectFlow.equals(CONNECT_FLOW_SETTING)) {
                nextFragment = SybevexSettingFragment.newInstance();
            } else if (connectFlow.equals(CONNECT_FLOW_FW_UPDATE)) {
                nextFragment = SybevexFwUpdateFragment.newInstance();
                nextFragment.setArguments(getArguments());
            }
            // The screen is only switched while attached to a SybevexActivity; otherwise the
            // result is dropped.
            if ((getActivity() != null) &&
                    (getActivity() instanceof SybevexActivity)) {
              ((SybevexActivity) getActivity()).showFragment(nextFragment);
            }
        } else {
            setScanning(true);
        }
    }

    @Override
    public void onDevicesLoaded(ArrayList<BluetoothDeviceItem> result) {

        if (connectFlow.equals(CONNECT_FLOW_FIRST) ||
                connectFlow.equals(CONNECT_FLOW_MULTI_ADD)) {

            // Only devices the data manager reports as new count, so already known ones never
            // trigger the list jump.
            ArrayList<BluetoothDeviceItem> newDevices = SybevexDataManager.getInstance().
                    filterNewDevices(result);

            // After 3 seconds any connection is dropped and the list is shown. The timer hands the
            // work to the UI thread and is cancelled in onStop.
            if (newDevices.size() > 0 && goToListTimer == null) {

                goToListTimer = new Timer();
                // Because goToListTimer stays set after firing, later batches with new devices
                // schedule nothing more until onStop clears it.
                goToListTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Captured once so the null and type checks apply to the same activity
                        // whose UI thread is used.
                        final Activity activity = getActivity();
                        if ((activity != null) &&
                                (activity instanceof SybevexActivity))
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ((scanManager != null) && (scanManager.isDeviceConnected()))
                                        scanManager.disconnect();
                                    SybevexListFragment listFragment = SybevexListFragment.newInstance();
                                    if ((getActivity() != null) &&
                                            (getActivity() instanceof SybevexActivity))
                                        ((SybevexActivity) getActivity()).showFragment(listFragment);
                                }
                            });
                    }
                }, 3*1000);
            }
        } else {
            // In the other flows each batch is searched for the saved address; deviceFound lets
            // only the first match per scan start a connect, passing the device's name along.
            for (BluetoothDeviceItem item : result) {
                if (deviceAddress.equals(item.getDevice().getAddress())) {
                    if (!deviceFound) {
                        deviceFound = true;
                        String deviceName = "";
                        if (item.getDevice() != null)
                            deviceName = item.getDevice().getName();
                        scanManager.connect(deviceAddress, deviceName);
                    }
                }
            }
        }
    }

    /**
     * Any result other than RESULT_CANCELED counts as success and reruns every scan check; a
     * cancel shows the retry block.
     */
    private void onEnableResult(int resultCode) {
        if (resultCode != Activity.RESULT_CANCELED) {
            setScanning(true);
        } else {
            setRescanVisible(true);
        }
    }

    @Override
    public void handleError(BleFrameInfo frameInfo) {
        // Only forwards to the base class.
        super.handleError(frameInfo);
    }

    @Override
    public String getPageName() {
        // Constant name reported for this screen, whatever the flow.
        return "DevicePairPage";
    }
}
