package xlet.android.libraries.network.apirequester;

import c.a.m;
import c.a.n;
import c.a.s;
import c.a.u;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import h.k;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

/**
 * Runs a call synchronously for the single and maybe sources alike, turning transport failures and
 * non-success responses into ServerInfoException.
 */
class RetrofitRequestSubscriber<T> implements u<T>, n<T>, RequestExecutor.ErrorMessageHandler {
    private h.b_2<T> call;
    private String message = "";
    private boolean timedOut = false;

    RetrofitRequestSubscriber(h.b_2<T> call2) {
        this.call = call2;
    }

    @Override
    public void a(s<T> emitter) throws Exception {
        // The call is cloned so that each subscription runs afresh, because a call can be executed
        // only once.
        h.b_2<T> clone = this.call.clone();
        k<T> response = null;
        try {
            response = clone.execute();
        } catch (SocketTimeoutException e) {
            logFailure(clone, "(Retrofit)OkHttpTimeout");
            // A timeout is recorded so the error below reports code 408 instead of -1.
            this.timedOut = true;
        } catch (IOException e) {
            logFailure(clone, "(Retrofit)IOException: " + e.getMessage());
        } catch (Throwable th) {
            logFailure(clone, "(Retrofit)LogRequestBeforeRethrow");
            // Unexpected throwables are logged with the request first and then rethrown to the
            // subscriber.
            throw th;
        }
        // -1 stays the code when no response arrived and there was no timeout, for example on a
        // plain IOException.
        int i = -1;
        if (response == null || !response.d()) {
            JsonElement jsonElement = null;
            if (response != null) {
                try {
                    ResponseBody body = response.c();
                    i = response.b();
                    // Parse errors are swallowed. jsonElement then stays null, which lets the
                    // default-message check below apply.
                    jsonElement = new JsonParser().parse(body.string());
                    // Only a 499 body supplies the error message. Other codes keep "" unless the
                    // default applies.
                    if (i == 499) {
                        handleElement(jsonElement);
                    }
                } catch (Exception e) {
                }
                // A server error code whose body is not a JSON object or array gets the generic
                // default message.
                if (ApiErrorUtils.isServerErrorCode(i) && (jsonElement == null || (!jsonElement.isJsonObject() && !jsonElement.isJsonArray()))) {
                    useDefaultMessage();
                }
            } else if (this.timedOut) {
                i = 408;
            }
            if (!emitter.a()) {
                emitter.onError(new ServerInfoException(response, this.message, i));
                return;
            }
            return;
        }
        emitter.onSuccess(response.a());
    }

    @Override
    public void a(m<T> emitter) throws Exception {
        // Same flow as the single variant above, but success is delivered through the maybe
        // emitter.
        h.b_2<T> clone = this.call.clone();
        k<T> response = null;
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
        int i = -1;
        if (response == null || !response.d()) {
            JsonElement jsonElement = null;
            if (response != null) {
                try {
                    ResponseBody body = response.c();
                    i = response.b();
                    jsonElement = new JsonParser().parse(body.string());
                    if (i == 499) {
                        handleElement(jsonElement);
                    }
                } catch (Exception e) {
                }
                if (ApiErrorUtils.isServerErrorCode(i) && (jsonElement == null || (!jsonElement.isJsonObject() && !jsonElement.isJsonArray()))) {
                    useDefaultMessage();
                }
            } else if (this.timedOut) {
                i = 408;
            }
            if (!emitter.a()) {
                emitter.onError(new ServerInfoException(response, this.message, i));
                return;
            }
            return;
        }
        emitter.a(response.a());
    }

    private void logFailure(h.b_2<T> apiCall, String str) {
        b.c.b.a.b.a_2 reporter = b.c.b.a.a_2.b().a();
        // Nothing is logged when the call or its request is null.
        if (!(apiCall == null || apiCall.request() == null)) {
            reporter.a(str, apiCall.request().toString());
        }
    }

    @Override
    public void handleElement(JsonElement jsonElement) throws Exception {
        if (jsonElement.isJsonObject()) {
            JsonPrimitive asJsonPrimitive = jsonElement.getAsJsonObject().getAsJsonPrimitive("message");
            if (asJsonPrimitive != null && asJsonPrimitive.isString()) {
                this.message = asJsonPrimitive.getAsString();
            }
        }
    }

    @Override
    public void useDefaultMessage() {
        this.message = ApiErrorUtils.defaultMessage();
    }
}
