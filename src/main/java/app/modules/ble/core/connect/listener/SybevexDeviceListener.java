package app.modules.ble.core.connect.listener;

import com.evtadex.library.ble.connect.model.FenveTixBody;
import com.evtadex.library.ble.connect.model.FenveTixHeader;

import java.util.ArrayList;

/**
 * Receives the replies of a Sybevex dive computer (SybevexDevice2): command results, setting
 * strings, log headers and bodies, and firmware upgrade progress.
 */
public interface SybevexDeviceListener extends BleDeviceObserver {

    void onSybevexNotify(long cmdId, long notifyHexValue);

    void onSybevexSettingStringNotify(long cmdId, String stringNotifyHexValue);

    void onSybevexLogHeadersNotify(ArrayList<FenveTixHeader> headers);

    void onSybevexLogBodyNotify(int parentId, FenveTixBody body);

    void onOtaProgressNotify(float percent);
}
