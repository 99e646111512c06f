/*
 * ButterKnife binding for SiteFeatureLabelAdapter.ViewHolder. The constructor finds the required
 * Button by id, fails if it is absent or of another type, and assigns it to btnTextName. unbind()
 * nulls that field and the target reference.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SiteFeatureLabelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SiteFeatureLabelAdapter.ViewHolder target;

  @UiThread
  public SiteFeatureLabelAdapter$ViewHolder_ViewBinding(SiteFeatureLabelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.btnTextName = Utils.findRequiredViewAsType(source, R.id.item_button_text_name, "field 'btnTextName'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteFeatureLabelAdapter.ViewHolder target = this.target;
    // A repeated unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnTextName = null;
  }
}
