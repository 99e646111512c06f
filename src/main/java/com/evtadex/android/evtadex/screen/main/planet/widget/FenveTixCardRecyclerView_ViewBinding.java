/*
 * Fills the annotated view fields of a FenveTixCardRecyclerView by finding each id in the given
 * source view, and sets them back to null on unbind.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FenveTixCardRecyclerView_ViewBinding implements Unbinder {
  private FenveTixCardRecyclerView target;

  @UiThread
  public FenveTixCardRecyclerView_ViewBinding(FenveTixCardRecyclerView target, View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.widget_header_title, "field 'headerTitle'", AppCompatTextView.class);
    target.headerViewAllContainer = Utils.findRequiredViewAsType(source, R.id.widget_header_view_all_container, "field 'headerViewAllContainer'", RelativeLayout.class);
    target.headerViewAll = Utils.findRequiredViewAsType(source, R.id.widget_header_view_all, "field 'headerViewAll'", AppCompatTextView.class);
    target.fenveTixRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_fenvetix_card_collection_view_list, "field 'fenveTixRecyclerView'", RecyclerView.class);
    // The loading view is looked up as a plain View, with no class check.
    target.loading = Utils.findRequiredView(source, R.id.bg_loading, "field 'loading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once. The target is read and set to null first, so a second call throws
    // IllegalStateException; then every bound field on the widget is cleared.
    FenveTixCardRecyclerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerViewAllContainer = null;
    target.headerViewAll = null;
    target.fenveTixRecyclerView = null;
    target.loading = null;
  }
}
