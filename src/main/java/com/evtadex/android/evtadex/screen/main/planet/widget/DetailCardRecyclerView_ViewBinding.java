/*
 * Connects DetailCardRecyclerView's cardViewRecyclerView field to the list view with id
 * widget_detail_card_view_list inside a given root view, and sets that field back to null on
 * unbind.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DetailCardRecyclerView_ViewBinding implements Unbinder {
  private DetailCardRecyclerView target;

  @UiThread
  public DetailCardRecyclerView_ViewBinding(DetailCardRecyclerView target, View source) {
    this.target = target;

    // The lookup fails unless the view exists and is a RecyclerView.
    target.cardViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_detail_card_view_list, "field 'cardViewRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCardRecyclerView target = this.target;
    // unbind works only once; the first call nulls target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewRecyclerView = null;
  }
}
