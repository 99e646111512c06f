package wifi.flashair;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageTask;

import xlet.android.libraries.network.apirequester.ApiCallback;

final class FlashAirStatusTask extends WifiStorageTask {

    public FlashAirStatusTask(ApiCallback callback) {
        super(callback);
    }

    @Override
    public String getStatusUrl() {
        return "http://flashair/command.cgi?op=100&DIR=/";
    }
}
