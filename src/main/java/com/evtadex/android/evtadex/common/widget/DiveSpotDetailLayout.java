package com.evtadex.android.evtadex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;

/**
 * Shows which dive spot a review or log is about: the spot's name and, under it, its site, region
 * and country.
 */
public class DiveSpotDetailLayout extends LinearLayout {

    private TextView nameText;
    private TextView locationText;

    public DiveSpotDetailLayout(Context context) {
        super(context);
        init();
    }

    public DiveSpotDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiveSpotDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        View root = LayoutInflater.from(getContext()).inflate(R.layout.widget_dive_spot_detail, this, true);
        nameText = root.findViewById(R.id.widget_dive_spot_detail_name);
        locationText = root.findViewById(R.id.widget_dive_spot_detail_location);
    }

    /**
     * Fills the name and location from the spot; pressable gives the layout a pressed look for a
     * click listener set by the caller.
     */
    public void bindReview(DiveSpotReview review, boolean pressable) {
        nameText.setText(review.getDiveSpotName());
        String location = review.getLocationDescription();
        locationText.setText(location);
        locationText.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
        if (pressable) {
            setBackgroundResource(R.drawable.selector_bg_item_transparent_white_20);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
