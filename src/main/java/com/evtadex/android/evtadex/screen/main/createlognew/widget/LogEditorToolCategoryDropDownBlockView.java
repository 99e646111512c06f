/*
 * Provides a gear-log field with two autocomplete inputs, brand and model, fed from a history
 * list, and shows them together as one summary value of the form "brand model". Callers configure
 * it through chained setters for icons, edit mode, initial state, listener and history, then call
 * bindListeners, which builds the adapters, attaches the text watchers and pushes the first state
 * to the listener. Typing a brand narrows the model suggestions to entries whose brand starts with
 * that text, and typing or picking a known model fills in its brand. Every text change recomputes
 * the toggle state and error style from the brand alone and reports the result through
 * ValueChangeListener.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.GearHistoryResult.HistoryBean;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.screen.main.createlognew.model.FieldEditState;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;

import java.util.ArrayList;
import java.util.List;

public class LogEditorToolCategoryDropDownBlockView extends BaseLogEditToolCategoryView {

  @BindView(R.id.widget_edit_log_tool_category_drop_text_block)
  protected RelativeLayout brandAndModelBlock;

  @BindView(R.id.widget_edit_log_tool_category_first_value)
  protected AutoCompleteTextView brandView;

  @BindView(R.id.widget_edit_log_tool_category_second_value)
  protected AutoCompleteTextView modelView;

  /**
   * filteredHistory holds the entries behind the current model suggestions; an empty brand points
   * it at the whole history.
   */
  private List<HistoryBean> brandHistory = new ArrayList<>();
  private List<HistoryBean> filteredHistory = new ArrayList<>();

  /**
   * Created in setupViews, so both are null until bindListeners runs; the brand watcher, which
   * uses modelAdapter, is attached only after they exist.
   */
  private ArrayAdapter<String> brandAdapter;
  private ArrayAdapter<String> modelAdapter;

  /**
   * Must be set before bindListeners or any text change, because onSelectionChanged and
   * setOnEditStatusStyle call it directly.
   */
  protected ValueChangeListener listener = null;

  private TextWatcher brandWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // An empty brand restores the full history; otherwise only entries whose brand starts with
      // the typed text remain, and the model suggestions are rebuilt from that list.
      if (brandView.getText().toString().isEmpty()) {
        filteredHistory = LogEditorToolCategoryDropDownBlockView.this.brandHistory;
      } else {
        filteredHistory = filterByBrand(brandView.getText().toString());
      }
      modelAdapter.clear();
      modelAdapter.addAll(toDisplayNames(filteredHistory, 1));
      updateEditState();
      showValue();
    }
  };

  private TextWatcher modelWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      // An exact model match copies its brand into brandView, which in turn runs brandWatcher and
      // narrows the model list to that brand.
      HistoryBean match = findModelMatch(modelView.getText().toString());
      if (match != null) {
        brandView.setText(match.getBrand());
      }
      updateEditState();
      showValue();
    }

  };

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
      // Takes the brand of the history entry matching the clicked model and writes it into
      // brandView, which triggers brandWatcher.
      modelView.dismissDropDown();
      HistoryBean match = findModelMatch((String) adapterView.getItemAtPosition(i));
      if (match != null) {
        brandView.setText(match.getBrand());
      }
    }
  };

  public LogEditorToolCategoryDropDownBlockView(final Context context) {
    super(context);
  }

  public LogEditorToolCategoryDropDownBlockView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public LogEditorToolCategoryDropDownBlockView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void init() {
    ButterKnife.bind(this,
        LayoutInflater.from(getContext()).inflate(R.layout.widget_log_editor_tool_category_drop_down_block, this, true));
  }

  @Override
  protected void setInactiveStyle() {
    super.setInactiveStyle();

    brandAndModelBlock.setVisibility(View.GONE);
  }

  @Override
  protected void setActiveStyle() {
    super.setActiveStyle();

    brandAndModelBlock.setVisibility(View.VISIBLE);
  }

  @Override
  protected void onSelectionChanged() {
    // The fixed modes only refresh the lock icon and pick the category icon by whether the summary
    // text is empty, and they do not notify the listener.
    switch (editMode) {
      case HIDE:
        setVisibility(View.GONE);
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
        // toggleState 0 means the field has a value, giving the checked icon, the value icon and
        // hasValue true; any other state reports hasValue false along with the current texts.
        if (toggleState == 0) {
          selectedBtn.setImageResource(R.drawable.ic_select_checked);
          categoryIcon.setImageResource(unitType.getIconResWithValue());
          listener.onValuesChanged(brandView.getText().toString(), modelView.getText().toString(), true);
        } else {
          selectedBtn.setImageResource(R.drawable.ic_select_unchecked);
          categoryIcon.setImageResource(unitType.getIconResWithoutValue());
          listener.onValuesChanged(brandView.getText().toString(), modelView.getText().toString(), false);
        }
        break;
    }
  }

  @Override
  protected void showValue() {
    // Both parts are needed for a summary: brand "Alpha" with model "X1" gives "Alpha X1", while
    // "Alpha" with an empty model gives empty text, so the hint shows.
    if (brandView.getText().toString().isEmpty() || modelView.getText().toString().isEmpty()) {
      valueView.setText("");
    } else {
      valueView.setText(brandView.getText().toString() + " " + modelView.getText().toString());
    }
  }

  @Override
  public void bindListeners() {
    super.bindListeners();
    titleView.setText(unitType.getTitleResId());
    showValue();
    valueView.setHint(R.string.lbl_edit_log_gear_add_brand_and_model_hint);
    // Removing the key listener stops typing into the summary, so it works only as a tap target
    // that opens or closes the brand and model block.
    valueView.setKeyListener(null);

    valueView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (editMode == FieldEditState.EDITABLE) {
          // Taps expand or collapse the block only in EDITABLE mode, and the current state is read
          // from unitView's checked flag.
          if (unitView.isChecked()) {
            setInactiveStyle();
          } else {
            setActiveStyle();
          }
        }
      }
    });

    // setupViews must run before onSelectionChanged so the inputs have their adapters and
    // watchers; it also leaves the block hidden until it is tapped.
    setupViews();

    onSelectionChanged();
  }

  public void updateEditState() {
    // Only the brand decides validity: a brand of blanks such as "  " counts as empty, sets
    // toggleState to 1 and shows the error style, while the model may stay empty.
    if (brandView.getText() != null && !brandView.getText().toString().isEmpty()
        && !brandView.getText().toString().trim().isEmpty()) {
      toggleState = 0;
      setOnEditStatusStyle(true);
    } else {
      toggleState = 1;
      setOnEditStatusStyle(false);
    }
    onSelectionChanged();
  }

  protected void setOnEditStatusStyle(final boolean canEdit) {
    if (canEdit) {
      // In the valid state the highlight colour follows focus, blue while either input is focused
      // and grey otherwise; the invalid state is always red, with an error on brandView.
      if (brandView.isFocused() || modelView.isFocused()) {
        titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_blue));
        bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_blue));
      } else {
        titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_black_99));
        bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_black_cc));
      }
      brandView.setError(null);
      // pendingChange records whether the field still needs fixing; toggleEditState passes it on
      // when the field is switched back on.
      pendingChange = false;

      listener.onEditStatusChanged(false);

    } else {
      titleView.setTextColor(DrawableUtils.getColor(getContext(), R.color.common_red));
      bottomLine.setBackgroundColor(DrawableUtils.getColor(getContext(), R.color.common_red));
      brandView.setError(getContext().getString(R.string.msg_signup_username_empty_error));
      pendingChange = true;

      listener.onEditStatusChanged(toggleState == 0);
    }
  }

  @Override
  protected boolean canEdit() {
    // True while either input is empty, which is the same condition under which showValue leaves
    // the summary blank.
    return brandView.getText().toString().isEmpty() || modelView.getText().toString().isEmpty();
  }

  @Override
  protected void toggleEditState() {
    switch (editMode) {
      // Only EDITABLE fields toggle: switching on focuses the brand input and passes on any
      // pending error, and switching off always reports that no fix is needed.
      case EDITABLE:
        if (toggleState != 0) {
          brandView.requestFocus();
          toggleState = 0;
          listener.onEditStatusChanged(pendingChange);
        } else {
          toggleState = 1;
          listener.onEditStatusChanged(false);
        }
        break;
    }
  }

  //--- Dropdown specific methods -------------------------------------------------------------------
  private HistoryBean findModelMatch(String modelText) {

    List<HistoryBean> matches = new ArrayList<>();

    // Exact, case-sensitive comparison against each model; entries with a null model are skipped,
    // and when several entries share the model, the first in history order wins.
    for (HistoryBean entry : brandHistory) {
      if ((entry.getModel() != null) && (entry.getModel().equals(modelText))) {
        matches.add(entry);
      }
    }

    if (matches.size() > 0) {
      return matches.get(0);
    } else {
      return null;
    }
  }

  private List<HistoryBean> filterByBrand(String input) {
    List<HistoryBean> results = new ArrayList<>();

    for (HistoryBean entry : brandHistory) {
      // Case-sensitive prefix match: with brands "Alpha" and "Alto", input "Al" keeps both and
      // "Alp" keeps only "Alpha"; entries with a null brand are dropped.
      if ((entry.getBrand() != null) && entry.getBrand().startsWith(input)) {
        results.add(entry);
      }
    }

    return results;
  }

  private List<String> toDisplayNames(List<HistoryBean> in, int columnId) {
    List<String> out = new ArrayList<>();

    // Column 0 yields brands and column 1 yields models, one string per entry in input order; any
    // other id returns an empty list.
    switch (columnId) {
      case 0:
        for (HistoryBean entry : in) {
          out.add(entry.getBrand());
        }
        break;
      case 1:
        for (HistoryBean entry : in) {
          out.add(entry.getModel());
        }
        break;
    }
    return out;
  }

  private void setupViews() {
    brandView.setHint(R.string.lbl_edit_log_search_brand_hint);
    modelView.setHint(R.string.lbl_edit_log_search_model_hint);

    brandAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, toDisplayNames(brandHistory, 0));
    modelAdapter = new ArrayAdapter<>(getContext(), android.R.layout.select_dialog_item, toDisplayNames(brandHistory, 1));

    brandAdapter.setNotifyOnChange(true);
    modelAdapter.setNotifyOnChange(true);

    // A threshold of 1 makes suggestions appear after the first typed character.
    brandView.setThreshold(1);
    modelView.setThreshold(1);
    brandView.setAdapter(brandAdapter);
    modelView.setAdapter(modelAdapter);

    //listeners
    modelView.setOnItemClickListener(itemClickListener);
    brandView.addTextChangedListener(brandWatcher);
    modelView.addTextChangedListener(modelWatcher);

    brandAndModelBlock.setVisibility(GONE);
  }

  public interface ValueChangeListener {
    void onValuesChanged(String brand, String model, boolean hasValue);
    void onEditStatusChanged(boolean requiresFix);
  }

  //---- Setters ----------------------------------------------------------------------
  public LogEditorToolCategoryDropDownBlockView setIcons(GearItem icons) {

    this.unitType = icons;

    return this;
  }

  public LogEditorToolCategoryDropDownBlockView setEditType(FieldEditState editType) {

    this.editMode = editType;

    return this;
  }

  /**
   * Maps the flag onto toggleState, 0 for a value and 1 for none, matching the values
   * updateEditState sets.
   */
  public LogEditorToolCategoryDropDownBlockView setHasValue(boolean hasValue) {

    if (hasValue) {
      this.toggleState = 0;
    } else {
      this.toggleState = 1;
    }

    return this;
  }

  /**
   * Before bindListeners this only sets the text and the summary; afterwards the brand watcher
   * also refilters the models and reports the state again.
   */
  public LogEditorToolCategoryDropDownBlockView setBrand(String value) {

    brandView.setText(value);
    showValue();

    return this;
  }

  public LogEditorToolCategoryDropDownBlockView setModel(String value) {
    modelView.setText(value);
    showValue();

    return this;
  }

  public LogEditorToolCategoryDropDownBlockView setListener(ValueChangeListener listener) {

    this.listener = listener;

    return this;
  }

  /**
   * Replaces the list reference; the adapters are built from it in setupViews, so it must be set
   * before bindListeners for its entries to appear as suggestions.
   */
  public LogEditorToolCategoryDropDownBlockView setBrandHistory(List<HistoryBean> brandHistory) {

    this.brandHistory = brandHistory;

    return this;
  }
}
