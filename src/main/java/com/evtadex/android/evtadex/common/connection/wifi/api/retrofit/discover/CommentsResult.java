/*
 * Gson model of one page of comments on a post. The list read from the "comments" key starts
 * empty, so a response without that key yields no comments rather than null, and loadItems hands
 * the list to the ApiPager base.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import data.media.model.Comment;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommentsResult extends ApiPager<Comment> {

    @SerializedName("comments")
    protected List<Comment> comments = new ArrayList<>();

    @Override
    protected List<Comment> loadItems() {
        return comments;
    }
}
