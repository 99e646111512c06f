/*
 * Shows a block of text that is cut to a fixed height with a read-more button and shadow when it
 * runs past four lines, and shown in full otherwise. Each constructor inflates the read_more
 * layout into this view and binds its children. setText fills the text and schedules the height
 * check. Button clicks are only passed on to the listener given to setOnClickReadMoreButton.
 */
package com.evtadex.android.evtadex.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;

public class ReadMoreView extends RelativeLayout {
    @BindView(R.id.read_more_container)
    protected RelativeLayout readMoreContainer;
    @BindView(R.id.read_more_content)
    protected TextView readMoreContent;
    @BindView(R.id.read_more_view)
    protected TextView readMoreView;
    @BindView(R.id.read_more_shadow)
    protected View readMoreViewShadow;

    /**
     * Stays null until set. The view never expands itself, so what a read-more tap does is left
     * entirely to this listener.
     */
    private OnClickListener clickListener;

    public ReadMoreView(Context context) {
        super(context);
        initViews();
    }

    public ReadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ReadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(21)
    public ReadMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // The layout is attached to this view (attachToRoot is true), so the bound fields point at
        // children of this view itself.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.read_more, this, true));
    }

    @OnClick(R.id.read_more_view)
    protected void clickReadMore(View v) {
        // A click with no listener set is ignored.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public void setOnClickReadMoreButton(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setText(String text) {
        // Null or empty text hides the whole container and skips the delayed check, leaving the
        // previous text in place.
        if (!TextUtils.isEmpty(text)) {
            readMoreContent.setText(text);

            // line count is checked after a short delay, once the text has been laid out
            readMoreContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With four lines or fewer nothing is cut off, so the container wraps its
                    // content and the button and shadow are hidden. Five or more lines switch the
                    // container to the fixed collapsed height.
                    if (readMoreContent.getLineCount() <= 4) {
                        LayoutParams layoutParams = (LayoutParams)readMoreContainer.getLayoutParams();
                        layoutParams.height = LayoutParams.WRAP_CONTENT;

                        readMoreContainer.setLayoutParams(layoutParams);
                        readMoreView.setVisibility(View.GONE);
                        readMoreViewShadow.setVisibility(View.GONE);
                    } else {
                        LayoutParams layoutParams = (LayoutParams)readMoreContainer.getLayoutParams();

                        //collapsed height of 145dp
                        int height = (int)DrawableUtils.dpToPx(getContext(), 145.0F);
                        layoutParams.height = height;

                        readMoreContainer.setLayoutParams(layoutParams);
                        readMoreView.setVisibility(View.VISIBLE);
                        readMoreViewShadow.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);


            // The container is shown straight away, so until the 300 ms check runs it keeps
            // whatever height it had before.
            readMoreContainer.setVisibility(View.VISIBLE);
        } else {
            readMoreContainer.setVisibility(View.GONE);
        }
    }
}
