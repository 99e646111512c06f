/*
 * Gson model of a parsed OpenGraph page, holding a description, title, URL and a nested image
 * object.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class OpenGraphResult {

    @SerializedName("description")
    protected  String description;

    @SerializedName("url")
    protected  String url;

    @SerializedName("image")
    protected ImageBean image;

    @SerializedName("title")
    protected  String title;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        // Returns null when the image object is missing; hasImageUrl also reports false when the
        // URL is empty.
        return image != null? image.url : null;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasImageUrl() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    public class ImageBean {
        @SerializedName("url")
        protected String url;
    }
}
