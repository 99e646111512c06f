/*
 * Connects an AttributeRadioGroupView to the views inside source. The constructor looks up each
 * required id, stores the views in the target's fields and lists, and installs debounced click
 * listeners that forward to the target's handlers. The views that carry listeners are also kept
 * here, so that unbind can detach them after clearing the target's fields. unbind may run only
 * once per binding.
 */
package com.evtadex.android.evtadex.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class AttributeRadioGroupView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AttributeRadioGroupView target;

  /**
   * Kept apart from the target's fields, so that unbind can still remove listeners after those
   * fields are cleared.
   */
  private View spinnerGroupView;

  private View itemNaView;

  private View item1View;

  private View item2View;

  private View item3View;

  private View item4View;

  /**
   * Each findRequiredView call fails with the quoted description when the id is missing from
   * source, so a layout lacking any of these ids cannot be bound; the description strings only
   * feed those error messages.
   */
  @UiThread
  public AttributeRadioGroupView_ViewBinding(final AttributeRadioGroupView target, View source) {
    this.target = target;

    target.groupParent = Utils.findRequiredViewAsType(source, R.id.group_parent, "field 'groupParent'", RelativeLayout.class);
    target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    View view;
    view = Utils.findRequiredView(source, R.id.spinner_group, "field 'spinnerGroup' and method 'onClickSpinner'");
    target.spinnerGroup = view;
    spinnerGroupView = view;
    // The debouncing listener collapses rapid repeated taps into one forwarded click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpinner(p0);
      }
    });
    target.normalGroup = Utils.findRequiredView(source, R.id.normal_group, "field 'normalGroup'");
    target.spinnerIcon = Utils.findRequiredViewAsType(source, R.id.spinner_image, "field 'spinnerIcon'", ImageView.class);
    target.spinnerValueText = Utils.findRequiredViewAsType(source, R.id.spinner_value_text, "field 'spinnerValueText'", TextView.class);
    target.spinnerUnitText = Utils.findRequiredViewAsType(source, R.id.spinner_unit_text, "field 'spinnerUnitText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.item_na, "method 'onClickSpinner' and method 'onClickItem'");
    itemNaView = view;
    // item_na serves both modes: onClickSpinner runs first, then onClickItem, and each returns at
    // once when spinnerMode does not match, so only one of them acts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSpinner(p0);
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item1, "method 'onClickItem'");
    item1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item2, "method 'onClickItem'");
    item2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item3, "method 'onClickItem'");
    item3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item4, "method 'onClickItem'");
    item4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    // The argument order sets the list indices, so item_na is index 0; listFilteringNull drops
    // null entries. These lookups return the same buttons that received listeners above.
    target.itemButtonList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item_na, "field 'itemButtonList'", AppCompatImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.item1, "field 'itemButtonList'", AppCompatImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.item2, "field 'itemButtonList'", AppCompatImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.item3, "field 'itemButtonList'", AppCompatImageButton.class), 
        Utils.findRequiredViewAsType(source, R.id.item4, "field 'itemButtonList'", AppCompatImageButton.class));
    target.itemLabelList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.button_label1, "field 'itemLabelList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.button_label2, "field 'itemLabelList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.button_label3, "field 'itemLabelList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.button_label4, "field 'itemLabelList'", TextView.class));
    target.itemTextList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.item1_text, "field 'itemTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item2_text, "field 'itemTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item3_text, "field 'itemTextList'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.item4_text, "field 'itemTextList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeRadioGroupView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupParent = null;
    target.shadowView = null;
    target.spinnerGroup = null;
    target.normalGroup = null;
    target.spinnerIcon = null;
    target.spinnerValueText = null;
    target.spinnerUnitText = null;
    target.itemButtonList = null;
    target.itemLabelList = null;
    target.itemTextList = null;

    // Removing each listener also drops that anonymous listener's reference to the target.
    spinnerGroupView.setOnClickListener(null);
    spinnerGroupView = null;

    itemNaView.setOnClickListener(null);
    itemNaView = null;
    item1View.setOnClickListener(null);
    item1View = null;
    item2View.setOnClickListener(null);
    item2View = null;
    item3View.setOnClickListener(null);
    item3View = null;
    item4View.setOnClickListener(null);
    item4View = null;
  }
}
