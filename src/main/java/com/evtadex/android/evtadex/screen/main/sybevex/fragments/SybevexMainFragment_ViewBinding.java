/*
 * Looks up seven views of a SybevexMainFragment by id in the inflated view and stores each in the
 * matching fragment field. unbind sets all seven fields back to null and drops the fragment
 * reference, so a second unbind throws.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.sybevex.widget.SybevexEditText;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fills the bound view fields of a SybevexMainFragment from its inflated view, and clears them
 * again on unbind.
 */
public class SybevexMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. The null value afterwards is what marks the
   * bindings as cleared.
   */
  private SybevexMainFragment target;

  @UiThread
  public SybevexMainFragment_ViewBinding(SybevexMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted string names the field in that error. The layout must therefore contain all seven
    // ids with these view types.
    target.listView = Utils.findRequiredViewAsType(source, R.id.sybevex_main_list, "field 'listView'", ListView.class);
    target.syncBtn = Utils.findRequiredViewAsType(source, R.id.sybevex_main_sync, "field 'syncBtn'", RelativeLayout.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.sybevex_main_anim, "field 'deviceImage'", SimpleDraweeView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.sybevex_main_name_layout, "field 'fl'", RelativeLayout.class);
    target.sybevexName = Utils.findRequiredViewAsType(source, R.id.sybevex_main_item_text, "field 'sybevexName'", SybevexEditText.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.sybevex_main_item_image, "field 'edit'", ImageView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.bg_loading, "field 'loading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SybevexMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call fails at the check above
    // instead of quietly nulling the fields twice.
    this.target = null;

    target.listView = null;
    target.syncBtn = null;
    target.deviceImage = null;
    target.fl = null;
    target.sybevexName = null;
    target.edit = null;
    target.loading = null;
  }
}
