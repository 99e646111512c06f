// Stand-in for play-services-iid's InstanceID (no longer served): hands out one token per sender and scope, made on
// this device and kept for the life of the process; the device's GCM connection (../gcm/GcmConnection.java) receives
// the messages sent to it.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmConnection;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private Context context;
    private final Map<String, String> tokens = new HashMap<>();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context.getApplicationContext());
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    private InstanceID(Context context) {
        this.context = context;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        String token = tokens.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            tokens.put(key, token);
        }
        GcmConnection.open(context, token);
        return token;
    }
}
