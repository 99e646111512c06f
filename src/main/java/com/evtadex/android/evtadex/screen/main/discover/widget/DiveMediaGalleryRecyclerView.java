/*
 * A horizontal media gallery that builds its own adapter and snapping layout manager in init(),
 * which every constructor calls. Callers pass it lists of MediaItem, or of the ReviewMediaItem and
 * PostMediaItem subclasses that carry extra review or badge and check-in data, along with a click
 * listener; both are handed to the adapter. While the user scrolls, a scroll listener turns the
 * horizontal scroll offset into a page index and tells each registered IndexListener when that
 * index changes. smoothScrollToPosition also records an analytics event for the target item, but
 * never twice in a row for the same media id.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import data.media.model.SpotInfo;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiveMediaGalleryAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiveMediaGalleryRecyclerView extends RecyclerView {
    /**
     * Last index sent to the listeners. It starts at 0, so nothing is reported until the gallery
     * is scrolled away from the first page.
     */
    private int currentIndex = 0;
    /**
     * Media id of the last event that was recorded. It starts empty, and sendMediaEvent returns
     * early for items with an empty id, so the first real item never matches it.
     */
    private String lastMediaId = "";
    private DiveMediaGalleryAdapter adapter;
    /**
     * Listeners are keyed by string, so adding a second listener under the same key replaces the
     * first one.
     */
    private HashMap<String,IndexListener> indexListeners = new HashMap<>();
    public void addIndexListener(String key,IndexListener indexListener){
        this.indexListeners.put(key,indexListener);
    }
    /**
     * Replaces the adapter's items and redraws every row. adapter is created in init(), which runs
     * in every constructor.
     */
    public void setMediaDataList(List<MediaItem> mediaDataList) {
        adapter.setDataItems(mediaDataList);
        adapter.notifyDataSetChanged();
    }
    public void setOpenImmersiveMediaListener(DiveMediaClickListener openImmersiveMediaListener) {
        if (adapter != null)
            adapter.setListener(openImmersiveMediaListener);
    }

    /**
     * The event is recorded as soon as the animated scroll starts, not when it finishes. A
     * position with no item (getDataByPosition returns null) scrolls without recording an event.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        super.smoothScrollToPosition(position);
        MediaItem item = adapter.getDataByPosition(position);
        if (item != null) {
            sendMediaEvent(item);
        }
    }

    /**
     * Immutable description of one gallery entry. Callers use type 0 for a photo, 1 for a video, 2
     * for a local photo, 3 for a local video and 4 for a dive map.
     */
    public static class MediaItem {
        public final int type;
        public final String mediaId;
        public final String url;
        public final String thumbnailUrl;
        public final String postId;
        public final String logDiveId;

        /**
         * The parameter order differs from the field order: url comes before thumbnailUrl, and
         * mediaId comes last.
         */
        public MediaItem(int type, String url, String thumbnailUrl, String postId, String logDiveId, String mediaId) {
            this.type = type;
            this.url = url;
            this.thumbnailUrl = thumbnailUrl;
            this.postId = postId;
            this.logDiveId = logDiveId;
            this.mediaId = mediaId;
        }


    }

    public static class ReviewMediaItem extends MediaItem {
        public final DiveSpotReview review;

        /**
         * Used for entries that carry no review. It delegates with a null review.
         */
        public ReviewMediaItem(int type, String url, String thumbnailUrl, String postId, String logDiveId, String mediaId) {
            this(type, url, thumbnailUrl, postId, logDiveId, mediaId, null);
        }

        public ReviewMediaItem(int type, String url, String thumbnailUrl, String postId, String logDiveId, String mediaId, DiveSpotReview review) {
            super(type, url, thumbnailUrl, postId, logDiveId, mediaId);
            this.review = review;
        }
    }

    public static class PostMediaItem extends MediaItem {
        public final String badgeDescription;
        public final SpotInfo checkInSpot;

        /**
         * Used for entries that carry no badge or spot. It delegates with both set to null.
         */
        public PostMediaItem(int type, String url, String thumbnailUrl, String postId, String logDiveId, String mediaId) {
            this(type, url, thumbnailUrl, postId, logDiveId, mediaId, null, null);
        }

        public PostMediaItem(int type, String url, String thumbnailUrl, String postId, String logDiveId, String mediaId, String badgeDescription, SpotInfo checkInSpot) {
            super(type, url, thumbnailUrl, postId, logDiveId, mediaId);
            this.badgeDescription = badgeDescription;
            this.checkInSpot = checkInSpot;
        }
    }

    /**
     * Records at most one event per run of the same media id, and only when the view's context is
     * a BaseActivity.
     */
    private void sendMediaEvent(MediaItem item) {
        if (getContext() == null || !(getContext() instanceof BaseActivity))
            return;

        final MediaItem finalMediaItem = item;

        if (TextUtils.isEmpty(item.mediaId))
            return;

        HashMap<String, String> eventDescription = null;
        LegacyEvent eventType = null;
        // logDiveId wins over postId, so an item that has both records UserSlideMedia. If neither
        // id is set, eventType stays null and nothing is recorded.
        if (item.logDiveId != null && !TextUtils.isEmpty(item.logDiveId)) {
            eventType = LegacyEvent.UserSlideMedia;
            eventDescription = new HashMap<String, String>() {{
                put("logDiveId", finalMediaItem.logDiveId);
                put("mediaId", finalMediaItem.mediaId);
            }};
        } else if (item.postId != null && !TextUtils.isEmpty(item.postId)) {
            eventType = LegacyEvent.slidePhotoEvent;
            eventDescription = new HashMap<String, String>() {{
                put("type", "photo");
                put("postId", finalMediaItem.postId);
                put("mediaId", finalMediaItem.mediaId);
            }};
        }

        // lastMediaId changes only when an event is actually recorded. For example, sliding A, B,
        // A records three events, while sliding A, A records one.
        if (eventType != null && !lastMediaId.equals(item.mediaId)) {
            EvtadexApplication.getInstance().recordEvent(eventType, eventDescription);
            lastMediaId = item.mediaId;
        }
    }

    /**
     * Computes index = round(offset / extent), which treats one viewport width as one page. For
     * example, with an extent of 1080 and an offset of 1700, 1.57 rounds to page 2.
     */
    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView,
                               int dx, int dy) {
            int extent = computeHorizontalScrollExtent();
            float range = computeHorizontalScrollOffset();
            int index = Math.round(range / extent);
            // Every listener is told before currentIndex is updated, and only when the page really
            // changes, so each listener sees each page change once.
            if(indexListeners!=null&&index!=currentIndex){
                Iterator iter = indexListeners.entrySet().iterator();
                while (iter.hasNext()){
                    Map.Entry entry = (Map.Entry) iter.next();
                    IndexListener listener = (IndexListener)entry.getValue();
                    if(listener!=null) listener.onIndexChanged(index);
                }
                currentIndex = index;
            }
        }
    };

    public DiveMediaGalleryRecyclerView(Context context) {
        super(context);
        init();
    }

    public DiveMediaGalleryRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiveMediaGalleryRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The adapter and the horizontal orientation are set up before the view is attached. Nested
     * scrolling is off so the gallery does not pass its scroll to parent containers. Ten
     * off-screen item views are kept cached. The snap listener is added before the index listener,
     * so both run on every scroll in that order.
     */
    private void init() {
        adapter = new DiveMediaGalleryAdapter(getContext());
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        setNestedScrollingEnabled(false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
        setItemViewCacheSize(10);
        addOnScrollListener(new SnapToItemScrollListener(layoutManager));
        addOnScrollListener(scrollListener);
    }
}
