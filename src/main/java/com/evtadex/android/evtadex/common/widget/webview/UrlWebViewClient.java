package com.evtadex.android.evtadex.common.widget.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtadex.android.evtadex.common.utility.AppLogger;

/**
 * A WebViewClient that hands URLs of other schemes than http(s) (app links, mailto:, tel:, ...)
 * first to the UriHandler the subclass gives, and else to whatever app on the device opens them.
 */
public abstract class UrlWebViewClient extends WebViewClient {

    /**
     * The handler asked first for a scheme URL; null when there is none.
     */
    protected abstract UriHandler getUriHandler();

    /**
     * True when the URL names a scheme, e.g. "evtadex://..." or "mailto:...".
     */
    protected boolean isSchemeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }

    protected void handleUrl(WebView view, String url) {
        final Uri uri = Uri.parse(url);
        final UriHandler handler = getUriHandler();
        if (handler != null && handler.handleUri(view, uri)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logMessage("UrlWebViewClient", "No app opens " + url);
        }
    }
}
