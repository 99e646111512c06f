package xlet.android.libraries.network.apirequester;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xlet.android.libraries.network.apirequester.result.Result;

/**
 * Runs a built request synchronously and hands the reply to its Result. For a failed reply the
 * handler gets the JSON body, or is told to use the default message when the body is no JSON.
 */
class RequestExecutor {

    interface ErrorMessageHandler {
        void handleElement(JsonElement jsonElement) throws Exception;

        void useDefaultMessage();
    }

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * When no reply arrives the result is left unparsed, so its code stays its own default.
     */
    static void execute(String tag, Request.Builder requestBuilder, Result result, ErrorMessageHandler handler) throws Exception {
        Request request = requestBuilder.build();
        int code;
        String body;
        try (Response response = client.newCall(request).execute()) {
            code = response.code();
            ResponseBody responseBody = response.body();
            body = responseBody != null ? StreamUtils.readStream(responseBody.byteStream()) : "";
        } catch (IOException e) {
            AppLogger.logError(tag, "request failed: " + request, e);
            return;
        }
        result.parseBody(code, body);
        if (code != 200) {
            JsonElement element = null;
            try {
                element = new JsonParser().parse(body);
            } catch (Exception e) {
            }
            if (element != null && (element.isJsonObject() || element.isJsonArray())) {
                handler.handleElement(element);
            } else {
                handler.useDefaultMessage();
            }
        }
    }
}
