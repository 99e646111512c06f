/*
 * Binds the five content views of a ServiceBottomSheetFragment from its inflated layout into the
 * fragment's fields and routes clicks on both close views to onClickEntityClose. The fragment
 * calls this through ButterKnife.bind before bindContent fills the views. Each lookup is required,
 * so a missing id or wrong view type throws during construction. unbind clears the fields and both
 * listeners exactly once; calling it again throws.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ServiceBottomSheetFragment_ViewBinding implements Unbinder {
  private ServiceBottomSheetFragment target;

  /**
   * Both close views are held here only so unbind can remove the listeners attached to them.
   */
  private View closeButton;

  private View closeContainer;

  @UiThread
  public ServiceBottomSheetFragment_ViewBinding(ServiceBottomSheetFragment target, View source) {
    this.target = target;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.entity_service_full_scroll_view, "field 'scrollView'".toString(), NestedScrollView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.entity_service_full_title, "field 'textViewTitle'".toString(), TextView.class);
    target.imageViewImage = Utils.findRequiredViewAsType(source, R.id.entity_service_full_image, "field 'imageViewImage'".toString(), SimpleDraweeView.class);
    target.textViewFee = Utils.findRequiredViewAsType(source, R.id.entity_service_full_fee, "field 'textViewFee'".toString(), TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.entity_service_full_description, "field 'textViewDescription'".toString(), TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.entity_service_full_close, "method 'onClickEntityClose'".toString());
    closeButton = view;
    // Debouncing drops a second click arriving before the first is handled, so dismiss is not
    // requested twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityClose(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.entity_service_full_close_container, "method 'onClickEntityClose'".toString());
    closeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickEntityClose(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceBottomSheetFragment target = this.target;
    // target is nulled right after this check, so a repeated unbind throws here instead of
    // clearing views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.scrollView = null;
    target.textViewTitle = null;
    target.imageViewImage = null;
    target.textViewFee = null;
    target.textViewDescription = null;
    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the fragment once it is unbound.
    closeButton.setOnClickListener(null);
    closeButton = null;
    closeContainer.setOnClickListener(null);
    closeContainer = null;
  }
}
