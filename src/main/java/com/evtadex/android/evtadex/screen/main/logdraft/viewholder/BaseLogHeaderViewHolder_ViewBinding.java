/*
 * ButterKnife binding for the header holder: the constructor looks up the three link views in the
 * row and stores them in the holder's fields, and unbind clears them once.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BaseLogHeaderViewHolder_ViewBinding implements Unbinder {
  private BaseLogHeaderViewHolder target;

  @UiThread
  public BaseLogHeaderViewHolder_ViewBinding(BaseLogHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another type.
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.linkComputerContainer, "field 'headerLayout'", RelativeLayout.class);
    target.linkIcon = Utils.findRequiredViewAsType(source, R.id.link_computer_icon, "field 'linkIcon'", ImageView.class);
    target.textLinkComputer = Utils.findRequiredViewAsType(source, R.id.textLinkComputer, "field 'textLinkComputer'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    BaseLogHeaderViewHolder target = this.target;
    // A second unbind call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.linkIcon = null;
    target.textLinkComputer = null;
  }
}
