/*
 * Shows a horizontal strip of dive-log cards for one target id, loaded from the discover service's
 * dive-spot recommendations, under a header with an optional "view all" link. setDataSource stores
 * the id, attaches the "view all" click listener and starts loadDiveLogs. The response is filtered
 * into the items list and passed to the adapter by setData. The layout manager and the scroll
 * listener both read that same items list to log a view analytics event for each card id that
 * comes into view, and lastPositions remembers the range already reported. Tapping a card logs a
 * click event and opens the story screen.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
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
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.PostsResult;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.cache.VisibleRange;
import com.evtadex.android.evtadex.screen.main.discover.LogDetailStoryActivity;
import com.evtadex.android.evtadex.screen.main.planet.adapter.FenveTixAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SpacingItemDecoration;
import app.api.observer.BaseErrorSubscriber;
import app.fenvetix.model.FenveTix;
import app.media.PostBase;
import app.media.group.FenveTixPost;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FenveTixCardRecyclerView extends RelativeLayout {

    @BindView(R.id.widget_header_view_all)
    protected AppCompatTextView headerViewAll;
    @BindView(R.id.widget_header_view_all_container)
    protected RelativeLayout headerViewAllContainer;
    @BindView(R.id.widget_header_title)
    protected AppCompatTextView headerTitle;
    @BindView(R.id.widget_fenvetix_card_collection_view_list)
    protected RecyclerView fenveTixRecyclerView;
    @BindView(R.id.bg_loading)
    protected View loading;
    private FenveTixAdapter adapter;
    private String targetId;
    /**
     * Visible index range that was last reported. It is null until the first layout with a
     * structure change or the first idle scroll, and while it is null the whole current range
     * counts as new.
     */
    private VisibleRange lastPositions;

    private final String tag = "FenveTixCardRecyclerView";
    /**
     * Holds the same posts as the adapter, in the same order, so positions read from the
     * RecyclerView index straight into it. The field is final, so only its contents are ever
     * replaced.
     */
    private final List<FenveTixPost> items = new ArrayList<>();

    /**
     * Every constructor ends with setup(), so the layout is inflated and the fields are bound
     * however the view is created.
     */
    public FenveTixCardRecyclerView(Context context) {
        super(context);
        setup();
    }

    public FenveTixCardRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();

    }

    public FenveTixCardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FenveTixCardRecyclerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();

    }

    /**
     * Must run before anything else, because it inflates the layout into this view and binds the
     * fields that every other method uses.
     */
    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_fenvetix_card_collection_view, this, true);
        ButterKnife.bind(this);

        // A count of 0 puts the plain title in place with no count suffix.
        setHeaderCount(0);

        adapter = new FenveTixAdapter();
        adapter.setListener(new FenveTixCardView.OnFenveTixClickListener() {
            @Override
            public void onClick(FenveTixPost item) {
                openFenveTix(item);
            }
        });
        // After a layout pass in which the data structure changed, such as after setData, every
        // index in the visible range is reported as viewed. This is needed because the scroll
        // listener only reacts to scrolling.
        fenveTixRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // Layout passes that only reposition items return here, so a plain re-layout does
                // not log the same views again.
                if (!state.didStructureChange()) {
                    return;
                }
                VisibleRange range = VisibleRange.getVisibleRange(fenveTixRecyclerView);
                if (range != null) {
                    for (int index : range.toIntArray()) {
                        // Negative indices are skipped, and the size check ignores any index past
                        // the end of items.
                        if (index < 0) {
                            continue;
                        }
                        if (items != null && items.size() > index) {
                            FenveTix fenvetix = items.get(index).getFenveTix();
                            if (fenvetix != null && fenvetix.getId() != null) {
                                sendViewEvent(fenvetix.getId());
                            }
                        }
                    }
                }
                // Storing the range lets the next idle scroll report only the indices that differ
                // from it.
                if (range != null) {
                    lastPositions = range;
                }
            }
        });
        // Switched off so this list does not take part in a parent's nested scrolling.
        fenveTixRecyclerView.setNestedScrollingEnabled(false);
        // Spacing between cards comes from the small activity margin dimension.
        final SpacingItemDecoration decoration =
                new SpacingItemDecoration(false, getResources().getDimensionPixelSize(R.dimen.activity_small_margin), true);
        fenveTixRecyclerView.addItemDecoration(decoration);
        fenveTixRecyclerView.setAdapter(adapter);
        fenveTixRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only settled positions are reported, so a fling across many cards logs only
                // where it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VisibleRange current = VisibleRange.getVisibleRange(recyclerView);
                    AppLogger.logMessage(tag, "onScrollStateChanged() - from "
                            + lastPositions + " to " + current);
                    // Nothing is logged when the range cannot be read or has not changed since the
                    // last report.
                    if (current == null || current.isSameAs(lastPositions)) {
                        return;
                    }
                    int[] indices;
                    if (lastPositions != null) {
                        // When there is a previous range, only the indices
                        // getNonOverlappingIndices returns against it are reported; when there is
                        // none, the whole current range is.
                        indices = current.getNonOverlappingIndices(lastPositions);
                    } else {
                        indices = current.toIntArray();
                    }
                    for (int index : indices) {
                        if (index < 0) {
                            continue;
                        }
                        if (items != null && items.size() > index) {
                            FenveTix fenvetix = items.get(index).getFenveTix();
                            if (fenvetix != null && fenvetix.getId() != null) {
                                sendViewEvent(fenvetix.getId());
                            }
                        }
                    }
                    // A new VisibleRange built from current becomes the baseline for the next
                    // comparison.
                    lastPositions = new VisibleRange(current);
                }
            }
        });
    }

    /**
     * A click is logged only when the post carries a dive log with an id, but
     * LogDetailStoryActivity opens for any non-null post.
     */
    private void openFenveTix(FenveTixPost item) {
        if (item != null) {
            FenveTix fenvetix = item.getFenveTix();
            if (fenvetix != null && fenvetix.getId() != null) {
                sendClickEvent(fenvetix.getId());
            }
            LogDetailStoryActivity.start(getContext(), item, 20, -1);
        }
    }

    /**
     * An empty or null id returns at once and starts no request, leaving the old id, listener and
     * cards as they were. Each call with a non-empty id starts a new load.
     */
    public void setDataSource(String targetId, OnClickListener onViewAllClickListener) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        this.targetId = targetId;
        headerViewAllContainer.setOnClickListener(onViewAllClickListener);
        loadDiveLogs();
    }

    private void loadDiveLogs() {
        DiscoverService service = ApiRequester.create(DiscoverService.class);
        // The request passes 0 and 11. When 11 items come back, size > 10 in onSuccess is true and
        // the "view all" link is shown.
        ApiRequester.request(service.getDiveSpotRecommendations(this.targetId, 0, 11))
                .subscribe(new BaseErrorSubscriber<ApiResponse<PostsResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        // A failed load hides the spinner and the whole widget, but the adapter
                        // keeps any cards it already had.
                        super.onError(e);
                        loading.setVisibility(GONE);
                        setVisibility(GONE);
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        // The spinner shows from subscription until success or error hides it.
                        loading.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<PostsResult> value) {
                        loading.setVisibility(GONE);
                        List<FenveTixPost> logs = new ArrayList<>();
                        // A null response or result hides the widget, and so does an empty list.
                        // In both cases setData still runs with an empty list, which clears
                        // earlier cards. For example, 11 returned items show "view all" and only
                        // the first 10 are checked; 7 items hide it and all 7 are checked.
                        if (value != null && value.getResult() != null) {
                            final int size = value.getResult().getItems().size();
                            if (size > 0) {
                                setVisibility(VISIBLE);
                                // At most 10 cards are shown; "view all" appears when more were returned.
                                headerViewAllContainer.setVisibility(size > 10 ? VISIBLE : GONE);
                                for (int i = 0; i < size; i++) {
                                    // Only the first 10 entries are looked at; non-FenveTixPost
                                    // entries among them are dropped, so fewer than 10 cards can
                                    // show while "view all" is still visible.
                                    if (i < 10) {
                                        PostBase post = value.getResult().getItems().get(i);
                                        if (post instanceof FenveTixPost) {
                                            logs.add((FenveTixPost) post);
                                        }
                                    }
                                }
                            } else {
                                setVisibility(GONE);
                            }
                        } else {
                            setVisibility(GONE);
                        }
                        setData(logs);
                    }
                });
    }

    /**
     * items and the adapter are updated together so that the indices used for view events always
     * match the cards on screen.
     */
    private void setData(List<FenveTixPost> dataSource) {
        items.clear();
        items.addAll(dataSource);
        adapter.setItems(dataSource);
    }

    /**
     * With a count of 3 the title reads the featured label followed by " · 3"; zero or a negative
     * count shows the label alone. Inside this class it is only called with 0.
     */
    public void setHeaderCount(int count) {
        final Context context = getContext();
        if (context != null) {
            final String text = context.getString(R.string.lbl_planet_featured_dive_log);
            headerTitle.setText(count > 0 ? (text + " \u00b7 " + String.valueOf(count)) : text);
        }
    }

    /**
     * Logs the planet view event with the dive log id under the key "target". Every caller checks
     * that the id is non-null first.
     */
    private void sendViewEvent(@NonNull final String targetId) {
        AppLogger.logMessage(tag, "sendGAViewEventToCloud()");
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetFenveTixEvent,
                new HashMap<String, String>() {
                    {
                        put("target", targetId);
                    }
                });
    }

    /**
     * Same as sendViewEvent, but for the click event.
     */
    private void sendClickEvent(@NonNull final String targetId) {
        AppLogger.logMessage(tag, "sendGAClickEventToCloud()");
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickPlanetFenveTixEvent,
                new HashMap<String, String>() {
                    {
                        put("target", targetId);
                    }
                });
    }


}
