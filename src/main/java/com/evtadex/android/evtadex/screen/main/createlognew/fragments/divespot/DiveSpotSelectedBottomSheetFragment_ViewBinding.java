/*
 * Connects the views of the selected-dive-spot bottom sheet to the fields and click handlers of
 * DiveSpotSelectedBottomSheetFragment, and undoes that link in unbind. The constructor looks up
 * seven fields and two buttons from the given root, storing the buttons so unbind can later remove
 * their listeners. unbind nulls the fields, detaches both listeners, and may be called only once.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveSpotSelectedBottomSheetFragment_ViewBinding implements Unbinder {
    private DiveSpotSelectedBottomSheetFragment target;

    /**
     * Button views held only so their listeners can be detached; the fragment has no fields for
     * them.
     */
    private View viewCloseButton;
    private View viewSelectButton;

    @UiThread
    public DiveSpotSelectedBottomSheetFragment_ViewBinding(final DiveSpotSelectedBottomSheetFragment target, View source) {
        this.target = target;

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.full_scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.diveSpotAvatar = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_avatar, "field 'diveSpotAvatar'", SimpleDraweeView.class);
        target.diveSpotName = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_name, "field 'diveSpotName'", TextView.class);
        target.diveSpotRatingBar = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_rating_bar, "field 'diveSpotRatingBar'", AppCompatRatingBar.class);
        target.diveSpotRatingValue = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_rating_value, "field 'diveSpotRatingValue'", TextView.class);
        target.diveSpotCountryFlag = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_country_flag, "field 'diveSpotCountryFlag'", AppCompatImageView.class);
        target.diveSpotRegion = Utils.findRequiredViewAsType(source, R.id.item_dive_spot_region, "field 'diveSpotRegion'", AppCompatTextView.class);
        // A missing id throws here, so the inflated layout must contain both buttons.
        view = Utils.findRequiredView(source, R.id.item_dive_spot_close_button, "method 'onClickClose'");
        viewCloseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on because onClickClose takes a View parameter;
                // onClickSelectDiveSpot below takes none.
                target.onClickClose(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_dive_spot_select_button, "method 'onClickSelectDiveSpot'");
        viewSelectButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSelectDiveSpot();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiveSpotSelectedBottomSheetFragment target = this.target;
        // target doubles as the bound flag: once it is cleared, any further unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.diveSpotAvatar = null;
        target.diveSpotName = null;
        target.diveSpotRatingBar = null;
        target.diveSpotRatingValue = null;
        target.diveSpotCountryFlag = null;
        target.diveSpotRegion = null;

        // Dropping the listeners releases the reference to the fragment that each one captured.
        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
        viewSelectButton.setOnClickListener(null);
        viewSelectButton = null;
    }
}
