/*
 * Connects DiveServiceViewHolder's six view fields to views found by id in an inflated row, and
 * routes taps on the details link and the booking button to their handlers. Each lookup requires
 * the view to exist and have the field's type. The two clickable views are also kept here so
 * unbind can remove their listeners; unbind may run only once.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveServiceViewHolder_ViewBinding implements Unbinder {
  private DiveServiceViewHolder target;

  /**
   * Kept only so unbind can detach this view's click listener after target's fields are nulled.
   */
  private View seeDetailView;

  private View seeDateView;

  @UiThread
  public DiveServiceViewHolder_ViewBinding(final DiveServiceViewHolder target, View source) {
    this.target = target;

    View view;
    target.diveServiceCover = Utils.findRequiredViewAsType(source, R.id.entity_dive_service_cover, "field 'diveServiceCover'", SimpleDraweeView.class);
    target.diveServiceAddFavorite = Utils.findRequiredViewAsType(source, R.id.entity_dive_service_add_favorite, "field 'diveServiceAddFavorite'", ImageView.class);
    target.diveServiceTitle = Utils.findRequiredViewAsType(source, R.id.entity_dive_service_title, "field 'diveServiceTitle'", TextView.class);
    target.diveServiceFeeValue = Utils.findRequiredViewAsType(source, R.id.entity_dive_service_fee_value, "field 'diveServiceFeeValue'", TextView.class);
    // Looked up once as a plain View so the same instance is cast into the field, stored, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.entity_dive_service_see_detail, "field 'diveServiceSeeDetail' and method 'onClickSeeDetail'");
    target.diveServiceSeeDetail = Utils.castView(view, R.id.entity_dive_service_see_detail, "field 'diveServiceSeeDetail'", TextView.class);
    seeDetailView = view;
    // DebouncingOnClickListener ignores repeat taps in quick succession, so a double tap calls the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the final constructor parameter, so the handler always runs on the holder
        // bound here.
        target.onClickSeeDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.entity_dive_service_see_date_button, "field 'diveServiceSeeDates' and method 'onClickSeeDate'");
    target.diveServiceSeeDates = Utils.castView(view, R.id.entity_dive_service_see_date_button, "field 'diveServiceSeeDates'", AppCompatButton.class);
    seeDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSeeDate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diveServiceCover = null;
    target.diveServiceAddFavorite = null;
    target.diveServiceTitle = null;
    target.diveServiceFeeValue = null;
    target.diveServiceSeeDetail = null;
    target.diveServiceSeeDates = null;

    // Removing the listeners stops the views from calling into the holder after unbinding.
    seeDetailView.setOnClickListener(null);
    seeDetailView = null;
    seeDateView.setOnClickListener(null);
    seeDateView = null;
  }
}
