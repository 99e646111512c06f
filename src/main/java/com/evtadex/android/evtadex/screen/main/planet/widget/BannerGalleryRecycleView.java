/*
 * Horizontal banner carousel built on a RecyclerView that pages one banner at a time and can
 * advance on its own. Positions run over a large virtual range starting at 30000, and the visible
 * banner index is the position modulo bannerCount, so swiping never reaches an end in either
 * direction. setSize installs the layout manager, a position-tracking scroll listener and a pager
 * snap helper. Attaching to a window starts a Handler loop that moves one position every interval
 * milliseconds, and detaching stops it. Position changes reach one SlideChangeListener as banner
 * indexes.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.discover.posts.model.TrendingSlideData;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.discover.widget.PositionTrackingScrollListener;
import com.evtadex.android.evtadex.screen.main.feed.model.ToggleListener;

public class BannerGalleryRecycleView extends RecyclerView {
    private static final String TAG = BannerGalleryRecycleView.class.getSimpleName();

    private CustomLinearLayoutManager layoutManager;

    /**
     * Auto scroll advances only while this flag and autoScrollEnabled are both true. It starts
     * false, so nothing moves until the scroll listener's toggle or a caller sets it.
     */
    private boolean autoScrollTemporarily = false;
    private boolean autoScrollEnabled = true;
    /**
     * Milliseconds between auto-scroll steps; a new value takes effect at the next repost.
     */
    private int interval = 5000;
    /**
     * The virtual adapter position, started mid-range so the user can swipe left as well as right.
     * 30000 % 6 = 0, so the default six banners start on the first one.
     */
    private int currentPosition = 30000;
    private int bannerCount = 6;
    /**
     * Non-null only while the auto-scroll loop runs; startAutoScroll and stopAutoScroll use it as
     * the running flag.
     */
    private Handler handler = null;

    private boolean scrollEnabled = true;

    public BannerGalleryRecycleView(Context context) {
        super(context);
    }

    public BannerGalleryRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerGalleryRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * 是否自動滾動
     *
     * @param autoScroll true/false
     */
    public void setAutoScrollTemporarily(boolean autoScroll) {
        this.autoScrollTemporarily = autoScroll;
    }

    public void setEnableAutoScroll(boolean enableAutoScroll) {
        this.autoScrollEnabled = enableAutoScroll;
    }

    /**
     * 設定自動滾動間隔時間
     *
     * @param interval 時間
     */
    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Setting current scroll enabled
     *
     * @param enabled whether the user may scroll the banners
     */
    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
        // Before setSize there is no layout manager; the stored value is applied when
        // setupRecyclerView creates one.
        if (null != layoutManager) {
            layoutManager.setScrollingEnabled(this.scrollEnabled);
        }
    }

    /**
     * Current content size
     *
     * @param size number of banners
     */
    public void setSize(int size) {
        // Must be called before the carousel is used, since it builds the layout manager and snap
        // helper. A size of 0 makes every modulo in this class throw ArithmeticException.
        this.bannerCount = size;

        setupRecyclerView();
    }

    /**
     * 取得目前滾動位置
     *
     * @return 位置
     */
    public int getCurrentSnapViewIndex() {
        // Example: at position 30007 with six banners, 30007 % 6 = 1, the second banner.
        return currentPosition % this.bannerCount;
    }

    private void setupRecyclerView() {
        layoutManager = new CustomLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollingEnabled(this.scrollEnabled);

        setLayoutManager(layoutManager);
        setHasFixedSize(true);
        setNestedScrollingEnabled(false);

        addOnScrollListener(new PositionTrackingScrollListener(layoutManager, new ToggleListener() {
            @Override
            public void onIndexSelected(int pos) {
                AppLogger.logMessage(TAG, "scrollChanged() - pos = " + pos);

                // Stores the snapped virtual position so auto scroll continues from where the user
                // left the carousel.
                currentPosition = pos;
                if (null != slideChangeListener) {
                    slideChangeListener.onSlideChanged(currentPosition % bannerCount);
                }
            }

            @Override
            public void onToggle(boolean enable) {
                AppLogger.logMessage(TAG, "setAutoScrollEnable(): " + enable);
                // The tracking listener drives the same flag that callers set through
                // setAutoScrollTemporarily.
                setAutoScrollTemporarily(enable);
            }
        }));

        SnapHelper snapHelper = new PagerSnapHelper();
        // PagerSnapHelper refuses to attach to a RecyclerView that already has an OnFlingListener.
        // Clearing it lets a repeated setSize attach a new helper without an
        // IllegalStateException.
        setOnFlingListener(null);
        snapHelper.attachToRecyclerView(this);
    }

    private void stopAutoScroll() {
        if (handler != null) {
            // Removes the pending step before dropping the handler, so the loop stops and does not
            // run once more on a detached view.
            handler.removeCallbacks(autoScrollRunnable);
            handler = null;
        }
    }

    private void startAutoScroll() {
        // Does nothing while the loop already runs, so repeated calls never post a second runnable
        // or restart the delay.
        if (handler == null) {
            handler = new Handler();
            handler.postDelayed(autoScrollRunnable, interval);
        }
    }

    /**
     * 重置現在滑動位置
     */
    public void resetPosition() {
        // Returns to the virtual mid-point and reports 30000 % bannerCount (0 for six banners)
        // right away, before the list moves.
        currentPosition = 30000;
        if (slideChangeListener != null) {
            slideChangeListener.onSlideChanged(currentPosition % bannerCount);
        }
        // The jump happens 200 ms later and is skipped if the view was detached in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow()) {
                    scrollToPosition(currentPosition);
                }
            }
        }, 200);
        // A detached view starts its auto scroll when it is attached again.
        if (isAttachedToWindow()) {
            startAutoScroll();
        }
    }

    protected BannerView.SlideChangeListener slideChangeListener;

    public void setSlideChangeListener(BannerView.SlideChangeListener slideChangeListener) {
        this.slideChangeListener = slideChangeListener;
    }

    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // When a condition fails, the step is skipped but the runnable still reposts itself
            // below. The loop keeps ticking and resumes once the flags turn true.
            if (autoScrollEnabled && autoScrollTemporarily && isAttachedToWindow()) {
                currentPosition++;
                // Each step animates to the next position. At 59999 the increment reaches 60000,
                // which takes the else branch.
                if (currentPosition < 60000) {
                    smoothScrollToPosition(currentPosition);
                    if (slideChangeListener != null) {
                        slideChangeListener.onSlideChanged(currentPosition % bannerCount);
                    }
                } else {
                    // jump back to the middle of the virtual list
                    currentPosition = 30000;
                    scrollToPosition(currentPosition);
                    if (slideChangeListener != null) {
                        slideChangeListener.onSlideChanged(currentPosition % bannerCount);
                    }
                }
            }
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Receives the data of a tapped banner; BannerView passes one of these to its adapter.
     */
    public interface BannerClickListener {
        void onBannerClick(TrendingSlideData item);
    }
}
