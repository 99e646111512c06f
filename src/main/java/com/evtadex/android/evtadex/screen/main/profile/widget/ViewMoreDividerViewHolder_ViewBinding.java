/*
 * Assigns ViewMoreDividerViewHolder's container and title fields from the item view, and nulls
 * them again on unbind.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ViewMoreDividerViewHolder_ViewBinding implements Unbinder {
  private ViewMoreDividerViewHolder target;

  @UiThread
  public ViewMoreDividerViewHolder_ViewBinding(ViewMoreDividerViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the row layout must
    // provide both views.
    target.viewmoreContainer = Utils.findRequiredViewAsType(source, R.id.organization_team_view_more_divider_container, "field 'viewmoreContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.organization_team_view_more_divider_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewMoreDividerViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewmoreContainer = null;
    target.title = null;
  }
}
