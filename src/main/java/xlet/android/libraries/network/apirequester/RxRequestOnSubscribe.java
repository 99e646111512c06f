/*
 * Runs a built OkHttp request through RequestExecutor when subscribed and turns the Result it
 * reports into a Single outcome. The constructor builds the request and takes the Result from the
 * builder once, so every subscription reuses both. handleElement and useDefaultMessage are passed
 * to the executor as the way to set the error message.
 */
package xlet.android.libraries.network.apirequester;

import android.text.TextUtils;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import okhttp3.Request;

import xlet.android.libraries.network.apirequester.requestbuilders.RequestBuilder;
import xlet.android.libraries.network.apirequester.result.Result;

class RxRequestOnSubscribe implements SingleOnSubscribe<Result>, RequestExecutor.ErrorMessageHandler {
    private Request.Builder requestBuilder;
    private Result result = null;
    private String message = null;
    private String tag;

    public RxRequestOnSubscribe(RequestBuilder builder) {
        this.result = builder.getResult();
        this.message = null;
        this.requestBuilder = builder.buildRequest();
        // Tag from the builder name, e.g. "RxRequest:" followed by the builder's simple class name
        // by default.
        this.tag = "RxRequest:" + builder.name;
    }

    @Override
    public void subscribe(SingleEmitter<Result> emitter) throws Exception {
        RequestExecutor.execute(this.tag, this.requestBuilder, this.result, this);
        if (this.result != null) {
            // Only exactly 200 counts as success; any other code, including other 2xx codes,
            // becomes an error.
            if (this.result.getCode() == 200) {
                emitter.onSuccess(this.result);
                return;
            }
            // A null or empty message is sent as "", together with the result's code and sub code.
            String errorMessage = TextUtils.isEmpty(this.message) ? "" : this.message;
            if (!emitter.isDisposed()) {
                emitter.onError(new ServerInfoException(errorMessage, this.result.getCode(), this.result.getSubCode()));
            }
        } else if (!emitter.isDisposed()) {
            // A null Result gets a distinct exception type instead of ServerInfoException.
            emitter.onError(new NoNeedCollectToBugReportException("result null"));
        }
    }

    @Override
    public void handleElement(JsonElement jsonElement) throws Exception {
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
