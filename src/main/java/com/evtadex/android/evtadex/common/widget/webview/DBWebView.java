/*
 * Adds no behaviour of its own: each constructor passes straight to WebView, so layouts can name
 * the class and inflate it through the (Context, AttributeSet) constructor.
 */
package com.evtadex.android.evtadex.common.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, placed by the web container's layout.
 */
public class DBWebView extends WebView {

    public DBWebView(Context context) {
        super(context);
    }

    public DBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
