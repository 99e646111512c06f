/*
 * Abstract row widget for one log-edit category, made of a title, an editable value, a unit label
 * and a select button. Each constructor runs the subclass's init(). Subclasses also supply
 * onSelectionChanged() and canEdit(). The annotated views must be bound and unitType set before
 * bindListeners() runs; it reads unitType, attaches the row and select-button handlers, and fills
 * in the unit label. Two fields are shared across the methods: editMode decides whether a tap
 * restyles the row or shows a locked-field tip, and toggleState selects the style, where 0 is
 * active and 1 is inactive.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;

public abstract class BaseLogEditToolCategoryView extends RelativeLayout {

  @BindView(R.id.widget_edit_log_tool_category_display_block)
  protected RelativeLayout row;

  @BindView(R.id.widget_edit_log_tool_category_icon)
  protected ImageView categoryIcon;

  @BindView(R.id.widget_edit_log_tool_category_select_btn)
  protected ImageView selectedBtn;

  @BindView(R.id.widget_edit_log_tool_category_title)
  protected TextView titleView;

  @BindView(R.id.widget_edit_log_tool_category_value)
  protected EditText valueView;

  @BindView(R.id.widget_edit_log_tool_category_bottom_line)
  protected View bottomLine;

  @BindView(R.id.widget_edit_log_tool_category_unit)
  protected CheckedTextView unitView;

  /**
   * Text copied into valueView by showValue(). It starts as an empty string rather than null.
   */
  protected String valueText = "";
  /**
   * Written only by updateUnitLabel(). It stays null until a listed unit type code has been seen.
   */
  protected String unitLabel;

  /**
   * toggleEditState() only ever writes 0 or 1. Before the first toggle it is 0, which
   * applyActiveState() maps to the active style.
   */
  protected int toggleState;
  /**
   * Starts editable. Both FIXED_ modes stop the select button from toggling and make it show a tip
   * instead.
   */
  protected FieldEditState editMode = FieldEditState.EDITABLE;

  protected GearItem unitType;
  /**
   * Copied from unitType.getValueType() in bindListeners(); unitType must already be set at that
   * point.
   */
  protected int categoryIndex = 0;

  protected boolean pendingChange = false;

  /**
   * Holds the most recent tip popup so dismissPopup() can close it. Each showPopupTip() call
   * replaces it.
   */
  PopupWindow popupWindow;

  /**
   * init() runs inside this superclass constructor, before the subclass's own field initializers,
   * so it must not depend on them.
   */
  public BaseLogEditToolCategoryView(Context context) {
    super(context);
    init();
  }

  public BaseLogEditToolCategoryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BaseLogEditToolCategoryView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  protected abstract void init();

  /**
   * Chooses the tip text from editMode. FIXED_BY_VERIFIED_LOG gets the verified-log message; every
   * other mode, including FIXED_BY_COMPUTER_LOG, gets the general locked message.
   */
  public void showLockerTip(View anchorView) {
    switch (editMode) {
      case FIXED_BY_VERIFIED_LOG:
        showPopupTip(anchorView, getContext().getString(R.string.msg_edit_log_locker_clicked_verified));
        break;
      default:
        showPopupTip(anchorView, getContext().getString(R.string.msg_edit_log_locker_clicked));
        break;
    }
  }

  /**
   * Flips toggleState only while editMode is EDITABLE. Any nonzero value becomes 0 and 0 becomes
   * 1, so repeated taps go 0 → 1 → 0. In the locked modes the state is left unchanged.
   */
  protected void toggleEditState() {
    switch (editMode) {
      case EDITABLE:
        {
          if (toggleState != 0) {
            toggleState = 0;
          } else {
            toggleState = 1;
          }
        }
    }
  }

  /**
   * Requires unitType to be non-null. Codes 0 to 8 each set a label. Codes 1, 3, 5 and 7 pick one
   * of two labels based on a NotificationSettings flag. Code 6 alone shows a drop-down check mark;
   * every other listed code removes it. An unlisted code leaves both unitLabel and the check mark
   * as they were.
   */
  protected void updateUnitLabel() {
    // The unit type code decides which label is shown next to the value.
    switch (unitType.getUnitType()) {
      // For example, code 5 shows the bar label when isSocialEnabled() returns true and the psi
      // label when it returns false.
      case 5:
        {
          if (NotificationSettings.getInstance().isSocialEnabled()) {
            unitLabel = getContext().getString(R.string.lbl_unit_bar);
          } else {
            unitLabel = getContext().getString(R.string.lbl_unit_psi);
          }

          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 4:
        {
          unitLabel = getContext().getString(R.string.lbl_unit_litre);
          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 1:
        {
          if (NotificationSettings.getInstance().isPrivacyEnabled()) {
            unitLabel = getContext().getString(R.string.lbl_app_setting_meter);
          } else {
            unitLabel = getContext().getString(R.string.lbl_common_sybevex_setting_unit_ft);
          }
          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 0:
        {
          unitLabel = getContext().getString(R.string.lbl_unit_percent);
          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 6:
        {
          // Left empty because this code shows only the drop-down indicator, not a text unit.
          unitLabel = "";
          unitView.setCheckMarkDrawable(R.drawable.selector_ic_drop_down);
          break;
        }
      case 7:
        {
          if (NotificationSettings.getInstance().isDataSyncEnabled()) {
            unitLabel = getContext().getString(R.string.unit_c);
          } else {
            unitLabel = getContext().getString(R.string.unit_f);
          }
          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 2:
        {
          unitLabel = getContext().getString(R.string.lbl_unit_millimeter);
          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 3:
        {
          if (NotificationSettings.getInstance().isLocationEnabled()) {
            unitLabel = getContext().getString(R.string.lbl_unit_kg);
          } else {
            unitLabel = getContext().getString(R.string.lbl_unit_lb);
          }
          unitView.setCheckMarkDrawable(null);
          break;
        }
      case 8:
        {
          unitLabel = getContext().getString(R.string.lbl_unit_kn);
          unitView.setCheckMarkDrawable(null);
          break;
        }
      default:
        break;
    }
    // Runs for every code. For an unlisted code it re-applies whatever label was set before, which
    // is null on a first call.
    unitView.setText(unitLabel);
  }

  /**
   * Called after each select-button tap, and again when the tip popup opens and closes, so
   * subclasses can react to the new toggleState or to selectedBtn's selected flag.
   */
  protected abstract void onSelectionChanged();

  /**
   * Checked only for select-button taps while EDITABLE. If it returns false, the style stays as it
   * was even though toggleState has already flipped.
   */
  protected abstract boolean canEdit();

  /**
   * Also unchecks unitView. The row click handler reads that checked flag to decide which style
   * comes next.
   */
  protected void setInactiveStyle() {
    titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_black_99));
    bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_black_cc));
    unitView.setChecked(false);
  }

  protected void setActiveStyle() {
    titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_blue));
    bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_blue));
    unitView.setChecked(true);
  }

  /**
   * Does nothing if no popup has been created yet or the last one is already closed.
   */
  public void dismissPopup() {
    if (null != popupWindow && popupWindow.isShowing()) {
      popupWindow.dismiss();
    }
  }

  protected void showValue() {
    valueView.setText(valueText);
  }

  /**
   * Maps 0 to the active style and 1 to the inactive one; any other value changes nothing.
   * toggleEditState() runs first, so a tap starting from 0 ends on 1 and shows the inactive style.
   */
  protected void applyActiveState() {
    switch (toggleState) {
      case 0:
        setActiveStyle();
        break;
      case 1:
        setInactiveStyle();
        break;
    }
  }

  protected void bindListeners() {

    categoryIndex = unitType.getValueType();

    // A row tap switches style based on unitView's checked flag, not on toggleState, and only
    // while editMode is EDITABLE. In locked modes the tap does nothing.
    row.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (editMode) {
          case EDITABLE:
            {
              if (unitView.isChecked()) {
                setInactiveStyle();
              } else {
                setActiveStyle();
              }
            }
        }
      }
    });

    selectedBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flip happens before subclasses are notified and before the style is applied, so
        // onSelectionChanged() already sees the new toggleState.
        toggleEditState();
        onSelectionChanged();

        switch (editMode) {
          case EDITABLE:
            {
              if (canEdit()) {
                applyActiveState();
              }

              break;
            }
          // Both locked modes anchor the tip to the select button itself.
          case FIXED_BY_VERIFIED_LOG:
          case FIXED_BY_COMPUTER_LOG:
            {
              showLockerTip(selectedBtn);
              break;
            }
          default:
            // do nothing
            break;
        }
      }
    });

    // Called last, so the label matches the unitType that was set before this call.
    updateUnitLabel();
  }

  /**
   * Inflates the tip layout, sets its text, and shows it as a popup 144 dp wide next to the
   * anchor. While the popup is showing, selectedBtn is marked selected; the dismiss listener
   * clears the flag, and onSelectionChanged() runs on both the open and the close.
   */
  private void showPopupTip(View anchorView, String tipTxt) {
    View popupTipView = LayoutInflater.from(getContext()).inflate(R.layout.dive_log_popup_tip, null);
    TextView txtView = popupTipView.findViewById(R.id.tip);
    txtView.setText(tipTxt);
    popupTipView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    int popupWidth = ConvertUtils.dpToPx(getContext(), 144);
    popupWindow = new PopupWindow(
        popupTipView,
        popupWidth,
        LinearLayout.LayoutParams.WRAP_CONTENT
    );

    // Closes the popup window when touch outside of it - when looses focus
    popupWindow.setOutsideTouchable(true);
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        selectedBtn.setSelected(false);
        onSelectionChanged();
      }
    });

    // The negative offsets move the popup one popup-width to the left and one anchor-height up
    // from where showAsDropDown would place it. For example, if popupWidth is 432 px and the
    // anchor is 96 px tall, the offsets are (-432, -96).
    int offsetX = 0 - popupWidth;
    int offsetY = 0 - anchorView.getHeight();
    popupWindow.showAsDropDown(anchorView, offsetX, offsetY, Gravity.TOP | Gravity.START);
    // Set after the popup is shown; the dismiss listener above clears it again.
    selectedBtn.setSelected(true);
    onSelectionChanged();
  }
}
