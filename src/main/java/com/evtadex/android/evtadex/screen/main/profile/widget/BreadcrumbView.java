/*
 * Header widget that shows an icon next to one line of clickable text links joined by separator
 * icons. XML attributes choose the icon, link colour and separator; the view then inflates its
 * layout through data binding and applies the icon. setItems rebuilds the whole label each time
 * from a list of items. It attaches one click span per item, which calls that item's listener and
 * paints it in the link colour without underline.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.StyleableAttrs;
import app.ui.binding.IconLabelBinding;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.VerticallyCenteredImageSpan;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the BreadcrumbView class
 * -- a simple Breadcrumb View that can display a list of items text link , user can click on each one to assign specific action to it, default is empty
 * -- Also it can display a icon as indicator of breadcrumb
 */
public class BreadcrumbView extends RelativeLayout {
    /** Breadcrumb items */
    private final List<BreadcrumbItem> items = new ArrayList<>();

    /**
     * Read from XML attributes before initView applies it as the icon.
     */
    @DrawableRes
    private int iconRes = R.drawable.logo_planet_evtadex_white;

    @ColorRes
    private int linkColorRes = android.R.color.white;

    @DrawableRes
    private int separatorIconRes = R.drawable.ic_arrow_right_white_sm;

    private IconLabelBinding binding;


    public BreadcrumbView(Context context) {
        super(context);

        initView();
    }

    /**
     * Attributes are read before initView because initView uses iconRes.
     */
    public BreadcrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(context, attrs);

        initView();
    }

    public BreadcrumbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);

        initView();
    }

    public void setIcon(@DrawableRes int iconRes) {
        binding.setIcon(ContextCompat.getDrawable(getContext(), iconRes));
    }

    /**
     * Rebuilds the label from scratch. Example: for items Home and Dive the text is Home, then
     * three placeholder characters covered by the separator image, then Dive. Click spans cover 0
     * to 4 and 7 to 11, and the image covers 4 to 7.
     */
    public void setItems(List<BreadcrumbItem> items) {
        this.items.clear();

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // A null or empty list leaves the label empty.
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                BreadcrumbItem item = items.get(i);

                if (i != 0) {
                    // separator icon drawn over placeholder text
                    VerticallyCenteredImageSpan verticallyCenteredImageSpan =
                        new VerticallyCenteredImageSpan(getContext(), separatorIconRes);

                    builder.append("aaa").setSpan(verticallyCenteredImageSpan,builder.length()-3,builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // append returns the builder, so the span range is computed after appending: from
                // the new length minus the item text's length up to the new length.
                builder.append(item.getText()).setSpan(new ItemClickSpan(item), builder.length() - item.getText().length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            builder.append("");
        }

        binding.labelView.setText(builder);
    }

    /**
     * Returns early when no attributes are given, leaving every resource id at its default.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (null == attrs) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.BreadcrumbView);
        if (null == array) {
            return;
        }

        final int N = array.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = array.getIndex(i);
            switch (attr) {
                case 0:
                    // The loop reads only the attribute at index 0, with the planet logo as
                    // default.
                    this.iconRes = array.getResourceId(attr, R.drawable.logo_planet_evtadex_white);
                    break;
            }
        }

        // The link colour at index 2 defaults to white and the separator at index 1 to a small
        // right arrow; both are read outside the loop, whether or not attrs sets them.
        this.linkColorRes = array.getResourceId(2, android.R.color.white);
        this.separatorIconRes = array.getResourceId(1, R.drawable.ic_arrow_right_white_sm);

        // The TypedArray must be recycled after its last read.
        array.recycle();
    }

    private void initView() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_breadcrumb, this, true);
        ButterKnife.bind(this, binding.getRoot());

        // Without LinkMovementMethod, taps on the ClickableSpans would never reach their onClick.
        binding.labelView.setMovementMethod(LinkMovementMethod.getInstance());

        setIcon(iconRes);
    }

    /**
     * Data Model
     */
    public static class BreadcrumbItem {
        /**
         * Shared item with empty text and no listener.
         */
        public static final BreadcrumbItem EMPTY = new BreadcrumbItem("");

        @NonNull
        private String text;
        @Nullable
        private OnClickListener clickListener;

        public BreadcrumbItem(@NonNull String text) {
            this(text, null);
        }

        public BreadcrumbItem(@NonNull String text, @Nullable OnClickListener clickListener) {
            this.text = text;
            this.clickListener = clickListener;
        }

        @NonNull
        public String getText() {
            return text;
        }
    }

    /**
     * An inner, non-static class, so it can read the view's linkColorRes when it draws.
     */
    private class ItemClickSpan extends ClickableSpan {

        @NonNull
        private BreadcrumbItem item;

        public ItemClickSpan(@NonNull BreadcrumbItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View widget) {
            // Items built without a listener are still drawn as links but do nothing when tapped.
            if (item.clickListener != null) {
                item.clickListener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            //change text color
            ds.setColor(ContextCompat.getColor(EvtadexApplication.getInstance(), linkColorRes));
            // Removes the underline that ClickableSpan's default drawing adds.
            ds.setUnderlineText(false);
        }
    }
}
