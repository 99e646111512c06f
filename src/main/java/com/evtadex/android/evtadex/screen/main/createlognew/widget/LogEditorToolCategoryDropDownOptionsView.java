/*
 * A log-editor category row whose value can only be chosen from a list of option strings shown in
 * a RecyclerView under the row. Callers set options, style, edit state, checked state and listener
 * through chained setters, then call bindListeners. That call builds the list and applies the
 * current state through onSelectionChanged. Picking an option stores its text as the value, marks
 * the row checked and reports the option index to OnOptionCheckedListener. Tapping the value field
 * opens or closes the list, and only while the row is EDITABLE.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.LogEditorToolCategoryListAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;

/**
 * Log editor category row whose value is picked from a drop-down list of options.
 */
public class LogEditorToolCategoryDropDownOptionsView extends BaseLogEditToolCategoryView {

  /**
   * Stays null until setOptions is called. setupList hands it to the adapter, and the selection
   * callback indexes it, so it must be set before bindListeners.
   */
  private String[] options = null;
  /**
   * onSelectionChanged calls this without a null check for editable rows, so it must be set before
   * bindListeners.
   */
  protected OnOptionCheckedListener valueChangeListener = null;
  /**
   * Index into options that is reported to the listener. It defaults to 0, so a row that was never
   * picked reports index 0 when it is checked or unchecked.
   */
  protected int selectedPosition = 0;

  @BindView(R.id.widget_edit_log_tool_category_block)
  protected RelativeLayout blockView;

  @BindView(R.id.widget_edit_log_tool_category_list)
  protected RecyclerView list;

  public LogEditorToolCategoryDropDownOptionsView(Context context) {
    super(context);
  }

  public LogEditorToolCategoryDropDownOptionsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LogEditorToolCategoryDropDownOptionsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Inflates the row layout straight into this view, then binds the annotated fields so
    // blockView and list exist before any style or listener code runs.
    View view = inflater.inflate(R.layout.widget_log_editor_tool_category_drop_down_list, this, true);
    ButterKnife.bind(this, view);
  }

  @Override
  protected void setInactiveStyle() {
    super.setInactiveStyle();
    // Collapsing the row also hides the option list; setActiveStyle shows it again.
    list.setVisibility(View.GONE);
  }

  @Override
  protected void setActiveStyle() {
    super.setActiveStyle();
    list.setVisibility(View.VISIBLE);
  }

  @Override
  protected boolean canEdit() {
    // Editing is allowed only while no value text is shown.
    return valueView.getText().toString().isEmpty();
  }

  @Override
  protected void onSelectionChanged() {
    switch (editMode) {
      case HIDE:
        // HIDE removes the whole row from layout and reports nothing to the listener.
        setVisibility(GONE);
        break;
      case FIXED_BY_COMPUTER_LOG:
      case FIXED_BY_VERIFIED_LOG:
        // Locked rows show a lock icon, in its pressed form while selectedBtn is selected. The
        // category icon reflects only whether value text is present, and no listener call is made.
        if (selectedBtn.isSelected()) {
          selectedBtn.setImageResource(R.drawable.ic_locked_pressed);
        } else {
          selectedBtn.setImageResource(R.drawable.ic_locked);
        }
        if (!TextUtils.isEmpty(valueView.getText().toString())) {
          categoryIcon.setImageResource(unitType.getIconResWithValue());
        } else {
          categoryIcon.setImageResource(unitType.getIconResWithoutValue());
        }
        break;
      default:
        // toggleState 0 means the row is checked
        if (toggleState == 0) {
          valueView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_black_33));
          selectedBtn.setImageResource(R.drawable.ic_select_checked);
          categoryIcon.setImageResource(unitType.getIconResWithValue());
          // Reports the stored index together with the checked flag, so the listener sees the same
          // index for check and uncheck.
          valueChangeListener.onOptionChecked(selectedPosition, true);

        } else {
          valueView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_black_99));
          selectedBtn.setImageResource(R.drawable.ic_select_unchecked);
          categoryIcon.setImageResource(unitType.getIconResWithoutValue());
          valueChangeListener.onOptionChecked(selectedPosition, false);
        }
    }

  }

  @Override
  public void bindListeners() {
    super.bindListeners();

    titleView.setText(unitType.getTitleResId());
    showValue();

    valueView.setHint(R.string.lbl_edit_log_conditions_choose_one_hint);
    // With no key listener the field cannot be typed into, so the value comes only from the list.
    valueView.setKeyListener(null);
    valueView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Taps open or close the list only for EDITABLE rows. unitView's checked state decides
        // which way it goes.
        if (editMode == FieldEditState.EDITABLE) {
          if (unitView.isChecked()) {
            setInactiveStyle();
          }else{
            setActiveStyle();
          }
        }
      }
    });

    // The list is built before onSelectionChanged, so the first state report goes out after the
    // adapter is in place.
    setupList();
    onSelectionChanged();
  }

  private void setupList() {
    RecyclerView.Adapter adapter = new LogEditorToolCategoryListAdapter(getContext(), options,
        new CategoryOptionListener() {
          @Override
          public void onOptionSelected(int position) {
            // A pick stores the option text, shows it and forces the row checked.
            // onSelectionChanged then reports (position, true), for example (2, true) for the
            // third option, and the list is collapsed.
            setCategoryName(options[position]);
            selectedPosition = position;
            showValue();

            toggleState = 0;
            onSelectionChanged();

            setInactiveStyle();
          }
        });

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
    list.setHasFixedSize(true);
    list.setLayoutManager(layoutManager);
    list.setAdapter(adapter);
    // The list starts hidden until the value field is tapped.
    list.setVisibility(View.GONE);
  }

  /**
   * The setters below only store state and return this for chaining. The row reflects that state
   * when bindListeners or onSelectionChanged runs.
   */
  public LogEditorToolCategoryDropDownOptionsView setEditStatus(FieldEditState editMode) {
    this.editMode = editMode;
    return this;
  }

  public LogEditorToolCategoryDropDownOptionsView setCategoryName(String categoryName) {
    valueText = categoryName;
    return this;
  }

  public LogEditorToolCategoryDropDownOptionsView setCategoryStyle(GearItem unitType) {
    this.unitType = unitType;
    return this;
  }

  /**
   * Checked maps to toggleState 0 and unchecked to 1, the encoding onSelectionChanged tests.
   */
  public LogEditorToolCategoryDropDownOptionsView setChecked(boolean checked) {
    if (checked) {
      toggleState = 0;
    } else {
      toggleState = 1;
    }
    return this;
  }

  public LogEditorToolCategoryDropDownOptionsView setOptions(String[] options) {
    this.options = options;
    return this;
  }

  public LogEditorToolCategoryDropDownOptionsView setValueChangeListener(OnOptionCheckedListener listener) {
    valueChangeListener = listener;
    return this;
  }

  public interface OnOptionCheckedListener {
    void onOptionChecked(int optionIndex, boolean checked);
  }

  public interface CategoryOptionListener {
    void onOptionSelected(int position);
  }

  /**
   * Changes only the reported index. The shown value text is not updated to match.
   */
  public void setSelectedPosition(int position) {
    selectedPosition = position;
  }
}
