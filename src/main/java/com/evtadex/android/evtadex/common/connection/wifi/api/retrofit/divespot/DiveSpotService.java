/*
 * Retrofit interface for the dive spot API. It covers searching spots by area, bounds, country or
 * region; listing a user's spots; creating spots; reading, posting, deleting, reporting and
 * marking reviews as helpful; weather; and the users who dived a spot. Each method returns a Call
 * wrapping ApiResponse around one of this package's Gson models, and the paged endpoints take skip
 * and limit. The nested request bodies take their JSON names from the KEY constants, so query and
 * body names stay in step.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.GsonRequestBody;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.google.gson.annotations.SerializedName;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;

public interface DiveSpotService {

    String KEY_DIVE_SPOT_ID = "id";
    String KEY_COUNTRY_CODE = "countryCode";
    String KEY_REGION_ID = "regionId";
    String KEY_LOWER_LEFT = "lowerLf";
    String KEY_UPPER_RIGHT = "upperRt";
    String KEY_CENTER = "center";
    String KEY_SPOT_TYPE = "spottype";
    String KEY_ORDER_CRITERIA = "orderCriteria";
    String KEY_TIMESTAMP = "timestamp";

    // review
    String KEY_REVIEW_ID = "reviewId";
    String KEY_TITLE = "title";
    String KEY_COMMENT = "comment";
    String KEY_RATING = "rating";


    /**
     * Values for the spottype query. System is also what DiveSpotReview.isSystemSpot checks,
     * ignoring case.
     */
    String VALUE_SPOT_TYPE_USER = "User";
    String VALUE_SPOT_TYPE_SYSTEM = "System";
    String VALUE_SPOT_TYPE_ALL = "All";

    /**
     * encoded = true makes Retrofit put center and lowerLf into the URL unchanged, so the caller
     * must supply text that is already URL-encoded.
     */
    @GET("/apis/divespot/v0/geoSearchSphere")
    Call<ApiResponse<ArrayList<DiveSpotInfo>>> searchSphere(
            @Query(value = KEY_CENTER, encoded = true) String center,
            @Query(value = KEY_LOWER_LEFT, encoded = true) String lowerLf,
            @Query(KEY_SPOT_TYPE) String spotType);


    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so a null skip or
     * limit sends no such parameter.
     */
    @GET("/apis/divespot/v0/hasbeen")
    Call<ApiResponse<DiveSpotResult>> getHasBeenSpots(
            @Query("skip") Integer skip,
            @Query("limit") Integer limit);


    @POST("/apis/divespot/v0")
    Call<ApiResponse<DiveSpotInfo>> createSpot(
            @Body CreateNewSpotRequestBody body);

    /**
     * Shares its path with getSpotListByRegion. This variant also sends countryCode and parses the
     * body as DiveSpotListResult.
     */
    @GET("/apis/divespot/v0/list")
    Call<ApiResponse<DiveSpotListResult>> getSpotListByCountry(
            @Query(KEY_COUNTRY_CODE) String countryCode,
            @Query(KEY_REGION_ID) String regionId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit);

    /**
     * Same path, but without countryCode and parsed as DiveSpotFeatureResult. Both result types
     * read the diveSpots key.
     */
    @GET("/apis/divespot/v0/list")
    Call<ApiResponse<DiveSpotFeatureResult>> getSpotListByRegion(
            @Query(KEY_REGION_ID) String regionId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit);

    @GET("/apis/divespot/v0/myDiveSpot")
    Call<ApiResponse<MySpotResult>> getMySpots(@Query("skip") Integer skip,
                                               @Query("limit") Integer limit);


    /**
     * The single argument is sent under the timestamp query key.
     */
    @GET("/apis/divespot/v0/cache")
    Call<ApiResponse<ArrayList<DiveSpotInfo>>> getCache(
            @Query(KEY_TIMESTAMP) String resRequestFloat
    );

    /**
     * The box edges are primitive doubles, so all four are always sent; only skip and limit can be
     * null and dropped.
     */
    @GET("/apis/divespot/v0/boundSearch")
    Call<ApiResponse<DiveSpotBoundSearchResult>> searchBound(
            @Query("top") double top,
            @Query("left") double left,
            @Query("bottom") double bottom,
            @Query("right") double right,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit
    );


    /**
     * Both path values are placed into the URL, and Retrofit URL-encodes them because encoded is
     * left false.
     */
    @GET("/apis/divespot/v0/diveRegion/{regionId}/diveSpot/{id}/recommendNearBy")
    Call<ApiResponse<DiveSpotFeatureResult>> getRecommendedNearBy(
            @Path("regionId") String regionId,
            @Path("id") String diveSpotId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit
    );


    /**
     * @param id divespot id
     */
    @POST("/apis/divespot/v0/{id}/review")
    Call<ApiResponse<DiveSpotSingleReview>> postReview(
            @Path("id") String id,
            @Body CreateReviewRequestBody body);

    /**
     * Both ids go into the path, and the response body is parsed as a plain string.
     */
    @DELETE("/apis/divespot/v0/{id}/review/{reviewId}")
    Call<ApiResponse<String>> deleteReview(
            @Path("id") String id,
            @Path("reviewId") String reviewId);

    /**
     * Uses the same path as postReview, but as a GET with a userId query, and its body is parsed
     * as a DiveSpot2.
     */
    @GET("/apis/divespot/v0/{id}/review")
    Call<ApiResponse<DiveSpot2>> getUserReview(
            @Path("id") String id,
            @Query("userId") String userId
    );



    /**
     * The three dived-user endpoints share DivedUserResult, which reads the userProfiles key. They
     * differ only in the last path segment.
     */
    @GET("/apis/divespot/v0/{id}/dived/userList")
    Call<ApiResponse<DivedUserResult>> getDivedUsers(
            @Path("id") String divespotId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit
    );

    @GET("/apis/divespot/v0/{id}/dived/buddies")
    Call<ApiResponse<DivedUserResult>> getDivedBuddies(
            @Path("id") String divespotId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit
    );

    @GET("/apis/divespot/v0/{id}/dived/notBuddies")
    Call<ApiResponse<DivedUserResult>> getDivedNotBuddies(
            @Path("id") String divespotId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit
    );


    /**
     * A null orderCriteria or userId is left out of the query, like skip and limit.
     */
    @GET("/apis/divespot/v0/{id}/reviewList")
    Call<ApiResponse<DiveSpotReviewResult>> getReviewList(
            @Path("id") String id,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query(KEY_ORDER_CRITERIA) String orderCriteria,
            @Query("userId") String userId);


    /**
     * The response is parsed into DiveSpotWeather, which leads on to Current and Marine.
     */
    @GET("/apis/divespot/v0/{id}/weather")
    Call<ApiResponse<DiveSpotWeather>> getWeather(@Path("id") String id);

    /**
     * The report body type comes from DiscoverService, so both services send the same report
     * payload shape.
     */
    @POST("/apis/divespot/v0/{id}/review/{reviewId}/report")
    Call<ApiResponse<Object>> reportReview(
            @Path("id") String id,
            @Path("reviewId") String reviewId,
            @Body DiscoverService.ReportRequestFieldMap body);


    /**
     * postHelpful and deleteHelpful share a path and differ only in HTTP method; both parse a
     * HelpfulResult.
     */
    @POST("/apis/divespot/v0/{id}/review/{reviewId}/helpful")
    Call<ApiResponse<HelpfulResult>> postHelpful(
            @Path("id") String id,
            @Path("reviewId") String reviewId);

    @DELETE("/apis/divespot/v0/{id}/review/{reviewId}/helpful")
    Call<ApiResponse<HelpfulResult>> deleteHelpful(
            @Path("id") String id,
            @Path("reviewId") String reviewId);


    /**
     * Gson writes headline under the title key, so the field name differs from the wire name.
     */
    class CreateReviewRequestBody extends GsonRequestBody {
        @SerializedName(KEY_TITLE)
        String headline;
        @SerializedName(KEY_COMMENT)
        String comment;
        @SerializedName(KEY_RATING)
        int rating;

        /**
         * The constructor takes rating first, then headline and comment, which differs from the
         * field order.
         */
        public CreateReviewRequestBody(int rating, String headline, String comment) {
            this.rating = rating;
            this.headline = headline;
            this.comment = comment;
        }
    }


    /**
     * Request body for createSpot. Its fields are public and are filled directly by the caller
     * before the call is made.
     */
    class CreateNewSpotRequestBody extends GsonRequestBody {

        @SerializedName("continent")
        public String continent;
        @SerializedName("country")
        public String country;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("createDT")
        public String createDT;
        @SerializedName("createUser")
        public String createUser;
        @SerializedName("divesite")
        public String divesite;
        @SerializedName("divespot")
        public String divespot;
        @SerializedName("gpsLocation")
        public GpsLocation gpsLocation;
        @SerializedName("modifyDT")
        public String modifyDT;
        @SerializedName("modifyUser")
        public String modifyUser;
        @SerializedName("region")
        public String region;

        /**
         * Inside CreateNewSpotRequestBody, this nested class shadows the package-level
         * GpsLocation, so the gpsLocation field above is this lat/lng pair.
         */
        public static class GpsLocation {
            @SerializedName("lat")
            public double lat;
            @SerializedName("lng")
            public double lng;

            public GpsLocation(double lat, double lng) {
                this.lat = lat;
                this.lng = lng;
            }
        }
    }

}
