/*
 * Connects a SearchDiveSpotFragment to its views. The constructor finds the search field, clear
 * button, result list and GPS hint group inside the given root view and stores them in the
 * fragment's fields. It also sends taps on the clear and cancel buttons to the fragment's
 * handlers. unbind() undoes all of this and can succeed only once for each binding.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments.divespot;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SearchDiveSpotFragment_ViewBinding implements Unbinder {
  private SearchDiveSpotFragment target;

  /**
   * Kept so unbind() can remove the click listeners. The cancel button has no field on the
   * fragment, so this is the only reference to it.
   */
  private View clearButtonView;
  private View cancelButtonView;

  @UiThread
  public SearchDiveSpotFragment_ViewBinding(final SearchDiveSpotFragment target, View source) {
    this.target = target;

    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.dive_spot_search_bar, "field 'searchEditText'", AppCompatEditText.class);
    // Looked up as a plain View first because the same view backs both the field and the click
    // handler. A missing id fails here, with the quoted description in the message.
    clearButtonView = Utils.findRequiredView(source, R.id.clear_button, "field 'clearButton' and method 'onClickClear'");
    target.clearButton = Utils.castView(clearButtonView, R.id.clear_button, "field 'clearButton'", AppCompatImageView.class);
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a fast
    // double tap calls onClickClear() only once.
    clearButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClear();
      }
    });
    target.searchResultRecycler = Utils.findRequiredViewAsType(source, R.id.recylcler_search_result, "field 'searchResultRecycler'", RecyclerView.class);
    target.gpsHintGroup = Utils.findRequiredView(source, R.id.gps_hint_group, "field 'gpsHintGroup'");
    // Bound only for its click handler; the fragment keeps no field for this view.
    cancelButtonView = Utils.findRequiredView(source, R.id.cancel_button, "method 'onClickCancel'");
    cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchDiveSpotFragment target = this.target;
    // target is nulled just below, so a second unbind() throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditText = null;
    target.clearButton = null;
    target.searchResultRecycler = null;
    target.gpsHintGroup = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures target and would otherwise keep the fragment reachable from the views.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
