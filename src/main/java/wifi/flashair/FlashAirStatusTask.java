/*
 * Connection check for the FlashAir card; its URL is the same root-directory listing command the
 * file list task sends, given to StatusCodeTask through getUrl.
 */
package wifi.flashair;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.StatusCodeTask;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;

import xlet.android.libraries.network.apirequester.ApiCallback;

final class FlashAirStatusTask extends StatusCodeTask {

    public FlashAirStatusTask(ApiCallback callback) {
        super(callback);
    }

    @Override
    public String getUrl() {
        return "http://" + WifiStorageHosts.getFlashAirHost() + "/command.cgi?op=100&DIR=/";
    }
}
