/*
 * Declares the Retrofit endpoints of the discover API: creating, reading, updating, deleting and
 * recovering posts, the various feeds, search, likes, share counts, comments, reports and
 * OpenGraph parsing. Each endpoint method returns a Call wrapping ApiResponse around either a
 * result model from this package or a shared model such as PostBase or Comment. The nested classes
 * build the request side. Post and comment bodies extend GsonRequestBody and carry SerializedName
 * fields, while HashMap subclasses fill query maps, form field maps or the OpenGraph body. Media
 * beans pass through MediaBodyModel on their way into a post body.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import androidx.annotation.NonNull;

import app.discover.media.BaseMediaBean;
import data.media.model.Comment;
import app.media.PostBase;
import app.discover.posts.model.DiscoverItemType;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.GsonRequestBody;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTix;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.DbRawFenveTixFactory;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface DiscoverService {
    /**
     * Plain string values for an orderCriteria parameter; GroupOrderCriteria further down holds a
     * separate set of values (publishTime, popularity, likeCount, commentCount).
     */
    public static final String ORDER_CRITERIA_COMMENTS = "comments";
    public static final String ORDER_CRITERIA_LIKES = "likes";
    public static final String ORDER_CRITERIA_LATEST = "latest";

    /**
     * Keys of the query map that DiveLogsKeyRequestBody builds; filterBy takes the value
     * FENVETIX_KEY_VALUE_FILTERBY_UPDATE when the map comes from createForUpdateTime.
     */
    public static final String PARAMETER_FILTERBY = "filterBy";
    public static final String PARAMETER_START = "start";
    public static final String PARAMETER_END = "end";
    public static final String PARAMETER_KEY_SPOT_ID = "diveSpotId";
    public static final String PARAMETER_ENTITY_ID = "entityId";

    public static final String KEY_MEDIA_ID = "mediaId";
    public static final String KEY_POST_ID = "postId";
    public static final String KEY_ORDER_CRITERIA = "orderCriteria";
    public static final String KEY_FENVETIX_ID = "fenveTixId";
    public static final String KEY_COMMENT_ID = "commentId";
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_QUERY_STRING = "queryString";
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_POST_TYPE = "postType";

    // for search by create time or last update time
    public static final String FENVETIX_KEY_VALUE_FILTERBY_UPDATE = "updateTime";
    public static final String FENVETIX_KEY_VALUE_FILTERBY_CREATE = "createTime";

    /**
     * Query name of getLiveFeed's publishTime argument.
     */
    public static final String PARAMETER_KEY_PUBLISH_TIME = "publishTime";

    /**
     * Form field names that ReportRequestFieldMap fills for the three report endpoints.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_ACTION = "action";

    public static final  String KEY_URL = "url";

    /**
     * createPost and createFenveTixPost post to the same path and differ only in the body class; a
     * dive log body carries postType "fenvetix" and a nested fenveTix object.
     */
    @POST("apis/discover/v0/post")
    Call<ApiResponse<PostBase>> createPost(@Body @NonNull BasePostRequestBody postRequestBody);

    @POST("apis/discover/v0/post")
    Call<ApiResponse<PostBase>> createFenveTixPost(@Body @NonNull FenveTixRequestBody fenveTixRequestBody);

    /**
     * skip and limit are primitive ints here, so they are always sent. The feeds declared further
     * down take Integer instead.
     */
    @GET("apis/discover/v0/post/searchAsDiveBuddies")
    Call<ApiResponse<PostsResult>> searchDiveBuddyPosts(@Query("userId") String userId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("apis/discover/v0/post/search")
    Call<ApiResponse<PostsResult>> searchPosts(@Query("userId") @NonNull String userId, @Query("skip") int skip, @Query("limit") int limit, @Query("queryString") @NonNull String queryString, @Query("postType") @NonNull String postType);

    /**
     * Unlike the other searches, this returns a bare list of posts rather than a PostsResult page,
     * so there is no pager around the result.
     */
    @GET("apis/discover/v0/post/search/tag")
    Call<ApiResponse<List<PostBase>>> searchPostsByTag(@Query("limit") Integer limit, @Query("skip") Integer skip, @Query(KEY_QUERY_STRING) @NonNull String queryString, @Query(KEY_ORDER_CRITERIA) @NonNull String orderCriteria, @Query(KEY_GROUP_ID) String groupId, @Query(KEY_POST_TYPE) String postType);

    @GET("apis/discover/v0/post/fenveTix/{fenveTixId}")
    Call<ApiResponse<PostBase>> getFenveTix(@Path(KEY_FENVETIX_ID) @NonNull String fenveTixId);

    @GET("apis/discover/v0/post/{userId}/fenveTix")
    Call<ApiResponse<PostsResult>> getUserDiveLogs(@Path("userId") @NonNull String userId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("apis/discover/v0/post/{postId}")
    Call<ApiResponse<PostBase>> getPost(@Path("postId") @NonNull String postId);

    @GET("apis/discover/v0/spot/{diveSpotId}/recommend")
    Call<ApiResponse<PostsResult>> getDiveSpotRecommendations(@Path("diveSpotId") String diveSpotId, @Query("skip") int skip, @Query("limit") int limit);

    @GET("apis/discover/v0/post/{postId}/comment")
    Call<ApiResponse<CommentsResult>> getPostComments(@Path("postId") @NonNull String postId, @Query("limit") Integer limit, @Query("skip") Integer skip);

    @GET("apis/discover/v0/post/diveLogFeed")
    Call<ApiResponse<PostsResult>> getFenveTixFeed(@Query("limit") Integer limit, @Query("skip") Integer skip);

    /**
     * publishTime is optional; a null value omits it from the query.
     */
    @GET("apis/discover/v0/post/liveFeed")
    Call<ApiResponse<PostsResult>> getLiveFeed(@Query("limit") Integer limit, @Query("skip") Integer skip, @Query(PARAMETER_KEY_PUBLISH_TIME) Long publishTime);

    @GET("apis/discover/v0/post/trendingFeed")
    Call<ApiResponse<PostsResult>> getTrendingFeed(@Query("limit") Integer limit, @Query("skip") Integer skip);

    @GET("apis/discover/v0/post/userFeed")
    Call<ApiResponse<PostsResult>> getUserFeed(@Query("limit") Integer limit, @Query("skip") Integer skip, @Query("userId") @NonNull String userId);

    @GET("apis/discover/v0/post/entityFeed")
    Call<ApiResponse<PostsResult>> getEntityFeed(@Query("limit") Integer limit, @Query("skip") Integer skip, @Query("entityId") String dataId);

    /**
     * groupId is required, but topicId and orderCriteria may be null and are then left out of the
     * query.
     */
    @GET("apis/discover/v0/post/groupFeed")
    Call<ApiResponse<PostsResult>> getGroupFeed(@Query("limit") Integer limit, @Query("skip") Integer skip, @Query(KEY_GROUP_ID) @NonNull String groupId, @Query(KEY_TOPIC_ID) String topicId, @Query(KEY_ORDER_CRITERIA) String orderCriteria);

    @GET("apis/discover/v0/post/followerFeed")
    Call<ApiResponse<PostsResult>> getFollowerFeed(@Query("limit") Integer limit, @Query("skip") Integer skip);

    /**
     * likePost and unlikePost both answer with a LikeResult, which is read through getLikeCount
     * and isDoILike.
     */
    @POST("apis/discover/v0/post/{postId}/like")
    Call<ApiResponse<LikeResult>> likePost(@Path("postId") @NonNull String postId);

    @POST("apis/discover/v0/post/{postId}/shareCount")
    Call<ApiResponse<AddShareCountResult>> addShareCount(@Path("postId") @NonNull String postId);

    @POST("apis/discover/v0/post/{postId}/unlike")
    Call<ApiResponse<LikeResult>> unlikePost(@Path("postId") @NonNull String postId);

    @DELETE("apis/discover/v0/post/{postId}")
    Call<ApiResponse<Object>> deletePost(@Path("postId") @NonNull String postId);

    /**
     * updatePost and updateFenveTixPost PUT to the same path; as with creation, only the body
     * class differs.
     */
    @PUT("apis/discover/v0/post/{postId}")
    Call<ApiResponse<PostBase>> updatePost(@Path("postId") @NonNull String postId, @Body @NonNull BasePostRequestBody postRequestBody);

    @POST("apis/discover/v0/post/{postId}/comment")
    Call<ApiResponse<Comment>> commentOnPost(@Path("postId") @NonNull String postId, @Body @NonNull CommentPostRequestBody commentPostRequestBody);

    @PUT("apis/discover/v0/post/{postId}")
    Call<ApiResponse<PostBase>> updateFenveTixPost(@Path("postId") @NonNull String postId, @Body @NonNull FenveTixRequestBody fenveTixRequestBody);

    /**
     * The three report endpoints are form-encoded and take their fields from a
     * ReportRequestFieldMap, so each request sends type, comment and action=report.
     */
    @FormUrlEncoded
    @POST("apis/discover/v0/post/{postId}/report")
    Call<ApiResponse<Object>> reportPost(@Path(KEY_POST_ID) @NonNull String postId, @FieldMap @NonNull ReportRequestFieldMap reportRequestFieldMap);

    @FormUrlEncoded
    @POST("apis/discover/v0/post/media/{mediaId}/report")
    Call<ApiResponse<Object>> reportMedia(@Path(KEY_MEDIA_ID) @NonNull String mediaId, @FieldMap @NonNull ReportRequestFieldMap reportRequestFieldMap);

    @FormUrlEncoded
    @POST("apis/discover/v0/post/comment/{commentId}/report")
    Call<ApiResponse<Object>> reportComment(@Path(KEY_COMMENT_ID) @NonNull String commentId, @FieldMap @NonNull ReportRequestFieldMap reportRequestFieldMap);

    /**
     * Because DiveLogsKeyRequestBody drops null values in put, any null start, end, limit or skip
     * is left out of this query instead of reaching the map.
     */
    @GET("apis/discover/v0/post/fenvetix/keys")
    Call<ApiResponse<FenveTixKeyPagedResult>> getFenveTixKeys(@QueryMap DiveLogsKeyRequestBody diveLogsKeyRequestBody);

    @POST("apis/discover/v0/openGraph/parser")
    Call<ApiResponse<OpenGraphResult>> parseOpenGraph(@Body @NonNull OpenGraphParseRequestBody openGraphRequestBody);

    @GET("apis/discover/v0/post/trashcan")
    Call<ApiResponse<PostsResult>> getTrashcanPosts(@Query("skip") int skip, @Query("limit") int limit, @Query("postType") @NonNull String postType);

    /**
     * The response's successes list holds the ids the server recovered, which can be fewer than
     * the ids sent.
     */
    @POST("apis/discover/v0/post/recover")
    Call<ApiResponse<RecoverPostResult>> recoverPosts(@Body RecoveryPostRequestBody recoveryPostRequestBody);


    /**
     * Body for status, photo, video and URL posts, the four types createForPostType maps to this
     * class. It adds a check-in spot, a media list and og fields named like those OpenGraphResult
     * returns.
     */
    public static class CompositePostRequestBody extends BasePostRequestBody {

        @SerializedName("checkInSpotId")
        String checkInSpotId;

        @SerializedName("medias")
        List<MediaBodyModel> medias;

        @SerializedName("ogDescription")
        String ogDescription;

        @SerializedName("ogImageUrl")
        String ogImageUrl;

        @SerializedName("ogTitle")
        String ogTitle;

        @SerializedName("ogUrl")
        String ogUrl;

        /**
         * The beans go through fromMediaListWithIndex, which also rewrites each bean's display
         * index, order and depth to match its list position. A null list leaves medias null.
         */
        public void setMedias(List<BaseMediaBean> medias){
            this.medias = MediaBodyModel.fromMediaListWithIndex(medias);
        }

        public void setCheckInSpotId(String checkInSpotId){
            this.checkInSpotId = checkInSpotId;
        }

        public void setOgDescription(String ogDescription) {
            this.ogDescription = ogDescription;
        }

        public void setOgImageUrl(String ogImageUrl) {
            this.ogImageUrl = ogImageUrl;
        }

        public void setOgTitle(String ogTitle) {
            this.ogTitle = ogTitle;
        }

        public void setOgUrl(String ogUrl) {
            this.ogUrl = ogUrl;
        }
    }

    /**
     * Body for a dive log post; postType is always "fenvetix".
     */
    public static class FenveTixRequestBody extends BasePostRequestBody {

        /**
         * Filled by createFenveTixRequestBody from the SybevexLog through
         * DbRawFenveTixFactory.toDiscoverLogWithMedia.
         */
        @SerializedName("fenveTix")
        DbRawFenveTixWithMedia fenveTix;

        /**
         * Package private, so instances come from createFenveTixRequestBody, which also fills
         * fenveTix.
         */
        FenveTixRequestBody() {
            this.postType = "fenvetix";
        }

        /**
         * Does nothing until fenveTix is set, so call it after the factory has built the body.
         */
        public void setMedias(List<BaseMediaBean> medias){
            if(fenveTix != null){
                this.fenveTix.setMedias(medias);
            }
        }
    }

    /**
     * Fields shared by all post bodies, serialized under their SerializedName keys. Fields whose
     * setter is never called stay null.
     */
    public static abstract class BasePostRequestBody extends GsonRequestBody {

        @SerializedName("content")
        String content;

        @SerializedName("tags")
        List<String> tags;

        @SerializedName("groupId")
        String groupId;

        @SerializedName("topicId")
        String topicId;

        @SerializedName("entityId")
        String entityId;

        @SerializedName("mentions")
        List<MentionTarget> mentions;

        @SerializedName("postType")
        String postType;

        @SerializedName("privacy")
        String privacy;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setPrivacy(String privacy) {
            this.privacy = privacy;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public void setMentions(List<MentionTarget> mentions) {
            this.mentions = mentions;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        /**
         * Returns null for types not listed. FenveTix throws because its body needs a dive log
         * source.
         */
        public static BasePostRequestBody createForPostType(DiscoverItemType postType) {
            BasePostRequestBody requestBody;
            // Switching on a null postType throws NullPointerException, since Java unboxes the
            // enum for the switch.
            switch (postType){
                case PostStatus:
                case PostPhoto:
                case PostVideo:
                case PostUrl:
                    requestBody = new CompositePostRequestBody();
                    break;

                case FenveTix:
                    throw new IllegalArgumentException("Use createFenveTixRequestBody instead");

                default:
                    requestBody = null;
            }

            return requestBody;
        }

        /**
         * Unlike createForPostType, this builds the body from a dive log and fills fenveTix at
         * once, so FenveTixRequestBody.setMedias works on the result.
         */
        public static FenveTixRequestBody createFenveTixRequestBody(SybevexLog sybevexLog){
            final FenveTixRequestBody requestBody = new FenveTixRequestBody();
            requestBody.fenveTix = DbRawFenveTixFactory.toDiscoverLogWithMedia(sybevexLog);
            return requestBody;
        }
    }

    /**
     * Body for commentOnPost. The comment text is fixed by the constructor, while mentions stay
     * null unless setMentions is called.
     */
    public static class CommentPostRequestBody extends GsonRequestBody {
        @SerializedName("comment")
        String comment;

        @SerializedName("mentions")
        List<MentionTarget> mentions;

        public CommentPostRequestBody(String comment) {
            this.comment = comment;
        }

        public void setMentions(List<MentionTarget> mentions) {
            this.mentions = mentions;
        }
    }

    /**
     * Query map for getFenveTixKeys. Instances come only from the static factory because the
     * constructor is private.
     */
    public static class DiveLogsKeyRequestBody extends HashMap<String, Object>{

        /**
         * Every put here goes through the override below, so a null argument leaves its key out.
         * For example, createForUpdateTime(null, 100L, 20, 0) yields {filterBy=updateTime,
         * end=100, limit=20, skip=0}.
         */
        private DiveLogsKeyRequestBody(String filterBy, Long start, Long end, Integer limit, Integer skip){
            super();
            this.put(PARAMETER_FILTERBY, filterBy);
            this.put(PARAMETER_START, start);
            this.put(PARAMETER_END, end);
            this.put("limit", limit);
            this.put("skip", skip);
        }

        public static DiveLogsKeyRequestBody createForUpdateTime(Long start, Long end, Integer limit, Integer skip) {
            return new DiveLogsKeyRequestBody(FENVETIX_KEY_VALUE_FILTERBY_UPDATE, start, end, limit, skip);
        }

        /**
         * Lets one map be reused for the next page by changing only skip.
         */
        public void setSkip(Integer skip){
            this.put("skip", skip);
        }

        // null values are left out of the query instead of being stored
        @Override
        public Object put(String key, Object value) {
            if(value == null){
                // Removing also clears any earlier value, so setSkip(20) followed by setSkip(null)
                // drops skip from the query.
                remove(key);
                return null;
            }

            return super.put(key, value);
        }
    }

    /**
     * The dive log payload plus the media list that the server reads under "medias".
     */
    public static class DbRawFenveTixWithMedia extends DbRawFenveTix {

        @SerializedName("medias")
        List<MediaBodyModel> medias;

        public void setMedias(List<BaseMediaBean> medias) {
            // Uses fromMediaList, so each item gets a timestamp but keeps the display index
            // already on its bean. CompositePostRequestBody, by contrast, renumbers its items and
            // sends no timestamp.
            this.medias = MediaBodyModel.fromMediaList(medias);
        }
    }

    /**
     * The index values do not follow declaration order: COMMENT_COUNT has index 3 but ordinal 2,
     * and LIKE_COUNT has index 2 but ordinal 3. Use getIndex and fromIndex rather than ordinal()
     * or values().
     */
    enum  GroupOrderCriteria {
        DEFAULT("publishTime", 0),
        POPULARITY("popularity", 1),
        COMMENT_COUNT("commentCount", 3),
        LIKE_COUNT("likeCount", 2);

        String orderCriteria;
        int index;

        GroupOrderCriteria(String orderCriteria, int index) {
            this.orderCriteria = orderCriteria;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getOrderCriteria() {
            return orderCriteria;
        }

        /**
         * Any index outside 1 to 3 maps to DEFAULT, for example fromIndex(7) or fromIndex(-1).
         */
        public static GroupOrderCriteria fromIndex(int index){
            GroupOrderCriteria groupOrderCriteria;
            switch (index) {
                case 1:
                    groupOrderCriteria = POPULARITY;
                    break;

                case 2:
                    groupOrderCriteria = LIKE_COUNT;
                    break;

                case 3:
                    groupOrderCriteria = COMMENT_COUNT;
                    break;

                case 0:
                default:
                    groupOrderCriteria = DEFAULT;
                    break;
            }

            return groupOrderCriteria;
        }
    }

    /**
     * Body for parseOpenGraph. The URL is percent-encoded as UTF-8 before it is stored under
     * "url". If encoding throws, the error is logged and the map stays empty.
     */
    public static class OpenGraphParseRequestBody extends HashMap<String, String> {
        public OpenGraphParseRequestBody(String url) {
            try {
                put("url", URLEncoder.encode(url, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppLogger.logError("OpenGraphParseRequestBody", "generate param fail", e);
            }
        }
    }

    /**
     * Form fields for the report endpoints. action is always "report", and type and comment come
     * from the caller.
     */
    public static class ReportRequestFieldMap extends HashMap<String, String> {
        public ReportRequestFieldMap(String type, String comment) {
            super();
            put(KEY_TYPE, type);
            put(KEY_COMMENT, comment);
            put(KEY_ACTION, "report");
        }
    }

    /**
     * Body for recoverPosts, carrying the ids to restore under "postIds".
     */
    class RecoveryPostRequestBody extends GsonRequestBody {
        @SerializedName("postIds")
        ArrayList<String> postIds;

        public RecoveryPostRequestBody(ArrayList<String> postIds) {
            this.postIds = postIds;
        }
    }
}
