/*
 * Wraps a DBWebView and a ProgressBar, both inflated from one layout, in a LinearLayout, and
 * exposes loading, back navigation, zoom and cache settings. A custom WebViewClient and
 * WebChromeClient feed page titles, load completion and progress back to an optional
 * WebContainerListener and to the progress bar. URLs that do not start with "http" and that the
 * inherited isSchemeUrl accepts are sent to the inherited handleUrl instead of being loaded. The
 * UriHandler set through setCustomFunctionController is exposed to the client through
 * getUriHandler. The web view is built in the constructor, so every setter can be called right
 * after construction.
 */
package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.webview.DBWebView;
import com.evtadex.android.evtadex.common.widget.webview.UriHandler;
import com.evtadex.android.evtadex.common.widget.webview.UrlWebViewClient;

import java.io.ByteArrayInputStream;

public class DBWebContainer extends LinearLayout{
    public interface WebContainerListener {
        void onTitleChanged(String title);
        void onPageLoaded();
    }

    private DBWebView webView;
    private WebContainerListener webviewListener;
    private boolean webViewHidden;
    /**
     * When true, detaching only removes the web view from this layout and does not disable or
     * destroy it.
     */
    private boolean keepWebView;
    /**
     * Last URL passed to loadUrl; getUrl falls back to it while the web view reports a null or
     * empty URL.
     */
    private String webViewUrl;
    private UriHandler customFunctionController;
    private ProgressBar progressBar;

    public DBWebContainer(Context context) {
        super(context);
        initView(context);
    }

    public void setWebviewListener(WebContainerListener listener) {
        webviewListener = listener;
    }

    public String getUrl() {
        String url = webView.getUrl();
        return TextUtils.isEmpty(url) ? webViewUrl : url;
    }

    /**
     * Turning zoom on here enables pinch zoom, but the on-screen zoom buttons are always kept
     * hidden.
     */
    public void setZoomEnable(boolean enable) {
        webView.getSettings().setSupportZoom(enable);
        webView.getSettings().setBuiltInZoomControls(enable);
        webView.getSettings().setDisplayZoomControls(false);
    }

    public void setPullDownToRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    /**
     * JavaScript is switched off and the view hidden before destroy(). removeView runs whether or
     * not the view was destroyed, so the container never keeps it after detaching.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!keepWebView) {
            webView.getSettings().setJavaScriptEnabled(false);
            webView.setVisibility(View.GONE);
            webView.destroy();
        }

        removeView(webView);
    }

    public void setCacheMode(int cacheMode) {
        webView.getSettings().setCacheMode(cacheMode);
    }

    public void setCustomFunctionController(UriHandler controller) {
        customFunctionController = controller;
    }

    public void setKeepWebView(boolean keep) {
        keepWebView = keep;
    }

    /**
     * Listener gets only non-empty titles that contain neither ".htm" nor ".shtm". For example
     * "Home" is passed on, "index.html" is dropped by the first check and "page.shtml" by the
     * second.
     */
    private void notifyTitle(String title) {
        if (webviewListener == null) return;
        if (title != null && title.length() > 0 && title.indexOf(".htm") == -1 && title.indexOf(".shtm") == -1)
            webviewListener.onTitleChanged(title);
    }

    private void resetWebViewHidden() {
        webViewHidden = false;
    }

    /**
     * The URL is stored before loading so that getUrl has a value even while the web view has none
     * yet.
     */
    public void loadUrl(String url) {
        webViewUrl = url;
        webView.loadUrl(url);
        resetWebViewHidden();
    }

    /**
     * Returns false without touching the view when there is no history, leaving the back press to
     * the caller.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            resetWebViewHidden();
            return true;
        }
        return false;
    }

    private void revealWebView() {
        if (webViewHidden) return;
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this container.
     * Zoom starts enabled with hidden controls, matching setZoomEnable(true).
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.fragment_web_container, this);
        progressBar = (ProgressBar) view.findViewById(R.id.webview_progressBar);
        webView = (DBWebView) view.findViewById(R.id.web_view);

        WebViewClientImpl webviewClient = new WebViewClientImpl();
        webView.setWebViewClient(webviewClient);

        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    private class WebViewClientImpl extends UrlWebViewClient{
        /**
         * Titles are read here only on KitKat and later; on older releases only onReceivedTitle
         * reports them. The listener is optional and skipped when unset.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                notifyTitle(view.getTitle());
            }
            if (webviewListener != null) {
                webviewListener.onPageLoaded();
            }
            revealWebView();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * WebView calls this method off the UI thread, so handleUrl is posted to this view's UI
         * thread. The empty response, with blank MIME type and encoding and a zero-byte stream,
         * keeps the web view from fetching the URL itself.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            // Non-http scheme URLs are handled on the UI thread and answered with an empty response
            if (!url.startsWith("http") && isSchemeUrl(url)) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handleUrl(view, url);
                    }
                });
                return new WebResourceResponse("", "", new ByteArrayInputStream(new byte[0]));
            }

            return super.shouldInterceptRequest(view, url);
        }

		/**
		 * Both http and https URLs go to the superclass. Scheme URLs are handled here, and true is
		 * returned so the web view does not navigate to them. Any other URL falls back to the
		 * superclass.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			AppLogger.logDebug("DBWebContainer", "shouldOverrideUrlLoading url : " + url);
			if (url.startsWith("http")) {
                return super.shouldOverrideUrlLoading(view, url);
			}

			if (isSchemeUrl(url)) {
				handleUrl(view, url);
				return true;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

        /**
         * Null until setCustomFunctionController is called.
         */
        @Override
        protected UriHandler getUriHandler() {
            return customFunctionController;
        }
    }

    //region -- custom chome client --
    private class ProgressChromeClient extends WebChromeClient{
        /**
         * The bar stays visible below 100 and becomes INVISIBLE (still taking space) at 100 or
         * above. For example, 40 shows the bar at 40, and 100 hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress >= 100) {
                progressBar.setVisibility(INVISIBLE);
            } else {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }

        /**
         * Titles received here pass through the same ".htm"/".shtm" filter as those from
         * onPageFinished.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            notifyTitle(title);
        }
    }
    //endregion
}
