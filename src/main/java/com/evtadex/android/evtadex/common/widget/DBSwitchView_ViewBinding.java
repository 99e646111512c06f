/*
 * Binds the views of a DBSwitchView to its fields by id and routes clicks on the four item buttons
 * to onClickItem. Each lookup fails at bind time if the view is missing or has the wrong type.
 * Unbinding nulls every field, removes the four click listeners, and can run only once.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

public class DBSwitchView_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, where null marks the binding as cleared.
   */
  private DBSwitchView target;

  /**
   * The four button fields are kept so unbind can detach their click listeners.
   */
  private View firstItemBgView;

  private View secondItemBgView;

  private View thirdItemBgView;

  private View fourthItemBgView;

  @UiThread
  public DBSwitchView_ViewBinding(final DBSwitchView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source or the view is not a RelativeLayout. The quoted
    // text names the field in that error.
    target.groupParent = Utils.findRequiredViewAsType(source, R.id.group_parent, "field 'groupParent'", RelativeLayout.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    view = Utils.findRequiredView(source, R.id.first_item_bg, "field 'firstItemBg' and method 'onClickItem'");
    target.firstItemBg = Utils.castView(view, R.id.first_item_bg, "field 'firstItemBg'", AppCompatImageButton.class);
    firstItemBgView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession before
    // they reach onClickItem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
    target.firstItemText = Utils.findRequiredViewAsType(source, R.id.first_item_text, "field 'firstItemText'", AutoResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.second_item_bg, "field 'secondItemBg' and method 'onClickItem'");
    target.secondItemBg = Utils.castView(view, R.id.second_item_bg, "field 'secondItemBg'", AppCompatImageButton.class);
    secondItemBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
    target.secondItemText = Utils.findRequiredViewAsType(source, R.id.second_item_text, "field 'secondItemText'", AutoResizeTextView.class);
    // The third and fourth views are required too, so the layout must hold them even when only two
    // items are in use.
    view = Utils.findRequiredView(source, R.id.third_item_bg, "field 'thirdItemBg' and method 'onClickItem'");
    target.thirdItemBg = Utils.castView(view, R.id.third_item_bg, "field 'thirdItemBg'", AppCompatImageButton.class);
    thirdItemBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
    target.thirdItemText = Utils.findRequiredViewAsType(source, R.id.third_item_text, "field 'thirdItemText'", AutoResizeTextView.class);
    view = Utils.findRequiredView(source, R.id.fourth_item_bg, "field 'fourthItemBg' and method 'onClickItem'");
    target.fourthItemBg = Utils.castView(view, R.id.fourth_item_bg, "field 'fourthItemBg'", AppCompatImageButton.class);
    fourthItemBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
    target.fourthItemText = Utils.findRequiredViewAsType(source, R.id.fourth_item_text, "field 'fourthItemText'", AutoResizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DBSwitchView target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later call fails at the check above.
    this.target = null;

    target.groupParent = null;
    target.shadowView = null;
    target.firstItemBg = null;
    target.firstItemText = null;
    target.secondItemBg = null;
    target.secondItemText = null;
    target.thirdItemBg = null;
    target.thirdItemText = null;
    target.fourthItemBg = null;
    target.fourthItemText = null;

    // Removing the listeners means the button views no longer hold inner classes that point back
    // at the target.
    firstItemBgView.setOnClickListener(null);
    firstItemBgView = null;
    secondItemBgView.setOnClickListener(null);
    secondItemBgView = null;
    thirdItemBgView.setOnClickListener(null);
    thirdItemBgView = null;
    fourthItemBgView.setOnClickListener(null);
    fourthItemBgView = null;
  }
}
