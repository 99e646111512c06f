/*
 * Declares the Retrofit endpoints for listing a user's media, listing recommended media, fetching
 * one item, liking and unliking it, and reading or posting its comments. Each method returns a
 * Call that wraps an ApiResponse, so no request is sent until the caller executes or enqueues it.
 * List endpoints send pageIndex and pageSize as the skip and limit query values, and their result
 * types extend ApiPager. SortMethod supplies the sortBy value for recommended media.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import data.media.model.Comment;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * A Retrofit service that provides endpoints for media related functionality.
 */
public interface MediaService {
    /**
     * Parameter that specifies the {@link SortMethod} to use when listing media.
     */
    String PARAMETER_SORT_BY = "sortBy";
    /**
     * Query and path names used in the annotations below. PARAMETER_KEY_MEDIA_ID must match the
     * {mediaId} placeholder in each path.
     */
    String PARAMETER_KEY_TYPE = "type";
    String PARAMETER_KEY_ID = "id";
    String PARAMETER_KEY_MEDIA_ID = "mediaId";
    String PARAMETER_KEY_COMMENT_ID = "commentId";
    /**
     * A contract that can support ability to sort data.
     */
    interface Sortable {
        /**
         * Sets the {@link SortMethod} to use for the list.
         *
         * @param sortMethod New sort method to use.
         */
        void setSortMethod(@Nullable SortMethod sortMethod);
    }
    /**
     * Sort methods that can be used when listing media.
     */
    enum SortMethod {
        /**
         * Sort by popularity.
         */
        @SerializedName("")
        POPULARITY("POPULARITY", "", 0),

        /**
         * Sort by newest first.
         */
        @SerializedName("newest")
        NEWEST_FIRST("NEWEST_FIRST", "newest", R.string.list_sort_most_recent),

        /**
         * Sort videos first.
         */
        @SerializedName("video")
        VIDEO_FIRST("VIDEO_FIRST", "video", R.string.list_sort_type_video);

        /**
         * Equal to the constant's own name, e.g. "NEWEST_FIRST".
         */
        @NonNull
        public final String displayName;
        /**
         * The string sent as sortBy, which is also the constant's Gson name. For example,
         * VIDEO_FIRST sends "video" and POPULARITY sends an empty string.
         */
        @NonNull
        public final String value;
        /**
         * POPULARITY carries 0 here instead of a string resource.
         */
        @StringRes
        public final int displayTextRes;

        SortMethod(@NonNull String displayName, @NonNull String value, @StringRes int displayTextRes) {
            this.displayName = displayName;
            this.value = value;
            this.displayTextRes = displayTextRes;
        }

        @NonNull
        public static List<SortMethod> getSortableMethods() {
            // Builds a new list on each call holding NEWEST_FIRST then VIDEO_FIRST, so POPULARITY
            // is left out. The double-brace form makes an anonymous ArrayList subclass.
            return new ArrayList<SortMethod>() {{
                add(NEWEST_FIRST);
                add(VIDEO_FIRST);
            }};
        }
    }

    @GET(" apis/media/v0/userMedia")
    Call<ApiResponse<MediaResult>> getUserMedia(@Query("userId") String userId, @Query("skip") Integer pageIndex, @Query("limit") Integer pageSize);

    /**
     * Returns the album package's MediaResult, which is a different type from the MediaResult in
     * this package.
     */
    @GET(" apis/media/v0/recommend")
    Call<ApiResponse<com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaResult>> getRecommendedMedia(@Query(PARAMETER_KEY_TYPE) String listType, @Query(PARAMETER_KEY_ID) String listId, @Query(PARAMETER_SORT_BY) String sortBy, @Query("skip") Integer pageIndex, @Query("limit") Integer pageSize);

    @GET(" apis/media/v0/{mediaId}")
    Call<ApiResponse<DbMedia>> getMedia(@Path(PARAMETER_KEY_MEDIA_ID) String mediaId);

    /**
     * Like and unlike are POSTs with no request body, so the media id in the path is their only
     * input.
     */
    @POST(" apis/media/v0/{mediaId}/like")
    Call<ApiResponse<String>> likeMedia(@Path(PARAMETER_KEY_MEDIA_ID) String mediaId);

    @POST(" apis/media/v0/{mediaId}/unlike")
    Call<ApiResponse<String>> unlikeMedia(@Path(PARAMETER_KEY_MEDIA_ID) String mediaId);

    @POST(" apis/media/v0/{mediaId}/comment")
    Call<ApiResponse<Comment>> commentOnMedia(@Path(PARAMETER_KEY_MEDIA_ID) String mediaId, @Body DiscoverService.CommentPostRequestBody body);

    /**
     * Same path as commentOnMedia, but as a GET that pages through comments with skip and limit.
     */
    @GET(" apis/media/v0/{mediaId}/comment")
    Call<ApiResponse<CommentsResult>> getComments(@Path("mediaId") String mediaId, @Query("skip") Integer pageIndex, @Query("limit") Integer pageSize);

}
