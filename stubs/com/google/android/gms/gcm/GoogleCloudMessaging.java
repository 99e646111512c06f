// Stand-in for play-services-gcm's GoogleCloudMessaging (no longer served): the scope constant the app uses.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
