package app.gopro.media;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.WifiStorageHosts;
import java.util.HashMap;

import xlet.android.libraries.network.apirequester.requestbuilders.QueryRequestBuilder;
import xlet.android.libraries.network.apirequester.result.Result;

/**
 * Builds the plain GET for the camera's media listing (WifiStorageHosts' list address); no query
 * parameters are sent.
 */
final class MediaListRequest extends QueryRequestBuilder {

    @Override
    public Result getResult() {
        return new MediaListResponse();
    }

    @Override
    public String getBaseUrl() {
        return "http://" + WifiStorageHosts.getGoProListHost() + "/gp/gpMediaList";
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public HashMap<String, String> getParams() {
        // Returns null rather than an empty map to mean no parameters.
        return null;
    }
}
