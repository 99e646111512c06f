/*
 * Declares the Retrofit calls for resetting the instant-messaging account and for marking messages
 * from one account as read.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.im;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

import java.util.HashMap;

public interface ImService {
	String KEY_FROM_ACCOUNT = "fromAccount";

	@POST("apis/im/v0/resetAccount")
	Call<ApiResponse<String>> resetAccount();

	@PUT("apis/im/v0/setMsgRead")
	Call<ApiResponse<String>> setMsgRead(@Body SetMsgReadRequestBody body);

	class SetMsgReadRequestBody extends HashMap<String, String> {
		/**
		 * The body holds only the sender account whose messages are being marked read.
		 */
		public SetMsgReadRequestBody(String fromAccount) {
			put(KEY_FROM_ACCOUNT, fromAccount);
		}
	}
}
