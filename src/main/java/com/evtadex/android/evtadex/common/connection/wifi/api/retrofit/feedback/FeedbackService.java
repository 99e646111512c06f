/*
 * Declares the Retrofit call that posts a feedback report. The request body is a
 * FeedbackRequestBody map holding five string entries under the key constants below, which
 * Retrofit's configured converter serializes as the body.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.feedback;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.HashMap;

public interface FeedbackService {

    String FEEDBACK_TYPE = "feedBackType";
    String FEEDBACK_SUBJECT = "feedBackSubject";
    String FEEDBACK_DATA = "feedBackData";
    String FEEDBACK_CONTENT = "feedBackContent";
    String CLIENT_VERSION = "clientVersion";


    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * rather than the host root.
     */
    @POST("apis/feedback/v0/report")
    Call<ApiResponse<Object>> submitFeedback(@Body @NonNull FeedbackRequestBody requestBody);


    /**
     * A plain HashMap, so the body is a flat object keyed by the constants above. Each constructor
     * argument is stored under its matching key, and a null argument is kept as a null value.
     */
    class FeedbackRequestBody extends HashMap<String, String> {

        public FeedbackRequestBody(String feedBackType, String feedBackSubject, String feedBackData, String feedBackContent, String clientVersion) {
            super();
            put(FEEDBACK_TYPE, feedBackType);
            put(FEEDBACK_SUBJECT, feedBackSubject);
            put(FEEDBACK_DATA, feedBackData);
            put(FEEDBACK_CONTENT, feedBackContent);
            put(CLIENT_VERSION, clientVersion);
        }
    }

}
