/*
 * Banner block that pairs a BannerGalleryRecycleView carousel with a title, a bracketed major
 * title and slider dots. Each slide change from the carousel moves the dots and copies that
 * banner's text into the titles. setSize must run first: it caps the count at six, sizes the
 * carousel and dots, and creates the adapter, whose click handler opens the banner's link and logs
 * an analytics event. setBannerList then fills the adapter and rewinds the carousel.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.discover.posts.model.TrendingSlideData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.DeepLinkRouter3;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.planet.adapter.BannerRecycleViewAdapter;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;

public class BannerView extends RelativeLayout {

    @BindView(R.id.banner_recycle_view)
    protected BannerGalleryRecycleView bannersRecycleView;

    @BindView(R.id.banner_title)
    protected TextView title;

    @BindView(R.id.banner_major_title)
    protected TextView majorTitle;

    @BindView(R.id.banner_slider_indicator_block)
    protected SliderIndicatorView sliderIndicatorView;

    /**
     * Null until setSize runs. Until then getBanners and getBanner return null and setBannerList
     * returns early.
     */
    private BannerRecycleViewAdapter adapter;

    public BannerView(Context context) {
        super(context);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root and attachToRoot true returns this view itself, so the
        // bind below fills this view's own fields.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_banner, this, true);
        ButterKnife.bind(view);
        // Keeps the dots and titles in step with every slide change, whether it comes from
        // swiping, auto scroll or a reset.
        bannersRecycleView.setSlideChangeListener(new SlideChangeListener() {
            @Override
            public void onSlideChanged(int position) {
                setBannersPosition(position);
            }
        });
    }

    public List<TrendingSlideData> getBanners() {
        if (null != adapter) {
            return adapter.getItems();
        }
        return null;
    }

    public TrendingSlideData getBanner(int pos) {
        if (null != adapter) {
            return adapter.getItem(pos);
        }
        return null;
    }

    /**
     * pos is already a banner index (virtual position modulo the count), so it addresses the
     * adapter and the dots directly.
     */
    private void setBannersPosition(int pos) {
        sliderIndicatorView.setIndicatorPosition(pos);
        setBannerText(getBanner(pos));
    }

    private void setBannerText(TrendingSlideData bannerData) {
        // A null banner or a null part leaves the previous text on screen instead of clearing it.
        if (bannerData != null) {
            if (bannerData.getContent() != null) {
                title.setText(bannerData.getContent());
            }
            if (bannerData.getTitle() != null) {
                majorTitle.setText("[" + bannerData.getTitle() + "]");
            }
        }
    }

    public void setAutoScroll(boolean enable) {
        bannersRecycleView.setAutoScrollTemporarily(enable);
    }

    /**
     * Ignored before setSize, so setSize must come first. The carousel's reset then reports index
     * 0 and jumps back to the middle of its virtual range.
     */
    public void setBannerList(List<TrendingSlideData> list) {
        if (null != adapter) {
            adapter.setItems(list);
            bannersRecycleView.resetPosition();
        }
    }

    public void setInterval(int interval) {
        bannersRecycleView.setInterval(interval);
    }

    public void setSize(int size) {
        // The adapter shows at most the first six banners, so the count and the dots follow it.
        size = Math.min(size, 6);
        bannersRecycleView.setSize(size);

        // The click handler treats organizationType as the link. A value starting with "http",
        // which includes "https", opens in an outside browser when organizationImage is "blank" in
        // any case. Otherwise it opens in WebViewActivity under "WebViewUrlTag". Both paths log
        // target "other". Any other value goes to the deep-link router.
        adapter = new BannerRecycleViewAdapter(getContext(), new BannerGalleryRecycleView.BannerClickListener() {
            @Override
            public void onBannerClick(TrendingSlideData item) {
                if (null != item) {
                    String organizationType = item.getOrganizationType();
                    Uri uri = Uri.parse(organizationType);
                    if (organizationType.startsWith("http")) {
                        boolean isExternalBrowser = !TextUtils.isEmpty(item.getOrganizationImage()) && "blank".equalsIgnoreCase(item.getOrganizationImage());
                        if (isExternalBrowser) {
                            try {
                                Intent adIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(organizationType));
                                getContext().startActivity(adIntent);
                            } catch (ActivityNotFoundException anfe) {
                                anfe.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(getContext(), WebViewActivity.class);
                            intent.putExtra("WebViewUrlTag", organizationType);
                            getContext().startActivity(intent);
                        }
                        trackFocusAdClick("other");
                    } else {
                        DeepLinkRouter3.getInstance().openUri(getContext(), uri);

                        // Path segments are matched in a fixed order, so a path holding both
                        // "country" and "spot" logs "country".
                        List<String> paths = uri.getPathSegments();
                        if (paths != null) {
                            if (paths.contains("country")) {
                                trackFocusAdClick("country");
                            } else if (paths.contains("region")) {
                                trackFocusAdClick("region");
                            } else if (paths.contains("spot")) {
                                trackFocusAdClick("spot");
                            } else if (paths.contains("organizationProfile")) {
                                // try to track viewBusiness event with source=focus-ad
                                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewBusiness, new HashMap<String, String>() {{
                                    // Business-profile links log viewBusiness with this source
                                    // instead of a focus-ad click event.
                                    put("source", "focus-ad");
                                }});
                            } else {
                                // unrecognized path behind the uri
                                trackFocusAdClick("other");
                            }
                        } else {
                            // no path behind the uri
                            trackFocusAdClick("other");
                        }
                    }
                }
            }
        }, size);
        // The carousel got its layout manager from setSize above; the adapter and the carousel
        // share the same capped size.
        bannersRecycleView.setAdapter(adapter);

        // The dots use the same capped count, so the carousel's indexes, 0 to size-1, each match a
        // dot.
        sliderIndicatorView.setIndicatorsNumber(size);
    }

    private void trackFocusAdClick(String target) {
        // Sends clickPlanetFocusAd with a single "target" entry, which is "country", "region",
        // "spot" or "other".
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickPlanetFocusAd, new HashMap<String, String>() {{
            put("target", target);
        }});
    }

    /**
     * Receives a banner index, not the carousel's virtual position.
     */
    public interface SlideChangeListener {
        void onSlideChanged(int pos);
    }
}
