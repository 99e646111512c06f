/*
 * Holds one page of media comments, which Gson reads from the "result" key, and returns it through
 * ApiPager's loadItems.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media;

import data.media.model.Comment;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A result from the list media comments service endpoint
 */
public class CommentsResult extends ApiPager<Comment> {
    /**
     * Starts as an empty list, so a response with no "result" key gives no comments rather than
     * null.
     */
    @SerializedName("result")
    protected List<Comment> comments = new ArrayList<>();

    @Override
    protected List<Comment> loadItems() {
        return this.comments;
    }
}
