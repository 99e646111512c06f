/*
 * Declares Retrofit calls for country data: a paged list filtered by continent and area, one
 * country by code, and paged recommendations near a country. The CONTINENT_VALUE constants supply
 * values for the continent and area filters, and the last two carry an AREA prefix. Retrofit drops
 * any query parameter whose argument is null, so passing null skips that filter. Paths here start
 * with a slash, so they resolve from the host root rather than relative to the base URL's path.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.country;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CountryService {

    String PARAMETER_KEY_CONTINENT = "continent";
    String PARAMETER_KEY_AREA = "area";
    String PARAMETER_KEY_ID = "id";

    String CONTINENT_VALUE_ALL = "all";
    String CONTINENT_VALUE_AFRICA = "Africa";
    String CONTINENT_VALUE_SOUTH_AMERICA = "South America";
    String CONTINENT_VALUE_NORTH_AMERICA = "North America";
    String CONTINENT_VALUE_CENTRAL_AMERICA = "Central America";
    String CONTINENT_VALUE_ASIA = "Asia";
    String CONTINENT_VALUE_ANTARCTICA = "Antarctica";
    String CONTINENT_VALUE_OCEANIA = "Oceania";
    String CONTINENT_VALUE_EUROPE = "Europe";
    String CONTINENT_VALUE_AREA_RED_SEA = "Red Sea";
    String CONTINENT_VALUE_AREA_CARIBBEAN = "Caribbean";


    /**
     * Continent and area are independent filters; either can be null.
     */
    @GET("/apis/country/v0/list")
    Call<ApiResponse<CountryResult>> listCountries(
            @Query("skip") Integer skip,
            @Query("limit") Integer limit,
            @Query("continent") String continent,
            @Query("area") String area
    );

    /**
     * The id is a country code placed into the path.
     */
    @GET("/apis/country/v0/countryCode/{id}")
    Call<ApiResponse<Country>> getCountry(@Path("id") String id);

    /**
     * Same skip and limit paging as listCountries, without the continent and area filters.
     */
    @GET("/apis/country/v0/countryCode/{id}/recommendNearBy")
    Call<ApiResponse<CountryResult>> listNearbyCountries(
        @Path("id") String id,
        @Query("skip") Integer skip,
        @Query("limit") Integer limit
    );

}
