/*
 * ButterKnife view binder for the buddy-search screen. The constructor writes three views from the
 * given root into the fragment's fields. unbind nulls them again, and can run only once per
 * binder.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

/**
 * Generated view binder. All three views must be present in the layout.
 */
public class MainSearchBuddyFragment_ViewBinding implements Unbinder {
  private MainSearchBuddyFragment target;

  @UiThread
  public MainSearchBuddyFragment_ViewBinding(MainSearchBuddyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.searchInputEditText = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInputEditText'", EditText.class);
    target.searchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResultRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainSearchBuddyFragment target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a failure below cannot leave the binder able to
    // unbind twice.
    this.target = null;

    target.searchInputEditText = null;
    target.searchResultRecyclerView = null;
    target.loadingView = null;
  }
}
