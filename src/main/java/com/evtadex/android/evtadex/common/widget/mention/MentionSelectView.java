/*
 * Shows the mention picker as a list that appears while the text under the cursor is a mention and
 * hides otherwise. onResult drives it: the first mention found starts an asynchronous buddy load
 * through MentionManager. The text after its first character then filters the adapter, and the
 * result decides visibility, animated with the styled show and hide animations when visibility
 * changes. onLayout shrinks or restores the view's height so it and twice the edit-field height
 * fit in the visible window. Selection callbacks are passed through to the adapter.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * <p> View for selecting mentions based on the current mention under the cursor.</p><br>
 *
 * Usage:
 * 1. Create a SelectView in either a layout file or activity.
 * 2. Pass mention results to onResult()
 * 3. setListener with the necessary callback for when a MentionItem is selected
 * 4. clearListener when the callback is no longer valid
 */

public class MentionSelectView extends RelativeLayout implements OnMentionResultListener {
    private static final String TAG = MentionSelectView.class.getSimpleName();
    @BindView(R.id.select_list)
    RecyclerView selectorRecyclerView;
    /**
     * Created in initView and never replaced, so the listener and filter calls always reach the
     * same adapter.
     */
    MentionSelectAdapter adapter;

    private int maxHeight = 0; // max height from the layout attributes to adjust layout for dynamic filtering
    private int editHeight = 0; // input text field height to adjust screen space for showing the view without blocking the text
    /**
     * A value of 0 in either animation field means the change happens without an animation.
     */
    private int showAnimationResId = 0;
    private int hideAnimationResId = 0;
    /**
     * Used only when initView creates the layout manager, so it must be read before initView runs.
     */
    private boolean reverseLayout = false;
    /**
     * Together with dataLoading this decides whether onResult starts a load. After an error both
     * are false, so the next mention found tries again.
     */
    private boolean dataLoaded = false;
    private boolean dataLoading = false;

    public MentionSelectView(Context context) {
        super(context);
        initView();
    }

    public MentionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView, because the layout manager takes reverseLayout when
        // it is created.
        readAttributes(attrs, 0, 0);
        initView();
    }

    @TargetApi(21)
    public MentionSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public MentionSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
        initView();
    }

    private void loadMentionData() {
        final MentionManager mentionManager = MentionManager.getInstance();
        // The observer callbacks only update the flags and the adapter; the view's visibility is
        // left alone.
        mentionManager.loadBuddies(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                dataLoading = true;
            }

            @Override
            public void onComplete() {
                // setMentions resets the shown list to every buddy, unsorted. The view stays
                // hidden or shown as before until the next onResult filters it.
                adapter.setMentions(mentionManager.getBuddies());
                adapter.notifyDataSetChanged();
                dataLoaded = true;
                dataLoading = false;
            }

            @Override
            public void onError(Throwable e) {
                dataLoading = false;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The adjustment runs only when both the max height and the edit height attributes are set
        // to non-zero values.
        if(0 != maxHeight && 0 != editHeight) {
            Rect visibleFrame = new Rect();
            View rootView = getRootView();
            rootView.getWindowVisibleDisplayFrame(visibleFrame);
            int screenHeight = visibleFrame.bottom;
            // Twice the edit-field height is kept free for the text input.
            int inputReserve = 2 * editHeight;

            AppLogger.logMessage(TAG, "screenHeight: " + screenHeight +
                ", maxHeight: " + maxHeight +
                ", editHeight: " + (inputReserve));
            // Shrink the view when it and the edit area don't fit on screen, else restore the max height
            LayoutParams params = (LayoutParams) getLayoutParams();
            if(null != params) {
                AppLogger.logMessage(TAG, "view Height: " + params.height);
                // Example: screen 1000, maxHeight 700, editHeight 200 gives a reserve of 400.
                // Since 700+400 > 1000, a view of height 700 is cut to 600. With maxHeight 500,
                // 900 fits, so a view of height 300 grows back to 500.
                if(maxHeight + inputReserve > screenHeight) {
                    if(params.height + inputReserve > screenHeight) {
                        params.height = screenHeight - (inputReserve);
                        setLayoutParams(params);
                    }
                } else if(params.height < maxHeight) {
                    params.height = maxHeight;
                    setLayoutParams(params);
                }
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Reads the two dimensions, the two animation resources and the reverse flag by their
     * styleable indices; any attribute not set gives 0 or false.
     */
    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.MentionSelectView, defStyleAttr, defStyleRes);
        maxHeight = styledAttributes.getDimensionPixelSize(3, 0);
        editHeight = styledAttributes.getDimensionPixelSize(4, 0);
        showAnimationResId = styledAttributes.getResourceId(0, 0);
        hideAnimationResId = styledAttributes.getResourceId(1, 0);
        reverseLayout = styledAttributes.getBoolean(2, false);
        styledAttributes.recycle();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.widget_mention_select, this, true);
        ButterKnife.bind(this, contentView);

        // initialize the data view and list
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout);
        selectorRecyclerView.setLayoutManager(layoutManager);
        adapter = new MentionSelectAdapter();
        selectorRecyclerView.setAdapter(adapter);
    }

    private void setVisibilityWithAnimation(int newVisibility) {
        // The animation starts only when visibility actually changes, but setVisibility is applied
        // either way.
        if(newVisibility != getVisibility()) {
            Animation anim = null;
            if(newVisibility == VISIBLE && showAnimationResId != 0) {
                anim = AnimationUtils.loadAnimation(getContext(), showAnimationResId);
            } else if(newVisibility == INVISIBLE && hideAnimationResId != 0) {
                anim = AnimationUtils.loadAnimation(getContext(), hideAnimationResId);
            }
            if(null != anim)
                startAnimation(anim);
        }
        setVisibility(newVisibility);
    }

    public void setListener(OnMentionSelectedListener listener) {
        if(null != adapter) {
            adapter.setListener(listener);
        }
    }

    public void clearListener() {
        if(null != adapter) {
            adapter.clearListener();
        }
    }

    @Override
    public void onResult(boolean found, String text) {
        AppLogger.logMessage(TAG, "onMentionTextChange: isUnderMention: " + found + ", text: " + text);
        // A load starts only when none has finished and none is running.
        boolean loadData = !dataLoaded && !dataLoading;

        if(found) {
            // The load is asynchronous. On the first call the adapter may have no mentions yet, so
            // filterMentions returns false and the view stays hidden until a later result arrives
            // after loading.
            if (loadData) loadMentionData();

            if(!TextUtils.isEmpty(text)) {
                // Drops the leading character of the mention text, so "xan" filters on "an".
                String filterText = text.substring(1);
                boolean visible = adapter.filterMentions(filterText);
                if(visible) {
                    setVisibilityWithAnimation(VISIBLE);
                } else {
                    setVisibilityWithAnimation(INVISIBLE);
                }
                return;
            }
        }
        // Hides the view when the cursor is not on a mention or the mention text is empty.
        setVisibilityWithAnimation(INVISIBLE);
    }
}
