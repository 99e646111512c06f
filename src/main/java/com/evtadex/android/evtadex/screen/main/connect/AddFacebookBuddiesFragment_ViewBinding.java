/*
 * ButterKnife binding that looks up the four views of AddFacebookBuddiesFragment in the inflated
 * layout and assigns them to its fields, then sets those fields back to null on unbind.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class AddFacebookBuddiesFragment_ViewBinding implements Unbinder {
  private AddFacebookBuddiesFragment target;

  @UiThread
  public AddFacebookBuddiesFragment_ViewBinding(AddFacebookBuddiesFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw IllegalStateException naming the field when an id is missing
    // or the view is of the wrong type.
    target.searchResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResultRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loadingView'", ImageView.class);
    target.facebookAddBuddyMaskLayout = Utils.findRequiredView(source, R.id.facebookAddBuddyMaskLayout, "field 'facebookAddBuddyMaskLayout'");
    target.buttonAddBuddies = Utils.findRequiredViewAsType(source, R.id.button_add_buddies, "field 'buttonAddBuddies'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFacebookBuddiesFragment target = this.target;
    // Each binding can be unbound only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later unbind call hits the check
    // above.
    this.target = null;

    target.searchResultRecyclerView = null;
    target.loadingView = null;
    target.facebookAddBuddyMaskLayout = null;
    target.buttonAddBuddies = null;
  }
}
