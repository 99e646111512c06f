package wifi.divelink;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageTask;

import xlet.android.libraries.network.apirequester.ApiCallback;

final class DiveLinkStatusTask extends WifiStorageTask {


    public DiveLinkStatusTask(ApiCallback callback) {
        super(callback);
    }

    @Override
    public String getStatusUrl() {
        return "http://192.168.1.1/cgi-bin/kcard_status.pl";
    }
}
