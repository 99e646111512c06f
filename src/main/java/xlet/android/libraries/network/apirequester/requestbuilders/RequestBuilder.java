/*
 * Base for request descriptions: subclasses supply the URL, method, Result and built OkHttp
 * request, and may add headers and validation.
 */
package xlet.android.libraries.network.apirequester.requestbuilders;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import xlet.android.libraries.network.apirequester.result.Result;

public abstract class RequestBuilder {
    /**
     * Defaults to the runtime subclass's simple name; RxRequestOnSubscribe puts it in its tag.
     */
    public String name = getClass().getSimpleName();

    public abstract Request.Builder buildRequest();

    public abstract String getBaseUrl();

    public abstract String getMethod();

    public abstract Result getResult();

    /**
     * null means no headers are added.
     */
    public HashMap<String, String> getHeaders() {
        return null;
    }

    /**
     * No-op unless overridden; QueryRequestBuilder calls it before building.
     */
    public void validate() throws WrongParameterTypeException {
    }

    // Empty header values are skipped
    protected void addHeaders(Request.Builder builder, HashMap<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (!"".equals(entry.getValue())) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
