/*
 * Butter Knife binding that assigns the view's five annotated fields from the inflated layout by
 * ID and sets them back to null on unbind. Each lookup goes through findRequiredViewAsType, which
 * throws if a view is missing or has the wrong type. The quoted field name is used in that error.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget.posts;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public class OpenGraphDisplayView_ViewBinding implements Unbinder {
  private OpenGraphDisplayView target;

  @UiThread
  public OpenGraphDisplayView_ViewBinding(OpenGraphDisplayView target, View source) {
    this.target = target;

    // Both organization fields are bound here too, even though the view's own code never reads
    // them.
    target.organizationIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'organizationIcon'", OrganizationAvatarIcon.class);
    target.organizationName = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'organizationName'", TextView.class);
    target.openGraphImage = Utils.findRequiredViewAsType(source, R.id.open_graph_image, "field 'openGraphImage'", SimpleDraweeView.class);
    target.openGraphTitle = Utils.findRequiredViewAsType(source, R.id.open_graph_title, "field 'openGraphTitle'", TextView.class);
    target.openGraphDescription = Utils.findRequiredViewAsType(source, R.id.open_graph_description, "field 'openGraphDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenGraphDisplayView target = this.target;
    // unbind may run only once; a second call throws because the stored target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields removes the target's references to the inflated views.
    target.organizationIcon = null;
    target.organizationName = null;
    target.openGraphImage = null;
    target.openGraphTitle = null;
    target.openGraphDescription = null;
  }
}
