/*
 * Binds each annotated view of a FenveTixCardView holder to its id inside the card's source view,
 * and sets them all back to null on unbind.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.facebook.drawee.view.SimpleDraweeView;

public class FenveTixCardView_ViewBinding implements Unbinder {
  private FenveTixCardView target;

  @UiThread
  public FenveTixCardView_ViewBinding(FenveTixCardView target, View source) {
    this.target = target;

    target.cover = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_cover, "field 'cover'", SimpleDraweeView.class);
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_avatar, "field 'avatarIcon'", AccountAvatarIcon.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_user_name, "field 'userName'", AppCompatTextView.class);
    target.moment = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_moment, "field 'moment'", AppCompatTextView.class);
    target.maxDepth = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_depth, "field 'maxDepth'", AppCompatTextView.class);
    target.maxDuration = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_time, "field 'maxDuration'", AppCompatTextView.class);
    target.diveChartView = Utils.findRequiredViewAsType(source, R.id.fenvetix_card_view_depth_chart, "field 'diveChartView'", DiveChartContainer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws IllegalStateException. The target reference is cleared before the
    // fields, so the binding no longer holds the holder afterwards.
    FenveTixCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover = null;
    target.avatarIcon = null;
    target.userName = null;
    target.moment = null;
    target.maxDepth = null;
    target.maxDuration = null;
    target.diveChartView = null;
  }
}
