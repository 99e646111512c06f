/*
 * Looks up four views of a SearchFragment inside a given root view and stores them in the
 * fragment's fields, then sets those fields back to null on unbind. The constructor has to run on
 * the UI thread before the fragment uses the fields. Unbind works only once.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment to clear. It is null after unbind, which marks this
   * binding as used up.
   */
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.searchResultRecycler = Utils.findRequiredViewAsType(source, R.id.recylcler_search_result, "field 'searchResultRecycler'", RecyclerView.class);
    target.gpsHintGroup = Utils.findRequiredView(source, R.id.gps_hint_group, "field 'gpsHintGroup'");
    target.googleLogo = Utils.findRequiredView(source, R.id.powered_by_google, "field 'googleLogo'");
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A second unbind call throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResultRecycler = null;
    target.gpsHintGroup = null;
    target.googleLogo = null;
    target.ivLoading = null;
  }
}
