/*
 * Shows HTML in a WebView inside an AlertDialog and, on dismissal, logs an analytics event
 * carrying a post ID. The post ID and the shown flag are static, so every dialog shares them, and
 * they hold the values from the latest showHtmlDialog call. createDialogWebView builds and shows
 * the dialog, then returns its WebView for showHtmlDialog to fill.
 */
package com.evtadex.android.evtadex.common.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.HashMap;

public class WebViewDialog {

    private static String postId = "";
    /**
     * Set to true on every show and not set back to false in this class, so after the first show
     * the dismiss check depends only on postId.
     */
    private static boolean shown = false;

    public static void showHtmlDialog(String html, Context context, String param) {
        shown = true;
        WebViewDialog.postId = param;
        WebView webview = createDialogWebView(context);
        // A null base URL gives the page the about:blank origin, so relative links have nothing to
        // resolve against.
        webview.loadDataWithBaseURL(null, html, "text/html", null, null);
    }

    @NonNull
    private static WebView createDialogWebView(Context context) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.badge_webview_dialog, null);
        final WebView webview = contentView.findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is followed inside this same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        dialog.setView(contentView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (WebViewDialog.shown && !TextUtils.isEmpty(WebViewDialog.postId)) {
                    // postId is read when the dialog closes, so the value logged is whatever the
                    // latest showHtmlDialog call stored.
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.leaveArticleMoreEvent, new HashMap<String, String>() {{
                        put("postId", WebViewDialog.postId);
                    }});
                }
                // The WebView is destroyed on every dismissal, so it cannot be used after the
                // dialog closes.
                webview.destroy();
            }
        });
        // The dialog is already visible when showHtmlDialog loads the HTML into the returned
        // WebView.
        dialog.show();
        return webview;
    }

}
