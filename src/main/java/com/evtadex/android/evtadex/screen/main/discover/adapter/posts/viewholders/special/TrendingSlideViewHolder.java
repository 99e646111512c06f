/*
 * Shows a trending slide in the main feed and routes a tap on it. bindViewWithData keeps the post
 * as an OrganizationPostInfo, loads its organization name as the background image URI and makes
 * the holder the panel's click listener. onClick reads the organization type as the link, the
 * description as status and the image as a target flag. It then opens the link in an outside app,
 * the web view or the deep-link router, and logs a click analytics event.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.media.PostBase;
import feed.post.organization.OrganizationPostInfo;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.DeepLinkRouter2;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class TrendingSlideViewHolder extends BaseMainViewHolder implements View.OnClickListener {

    private static final String TAG = TrendingSlideViewHolder.class.getSimpleName();
    private static final String TARGET_SELF = "self";
    /**
     * Compared case-insensitively with the post's organization image; a match sends http links to
     * an outside app.
     */
    public static final String TARGET_BLANK = "blank";

    @BindView(R.id.trending_slide_background)
    protected SimpleDraweeView trendingSlideBackground;

    @BindView(R.id.trending_slide_panel)
    protected RelativeLayout trendingSlidePanel;

    /**
     * Set on every bind and read at click time, so a recycled holder acts on the slide it last
     * displayed.
     */
    private OrganizationPostInfo mTrendingData;

    public TrendingSlideViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Event parameters: target is the post id, type is the link or "none", and status is the
     * post's description.
     */
    private void sendClickTrendSlideEvent(String trendTarget, String trendStatus) {
        EvtadexApplication.getInstance().logEventWithParams(
                AnalyticsEvent2.clickTrendSlideEvent,
                new HashMap<String, String>() {
                    {
                        put("target", mTrendingData.getId());
                        put("type", trendTarget);
                        put("status", trendStatus);
                    }
                });
    }

    @Override
    public void bindViewWithData(PostBase postBase) {
        super.bindViewWithData(postBase);

        // The cast throws ClassCastException if the adapter hands this holder another PostBase
        // type.
        mTrendingData = (OrganizationPostInfo) postBase;
        String trendingUrl = mTrendingData.getOrganizationName();

        // background image
        trendingSlideBackground.setImageURI(trendingUrl);

        // set click listener
        trendingSlidePanel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.trending_slide_panel) {
            // user click the trending slide
            if(mTrendingData != null) {
                String targetLink = mTrendingData.getOrganizationType();
                String status = mTrendingData.getOrganizationDescription();

                // An empty link ends the tap with no navigation and no analytics event.
                if(!TextUtils.isEmpty(targetLink)) {
                    // Any link beginning with "http", which includes "https", is treated as a web
                    // address.
                    if(targetLink.startsWith("http")) {

                        // open in an outside app only when the target is "blank", otherwise use the web view
                        boolean needOutsideApps = false;
                        // For example, an organization image of "BLANK" matches and opens an
                        // outside app, while "self" or an empty value stays in WebViewActivity.
                        if(!TextUtils.isEmpty(mTrendingData.getOrganizationImage()) && TARGET_BLANK.equalsIgnoreCase(mTrendingData.getOrganizationImage())) {
                            needOutsideApps = true;
                        }

                        if(needOutsideApps) {
                            try {
                                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetLink));
                                context.startActivity(webIntent);
                            } catch (ActivityNotFoundException ex){
                                ex.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            // The URL is passed under the extra key "WebViewUrlTag", and the
                            // receiving activity must read the same key.
                            intent.putExtra("WebViewUrlTag", targetLink);
                            context.startActivity(intent);
                        }
                        sendClickTrendSlideEvent(targetLink, status);

                    } else if(targetLink.startsWith("evtadex")) {

                        Uri uri = Uri.parse(targetLink);
                        // Links that require a signed-in user show the login popup instead of
                        // opening.
                        if(!DeepLinkRouter2.getInstance().needsLoginRedirect(uri)) {
                            DeepLinkRouter2.getInstance().openUri(context, uri);
                        } else {
                            showLoginPopup();
                        }
                        sendClickTrendSlideEvent(targetLink, status);
                    } else {
                        // Unknown schemes open nothing but still log the click, with "none" as the
                        // type.
                        AppLogger.logMessage(TAG, "link can not be recognize");
                        sendClickTrendSlideEvent("none", status);
                    }
                }
            } else {
                sendClickTrendSlideEvent("none", "");
            }
        }
    }

}
