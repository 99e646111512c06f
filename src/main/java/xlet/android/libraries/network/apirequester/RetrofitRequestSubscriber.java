/*
 * Runs a Retrofit call synchronously when subscribed and passes the outcome to an RxJava Single or
 * Observable emitter. Both subscribe methods take the same path: execute a fresh clone, log
 * transport failures, and turn a missing or unsuccessful response into a ServerInfoException built
 * from the response, a message and a code. The message field is shared state: it is reset at each
 * subscription, then set by handleElement from a 499 body, or by useDefaultMessage for server
 * error codes whose body is not a JSON object or array.
 */
package xlet.android.libraries.network.apirequester;

import com.evtadex.android.evtadex.common.utility.AppLogger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;


import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Runs a call synchronously for the single and observable sources alike, turning transport failures and
 * non-success responses into ServerInfoException.
 */
class RetrofitRequestSubscriber<T> implements SingleOnSubscribe<T>, ObservableOnSubscribe<T>, RequestExecutor.ErrorMessageHandler {
    /**
     * Template call: it is never executed itself, only cloned per subscription.
     */
    private Call<T> call;
    private String message = "";
    private boolean timedOut = false;

    RetrofitRequestSubscriber(Call<T> call) {
        this.call = call;
    }

    @Override
    public void subscribe(SingleEmitter<T> emitter) throws Exception {
        // Retrofit lets a Call execute only once, so each subscription runs its own clone and
        // resubscribing sends a new request.
        Call<T> clone = this.call.clone();
        this.timedOut = false;
        this.message = "";
        Response<T> response = null;
        try {
            response = clone.execute();
        } catch (SocketTimeoutException e) {
            logFailure(clone, "(Retrofit)OkHttpTimeout");
            this.timedOut = true;
        } catch (IOException e) {
            logFailure(clone, "(Retrofit)IOException: " + e.getMessage());
        } catch (Throwable th) {
            // Non-IO throwables are logged with the request and rethrown, so they reach the
            // subscriber as they are rather than as a ServerInfoException.
            logFailure(clone, "(Retrofit)LogRequestBeforeRethrow");
            throw th;
        }
        // Stays -1 when no response arrived and no timeout occurred, e.g. after a plain
        // IOException.
        int code = -1;
        if (response == null || !response.isSuccessful()) {
            JsonElement jsonElement = null;
            if (response != null) {
                // If reading or parsing the error body throws, the empty catch keeps the code
                // already read and leaves message unchanged.
                try {
                    ResponseBody body = response.errorBody();
                    code = response.code();
                    jsonElement = new JsonParser().parse(body.string());
                    // Only a 499 body is searched for a message, e.g. {"message":"Denied"} gives
                    // ServerInfoException(response, "Denied", 499).
                    if (code == 499) {
                        handleElement(jsonElement);
                    }
                } catch (Exception e) {
                }
                // A server error code whose body was unreadable or is a primitive, such as a JSON
                // string, gets the default message.
                if (ApiErrorUtils.isServerErrorCode(code) && (jsonElement == null || (!jsonElement.isJsonObject() && !jsonElement.isJsonArray()))) {
                    useDefaultMessage();
                }
            } else if (this.timedOut) {
                // A socket timeout leaves no HTTP response, so the error carries a null response,
                // an empty message and code 408.
                code = 408;
            }
            // Once the subscriber has disposed, the error is dropped without being emitted.
            if (!emitter.isDisposed()) {
                emitter.onError(new ServerInfoException(response, this.message, code));
                return;
            }
            return;
        }
        emitter.onSuccess(response.body());
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
        Call<T> clone = this.call.clone();
        this.timedOut = false;
        this.message = "";
        Response<T> response = null;
        try {
            response = clone.execute();
        } catch (SocketTimeoutException e) {
            logFailure(clone, "(Retrofit)OkHttpTimeout");
            this.timedOut = true;
        } catch (IOException e) {
            logFailure(clone, "(Retrofit)IOException: " + e.getMessage());
        } catch (Throwable th) {
            logFailure(clone, "(Retrofit)LogRequestBeforeRethrow");
            throw th;
        }
        int code = -1;
        if (response == null || !response.isSuccessful()) {
            JsonElement jsonElement = null;
            if (response != null) {
                try {
                    ResponseBody body = response.errorBody();
                    code = response.code();
                    jsonElement = new JsonParser().parse(body.string());
                    if (code == 499) {
                        handleElement(jsonElement);
                    }
                } catch (Exception e) {
                }
                if (ApiErrorUtils.isServerErrorCode(code) && (jsonElement == null || (!jsonElement.isJsonObject() && !jsonElement.isJsonArray()))) {
                    useDefaultMessage();
                }
            } else if (this.timedOut) {
                code = 408;
            }
            if (!emitter.isDisposed()) {
                emitter.onError(new ServerInfoException(response, this.message, code));
                return;
            }
            return;
        }
        // The body is emitted once and the stream then completes.
        emitter.onNext(response.body());
        emitter.onComplete();
    }

    private void logFailure(Call<T> apiCall, String reason) {
        if (!(apiCall == null || apiCall.request() == null)) {
            AppLogger.logMessage(reason, apiCall.request().toString());
        }
    }

    @Override
    public void handleElement(JsonElement jsonElement) throws Exception {
        // A non-object element, or a missing or non-string message field, leaves message
        // unchanged.
        if (jsonElement.isJsonObject()) {
            JsonPrimitive messageField = jsonElement.getAsJsonObject().getAsJsonPrimitive("message");
            if (messageField != null && messageField.isString()) {
                this.message = messageField.getAsString();
            }
        }
    }

    @Override
    public void useDefaultMessage() {
        this.message = ApiErrorUtils.defaultMessage();
    }
}
