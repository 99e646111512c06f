/*
 * Shows one dive spot's details in a bottom sheet dialog and, when the user confirms, hands that
 * spot to the hosting picker activity and closes it. The spot arrives as a Parcelable argument
 * read in onCreate. setupDialog later inflates the content, binds the views with ButterKnife,
 * fills them from that spot and attaches a bottom sheet callback. The select button reports
 * through the activity's LogCallback, while the close button only dismisses the sheet.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.TrackedBottomSheetDialogFragment;
import com.evtadex.android.evtadex.screen.main.createlognew.DiveSpotPickerActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogCallback;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;

public class DiveSpotSelectedBottomSheetFragment extends TrackedBottomSheetDialogFragment {

    @BindView(R.id.full_scroll_view)
    protected NestedScrollView scrollView;

    @BindView(R.id.item_dive_spot_avatar)
    protected SimpleDraweeView diveSpotAvatar;

    @BindView(R.id.item_dive_spot_name)
    protected TextView diveSpotName;

    @BindView(R.id.item_dive_spot_rating_bar)
    protected AppCompatRatingBar diveSpotRatingBar;

    @BindView(R.id.item_dive_spot_rating_value)
    protected TextView diveSpotRatingValue;

    @BindView(R.id.item_dive_spot_country_flag)
    protected AppCompatImageView diveSpotCountryFlag;

    @BindView(R.id.item_dive_spot_region)
    protected AppCompatTextView diveSpotRegion;

    /**
     * Spot read from the fragment arguments; stays null when there are no arguments or no entry
     * under the key, and populateViews and onClickSelectDiveSpot both accept that null.
     */
    private DiveSpotInfo diveSpotDetail;

    /**
     * Fills the bound views from diveSpotDetail; with no spot it blanks the texts and sets the
     * rating to zero so that no stale values show. Must run after the views are bound, because the
     * fields are null before that.
     */
    private void populateViews() {
        if (diveSpotDetail != null) {
            diveSpotName.setText(diveSpotDetail.getDiveSpotName());
            diveSpotRatingBar.setRating(diveSpotDetail.getRatingAverage());
            diveSpotRatingValue.setText(String.valueOf(diveSpotDetail.getRatingAverage()));
            // The region view shows the country name from the spot.
            diveSpotRegion.setText(diveSpotDetail.getCountryName());
        } else {
            diveSpotName.setText("");
            diveSpotRatingBar.setRating(0.0f);
            diveSpotRatingValue.setText("");
            diveSpotRegion.setText("");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // This key must match the one the caller used when it put the spot into the arguments.
            diveSpotDetail = args.getParcelable("key.dive.spot.detail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated without a parent; the dialog supplies the parent when setContentView is called.
        View contentView = View.inflate(getContext(),
                R.layout.dive_spot_selected_full_content, null);
        ButterKnife.bind(this, contentView);
        // Views are filled before the content is shown; DialogFragment runs onCreate before
        // setupDialog, so diveSpotDetail is already read at this point.
        populateViews();
        dialog.setContentView(contentView);

        // The content view has a parent only after setContentView, so this lookup must come after
        // it; the parent's params are cast to CoordinatorLayout params, which throws if the parent
        // uses another layout.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Only a BottomSheetBehavior gets sheetCallback; with any other behavior, or none, the
        // sheet runs without it.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }
    }

    @OnClick(R.id.item_dive_spot_close_button)
    protected void onClickClose(View closeButton) {
        dismiss();
    }

    @OnClick(R.id.item_dive_spot_select_button)
    protected void onClickSelectDiveSpot() {
        Activity activity = getActivity();
        if (activity instanceof DiveSpotPickerActivity) {
            LogCallback callback = ((DiveSpotPickerActivity) activity).getLogCallback();
            if (callback != null) {
                callback.onResult(diveSpotDetail);
            }
            activity.finish();
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        return null;
    }
}
