/*
 * A vertical feed list that creates its own AllPostDisplayAdapter and sends analytics as posts
 * come into view. When scrolling settles, or when the view becomes visible to the user,
 * handleScrollRange sends read events for posts at changed indices and records the range in
 * lastRange. It also sends an ad-view event for each OrganizationPostInfo newly shown at a
 * position. If visibility arrives before a usable range exists, pendingGaEvents defers the work
 * until the layout manager's onLayoutCompleted. Vertical fling speed is capped. Detaching releases
 * the adapter and nulls it, so the public setters then do nothing.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fenvetix.model.FenveTix;
import app.media.PostBase;
import feed.post.organization.OrganizationPostInfo;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.VisibleRange;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.AllPostDisplayAdapter;

import java.util.HashMap;

public class AllPostDisplayRecyclerView extends RecyclerView{

    private AllPostDisplayAdapter adapter;

    private LinearLayoutManager layoutManager;

    private static final String TAG = AllPostDisplayRecyclerView.class.getSimpleName();

    /**
     * The last range handled, trimmed while loading. A new range equal to it is skipped, and it
     * decides which indices count as changed.
     */
    private VisibleRange lastRange;
    /**
     * Maps an adapter position to the organization post already reported there, so an ad event
     * fires once while that item stays at that position.
     */
    private final SparseArray<OrganizationPostInfo> trackedPositions = new SparseArray<>();
    /**
     * Last value passed to setUserVisible; starts false.
     */
    private boolean userVisible;
    /**
     * Set when the view became visible but no range could be applied yet; cleared once a layout
     * yields a range or the view is hidden.
     */
    private boolean pendingGaEvents;

    public AllPostDisplayRecyclerView(Context context) {
        super(context);
        initViews();
    }

    public AllPostDisplayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AllPostDisplayRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Example: velocityY -25000 becomes (-25000/25000)*10000 = -10000, and 3000 stays
        // unchanged. The absY != 0 test also keeps a zero velocity from dividing by zero.
        final int MAX_FLING_VELOCITY = 10000;
        int absY = Math.abs(velocityY);
        // maintains original velocity direction
        velocityY = (absY != 0 && absY >= MAX_FLING_VELOCITY) ? (velocityY / absY) * MAX_FLING_VELOCITY : velocityY;

        return super.fling(velocityX, velocityY);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            // The adapter is released and both fields are cleared; setPostData and
            // setCurrentFragment then return without effect.
            adapter.releaseResource();
        }
        adapter = null;
        layoutManager = null;
    }

    public void setPostData(PostBase post){
        if(null != adapter){
            adapter.updateTargetData(post);
        }
    }

    public void setCurrentFragment(int currentFragment) {
        if (null != adapter) {
            adapter.setCurrentFragment(currentFragment);
        }
    }

    private void initViews(){
        adapter = new AllPostDisplayAdapter(getContext());
        // The anonymous layout manager lets deferred analytics run right after a layout pass, when
        // positions are known.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutCompleted(State state) {
                super.onLayoutCompleted(state);

                if (pendingGaEvents) {
                    final VisibleRange visibleRange = VisibleRange.getVisibleRange(AllPostDisplayRecyclerView.this, false);
                    AppLogger.logMessage(TAG, "onLayoutCompleted() - from " + lastRange + " to " + visibleRange + ", isLoading = " + (adapter != null && adapter.isLoading()));
                    // Both ends must be non-negative. Otherwise the flag stays set and the next
                    // completed layout tries again.
                    if ((visibleRange != null) && (visibleRange.start >= 0 && visibleRange.end >= 0)) {
                        applyRange(visibleRange, true);
                        pendingGaEvents = false;
                    }
                }
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
        setAdapter(adapter);

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Runs on every scroll-state change. Read events are sent only when idle, but the
                // organization-post tracking below runs for any state.
                final VisibleRange range = VisibleRange.getVisibleRange(recyclerView, false);
                AppLogger.logMessage(TAG, "onScrollStateChanged() - from " + lastRange + " to " + range + ", isLoading = " + (adapter != null && adapter.isLoading()));
                handleScrollRange(newState, range, false);
            }
        });
    }

    public PostBase getPostAt(int position){
        return adapter.getDataByPosition(position);
    }

    public int getPostPosition(String postId){
        return adapter.getPostPositionByPostId(postId);
    }

    private void applyRange(VisibleRange currentRange, boolean forceUpdate) {
        // A forced update is treated as an idle scroll state so that the read-event path runs.
        handleScrollRange(RecyclerView.SCROLL_STATE_IDLE, currentRange, forceUpdate);
    }

    private void handleScrollRange(int scrollState, VisibleRange currentRange, boolean forceUpdate) {

        if ((currentRange != null) && (adapter != null)) {

            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {

                // Unforced updates need a valid range that differs from lastRange. Forced updates
                // always run and use every visible index instead of only the changed ones.
                if (forceUpdate || (currentRange.start >= 0 && currentRange.end >= 0 && !currentRange.isSameAs(lastRange)) ) {
                    // Whether the adapter is currently loading more items.
                    boolean isLoading = adapter.isLoading();

                    // Handle with priority for all changed indices.
                    int[] rearrangedIndices = ((!forceUpdate) && (lastRange != null)) ? currentRange.getNonOverlappingIndices(lastRange) : currentRange.toIntArray();
                    // Records whether any index found a post; a forced pass uses it to decide
                    // whether to keep the range.
                    boolean dataValid = false;

                    for (int idx : rearrangedIndices) {
                        // Indices outside the adapter's current item count are skipped.
                        if (idx >= 0 && idx < adapter.getItemCount()) {
                            // Send GA events
                            PostBase post = adapter.getDataByPosition(idx);
                            if(post != null) {
                                sendReadLogEvent(post);
                                dataValid = true;
                            }
                        }
                    }

                    // An unforced pass always updates lastRange. A forced pass updates it only if
                    // a post was found, so forcing over an empty adapter leaves lastRange as it
                    // was.
                    if (!forceUpdate || dataValid) {
                        VisibleRange notified = new VisibleRange(currentRange);

                        // While loading, keep the range off the last item.
                        if (isLoading && (notified.end >= (adapter.getItemCount() - 1))) {
                            // While loading with 20 items, an end of 19 or more is cut to 18, so
                            // the last item is treated as not yet handled.
                            notified.end = adapter.getItemCount() - 2;
                            AppLogger.logMessage(TAG, "onScrollRangeUpdate() - Loading now. New range is " + notified);
                        }
                        // Remember the handled range.
                        lastRange = (new VisibleRange(notified));
                    }
                }
            }

            // Runs for any scroll state, so organization ads are tracked during scrolling too.
            if ((currentRange.isValid()) && (currentRange.start >= 0 && currentRange.end >= 0)) {
                if (forceUpdate) {
                    // Forcing clears the tracked map, so every visible organization post sends its
                    // event again.
                    trackedPositions.clear();
                }
                for (int visiblePosition = currentRange.start; visiblePosition <= currentRange.end; ++visiblePosition) {
                    PostBase tmpPost = adapter.getDataByPosition(visiblePosition);
                    OrganizationPostInfo currentTrackItem = (tmpPost != null && tmpPost instanceof OrganizationPostInfo) ? (OrganizationPostInfo) tmpPost : null;
                    // The comparison is by reference: a different object at the same position
                    // counts as new and is reported.
                    if ((currentTrackItem != null) && (currentTrackItem != trackedPositions.get(visiblePosition))) {
                        trackedPositions.put(visiblePosition, currentTrackItem);
                        sendTrendingSlideAdsEvent(currentTrackItem.getId(), currentTrackItem.getOrganizationDescription());
                    }
                }

                // Remove all invisible items
                for (int i = trackedPositions.size() - 1; i >= 0; --i) {
                    // Walks backwards so that removing an entry does not shift the entries still
                    // to be checked.
                    int key = trackedPositions.keyAt(i);
                    if (!currentRange.contains(key)) {
                        trackedPositions.remove(key);
                    }
                }
            }
        }
    }

    private void sendTrendingSlideAdsEvent(final String id, final String description) {
        // The double-brace initializer creates an anonymous HashMap subclass holding the "target"
        // and "page" keys.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewTrendingSlideAdsEvent, new HashMap<String, String>() {{
            put("target", id);
            put("page", description);
        }});
    }

    private void sendReadLogEvent(PostBase post) {
        AppLogger.logMessage(TAG, "sendReadLogEvent()");

        // A FenveTixPost is logged only when its FenveTix and that object's id are both non-null.
        if(post instanceof FenveTixPost){
            final FenveTix log = ((FenveTixPost)post).getFenveTix();
            if (log != null && null != log.getId()) {
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.UserReadFenveTix, new HashMap<String, String>() {
                        {
                            put("logDiveId", log.getId());
                        }
                    });
            }
        }

        if(post instanceof FeedPost){
            final FeedPost postData = (FeedPost) post;

            LegacyEvent legacyEvent = null;
            AnalyticsEvent2 analyticsEvent2 = null;
            // Pick the event by the adapter's current fragment id
            switch (adapter.getCurrentFragment()) {
                // Fragment ids not listed here leave both events null, so nothing is sent for the
                // post.
                case 7:
                    analyticsEvent2 = AnalyticsEvent2.visitTrendingPostEvent;
                    break;
                case 5:
                    analyticsEvent2 = AnalyticsEvent2.visitFollowingPostEvent;
                    break;
                case 14:
                    analyticsEvent2 = AnalyticsEvent2.visitLivePostEvent;
                    break;
                case 6:
                    analyticsEvent2 = AnalyticsEvent2.visitUserTimelinesEvent;
                    break;
                case 9:
                    analyticsEvent2 = AnalyticsEvent2.visitGroupPostEvent;
                    break;

                case 8:
                    legacyEvent = LegacyEvent.disLogPage;
                    break;
            }

            if ((legacyEvent != null) || (analyticsEvent2 != null)) {
                final String type = postData.getPostType();
                // A null post type is sent as an empty string.
                final HashMap<String, String> dataAttribute = new HashMap<String, String>() {{
                    put("postId", postData.getPostId());
                    put("type", (type != null) ? type : "");
                }};

                if (legacyEvent != null) {
                    EvtadexApplication.getInstance().recordEvent(legacyEvent, dataAttribute);
                }
                if (analyticsEvent2 != null) {
                    switch (analyticsEvent2) {
                        case visitGroupPostEvent:
                            // Only group-post events carry topicId and groupId, which
                            // String.valueOf turns into strings.
                            dataAttribute.put("topicId", String.valueOf(postData.getTopicId()));
                            dataAttribute.put("groupId", String.valueOf(postData.getGroupId()));
                            break;
                    }

                    AppLogger.logMessage(TAG, "sendReadLogEvent() - Do send. postId = " + dataAttribute.get("postId"));
                    EvtadexApplication.getInstance().logEventWithParams(analyticsEvent2, dataAttribute);
                }
            }
        }

    }

    private void handleUserVisibleChange(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            final VisibleRange visibleRange = VisibleRange.getVisibleRange(this, false);

            if (visibleRange != null) {
                // Needs an adapter and at least one end that is not -1. Otherwise the events wait
                // for onLayoutCompleted.
                if ((adapter != null) && ((-1 != visibleRange.start || -1 != visibleRange.end))) {
                    AppLogger.logMessage(TAG, "onUserVisibleChanged() - from " + lastRange + " to " + visibleRange + ", isLoading = " + adapter.isLoading());
                    applyRange(visibleRange, true);
                    pendingGaEvents = false;
                } else {
                    AppLogger.logMessage(TAG, "onUserVisibleChanged() - Pending GA events until layout completed");
                    pendingGaEvents = true;
                }
            }
        } else {
            // Hiding the view cancels any deferred events, so a later layout pass sends nothing.
            pendingGaEvents = false;
        }
    }

    public void setUserVisible(boolean isVisibleToUser) {
        // Repeated calls with the same value are ignored, so each change of visibility triggers
        // one forced pass.
        boolean needNotify = (userVisible != isVisibleToUser);
        if (needNotify) {
            userVisible = isVisibleToUser;
            handleUserVisibleChange(isVisibleToUser);
        }
    }


}
