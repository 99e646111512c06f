/*
 * Connects an organisation label row's holder to its container, icon and name views by ID when the
 * holder is built, and clears them on unbind. A missing or wrongly typed view makes
 * findRequiredViewAsType throw. unbind may run once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class OrganizationLabelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrganizationLabelAdapter.ViewHolder target;

  @UiThread
  public OrganizationLabelAdapter$ViewHolder_ViewBinding(OrganizationLabelAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.labelContainer = Utils.findRequiredViewAsType(source, R.id.item_label_container, "field 'labelContainer'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.item_icon, "field 'icon'", ImageView.class);
    target.labelName = Utils.findRequiredViewAsType(source, R.id.item_label_name, "field 'labelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationLabelAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelContainer = null;
    target.icon = null;
    target.labelName = null;
  }
}
