/*
 * Retrofit interface for the dive-cert endpoints. One GET returns every certification as a
 * DiveCert list, and the other pages through instructor users by user name and training flag.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.ArrayList;

public interface DiveCertService {

    String PARAMETER_KEY_USER_NAME = "userName";
    String PARAMETER_KEY_IS_TRAINING = "isTraining";

    @GET("apis/diveCert/v0/certMetaAll")
    Call<ApiResponse<ArrayList<DiveCert>>> getAllCertMeta();

    /**
     * userName is marked encoded, so Retrofit sends it as given and the caller must percent-encode
     * it. Retrofit drops a query parameter whose value is null.
     */
    @GET("apis/diveCert/v0/instructor")
    Call<ApiResponse<InstructorUserResult>> getInstructor(@Query(value = PARAMETER_KEY_USER_NAME, encoded = true) String userName,
                                                          @Query(PARAMETER_KEY_IS_TRAINING) String isTraining,
                                                          @Query("skip") Integer skip,
                                                          @Query("limit") Integer limit
    );
}
