/*
 * A horizontal strip of media cards under a header that fetches recommended media for a country,
 * region or spot in pages of 10 and sends analytics for cards that come into view and cards that
 * are tapped. Construction inflates the layout, binds the child views and wires the adapter
 * listeners, layout manager and scroll listener. Callers then call load or loadForLocation, which
 * stores the section type through bindHeader and requests the first page. Each result replaces or
 * extends both mediaList and the adapter, and the two are kept in the same order because visible
 * positions are used as indices into mediaList. lastReportedRange is shared by the layout callback
 * and the scroll listener so that a scroll reports only what the last report did not cover, and
 * the widget hides itself on an error or an empty result.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.evtadex.android.evtadex.screen.main.cache.VisibleRange;
import com.evtadex.android.evtadex.screen.main.planet.adapter.MediaAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MediaRecyclerView extends RelativeLayout {

    @BindView(R.id.widget_header_title)
    protected AppCompatTextView headerTitle;

    @BindView(R.id.widget_header_view_all)
    protected AppCompatTextView headerViewAll;

    @BindView(R.id.widget_header_view_all_container)
    protected RelativeLayout headerViewAllContainer;

    @BindView(R.id.widget_media_card_collection_view_list)
    protected RecyclerView cardViewRecyclerView;

    @BindView(R.id.bg_loading)
    protected View loading;

    protected MediaAdapter mediaAdapter;

    /**
     * Items in the same order as the adapter's, used to turn visible positions into media ids for
     * view events; it is changed only by setData and appendData.
     */
    private final List<MediaData> mediaList = new ArrayList<>();

    /**
     * Set by bindHeader; while it is null, loadMedia requests nothing and no analytics are sent.
     */
    private PlanetSectionType profileType;

    /**
     * Read only for COUNTRY_PROFILE_MEDIA and set only by loadForLocation, so a plain load keeps
     * whatever value was there before.
     */
    private String countryCode;

    /**
     * Shared by the region and spot requests; like countryCode, it is set only by loadForLocation.
     */
    private String regionOrSpotCode;

    /**
     * Offset of the next page and the number of items received so far; zero means the next
     * response replaces the data instead of appending to it. For example, pages of 10 and then 7
     * items leave it at 17.
     */
    private int loadedCount = 0;

    /**
     * Passed to the immersive list when a gallery item is tapped; it is null unless
     * setMediaListTitle was called.
     */
    private String mediaListTitle;

    /**
     * The last visible range for which view events were considered; it is null until the first
     * layout or scroll records one.
     */
    private VisibleRange lastReportedRange;

    private final String tag = "MediaRecyclerView";

    /**
     * All four constructors end in initViews, so the bound child views exist as soon as any
     * constructor returns.
     */
    public MediaRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public MediaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MediaRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument View constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(21)
    public MediaRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, the layout is added as a child of this RelativeLayout and
        // the returned view is used as the root for binding.
        View content = LayoutInflater.from(getContext())
                .inflate(R.layout.widget_media_card_collection_view, this, true);
        // Must run before anything below touches cardViewRecyclerView or the header views, which
        // are null until they are bound.
        ButterKnife.bind(this, content);
        mediaAdapter = new MediaAdapter();
        // profileType is read when the card is tapped, not when the listener is made, so taps
        // before load send no click event.
        mediaAdapter.setClickListener(new MediaAdapter.OnMediaClickListener() {
            @Override
            public void onMediaClick(MediaData mediaData) {
                onMediaSelected(profileType, mediaData);
            }
        });
        mediaAdapter.setGalleryListener(new DiveMediaClickListener() {
            @Override
            public void onMediaClick(int mediaIndex) {
                // Opens the immersive list at the tapped index, with the title and category taken
                // at tap time.
                ImmersiveMediaListActivity.startWithSource(getContext(), mediaIndex,
                        MediaEntryPoint.FROM_PLANET_GALLERY, mediaListTitle,
                        PlanetCategory.fromPlanetWidget(profileType));
            }
        });
        cardViewRecyclerView.setNestedScrollingEnabled(false);
        // The layout manager is extended so that, after a layout caused by a change in the item
        // set, every currently visible card is reported. Unlike the scroll listener, it reports
        // the whole visible range, so items still on screen after a data change are reported
        // again.
        cardViewRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // Layouts that do not come from an adapter structure change skip reporting.
                if (state.didStructureChange()) {
                    VisibleRange visibleRange = VisibleRange.getVisibleRange(cardViewRecyclerView);
                    if (isPlanetMediaType(profileType) && visibleRange != null) {
                        for (int index : visibleRange.toIntArray()) {
                            // Positions outside mediaList, such as a negative index or one past
                            // the last item, are skipped so that get cannot throw.
                            if (index >= 0 && mediaList != null && mediaList.size() > index) {
                                MediaData mediaData = mediaList.get(index);
                                sendViewEvent(profileType, mediaData.getId());
                            }
                        }
                    }
                    // The range is recorded even for section types that send no events, so the
                    // scroll comparison always starts from the latest layout.
                    if (visibleRange != null) {
                        lastReportedRange = visibleRange;
                    }
                }
            }
        });
        cardViewRecyclerView.addItemDecoration(new SpacingItemDecoration(false,
                getResources().getDimensionPixelSize(R.dimen.activity_small_margin), true));
        cardViewRecyclerView.setAdapter(mediaAdapter);
        cardViewRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Work happens only once scrolling settles, not on every intermediate frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VisibleRange visibleRange = VisibleRange.getVisibleRange(recyclerView);
                    AppLogger.logMessage(tag, "onScrollStateChanged() - from "
                            + String.valueOf(lastReportedRange) +
                            " to " + visibleRange);
                    // Nothing is reported when no range is available or when the view settled on
                    // the same range as the last report.
                    if (visibleRange != null && !visibleRange.isSameAs(lastReportedRange)) {
                        if (isPlanetMediaType(profileType)) {
                            int[] indices;
                            // With an earlier range, only the indices that
                            // getNonOverlappingIndices returns against it are reported; with none,
                            // the whole visible range is.
                            if (lastReportedRange != null) {
                                indices = visibleRange.getNonOverlappingIndices(lastReportedRange);
                            } else {
                                indices = visibleRange.toIntArray();
                            }
                            for (int index : indices) {
                                if (index >= 0 && mediaList != null && mediaList.size() > index) {
                                    MediaData mediaData = mediaList.get(index);
                                    sendViewEvent(profileType, mediaData.getId());
                                }
                            }
                        }
                        // A VisibleRange built from the current one becomes the baseline for the
                        // next comparison.
                        lastReportedRange = new VisibleRange(visibleRange);
                    }
                }
            }
        });
    }

    /**
     * True only when the section's category equals 293355; a null type is false. It gates view
     * events.
     */
    private boolean isPlanetMediaType(PlanetSectionType profileType) {
        return profileType != null
                && 293355 == profileType.getCategory();
    }

    /**
     * A click event is sent only for a supported section and a non-null item.
     */
    private void onMediaSelected(PlanetSectionType profileType, MediaData mediaData) {
        if (isSupported(profileType) && mediaData != null) {
            sendClickEvent(profileType, mediaData.getId());
        }
    }

    /**
     * Logs viewPlanetMediaEvent with the category value as source and the media id as target.
     * Nothing is sent when fromPlanetWidget returns null for the section.
     */
    private void sendViewEvent(@NonNull PlanetSectionType profileType, @NonNull final String targetId) {
        AppLogger.logMessage(tag, "sendGAViewEventToCloud()");
        final PlanetCategory category = PlanetCategory.fromPlanetWidget(profileType);
        if (category != null) {
            AppLogger.logMessage(tag, "sendGAViewEventToCloud() - Do send");
            // The map is an anonymous HashMap subclass whose initializer captures category and
            // targetId, which is why both are final.
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetMediaEvent, new HashMap<String, String>() {
                {
                    put("source", category.value);
                    put("target", targetId);
                }
            });
        }
    }

    /**
     * Same as sendViewEvent, but it logs clickPlanetMediaEvent.
     */
    private void sendClickEvent(@NonNull PlanetSectionType profileType, @NonNull final String targetId) {
        AppLogger.logMessage(tag, "sendGAClickEventToCloud()");
        final PlanetCategory category = PlanetCategory.fromPlanetWidget(profileType);
        if (category != null) {
            AppLogger.logMessage(tag, "sendGAClickEventToCloud() - Do send");
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickPlanetMediaEvent, new HashMap<String, String>() {
                {
                    put("source", category.value);
                    put("target", targetId);
                }
            });
        }
    }

    /**
     * The same category test as isPlanetMediaType, used here to gate click events.
     */
    private boolean isSupported(PlanetSectionType profileType) {
        return profileType != null && 293355 == profileType.getCategory();
    }

    /**
     * Clears and refills mediaList and replaces the adapter's items with the same list, so
     * positions in both refer to the same media.
     */
    private void setData(List<MediaData> mediaDataList) {
        this.mediaList.clear();
        this.mediaList.addAll(mediaDataList);
        mediaAdapter.replaceItems(mediaDataList);
    }

    /**
     * Appends to both collections in the same order, so a position still maps to the same item in
     * each.
     */
    private void appendData(List<MediaData> mediaDataList) {
        this.mediaList.addAll(mediaDataList);
        mediaAdapter.addItems(mediaDataList);
    }

    public void setMediaListTitle(String mediaListTitle) {
        this.mediaListTitle = mediaListTitle;
    }

    /**
     * Stores the section type that later requests and analytics read; profileType must be non-null
     * because getHeaderString is called on it. A null viewAllListener hides the view-all
     * container.
     */
    private void bindHeader(PlanetSectionType profileType, OnClickListener viewAllListener) {
        this.profileType = profileType;
        headerTitle.setText(profileType.getHeaderString());
        if (viewAllListener != null) {
            headerViewAllContainer.setOnClickListener(viewAllListener);
            headerViewAllContainer.setVisibility(View.VISIBLE);
        } else {
            headerViewAllContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Every call resets the offset, so the response replaces any cards already shown.
     */
    public void load(PlanetSectionType profileType, OnClickListener viewAllListener) {
        bindHeader(profileType, viewAllListener);
        loadMedia(true);
    }

    /**
     * The codes are stored before load so the request that load starts already uses them.
     */
    public void loadForLocation(PlanetSectionType profileType, OnClickListener viewAllListener, String countryCode, String regionOrSpotCode) {
        this.countryCode = countryCode;
        this.regionOrSpotCode = regionOrSpotCode;
        load(profileType, viewAllListener);
    }

    private void loadMedia(final boolean clear) {
        // Resetting to zero makes onSuccess replace the current items instead of appending.
        if (clear) {
            loadedCount = 0;
        }
        if (profileType != null) {
            // The call stays null for any other section type, in which case no request is made and
            // the widget is left as it is.
            retrofit2.Call<ApiResponse<MediaResult>> call = null;
            MediaService mediaService = ApiRequester.create(MediaService.class);
            switch (profileType) {
                case COUNTRY_PROFILE_MEDIA:
                    // The arguments are the scope, its code, popularity sort, the offset
                    // loadedCount and a page size of 10; the first load asks for items 0 to 9.
                    call = mediaService.getRecommendedMedia("country", countryCode,
                            MediaService.SortMethod.POPULARITY.value, loadedCount, 10);
                    break;
                case REGION_PROFILE_MEDIA:
                    call = mediaService.getRecommendedMedia("region", regionOrSpotCode,
                            MediaService.SortMethod.POPULARITY.value, loadedCount, 10);
                    break;
                case SPOT_PROFILE_MEDIA:
                    call = mediaService.getRecommendedMedia("spot", regionOrSpotCode,
                            MediaService.SortMethod.POPULARITY.value, loadedCount, 10);
                    break;
                default:
                    break;
            }
            if (call != null) {
                // onSubscribe shows the loading view and onSuccess hides it; onError hides both
                // the loading view and the whole widget.
                ApiRequester.request(call)
                        .subscribe(new app.api.observer.BaseErrorSubscriber<ApiResponse<MediaResult>>() {
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                MediaRecyclerView.this.setVisibility(View.GONE);
                                loading.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                super.onSubscribe(d);
                                loading.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(ApiResponse<MediaResult> response) {
                                loading.setVisibility(View.GONE);
                                MediaResult mediaResult = response.getResult();
                                if (mediaResult != null) {
                                    List<MediaData> mediaDataList = mediaResult.getItems();
                                    // getItems must return a non-null list here, because isEmpty
                                    // is called on it; an empty page hides the widget.
                                    if (!mediaDataList.isEmpty()) {
                                        MediaRecyclerView.this.setVisibility(View.VISIBLE);
                                        // loadedCount is read when the response arrives, so zero
                                        // means replace and any other value means append.
                                        if (loadedCount == 0) {
                                            setData(mediaDataList);
                                        } else {
                                            appendData(mediaDataList);
                                        }
                                        // The offset grows by the number of items actually
                                        // received, not by the page size requested.
                                        loadedCount += mediaDataList.size();
                                    } else {
                                        MediaRecyclerView.this.setVisibility(View.GONE);
                                    }
                                } else {
                                    MediaRecyclerView.this.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }
    }

    /**
     * The index is passed straight to RecyclerView, which scrolls to that adapter position without
     * animation.
     */
    public void scrollToItem(int index) {
        cardViewRecyclerView.scrollToPosition(index);
    }
}
