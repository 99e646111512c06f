/*
 * Builds and sends timeout reports for the im and chatroom links. Each public method picks a link
 * type, looks up the server address and hands it to one of three private builders, which differ
 * only in the event name and log text. Each builder skips the report when the address is empty.
 * Otherwise it starts from the shared base parameters, adds event, type, server and, for
 * chatrooms, room, then passes the map to sendReport. A single instance is created lazily through
 * a holder class, and its constructor fixes the report key used by every send.
 */
package com.netease.nimlib.stat.report;

import android.text.TextUtils;

import com.netease.nimlib.b_2;
import com.netease.nimlib.d.f_2;
import com.netease.nimlib.r.i_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports connection, login and heartbeat timeouts of the IM and chatroom links.
 */

public final class ConnectionTimeoutReporter {

    private final String reportKey;

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, on the first
     * getInstance call, which gives thread-safe lazy creation without locking.
     */
    private static final class InstanceHolder {
        private static final ConnectionTimeoutReporter instance = new ConnectionTimeoutReporter();
    }

    private ConnectionTimeoutReporter() {
        // Read once in the constructor; every report goes out under this key.
        reportKey = f_2.e();
        com.netease.nimlib.j.a.d.b_2.a().a(b_2.c());
    }

    public static ConnectionTimeoutReporter getInstance() {
        return InstanceHolder.instance;
    }

    public final void reportImConnectTimeout() {
        reportConnectTimeout("im", com.netease.nimlib.m.c.b.b_2.a().e(), null);
    }

    public final void reportChatroomConnectTimeout(String roomId) {
        // When no chatroom info is available, the chatroom report is dropped silently rather than
        // sent without an address.
        com.netease.nimlib.l.a.a_2 info = com.netease.nimlib.l.a.b_2.b().a();
        if (info == null) {
            return;
        }
        reportConnectTimeout("chatroom", info.getRoomLinkAddress(roomId), roomId);
    }

    public final void reportImLoginTimeout() {
        reportLoginTimeout("im", com.netease.nimlib.m.c.b.b_2.a().e(), null);
    }

    public final void reportChatroomLoginTimeout(String roomId) {
        com.netease.nimlib.l.a.a_2 info = com.netease.nimlib.l.a.b_2.b().a();
        if (info == null) {
            return;
        }
        reportLoginTimeout("chatroom", info.getRoomLinkAddress(roomId), roomId);
    }

    public final void reportImPingTimeout() {
        reportPingTimeout("im", com.netease.nimlib.m.c.b.b_2.a().e(), null);
    }

    public final void reportChatroomPingTimeout(String roomId) {
        com.netease.nimlib.l.a.a_2 info = com.netease.nimlib.l.a.b_2.b().a();
        if (info == null) {
            return;
        }
        reportPingTimeout("chatroom", info.getRoomLinkAddress(roomId), roomId);
    }

    /**
     * A fresh map is built per call, so the event fields added by one builder never leak into
     * another report.
     */
    private static Map<String, String> createBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appkey", b_2.e());
        params.put("uid", b_2.j());
        params.put("os", "aos");
        params.put("session", b_2.l());
        return params;
    }

    private void reportConnectTimeout(String type, String apsAddress, String roomId) {
        if (TextUtils.isEmpty(apsAddress)) {
            return;
        }
        Map<String, String> params = createBaseParams();
        params.put("event", "connect_timeout");
        params.put("type", type);
        params.put("server", apsAddress);
        // Only a non-empty room id is added; the im paths pass null, so their reports carry no
        // room key.
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        sendReport(params, type + " connection timeout");
    }

    private void reportLoginTimeout(String type, String apsAddress, String roomId) {
        if (TextUtils.isEmpty(apsAddress)) {
            return;
        }
        Map<String, String> params = createBaseParams();
        params.put("event", "login_timeout");
        params.put("type", type);
        params.put("server", apsAddress);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        sendReport(params, type + " login timeout");
    }

    private void reportPingTimeout(String type, String apsAddress, String roomId) {
        if (TextUtils.isEmpty(apsAddress)) {
            return;
        }
        Map<String, String> params = createBaseParams();
        params.put("event", "ping_timeout");
        params.put("type", type);
        params.put("server", apsAddress);
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room", roomId);
        }
        sendReport(params, type + " heart beat timeout");
    }

    /**
     * If i_2.b rejects the context, this logs and returns without retrying. Otherwise it sends and
     * logs the outcome from the callback, treating only code 200 as success; for example, message
     * "im login timeout" logs "report im login timeout success!".
     */
    private void sendReport(Map<String, String> params, final String message) {
        if (!i_2.b(b_2.c())) {
            com.netease.nimlib.i.a_2.q("unable to report nim runtime exception, as network is unavailable!");
            return;
        }
        com.netease.nimlib.j.a.d.b_2.a().a(reportKey, params, new com.netease.nimlib.j.a.d.b_2.a_2() {
            @Override
            public void a(int code, Throwable throwable) {
                String prefix = "report " + message + " ";
                if (code == 200) {
                    com.netease.nimlib.i.a_2.r(prefix + "success!");
                } else {
                    com.netease.nimlib.i.a_2.r(prefix + "failed, code=" + code + ", e=" + throwable.getMessage());
                }
            }
        });
    }
}
