/*
 * Shows one web page in a DBWebContainer and feeds titles to its host WebViewActivity. onCreate
 * reads the URL and title from the arguments, trying a second pair of keys when the first URL is
 * empty. onCreateView builds the container, registers this fragment as its listener, loads the URL
 * and sets any given title. Later page title callbacks update the toolbar only when no title was
 * supplied, and the activity calls canGoBack on a back press.
 */
package com.evtadex.android.evtadex.screen.main.webview;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.DBWebContainer;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class WebViewFragment extends BaseFragment implements DBWebContainer.WebContainerListener {

    private String url = "";
    private String title = "";
    private DBWebContainer webView;
    private boolean forceTitle = false;

    /**
     * Arguments start empty; WebViewActivity replaces them with its intent extras when there are
     * any.
     */
    public static WebViewFragment newInstance() {
        Bundle args = new Bundle();
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Returns the container's goBack result, so this call both asks and navigates; a true result
     * means the press was used by the web view.
     */
    public boolean canGoBack() {
        if (webView.goBack()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onTitleChanged(String newTitle) {
        // A title from the arguments wins over page titles; with an empty or null title, every
        // page title is shown.
        if (forceTitle || TextUtils.isEmpty(title)) {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof WebViewActivity) {
                ((WebViewActivity) getActivity()).setToolbarTitle(newTitle);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        if (extras != null) {
            url = extras.getString("WebViewUrlTag", "");
            title = extras.getString("WebViewTitleTag", "");

            // fall back to the alternate argument keys
            if (TextUtils.isEmpty(url)) {
                // These keys carry no default, so url and title may become null; the
                // TextUtils.isEmpty checks later treat null as empty.
                url = extras.getString("url");
                title = extras.getString("title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A new container is made each time the view is created, so history from an earlier view
        // is not kept.
        webView = new DBWebContainer(getActivity());
        webView.setWebviewListener(this);

        // With no URL the container is returned without loading anything.
        if (!TextUtils.isEmpty(url)) {
            AppLogger.logDebug(tag, url);
            webView.loadUrl(url);
        }

        webView.setKeepWebView(false);

        if (!TextUtils.isEmpty(title)) {
            ((WebViewActivity) getActivity()).setToolbarTitle(title);
        }

        return webView;
    }

    @Override
    public String getTitle(Context context) {
        return "WebView";
    }

    @Override
    public void onPageLoaded() {

    }
}
