/*
 * Keeps three inputs (the bound spot, the editable flag and the network flag) and rebuilds every
 * child's visibility and text from them in updateViews, which the constructor and each static bind
 * method call right after setting their field. Because updateViews writes every visibility on each
 * call, the bind methods may run in any order and the last state wins. The card and the location
 * button reach the handler only while editable, but the lock button reaches it in any state. A
 * card tap calls onCancel, a location tap calls onPrimaryClick, and the lock button passes itself
 * to onViewClick.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.DiveSpotManager;
import com.evtadex.android.evtadex.common.widget.WrapLayout;
import com.evtadex.android.evtadex.screen.main.createlognew.model.ClickHandler;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * The dive-spot card of the log editor. With no spot it shows a hint (or, offline, a network
 * hint); with a spot it shows its name, region and rating. Tapping the card opens the spot picker,
 * the location button picks the spot nearest to the device, and the lock button explains why a
 * locked spot cannot be changed; all three go to the ClickHandler set with setEventHandler.
 */
public class EditorDiveSpotDisplayView extends FrameLayout {

    /**
     * updateViews reads these views from the constructor onward, so the ButterKnife.bind call that
     * precedes it must have assigned them.
     */
    View diveMapGroup;
    View networkHintGroup;
    View hintGroup;
    View diveSpotInfoGroup;
    View blockMask;
    SimpleDraweeView spotMapImage;
    AppCompatTextView diveSpotNameText;
    WrapLayout diveSpotDetailLayout;
    MaterialRatingBar diveSpotRatingBar;
    AppCompatTextView diveSpotRatingText;
    AppCompatImageButton currentLocationButton;
    AppCompatImageButton lockSpotHintButton;

    /**
     * Null until setEventHandler runs; every listener checks it, so clicks before then are
     * dropped.
     */
    @Nullable
    private ClickHandler eventHandler;
    /**
     * Either null or the shared empty item leaves the card in its hint state.
     */
    @Nullable
    private DiveSpotInfo diveSpot;
    /**
     * Both flags start true, so an unbound card shows the hint group and the location button and
     * no lock mask.
     */
    private boolean editable = true;
    private boolean networkAvailable = true;

    public EditorDiveSpotDisplayView(Context context) {
        this(context, null);
    }

    public EditorDiveSpotDisplayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorDiveSpotDisplayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true adds the card layout as this FrameLayout's child and
        // returns this view, which therefore serves as the binding source.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.widget_log_editor_dive_spot_card, this, true));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-editable card ignores taps; its mask and lock button are shown instead.
                if (eventHandler != null && editable) {
                    eventHandler.onCancel();
                }
            }
        });
        currentLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventHandler != null && editable) {
                    eventHandler.onPrimaryClick();
                }
            }
        });
        lockSpotHintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no editable check, because this button shows only when not editable; it
                // passes itself so the handler can tell which view was clicked.
                if (eventHandler != null) {
                    eventHandler.onViewClick(v);
                }
            }
        });
        // Applies the default flags before any bind call arrives.
        updateViews();
    }

    public void setEventHandler(@Nullable ClickHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /**
     * Null or the empty item hides the name, region and rating groups; their texts keep the
     * previous spot's values but are not visible.
     */
    public static void bindDiveSpot(EditorDiveSpotDisplayView view, @Nullable DiveSpotInfo diveSpot) {
        view.diveSpot = diveSpot;
        view.updateViews();
    }

    public static void bindEditable(EditorDiveSpotDisplayView view, boolean editable) {
        view.editable = editable;
        view.updateViews();
    }

    public static void bindNetworkAvailable(EditorDiveSpotDisplayView view, boolean networkAvailable) {
        view.networkAvailable = networkAvailable;
        view.updateViews();
    }

    private void updateViews() {
        // DiveSpotManager.emptyItem stands for "no spot chosen".
        boolean hasSpot = diveSpot != null && diveSpot != DiveSpotManager.emptyItem;
        diveSpotInfoGroup.setVisibility(hasSpot ? VISIBLE : GONE);
        diveMapGroup.setVisibility(hasSpot ? VISIBLE : GONE);
        // For example, no spot and offline shows only networkHintGroup, and no spot and online
        // shows only hintGroup; with a spot neither shows, whatever the network state.
        hintGroup.setVisibility(!hasSpot && networkAvailable ? VISIBLE : GONE);
        networkHintGroup.setVisibility(!hasSpot && !networkAvailable ? VISIBLE : GONE);
        blockMask.setVisibility(editable ? GONE : VISIBLE);
        lockSpotHintButton.setVisibility(editable ? GONE : VISIBLE);
        // Finding the nearest spot needs both an editable card and a network, so the button hides
        // if either one is false.
        currentLocationButton.setVisibility(editable && networkAvailable ? VISIBLE : GONE);
        if (hasSpot) {
            diveSpotNameText.setText(diveSpot.getDiveSpotName());
            String location = diveSpot.getLocationLabel();
            // A null or empty label hides the whole detail row instead of leaving a blank line.
            diveSpotDetailLayout.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
            ((TextView) diveSpotDetailLayout.findViewById(R.id.dive_spot_location_text)).setText(location);
            float rating = diveSpot.getRatingAverage();
            diveSpotRatingBar.setRating(rating);
            // Locale.US keeps a dot as the separator and %.1f always keeps one decimal, so a
            // rating of 4 shows as "4.0", never "4" or "4,0".
            diveSpotRatingText.setText(String.format(Locale.US, "%.1f", rating));
        }
    }
}
