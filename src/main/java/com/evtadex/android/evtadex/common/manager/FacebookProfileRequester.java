package com.evtadex.android.evtadex.common.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

/**
 * Reads the e-mail address of the Facebook account that just signed in (Graph API "me").
 */
public class FacebookProfileRequester {

    public interface EmailCallback {
        void onEmail(String email);

        /** The account gives no e-mail address, or the request failed. */
        void onNoEmail();
    }

    public static void requestEmail(LoginResult loginResult, final EmailCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                String email = object != null ? object.optString("email") : null;
                if (TextUtils.isEmpty(email)) {
                    callback.onNoEmail();
                } else {
                    callback.onEmail(email);
                }
            }
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }
}
