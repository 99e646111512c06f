package com.evtadex.android.evtadex.common.widget.webview;

import android.net.Uri;
import android.webkit.WebView;

/**
 * Handles a URL of a custom scheme that a web page opens. Returns true when it took the URL.
 */
public interface UriHandler {
    boolean handleUri(WebView view, Uri uri);
}
