// Stand-in for the Facebook SDK (Facebook's service cannot be had here; it replaces the served facebook-core, -common
// and -login 7.1.0). Sign-in and the Graph requests go to a Facebook stand-in on this machine, served beside the app's
// backend stand-in (stubs/com/evtadex/backend/StandInRoutes.java): its URL is the setting evtadex.facebook.url
// ("facebook/" under the backend's evtadex.server.url by default), and the Facebook account that signs in on this
// device is the setting evtadex.facebook.user (its id or email; none set: the person cancels the sign-in).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static final String PROPERTY_URL = "evtadex.facebook.url";
    public static final String PROPERTY_USER = "evtadex.facebook.user";

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    /** The Facebook stand-in's URL, ending in '/'. */
    static String getGraphUrl() {
        String url = System.getProperty(PROPERTY_URL);
        if (url == null) {
            String server = System.getProperty("evtadex.server.url", "http://127.0.0.1:8080/");
            url = (server.endsWith("/") ? server : server + "/") + "facebook/";
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
