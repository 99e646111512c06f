/*
 * Looks up the service card's container, image, title, fee and description views by id and stores
 * them in a ServiceViewHolder's fields before bind uses them; unbind nulls them. All five must
 * exist with matching types or construction throws.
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
import com.facebook.drawee.view.SimpleDraweeView;

public class ServiceViewHolder_ViewBinding implements Unbinder {
  private ServiceViewHolder target;

  @UiThread
  public ServiceViewHolder_ViewBinding(ServiceViewHolder target, View source) {
    this.target = target;
    // The container is bound as a LinearLayout because bind attaches the card's click listener to
    // it.
    target.serviceContainer = Utils.findRequiredViewAsType(source, R.id.entity_service_container, "field 'serviceContainer'".toString(), LinearLayout.class);
    target.serviceImage1 = Utils.findRequiredViewAsType(source, R.id.entity_service_image_1, "field 'serviceImage1'".toString(), SimpleDraweeView.class);
    target.serviceTitle = Utils.findRequiredViewAsType(source, R.id.entity_service_title, "field 'serviceTitle'".toString(), TextView.class);
    target.serviceFee = Utils.findRequiredViewAsType(source, R.id.entity_service_fee, "field 'serviceFee'".toString(), TextView.class);
    target.serviceDescription = Utils.findRequiredViewAsType(source, R.id.entity_service_description, "field 'serviceDescription'".toString(), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.serviceContainer = null;
    target.serviceImage1 = null;
    target.serviceTitle = null;
    target.serviceFee = null;
    target.serviceDescription = null;
  }
}
