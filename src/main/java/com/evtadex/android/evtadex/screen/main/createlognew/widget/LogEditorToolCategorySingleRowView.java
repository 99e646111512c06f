/*
 * A log-editor category row holding one number that the user types in, validated on every key
 * press against an optional inclusive range. categoryIndex selects the number kind: 1 is signed
 * integer, 2 unsigned decimal, 3 signed decimal, and any other value unsigned integer. Both the
 * keyboard set-up and the display format follow it. DecimalInputFilter and the focus listener both
 * send text to onInputChanged. That method sets toggleState, numberValue and pendingChange, styles
 * the row through setOnEditStatusStyle and then calls onSelectionChanged, which reports the value
 * and checked state to OnInputChangeListener. Callers configure the row through chained setters
 * and must call bindListeners last.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Log editor category row with a single numeric input field.
 */
public class LogEditorToolCategorySingleRowView extends BaseLogEditToolCategoryView {

  /**
   * It is called from onSelectionChanged, toggleEditState and setOnEditStatusStyle without a null
   * check, so it must be set before bindListeners.
   */
  protected OnInputChangeListener listener = null;
  /**
   * -Double.MAX_VALUE and Double.MAX_VALUE serve as markers for an unset range. Integer categories
   * swap them for the Integer bounds when validating.
   */
  private double minValue = -Double.MAX_VALUE;
  private double maxValue = Double.MAX_VALUE;
  /**
   * Double.MIN_VALUE marks "no value", and showValue then leaves the field empty.
   */
  private double numberValue = Double.MIN_VALUE;
  /**
   * An empty hint means the default enter-a-number hint resource is used.
   */
  private String hint = "";

  public LogEditorToolCategorySingleRowView(Context context) {
    super(context);
  }

  public LogEditorToolCategorySingleRowView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LogEditorToolCategorySingleRowView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    View view = inflater.inflate(R.layout.widget_log_editor_tool_category_single_row, this, true);

    // Binding after inflation makes the inherited view fields available to the style methods.
    ButterKnife.bind(this, view);
  }

  @Override
  protected void setInactiveStyle() {
    super.setInactiveStyle();
    valueView.clearFocus();
    // Leaving edit mode clears focus and hides the soft keyboard for the window.
    InputMethodManager imm = (InputMethodManager)valueView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(valueView.getRootView().getWindowToken(),0);
  }

  @Override
  protected void setActiveStyle() {
    super.setActiveStyle();
    // Focus is requested before showSoftInput, so the keyboard is attached to this field.
    valueView.requestFocus();
    InputMethodManager imm = (InputMethodManager)valueView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(valueView,0);
  }

  @Override
  protected boolean canEdit() {
    return valueView.getText().toString().isEmpty();
  }

  @Override
  protected void onSelectionChanged() {
    switch (editMode) {
      case HIDE:
        setVisibility(GONE);
        break;
      case FIXED_BY_COMPUTER_LOG:
      case FIXED_BY_VERIFIED_LOG:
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
          // While the typed text is invalid (pendingChange true), a checked row reports nothing,
          // so the listener keeps the last valid value.
          if (!pendingChange) {
            String value = "";
            if (!valueView.getText().toString().equals("")) {
              value = valueView.getText().toString();
            }
            listener.onValueChanged(value, true);
          }
        } else {
          valueView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_black_99));
          selectedBtn.setImageResource(R.drawable.ic_select_unchecked);
          categoryIcon.setImageResource(unitType.getIconResWithoutValue());
          // An unchecked row always reports an empty value.
          listener.onValueChanged("", false);
        }
    }
  }

  @Override
  protected void showValue() {
    String value = "";
    // Categories 2 and 3 show at most one decimal, so 12.34 shows "12.3" and 12.0 shows "12".
    // Other categories round to a whole number, so 12.6 shows "13".
    if (numberValue != Double.MIN_VALUE) {
      if (categoryIndex == 2 || categoryIndex == 3) {
        value = formatNumber("#.#", numberValue);

      } else {
        value = formatNumber("#", numberValue);
      }
    }
    valueView.setText(value);
  }

  @Override
  public void bindListeners() {
    super.bindListeners();

    titleView.setText(unitType.getTitleResId());
    showValue();
    // A hint set through setHint replaces the default hint.
    if (hint.isEmpty()) {
      this.valueView.setHint(R.string.lbl_edit_log_enter_number_hint);
    } else {
      this.valueView.setHint(hint);
    }

    if (editMode != FieldEditState.EDITABLE) {
      // Non-editable rows get no key listener, filter or focus handling, so their text cannot
      // change.
      valueView.setKeyListener(null);
    } else {
      switch (categoryIndex) {
        case 1:
          // setRawInputType changes only the keyboard type and keeps this digits listener. The
          // listener allows the minus sign for signed integers.
          DigitsKeyListener digitsKeyListener = DigitsKeyListener.getInstance("0123456789-");
          valueView.setKeyListener(digitsKeyListener);
          valueView.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
          break;
        case 2:
          DigitsKeyListener digitsKeyListener2 = DigitsKeyListener.getInstance("0123456789.");
          valueView.setKeyListener(digitsKeyListener2);
          valueView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
          break;
        case 3:
        DigitsKeyListener digitsKeyListener3 = DigitsKeyListener.getInstance("0123456789.-");
          valueView.setKeyListener(digitsKeyListener3);
          valueView.setRawInputType(InputType.TYPE_CLASS_TEXT);
          break;
        default:
          DigitsKeyListener digitsKeyListener4 = DigitsKeyListener.getInstance("0123456789");
          valueView.setKeyListener(digitsKeyListener4);
          valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
          break;
      }

      valueView.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          valueView.requestFocus();
        }
      });

      // The filter sees every key press, so validation and styling update as the user types.
      valueView.setFilters(new InputFilter[]{new DecimalInputFilter()});
      valueView.setOnEditorActionListener(editorActionListener);
      valueView.setOnFocusChangeListener(focusChangeListener);
      // Puts the cursor after the shown value, ready to append.
      valueView.setSelection(valueView.getText().length());
    }
    // Applies the initial checked state and reports it to the listener.
    onSelectionChanged();
  }

  public LogEditorToolCategorySingleRowView setHint(String hint) {
    this.hint = hint;
    return this;
  }

  public LogEditorToolCategorySingleRowView setEditStatus(FieldEditState editMode) {
    this.editMode = editMode;
    return this;
  }

  public LogEditorToolCategorySingleRowView setCategoryStyle(GearItem unitType) {
    this.unitType = unitType;
    return this;
  }

  public LogEditorToolCategorySingleRowView setChecked(boolean checked) {
    if (checked) {
      toggleState = 0;
    } else {
      toggleState = 1;
    }
    return this;
  }

  /**
   * Unboxing means a null argument throws. The integer is stored as a double.
   */
  public LogEditorToolCategorySingleRowView setValue(Integer value) {
    numberValue = value.intValue();
    return this;
  }

  public LogEditorToolCategorySingleRowView setFloatValue(Float value) {
    numberValue = value.doubleValue();
    return this;
  }

  public LogEditorToolCategorySingleRowView setListener(OnInputChangeListener listener) {
    this.listener = listener;
    return this;
  }

  public interface OnInputChangeListener {
    void onValueChanged(String value, boolean checked);

    void onEditStateChanged(boolean hasPendingEdit);
  }

  /**
   * Only EDITABLE rows toggle. Unchecking reports no pending edit, while checking reports whether
   * invalid input is still pending.
   */
  @Override
  protected void toggleEditState() {
    switch (editMode) {
      case EDITABLE:
        if (toggleState == 0) {
          toggleState = 1;
          listener.onEditStateChanged(false);
        } else {
          toggleState = 0;
          listener.onEditStateChanged(pendingChange);
        }
        break;
      default:
        break;
    }
  }

  private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
      // The Done action leaves edit mode and consumes the event. Other actions are passed on.
      if (i == EditorInfo.IME_ACTION_DONE) {
        LogEditorToolCategorySingleRowView.this.setInactiveStyle();
        return true;
      }
      return false;
    }
  };

  private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

      if (hasFocus) {
        // Gaining focus enters edit mode and moves the cursor to the end of the text.
        LogEditorToolCategorySingleRowView.this.setActiveStyle();
        valueView.setSelection(valueView.length());
      } else {
        if (categoryIndex != 3) {
          onInputChanged(valueView.getText().toString());

        } else {
          onInputChanged(valueView.getText().toString());
        }
        // On losing focus the full text is validated once more before the row leaves edit mode.
        LogEditorToolCategorySingleRowView.this.setInactiveStyle();
      }
    }
  };

  /**
   * Both bounds are inclusive. The error message shows them cut down to integers.
   */
  public LogEditorToolCategorySingleRowView setRange(double min, double max) {
    minValue = min;
    maxValue = max;
    return this;
  }

  /**
   * Empty text unchecks the row but counts as valid and clears the error. Text is rejected when it
   * is a lone "-" or fails the pattern, which needs digits after any decimal point: "-3" and ".5"
   * pass, "1." fails. For example, with range 0..40 in category 0, "45" parses to 45 and exceeds
   * 40, so the row is unchecked and marked invalid, while "1.5" fails Integer.valueOf and is also
   * invalid.
   */
  public void onInputChanged(String value) {
    if (value.isEmpty()) {
      this.toggleState = 1;
      setOnEditStatusStyle(true);

    } else {
      if (value.equals("-")
          || !Pattern.matches("^[-+]?[0-9]*\\.?[0-9]+$", value)) {
        this.toggleState = 1;
        setOnEditStatusStyle(false);

      } else {
        try {
          double min = minValue;
          double max = maxValue;
          double input;
          if (categoryIndex == 2 || categoryIndex == 3) {
            input = Double.valueOf(value);
          } else {
            input = Integer.valueOf(value).intValue();
            if (min == -Double.MAX_VALUE) {
              min = Integer.MIN_VALUE;
            }
            if (max == Double.MAX_VALUE) {
              max = Integer.MAX_VALUE;
            }
          }

          if (input < min || input > max) {
            this.toggleState = 1;
            setOnEditStatusStyle(false);

          } else {
            this.toggleState = 0;
            // numberValue changes only for accepted input, so rejected text leaves the last valid
            // number in place.
            numberValue = Double.valueOf(value);
            setOnEditStatusStyle(true);
          }
        } catch (NumberFormatException e) {
          this.toggleState = 1;
          setOnEditStatusStyle(false);

        }
      }
    }

    // Runs after every branch, so the listener always sees the outcome of this validation.
    onSelectionChanged();
  }
  /**
   * Valid input gets blue styling while focused and grey otherwise, has its error cleared and sets
   * pendingChange false. Invalid input gets red styling and an out-of-range error, for example
   * setRange(0.5, 10.9) shows "0" and "10", and sets pendingChange true. The pending flag is
   * reported as true only while the row is checked.
   */
  protected void setOnEditStatusStyle(boolean valid) {

    if (valid) {
      if (valueView.isFocused()) {
        titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_blue));
        bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_blue));
      } else {
        titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_black_99));
        bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_black_cc));
      }
      valueView.setError(null);
      pendingChange = false;
      listener.onEditStateChanged(pendingChange);

    } else {
      titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_red));
      bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_red));

      valueView.setError(getContext().getString(R.string.msg_input_exceed_range,
          String.valueOf(Double.valueOf(minValue).intValue()),
          String.valueOf(Double.valueOf(maxValue).intValue())));
      pendingChange = true;
      listener.onEditStateChanged(this.toggleState == 0 ? true : false);
    }
  }

  /**
   * Builds the text expected after a key press, assuming the edit acts at the end of the text. An
   * empty key input is treated as a deletion: "12" with "" gives "1", and "12" with "3" gives
   * "123".
   */
  private String applyKeyInput(String text, String keyInput) {
    if (text.length() > 0 && keyInput.equals("")) {
      text = text.substring(0, text.length() - 1);
    } else {
      text += keyInput;
    }
    return text;
  }

  /**
   * Returns an empty string instead of throwing when the pattern is rejected or the value is null.
   */
  private String formatNumber(String pattern, Double value) {
    DecimalFormat decimalFormat;
    try {
      decimalFormat = new DecimalFormat(pattern);
      return decimalFormat.format(value);

    } catch (NullPointerException | IllegalArgumentException e) {
      return "";
    }
  }

  // Validates each key input and turns a leading "." into "0."
  class DecimalInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
        int dend) {

      String originalText = dest.toString();
      String keyInput = source.toString();
      CharSequence modifySource = source;
      boolean sourceHasChanged = false;

      // A "." typed into an empty field is replaced by "0.".
      if (originalText.equals("") && keyInput.equals(".")) {
        modifySource = "0.";
        sourceHasChanged = true;
      }

      // The prospective text is stored now; the field is validated and reported once the edit
      // has been applied to it, so the listener gets the new text.
      valueText = applyKeyInput(originalText, keyInput);
      valueView.post(new Runnable() {
        @Override
        public void run() {
          onInputChanged(valueView.getText().toString());
        }
      });

      // Returning null accepts the key as typed, and returning modifySource substitutes the
      // replacement text.
      if (sourceHasChanged) return modifySource;
      return null;
    }
  }
}
