/*
 * Connects the five view fields of DiveComputerSelectorAdapter.ViewHolder to views looked up by id
 * in an inflated row, and releases them on unbind. The constructor fills the fields, and unbind
 * nulls them again, which can succeed only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveComputerSelectorAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DiveComputerSelectorAdapter.ViewHolder target;

  @UiThread
  public DiveComputerSelectorAdapter$ViewHolder_ViewBinding(
      DiveComputerSelectorAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted field name goes
    // into the error raised when the view is missing or of another type.
    target.deviceView = Utils.findRequiredViewAsType(source, R.id.device_view, "field 'deviceView'", FrameLayout.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", SimpleDraweeView.class);
    target.badgeNew = Utils.findRequiredViewAsType(source, R.id.device_badge_new, "field 'badgeNew'", ImageView.class);
    target.deviceBrand = Utils.findRequiredViewAsType(source, R.id.device_brand, "field 'deviceBrand'", TextView.class);
    target.deviceModelName = Utils.findRequiredViewAsType(source, R.id.device_model_name, "field 'deviceModelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveComputerSelectorAdapter.ViewHolder target = this.target;
    // Nulling target before the fields makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceView = null;
    target.deviceImage = null;
    target.badgeNew = null;
    target.deviceBrand = null;
    target.deviceModelName = null;
  }
}
