/*
 * Declares the Retrofit calls for buddy relations and buddy lists. Each of the five state-changing
 * calls sends a BuddyUserIdRequestBody and gets back an ApiResponse wrapping a String. Request is
 * the only one that uses POST; the others use PUT. listBuddies pages one user's buddies by skip
 * and limit and decodes them into BuddyListResult. Retrofit leaves out a query parameter whose
 * argument is null.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.http.POST;
import retrofit2.http.PUT;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.HashMap;

public interface BuddyService {

    /**
     * Only key put into a BuddyUserIdRequestBody.
     */
    String PARAMETER_BUDDY_USER_ID = "buddyUserId";

    @POST("apis/buddy/v0/request")
    Call<ApiResponse<String>> requestBuddy(@Body BuddyUserIdRequestBody buddyRequest);

    @PUT("apis/buddy/v0/approve")
    Call<ApiResponse<String>> approveBuddy(@Body BuddyUserIdRequestBody buddyApprove);

    @PUT("apis/buddy/v0/decline")
    Call<ApiResponse<String>> declineBuddy(@Body BuddyUserIdRequestBody buddyDecline);

    @PUT("apis/buddy/v0/cancel")
    Call<ApiResponse<String>> cancelBuddy(@Body BuddyUserIdRequestBody buddyCancel);

    @PUT("apis/buddy/v0/unBuddy")
    Call<ApiResponse<String>> unBuddy(@Body BuddyUserIdRequestBody buddyUnBuddy);

    /**
     * Lists the buddies of a user.
     *
     * @param userId user ID.
     */
    @GET("apis/buddy/v0/{userId}/buddy/list")
    Call<ApiResponse<BuddyListResult>> listBuddies(
            @Path("userId") String userId,
            @Query("skip") Integer skip,
            @Query("limit") Integer limit
    );

    /**
     * Map subclass, so the converter writes it as an object with one entry. For example, new
     * BuddyUserIdRequestBody("u1") becomes {"buddyUserId":"u1"}.
     */
    class BuddyUserIdRequestBody extends HashMap<String, String>{
        public BuddyUserIdRequestBody(String buddyUserId){
            this.put(BuddyService.PARAMETER_BUDDY_USER_ID, buddyUserId);
        }
    }

    class ShortenUrlContent extends HashMap<String, String>{
    }

}
