/*
 * Holds the kind, id and longUrl fields of a URL-shortening response, which Gson fills by key
 * name.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy;

import com.google.gson.annotations.SerializedName;

/**
 * Shorten URL API response.
 *
 */
public class ShortenUrlApiResponse
{

    @SerializedName("kind")
    protected String kind;

    @SerializedName("id")
    protected String id;

    @SerializedName("longUrl")
    protected String longUrl;

}
