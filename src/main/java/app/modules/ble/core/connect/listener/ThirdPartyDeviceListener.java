package app.modules.ble.core.connect.listener;

/**
 * Receives the results of a third-party dive computer (ThirdPartyDiveComputer): the downloaded
 * logs as JSON and the download progress.
 */
public interface ThirdPartyDeviceListener extends BleDeviceObserver {

    void onLogDataNotify(String stringNotify);

    void onProgressNotify(int percent);
}
