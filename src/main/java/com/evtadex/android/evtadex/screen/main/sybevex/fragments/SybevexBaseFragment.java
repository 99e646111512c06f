/*
 * Base for the fragments of the dive-computer connect and sync flow. It supplies empty callback
 * hooks that the activity can call and subclasses override, a login or sign-up prompt for guests,
 * and reporting of BLE frame errors to Crashlytics together with details of the selected device.
 * It also gives a default connect step and a watch registration that runs only when all its
 * conditions are met.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ByteFieldUtils;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexManager;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import app.ui.item.BluetoothDeviceItem;
import ble.command.BleFrameInfo;

import java.util.ArrayList;
import java.util.Locale;

public abstract class SybevexBaseFragment extends BaseFragment {

    protected void showLoginDialog() {
        // The context is null when the fragment is detached; then no popup is shown.
        final Context context = getContext();
        if (context != null) {
            GuestAdPopup popup = new GuestAdPopup(context);
            popup.setDismissListener(new GuestAdPopup.GuestAdListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Do nothing
                }
                @Override
                public void onConfirmedLogin() {
                    Intent intent = new Intent(context, LoginProcessActivity.class);
                    intent.putExtra("target.fragment", 2);
                    startActivity(intent);
                }
                @Override
                public void onConfirmedSignUp() {
                    Intent intent = new Intent(context, LoginLandingActivity.class);
                    startActivity(intent);
                }
            });
            popup.show();
        }
    }

    /**
     * These hooks do nothing by default; a subclass overrides only the events it handles.
     */
    public void onDevicesLoaded(ArrayList<BluetoothDeviceItem> devices) {}

    public void onSyncStart() {}

    public void onScanStarted() {}

    public void onSyncStop() {}

    public void onSyncPause() {}

    public void onSyncResume() {}

    public void onSyncFinish() {}

    public void onSyncReset() {}

    public void onProgressChanged(float progress) {}

    public void updateProgress(int index) {}

    public void onStepChanged(int step) {}

    public void onStepFinished(int step) {}

    /**
     * Reports the frame first, then logs its hex, its length in base 16 (a length of 64 is logged
     * as "40") and its name.
     */
    public void handleError(BleFrameInfo frame) {
        reportError(frame);
        AppLogger.logMessage("SybevexBaseFragment", frame.getHex());
        AppLogger.logMessage("SybevexBaseFragment", Integer.toString(frame.getLength(), 16));
        AppLogger.logMessage("SybevexBaseFragment", frame.getName());
    }

    protected void reportError(BleFrameInfo frame) {
        try {
            // The exception is thrown and caught at once so that Crashlytics receives an exception
            // with a stack trace and the frame hex as its message.
            throw new RuntimeException(frame.getHex());
        } catch (Exception e) {
            AppLogger.logMessage("SybevexBaseFragment", "run error fabric");

            // Device details are attached only when a device is selected; the frame key and the
            // exception are always sent.
            SybevexDevice device = SybevexDataManager.getInstance().getSelectedDevice();
            if (device != null) {
                // Left empty when the device has no last access time.
                String date = "";
                if (device.getLocalLastAccessDT() != null) {
                    date = DateUtil.formatIsoDateTime(device.getLocalLastAccessDT());
                }
                // The literal text "null" marks a missing firmware version or brand in the report.
                String firmware = "null";
                if (device.getFirmwareVersion() != null) {
                    String model = ByteFieldUtils.decodeModel(device.getFirmwareVersion());
                    // Firmware is shown as the decoded model followed by the decoded tenths value,
                    // both taken from the same firmware field.
                    firmware = model + " " + ByteFieldUtils.decodeValueTenths(device.getFirmwareVersion());
                }
                String brand = "null";
                if (device.getDiveComputerBrand() != null) {
                    brand = device.getDiveComputerBrand();
                }
                Crashlytics
                        .setString("Error device",
                                String.format(Locale.US,
                                        "Name: %s, Brand: %s, FW: %s, MAC: %s, SerialId: %s, LastAccessTime: %s",
                                        device.getDeviceName(),
                                        brand,
                                        firmware,
                                        SybevexDataManager.getInstance().reverseMacBytes(device.getMacAddress()),
                                        device.getMachineSerialId(),
                                        date));
            }
            // Keyed by the frame hex, so each distinct frame gets its own Crashlytics entry
            // holding its name.
            Crashlytics.setString(frame.getHex(), frame.getName());
            Crashlytics.logException(e);
        }
    }

    public int getConnectStep() {
        // Default step; DiveComputerSelectorFragment overrides this based on the connected
        // devices.
        return 1;
    }

    public void connectDevice(boolean hasRedeemItems)
    {
        // The watch is registered only when there are redeem items, the network is available and
        // the user is logged in; if any one of these fails, nothing happens.
        if (hasRedeemItems && NetworkUtils.isNetworkAvailable() && UserAccountManager.getInstance().isLoggedIn()) {
            SybevexManager.getInstance().registerWatch(SybevexDataManager.getInstance().getSelectedDevice());
        }
    }
}
