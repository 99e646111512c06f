package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every backend reply: the status code and the payload under "result".
 */
public class ApiResponse<T> {
    @SerializedName("statusCode")
    private int statusCode;

    @SerializedName("result")
    private T result;

    public int getStatusCode() {
        return statusCode;
    }

    public T getResult() {
        return result;
    }
}
