/*
 * Builds GET or DELETE requests whose parameters travel in the URL query string. buildRequest runs
 * validate first, then picks the builder by method, appends the encoded query when there are
 * parameters and adds the headers; any other method throws WrongParameterTypeException.
 */
package xlet.android.libraries.network.apirequester.requestbuilders;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public abstract class QueryRequestBuilder extends RequestBuilder {
    public abstract HashMap<String, String> getParams();

    /**
     * Values are URL-encoded in the given charset, keys are appended as they are, and the trailing
     * "&" is removed, e.g. {q: "a b"} gives "q=a+b". Pairs come in HashMap iteration order.
     */
    private StringBuffer buildQuery(HashMap<String, String> params, String charset) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            if (!params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    stringBuffer.append(entry.getKey());
                    stringBuffer.append("=");
                    stringBuffer.append(URLEncoder.encode(entry.getValue(), charset));
                    stringBuffer.append("&");
                }
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
        } catch (Exception e) {
        }
        return stringBuffer;
    }

    @Override
    public Request.Builder buildRequest() {
        validate();
        HashMap<String, String> params = getParams();
        String method = getMethod();
        String baseUrl = getBaseUrl();
        // Method names are compared case-sensitively, so "get" is rejected.
        if ("GET".equals(method)) {
            return buildGet(baseUrl, params);
        }
        if ("DELETE".equals(method)) {
            return buildDelete(baseUrl, params);
        }
        throw new WrongParameterTypeException(getClass().getSimpleName() + " need the GET or DELETE method");
    }

    private Request.Builder buildGet(String url, HashMap<String, String> params) {
        // Null or empty parameters leave the base URL with no "?".
        if (!(params == null || params.isEmpty())) {
            url = url + "?" + buildQuery(getParams(), "UTF-8").toString();
        }
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, getHeaders());
        return builder.get();
    }

    private Request.Builder buildDelete(String url, HashMap<String, String> params) {
        if (!(params == null || params.isEmpty())) {
            url = url + "?" + buildQuery(getParams(), "UTF-8").toString();
        }
        Request.Builder builder = new Request.Builder().url(url);
        addHeaders(builder, getHeaders());
        return builder.delete();
    }
}
