/*
 * Lists nearby Bluetooth devices from a shared scanner, filtered through SybevexDataManager, and
 * opens the pairing fragment either for a tapped row or, two seconds after start, for the only
 * listed device. A scan starts only once coarse location permission is granted, a location
 * provider is on and Bluetooth is enabled. Otherwise it requests the permission, shows a settings
 * dialog or asks to enable Bluetooth. onStart builds the adapter, registers with the scanner,
 * loads devices already scanned and schedules the timer. onStop cancels the timer, records whether
 * a scan was running and stops it so onStart can resume it. The list and adapter are static, so
 * every instance shares them.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.item.BluetoothDeviceItem;
import ble.command.BleFrameInfo;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexBleManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.adapter.SybevexListAdapter;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SybevexListFragment extends SybevexBaseFragment {
    private SybevexBleManager sybevexScanner;
    /**
     * Replaced by a new list on each reload rather than cleared, and every replacement is pushed
     * to scanAdapter.setItems so the adapter shows the current list.
     */
    private static ArrayList<BluetoothDeviceItem> scanResults;
    /**
     * Recreated on each onStart by setupAdapter.
     */
    private static SybevexListAdapter scanAdapter;
    /**
     * Mirrors the last state sent to the scanner through setScanning. onSyncPause resets it to
     * false without telling the scanner.
     */
    private boolean scanning;
    /**
     * Set around openPairing calls so that the timer's automatic opening is skipped while a
     * selection is in progress.
     */
    private boolean itemSelecting;
    /**
     * Read by openPairing, which needs it to be non-null. connectDevice reopens pairing with
     * whatever device was set here last.
     */
    private BluetoothDevice selectedDevice;
    /**
     * Built lazily on first use and reused afterwards.
     */
    private Dialog locationDialog;
    /**
     * Non-null only between onStart and onStop. The UI-thread check treats null as a sign that the
     * fragment has stopped.
     */
    private Timer timer;
    /**
     * Captured in onStop before the scan is stopped, and read in onStart.
     */
    private boolean resumeScanning;

    @BindView(R.id.sybevex_list_listview)
    protected ListView scanList;

    @BindView(R.id.sybevex_scan_rescan_block)
    protected RelativeLayout reScanBlock;

    @BindView(R.id.sybevex_scan_rescan)
    protected TextView reScan;
    private RelativeLayout footerTip = null;

    /**
     * A null item from the list is ignored, and no pairing opens.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            itemSelecting = true;
            BluetoothDeviceItem device = (BluetoothDeviceItem) parent.getItemAtPosition(position);
            if(device != null){
                selectedDevice = device.getDevice();
                openPairing();
            }
            itemSelecting = false;
        }
    };

    /**
     * Ignored while a scan runs. The list is swapped for an empty one before the scan is
     * requested, so old rows disappear even if setScanning then refuses because permission,
     * location or Bluetooth is off.
     */
    View.OnClickListener rescanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!scanning) {
                scanResults = new ArrayList<>();
                scanAdapter.setItems(scanResults);
                setScanning(true);
            }
        }
    };

    private void showFooterTip() {
        // The footer is added at most once. The ListView keeps it across the setAdapter calls of
        // later onStart runs, so it is not duplicated.
        if(scanList.getFooterViewsCount() <= 0) {
            footerTip = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.widget_dive_computer_list_tip, null, false);
            scanList.addFooterView(footerTip);
        }
    }

    private boolean isBluetoothEnabled() {
        BluetoothManager btManager = (BluetoothManager)getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        // A device without Bluetooth has a null adapter and counts as disabled.
        return (btAdapter != null) && btAdapter.isEnabled();
    }

    // Check location permission is enable or not
    private boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2 is the one onRequestPermissionsResult checks. A grant there only
            // dismisses the dialog, so scanning starts on a later request such as a rescan tap.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
            return false;
        }

        return true;
    }

    /**
     * Either provider being on is enough. An exception from isProviderEnabled counts as that
     * provider being off. When both are off, this also shows the settings dialog.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {}

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {}

        if (!gpsEnabled && !networkEnabled) {
            showLocationDialog();
            return false;
        }

        return true;
    }

    private void dismissLocationDialog() {
        if (locationDialog != null && locationDialog.isShowing()) {
            locationDialog.dismiss();
        }
    }

    /**
     * The positive button opens location settings with request code 4, and onActivityResult
     * ignores the result. The negative button closes the whole activity.
     */
    private void showLocationDialog() {
        if(locationDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_sybevex_location_permission_title);
            builder.setMessage(R.string.lbl_sybevex_location_permission_msg);
            builder.setPositiveButton(R.string.btn_sybevex_location_permission_pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 4);
                }
            });
            builder.setNegativeButton(R.string.btn_sybevex_location_permission_neg, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    ((SybevexActivity) getActivity()).closeActivity();
                }
            });
            locationDialog = builder.create();
        }

        if(!locationDialog.isShowing()) {
            locationDialog.show();
        }
    }

    /**
     * A new list and adapter are created on each call, so earlier results are dropped until the
     * scanner's devices are reloaded.
     */
    private void setupAdapter(){
        scanResults = new ArrayList<>();
        scanAdapter = new SybevexListAdapter(scanResults, getContext());
        scanList.setAdapter(scanAdapter);

        showFooterTip();
    }

    // Pass to SybevexPairingFragment the selected device.
    private void openPairing() {
        // Does nothing unless the fragment is attached to a SybevexActivity.
        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_DEVICE_ADDRESS", selectedDevice.getAddress());
            bundle.putString("BUNDLE_DEVICE_NAME", selectedDevice.getName());

            SybevexPairingFragment pairingFragment = SybevexPairingFragment.newInstance();
            pairingFragment.setArguments(bundle);
            ((SybevexActivity) getActivity()).showFragment(pairingFragment);
        }
    }

    private void setScanning(boolean enable){
        // A request that matches the current scanning state is dropped, so only a change reaches
        // the manager.
        if(scanning == enable){
            return;
        }

        // Checks run in this order: permission, location services, then Bluetooth. Each failure
        // ends the attempt after prompting, and the flag stays false. Turning scanning off skips
        // the first two checks.
        if(enable && (!checkLocationPermission() || !isLocationEnabled())) {
            return;
        }

        if (!isBluetoothEnabled()) {
            // When Bluetooth is off, a stop request returns without changing the flag or the
            // manager.
            if (enable) {
                Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 1. onActivityResult ignores it, so the scan does not start by
                // itself once Bluetooth is enabled.
                startActivityForResult(enableBTIntent, 1);
            }
            return;
        }

        scanning = enable;
        sybevexScanner.setScanning(enable);
    }

    public static SybevexListFragment newInstance() {
        return new SybevexListFragment();
    }

    @Override
    public void onSyncPause() {
        super.onSyncPause();

        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            // Only the local flag is cleared, on the UI thread. The scanner itself is not told to
            // stop.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                }
            });
        }
    }

    // ------------------------------------------
    // ANDROID FUNCTIONS (override)
    // ------------------------------------------
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.sybevex_main_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sybevex_list, container, false);
        ButterKnife.bind(this, rootView);

        scanList.setOnItemClickListener(itemClickListener);
        setHasOptionsMenu(true);

        ((SybevexActivity) getActivity()).setToolbarTitle(getTitle(getContext()));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent extras) {}

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String permissions[], @NonNull final int[] grantResults) {
        if (requestCode == 2) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dismissLocationDialog();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter must exist before setItems below. The scanner is fetched next, because the
        // fragment registers with it and reads its already-scanned devices, so earlier results
        // show at once.
        setupAdapter();
        sybevexScanner = SybevexBleManager.getInstance();
        sybevexScanner.setSybevexFragment(this);

        setRescanVisible(true);

        scanResults = SybevexDataManager.getInstance().filterNewDevices(sybevexScanner.getScannedDevices());
        scanAdapter.setItems(scanResults);

        // Restarts a scan that onStop interrupted. It goes through the same permission, location
        // and Bluetooth checks.
        if (resumeScanning) {
            setScanning(true);
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Fires once, 2 seconds after onStart, on the Timer thread, and hands the check to
                // the UI thread, where it is skipped once the fragment has stopped. If exactly one
                // new device is known by then, pairing opens on its own; otherwise the rescan
                // control is shown again.
                if (getActivity() != null && getActivity() instanceof SybevexActivity) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread. A null timer here means onStop ran after the
                            // task fired, so nothing is done.
                            if (timer == null) {
                                return;
                            }
                            // With exactly one device in scanResults, pairing opens for it. With 0
                            // or 3 devices, only the rescan control is shown.
                            if(!itemSelecting && scanResults.size() == 1){
                                itemSelecting = true;

                                selectedDevice = scanResults.get(0).getDevice();
                                openPairing();
                                itemSelecting = false;
                            }
                            else{
                                setRescanVisible(true);
                            }
                        }
                    });
                }
            }
        }, 2000);
    }

    @Override
    public void onStop() {
        dismissLocationDialog();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A running scan is stopped here and started again in onStart.
        resumeScanning = scanning;
        setScanning(false);

        setRescanVisible(false);
        super.onStop();
    }

    private void setRescanVisible(boolean enable){
        if(enable){
            reScanBlock.setVisibility(View.VISIBLE);
            reScan.setOnClickListener(rescanClickListener);
        }
        else{
            // INVISIBLE keeps the block's layout space. Removing the listener stops taps on the
            // hidden control.
            reScanBlock.setVisibility(View.INVISIBLE);
            reScan.setOnClickListener(null);
        }
    }

    @Override
    public void connectDevice(final boolean connectSuccess) {
        super.connectDevice(connectSuccess);

        if (getActivity() != null && getActivity() instanceof SybevexActivity) {
            // The dialog is dismissed either way. On success, pairing opens for the last selected
            // device.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(connectSuccess) {
                        dismissLocationDialog();
                        openPairing();
                    }
                    else {
                        dismissLocationDialog();
                    }
                }
            });
        }
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getString(R.string.lbl_connect_device_near_by_title);
    }

    @Override
    public void onDevicesLoaded(ArrayList<BluetoothDeviceItem> devices) {
        // Replaces the shown list with the filtered devices, in the same way as onStart.
        scanResults = SybevexDataManager.getInstance().filterNewDevices(devices);
        scanAdapter.setItems(scanResults);
    }

    @Override
    public void handleError(BleFrameInfo bleFrame) {
        super.handleError(bleFrame);
    }
}
