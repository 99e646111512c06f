// Stand-in for the Facebook SDK's LoginManager (see ../FacebookSdk.java): a sign-in starts Facebook's sign-in screen
// (FacebookActivity) for a result, which the screen that asked hands to its CallbackManager; the callback registered
// with that manager hears how it ended.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    /** The request code of the sign-in screen's result. */
    private static final int REQUEST_CODE_LOGIN = 64206;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** Forgets the person signed in; the stand-in keeps no Facebook session between sign-ins. */
    public void logOut() {
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(fragment.getContext(), FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_PERMISSIONS, String.join(",", permissions));
        fragment.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Callbacks) callbackManager).register(REQUEST_CODE_LOGIN, (resultCode, data) -> {
            String error = data != null ? data.getStringExtra(FacebookActivity.EXTRA_ERROR) : null;
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else {
                String permissions = data.getStringExtra(FacebookActivity.EXTRA_PERMISSIONS);
                callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_TOKEN),
                        data.getStringExtra(FacebookActivity.EXTRA_USER_ID),
                        new HashSet<>(Arrays.asList(permissions != null ? permissions.split(",") : new String[0])))));
            }
        });
    }
}
