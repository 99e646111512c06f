// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: login and logout. Any account with a non-empty token logs in (there is no cloud to check the
// token); a login with an empty account or token fails with code 302, as a wrong token does.
package com.netease.nimlib.sdk.auth;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

public class AuthService {
    private static String account;

    /** The account logged in, or null; messages built by MessageBuilder are sent from it. */
    public static String getLoggedInAccount() {
        return account;
    }

    /** For NIMClient.init: nobody is logged in. */
    public static void reset() {
        account = null;
    }

    public InvocationFuture<LoginInfo> login(final LoginInfo info) {
        boolean valid = info != null && info.getAccount() != null && !info.getAccount().isEmpty()
                && info.getToken() != null && !info.getToken().isEmpty();
        if (!valid) {
            return new InvocationFuture<>(null, ResponseCode.RES_EUIDPASS);
        }
        account = info.getAccount();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
                observer.notifyStatus(StatusCode.LOGINED);
                observer.notifySync(LoginSyncStatus.BEGIN_SYNC);
                observer.notifySync(LoginSyncStatus.SYNC_COMPLETED);
            }
        });
        return new InvocationFuture<>(info, ResponseCode.RES_SUCCESS);
    }

    public void logout() {
        if (account == null) {
            return;
        }
        account = null;
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.UNLOGIN);
    }
}
