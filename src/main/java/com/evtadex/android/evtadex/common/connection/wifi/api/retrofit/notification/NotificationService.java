/*
 * Retrofit endpoints for paged notification logs, the unread count, and registering or
 * unregistering this device's push ARN. Each is returned as a Call that is not sent until
 * executed.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.HashMap;

public interface NotificationService {

    String FIELD_NOTIFICATION_IDS = "notifIds";
    String FIELD_NOTIFICATION_DEVICE_ARN = "deviceARN";
    String FIELD_NOTIFICATION_DEVICE_TYPE = "deviceType";

    @GET("apis/notification/v0/notificationLogs")
    Call<ApiResponse<NotificationResult>> getNotificationLogs(@Query("skip") Integer pageIndex, @Query("limit") Integer pageSize);

    @POST("apis/notification/v0/registerARN")
    Call<ApiResponse<String>> registerArn(@Body ArnRequestBody body);

    @POST("apis/notification/v0/unregisterARN")
    Call<ApiResponse<String>> unregisterArn(@Body ArnRequestBody body);

    @GET("apis/notification/v0/unReadCount")
    Call<ApiResponse<UnReadCountResult>> getUnreadCount();

    /**
     * A plain string map that Gson sends as a JSON object. It starts empty and adds no keys
     * itself.
     */
    class NotificationIdsRequestBody extends HashMap<String, String> {
    }

    class ArnRequestBody extends HashMap<String, String> {
        /**
         * Builds the body used by both register and unregister: the given ARN under "deviceARN"
         * and the fixed value "android" under "deviceType".
         */
        public ArnRequestBody(String deviceArn) {
            put(FIELD_NOTIFICATION_DEVICE_ARN, deviceArn);
            put(FIELD_NOTIFICATION_DEVICE_TYPE, "android");
        }
    }
}
