/*
 * Declares the firmware endpoints: registering a watch by machine id, paging through supported
 * device descriptions, and checking the latest firmware for a model number. The shared constants
 * give the query and body keys a single definition.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.HashMap;

public interface FirmwareService {

    String PARAMETER_MNO = "mno";
    String PARAMETER_MACHINE_ID = "machineId";


    /**
     * These paths begin with a slash, so Retrofit resolves them from the host root and ignores any
     * path in the base URL.
     */
    @POST("/apis/firmware/v0/registerWatch")
    Call<ApiResponse<String>> registerWatch(@Body RegisterWatchRequestBody requestBody);

    @GET("/apis/firmware/v0/deviceInfo")
    Call<ApiResponse<DeviceInfoResult>> getDeviceInfo(
            @Query("limit") Integer limit,
            @Query("skip") Integer skip
    );

    @GET("/apis/firmware/v0/checkVersion")
    Call<ApiResponse<FirmwareLatestVersion>> checkFirmwareVersion(
            @Query(PARAMETER_MNO) String mno
    );


    /**
     * A body map with the single "machineId" entry.
     */
    class RegisterWatchRequestBody extends HashMap<String, String> {

        public RegisterWatchRequestBody(String machineId) {
            super();
            put(PARAMETER_MACHINE_ID, machineId);
        }
    }
}
