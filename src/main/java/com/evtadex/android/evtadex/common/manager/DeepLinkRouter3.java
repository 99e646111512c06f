/*
 * Routes incoming intents and link strings to the screen that handles them. handleIntent deals
 * with message notifications from the messaging SDK first and returns; otherwise it passes the
 * data of a VIEW intent to openUri. openUri dispatches by scheme and host: the app's own scheme
 * goes to DeepLinkRouter2, and a host matching the web host configured for the current server type
 * goes to DeepLinkRouter. Any other http or https address opens WebViewActivity. openLink parses a
 * string and feeds it down the same path.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.api.observer.ServerConfig;

import java.util.ArrayList;
import java.util.Map;

public class DeepLinkRouter3 {

    private static final String TAG = "l";

    private static DeepLinkRouter3 instance = null;

    private DeepLinkRouter3() {
    }

    /**
     * Created on the first call and reused after that.
     */
    public static DeepLinkRouter3 getInstance() {
        if (instance == null) {
            instance = new DeepLinkRouter3();
        }

        return instance;
    }

    /**
     * Picks the host string resource for the server type and compares it ignoring case; an unknown
     * type, an empty resource or a null host (equalsIgnoreCase(null) is false) all yield false.
     */
    private boolean isWebHost(Context context, String host) {
        boolean result = false;
        // server type: 2 = dev, 1 = test, 0 = production
        int type = ServerConfig.getInstance().getServerType();
        if (type == ServerConfig.TYPE_DEV) {
            String devHost = context.getString(R.string.devWebHostUrl);
            if (!TextUtils.isEmpty(devHost) && devHost.equalsIgnoreCase(host)) {
                return true;
            }
        } else if (type == ServerConfig.TYPE_TEST) {
            String testHost = context.getString(R.string.testWebHostUrl);
            if (!TextUtils.isEmpty(testHost) && testHost.equalsIgnoreCase(host)) {
                return true;
            }
        } else if (type == ServerConfig.TYPE_PRODUCTION) {
            String prodHost = context.getString(R.string.prodWebHostUrl);
            if (!TextUtils.isEmpty(prodHost) && prodHost.equalsIgnoreCase(host)) {
                return true;
            }
        }

        return result;
    }

    public void handleIntent(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // handle IM message notification
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (messages == null) {
                return;
            }

            // An empty list opens nothing. More than one message opens a fixed menu link. Exactly
            // one opens the value under the deeplink key of its push payload, but only if that
            // value is a String.
            int size = messages.size();
            if (size > 1) {
                // several messages: open the menu page
                openLink(context, "evtadex://links.example/Menu");
            } else if (size == 1) {
                Map<String, Object> payload = messages.get(0).getPushPayload();
                if (payload != null) {
                    Object link = payload.get("deeplink");
                    if (link instanceof String) {
                        openLink(context, (String)link);
                    }
                }
            }

            // Notification intents never reach the VIEW handling below.
            return;
        }

        Uri uri = intent.getData();

        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            openUri(context, uri);
        }
    }

    public void openUri(Context context, Uri uri) {
        AppLogger.logValues(TAG, "gotoLink : ", uri);

        if (uri != null && uri.getScheme() != null) {

            // Lower-casing makes the scheme match case-insensitive.
            final String scheme = uri.getScheme().toLowerCase();
            if (scheme.equals("evtadex")) {

                // open app deeplink
                DeepLinkRouter2.getInstance().openUri(context, uri);

            } else if (isWebHost(context, uri.getHost())) {
                // Checked before the plain http branch, so a configured web host is routed in-app
                // rather than shown in the web view; the check applies to every scheme other than
                // the app's own.
                DeepLinkRouter.getInstance().openUri(context, uri);

            } else if (scheme.equals("http") || scheme.equals("https")) { // web site, open webview.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("WebViewUrlTag", uri.toString());
                context.startActivity(intent);
            }

        }
    }

    public void openLink(Context context, String link) {
        // Null or empty links are ignored.
        if (!TextUtils.isEmpty(link)) {
            openUri(context, Uri.parse(link));
        }
    }
}
