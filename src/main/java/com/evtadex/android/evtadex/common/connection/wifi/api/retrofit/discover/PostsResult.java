/*
 * Gson model of one page of posts, shared by the feed, search, trashcan and recommendation
 * endpoints. The "posts" list starts empty, so a missing key yields no posts rather than null, and
 * loadItems hands the list to the ApiPager base.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import app.media.PostBase;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PostsResult extends ApiPager<PostBase> {
    @SerializedName("posts")
    protected List<PostBase> posts = new ArrayList<>();

    @Override
    protected List<PostBase> loadItems() {
        return posts;
    }
}
