/*
 * Declares the Retrofit calls for the follow graph: paged followers and followings of a user,
 * following and unfollowing a user, the follow status toward a user, and following or unfollowing
 * an entity by id. GET calls send their arguments as query parameters, while each POST sends a
 * form-encoded @Field, which Retrofit accepts only on a method marked @FormUrlEncoded.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FollowService {

    /**
     * Followers and followings both answer with FollowersResult, so both page User entries with
     * the same limit and skip scheme.
     */
    @GET("apis/follow/v0/getFollowers")
    Call<ApiResponse<FollowersResult>> getFollowers(
            @Query("limit") Integer limit,
            @Query("skip") Integer skip,
            @Query("userId") @NonNull String userId
    );

    /**
     * Answers with a DoFollowResult carrying the follow state and counts as they stand after the
     * change.
     */
    @FormUrlEncoded
    @POST("apis/follow/v0/follow")
    Call<ApiResponse<DoFollowResult>> follow(@Field("userId") String userId);

    @GET("apis/follow/v0/getFollowings")
    Call<ApiResponse<FollowersResult>> getFollowings(
            @Query("limit") Integer limit,
            @Query("skip") Integer skip,
            @Query("userId") @NonNull String userId
    );

    @FormUrlEncoded
    @POST("apis/follow/v0/unFollow")
    Call<ApiResponse<DoFollowResult>> unFollow(@Field("userId") String userId);

    @GET("apis/follow/v0/getFollowStatus")
    Call<ApiResponse<FollowStatusResult>> getFollowStatus(@Query("userId") String userId);

    @FormUrlEncoded
    @POST("apis/follow/v0/followEntity")
    Call<ApiResponse<String>> followEntity(@Field("entityId") String entityId);

    @FormUrlEncoded
    @POST("apis/follow/v0/unFollowEntity")
    Call<ApiResponse<String>> unFollowEntity(@Field("entityId") String entityId);
}
