/*
 * Connection check for the DiveLink card; it supplies the URL of the card's status script to
 * StatusCodeTask, which receives the callback.
 */
package wifi.divelink;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.StatusCodeTask;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;

import xlet.android.libraries.network.apirequester.ApiCallback;

final class DiveLinkStatusTask extends StatusCodeTask {


    public DiveLinkStatusTask(ApiCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return "http://" + WifiStorageHosts.getDiveLinkHost() + "/cgi-bin/kcard_status.pl";
    }
}
