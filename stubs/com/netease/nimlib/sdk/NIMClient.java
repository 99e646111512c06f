// Stand-in for the NIM SDK (NetEase IM, com.netease.nimlib.sdk), whose cloud and native code cannot be had here: the entry point. Its services keep accounts, sessions and messages in this process's memory and
// hand every change to the registered observers.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static Context context;
    private static SDKOptions options;
    private static boolean notificationEnabled = true;
    private static final String sessionId = java.util.UUID.randomUUID().toString();
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NIMClient.options = options != null ? options : new SDKOptions();
        // A new process's SDK: no services, observers or login left from an earlier start.
        services.clear();
        AuthService.reset();
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            if (clazz == MsgService.class) {
                service = new MsgService();
            } else if (clazz == MsgServiceObserve.class) {
                service = new MsgServiceObserve();
            } else if (clazz == AuthService.class) {
                service = new AuthService();
            } else if (clazz == AuthServiceObserver.class) {
                service = new AuthServiceObserver();
            } else {
                throw new IllegalArgumentException("no such NIM service: " + clazz.getName());
            }
            services.put(clazz, service);
        }
        return clazz.cast(service);
    }

    /** For the SDK's internals (com.netease.nimlib.b_2). */
    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return options != null ? options.appKey : null;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** The status-bar settings while notifications are on, else null (for the SDK's internals: NimCloud). */
    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationEnabled && options != null ? options.statusBarNotificationConfig : null;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        if (options == null) {
            options = new SDKOptions();
        }
        options.statusBarNotificationConfig = config;
    }
}
