/*
 * Wires an InformationBottomSheetFragment to a view hierarchy: the constructor looks up the scroll
 * view, title and description by id and writes them into the fragment's fields, then routes clicks
 * on both close views to the fragment's onClickClose. Every lookup is required, so the source must
 * already contain all five ids with matching types or construction throws. unbind reverses the
 * work once: it clears the fragment's fields and detaches both listeners, and a second call
 * throws.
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

public class InformationBottomSheetFragment_ViewBinding implements Unbinder {
  private InformationBottomSheetFragment fragment;

  /**
   * Kept only so unbind can detach the listener set on this view; the container view is held the
   * same way.
   */
  private View closeButton;

  private View closeContainer;

  @UiThread
  public InformationBottomSheetFragment_ViewBinding(InformationBottomSheetFragment fragment,
      View source) {
    this.fragment = fragment;
    fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.entity_full_scroll_view, "field 'scrollView'".toString(), NestedScrollView.class);
    fragment.textViewTitle = Utils.findRequiredViewAsType(source, R.id.entity_full_title, "field 'textViewTitle'".toString(), TextView.class);
    fragment.textViewDescription = Utils.findRequiredViewAsType(source, R.id.entity_full_description, "field 'textViewDescription'".toString(), TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.entity_full_close, "method 'onClickClose'".toString());
    closeButton = view;
    // The debouncing listener drops a repeat click that arrives before the first has been handled,
    // so a double tap calls onClickClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickClose(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.entity_full_close_container, "method 'onClickClose'".toString());
    closeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        fragment.onClickClose(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationBottomSheetFragment fragment = this.fragment;
    // this.fragment is cleared just below, so this guard makes any second unbind fail loudly
    // instead of touching nulled views.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;
    fragment.scrollView = null;
    fragment.textViewTitle = null;
    fragment.textViewDescription = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    closeContainer.setOnClickListener(null);
    closeContainer = null;
  }
}
