/*
 * Plays one video page inside a square WebView sized to the smaller screen dimension. A tap
 * anywhere on the root view toggles a fullscreen flag and reports it to a hosting
 * ControlsVisibilityListener activity. When a userId is given, an underlined credit label links to
 * that user's profile; otherwise the label is hidden. onCreateView checks connectivity before
 * loading the URL, and load errors swap the web view for an error image. onPause and onResume pass
 * through to the WebView, and mediaId is reported as the tracking parameter.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.ControlsVisibilityListener;

import java.util.HashMap;
import java.util.Locale;

public class SingleVideoMediaFragment extends BaseFragment {

    /**
     * mediaId is used only for tracking. userId decides whether the credit link is shown and which
     * profile it opens.
     */
    private String mediaId, userId;
    /**
     * Set in onCreateView before setupViews, which attaches the fullscreen toggle to it.
     */
    private View rootView;

    @BindView(R.id.target_user)
    protected AppCompatTextView mediaCredit;

    @Override
    public String getTitle(Context context) {
        return null;
    }

    @BindView(R.id.target_web_view)
    WebView targetWebView;

    @BindView(R.id.video_error_item)
    ImageView errorView;

    /**
     * Given by newInstance and loaded once in onCreateView.
     */
    private String url;
    /**
     * Flipped on each accepted tap. The new value goes to the activity, so the flag and the
     * activity's state stay in step only while every tap is reported.
     */
    protected boolean fullscreen = false;

    public SingleVideoMediaFragment() {
    }

    /**
     * The three values go straight into fields instead of the arguments bundle.
     */
    public static SingleVideoMediaFragment newInstance(String url, String mediaId, String userId) {
        SingleVideoMediaFragment fragment = new SingleVideoMediaFragment();
        fragment.url = url;
        fragment.mediaId = mediaId;
        fragment.userId = userId;
        return fragment;
    }

    /**
     * Needs the ButterKnife fields and rootView to be set, which is why onCreateView calls it only
     * after binding.
     */
    private void setupViews() {
        int screenWidth = ConvertUtils.getScreenWidth();
        int screenHeight = ConvertUtils.getScreenHeight();

        // This takes the minimum of the two sizes. For example, a 1080x1920 screen gives a
        // 1080x1080 web view, and 1920x1080 gives the same.
        if (screenHeight > screenWidth) {
            screenHeight = screenWidth;
        }

        targetWebView.getLayoutParams().width = screenHeight;
        targetWebView.getLayoutParams().height = screenHeight;
        targetWebView.setWebViewClient(webViewClient);
        // JavaScript is needed for embedded players. Overview mode together with a wide viewport
        // scales the page to fit the square view.
        targetWebView.getSettings().setJavaScriptEnabled(true);
        targetWebView.getSettings().setLoadWithOverviewMode(true);
        targetWebView.getSettings().setUseWideViewPort(true);
        targetWebView.setBackgroundColor(Color.BLACK);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored, and fullscreen left as it was, when the fragment is detached
                // or the activity does not implement the listener.
                if(isAdded() && getActivity() instanceof ControlsVisibilityListener){
                    fullscreen = !fullscreen;
                    ((ControlsVisibilityListener) getActivity()).setControlsHidden(fullscreen);
                }
            }
        });

        // setup media credit
        if (!TextUtils.isEmpty(userId)) {
            this.mediaCredit.setVisibility(View.VISIBLE);
            SpannableString spanString = new SpannableString(getString(R.string.lbl_common_media_credit));
            // The underline covers the whole label, from index 0 to its length.
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

            this.mediaCredit.setText(spanString);
            this.mediaCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    // Guards against a click arriving after the fragment has left its activity.
                    if (activity != null) {
                        UserProfileActivity.start(activity, userId);
                    }
                }
            });
        } else { // else hide
            this.mediaCredit.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses the web view so an embedded video does not keep playing in the background.
     */
    private void pauseWebView() {
        // The null check covers calls made while the views are not bound.
        if (this.targetWebView != null)
            this.targetWebView.onPause();
    }

    /**
     * Resumes a paused web view.
     */
    private void resumeWebView() {
        if (this.targetWebView != null)
            this.targetWebView.onResume();
    }

    /**
     * Used both when the device is offline at creation and when the WebViewClient reports a load
     * error.
     */
    private void showError() {
        targetWebView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error view when loading fails and keeps navigation inside the web view
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {
            if (request.isForMainFrame()) {
                showError();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    };

    private void loadUrl(String url) {
        // Any URL containing "vimeo" gets a query appended that turns on autoplay and hides the
        // title, byline, portrait, like and share elements. The query begins with "?", so for
        // "…/video/42" the result is "…/video/42?autoplay=1&title=0…".
        if (url.contains("vimeo")) {
            url = String.format(Locale.US, "%s?autoplay=1&title=0&byline=0&portrait=0&like=0&share=0", url);
        }

        // The empty check runs after the vimeo step, so an empty URL is never passed to the
        // WebView.
        if (!TextUtils.isEmpty(url)) {
            targetWebView.loadUrl(url);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_single_webview, container, false);
        ButterKnife.bind(this, v);
        this.rootView = v;
        setupViews();

        // Offline means the error image is shown at once and nothing loads. Online with an empty
        // url leaves the web view blank without showing an error.
        if (NetworkUtils.isNetworkConnected()) {
            if (!TextUtils.isEmpty(url)) {
                loadUrl(url);
            }
        } else {
            showError();
        }

        return v;
    }

    @Override
    public void onPause() {
        // The fragment's own pause runs first; then the WebView is paused so embedded playback
        // stops.
        super.onPause();
        pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Builds an anonymous HashMap subclass holding a single "mediaId" entry. The value is null
        // when newInstance was given null.
        return new HashMap<String, String>() {
            {
                put("mediaId", mediaId);
            }
        };
    }
}
