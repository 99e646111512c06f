/*
 * Retrofit interface for the search endpoints, plus the query-key and type-value constants used
 * with it. search fetches one page of one result type, paging with skip and limit and filtering by
 * a type string such as the one AdvanceSearchType.getValue gives. searchAll fetches countries,
 * regions and others in one call, each group capped by its own limit, and its body maps to
 * AdvanceSearchAllResult.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.search;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    String PARAMETER_KEY_KEYWORD = "keyword";
    String PARAMETER_KEY_TYPE = "type";

    String TYPE_VALUE_DIVE_REGION = "diveRegion";
    String TYPE_VALUE_DIVE_SPOT = "diveSpot";
    String TYPE_VALUE_COUNTRY = "country";
    String TYPE_VALUE_ENTITY = "entity";

    String PARAMETER_COUNTRY_LIMIT = "countryLimit";
    String PARAMETER_REGION_LIMIT = "regionLimit";
    String PARAMETER_OTHER_LIMIT = "otherLimit";

    String PARAMETER_KEY_TOP = "top";
    String PARAMETER_KEY_BOTTOM = "bottom";
    String PARAMETER_KEY_RIGHT = "right";
    String PARAMETER_KEY_LEFT = "left";

    enum AdvanceSearchType {
        /**
         * ALL carries an empty value, so passing it as the type sends an empty type parameter
         * rather than leaving it out, since Retrofit drops only null query values.
         */
        ALL(""),
        COUNTRY(TYPE_VALUE_COUNTRY),
        DIVE_REGION(TYPE_VALUE_DIVE_REGION),
        DIVE_SPOT(TYPE_VALUE_DIVE_SPOT),
        ENTITY(TYPE_VALUE_ENTITY);

        @NonNull
        private final String value;

        AdvanceSearchType(@NonNull final String value) {
            this.value = value;
        }

        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * The path starts with "/", so Retrofit resolves it against the host of the base URL and drops
     * any path the base URL has.
     */
    @GET("/apis/search/v0/advSearch")
    Call<ApiResponse<SearchResult>> search(@Query(PARAMETER_KEY_KEYWORD) final String keyword,
                                           @Query("skip") final Integer skip,
                                           @Query("limit") final Integer limit,
                                           @Query(PARAMETER_KEY_TYPE) final String type);

    /**
     * The limits are doubles, so Retrofit writes them through their string form: a limit of 5
     * appears in the query as "5.0".
     */
    @GET("/apis/search/v0/advAllSearch")
    Call<ApiResponse<AdvanceSearchAllResult>> searchAll(@Query(PARAMETER_KEY_KEYWORD) final String keyword,
                                                        @Query(PARAMETER_COUNTRY_LIMIT) final double countryLimit,
                                                        @Query(PARAMETER_REGION_LIMIT) final double regionLimit,
                                                        @Query(PARAMETER_OTHER_LIMIT) final double otherLimit);

}
