/*
 * Custom layout that shows a title and a bulleted list of strings in two text views of an inflated
 * data-binding layout. The XML constructors read the title attribute before initView inflates the
 * layout, so initView's setTitle call shows it; the plain constructor starts with no title.
 * setItems rebuilds both the stored list and the styled text each time; the getters return a copy
 * of the list and never return a null title.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.TextPairBinding;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link View} that contains a group of title and list items
 *
 * For example:
 * - Top group
 *   * diving service A
 *   * diving service B
 *
 */
public class SectionItemListView extends RelativeLayout {

  /**
   * Mirrors the strings last passed to setItems, in order; getItems hands out a copy so callers
   * cannot change it.
   */
  private final List<String> items = new ArrayList<>();
  private String title;

  /**
   * Set only by initView; setTitle and setItems write through it, so both need initView to have
   * run first.
   */
  private TextPairBinding binding;

  public SectionItemListView(Context context) {
    super(context);
    initView();
  }

  public SectionItemListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    initView();
  }

  public SectionItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initView();
  }

  /**
   * api
   */

  @NonNull
  public List<String> getItems() {
    return new ArrayList<>(items);
  }

  @NonNull
  public String getTitle() {
    return (title == null) ? "" : title;
  }

  public void setItems(List<String> itemList) {
    items.clear();

    final SpannableStringBuilder buffer = new SpannableStringBuilder();
    // A null or empty list yields empty text and an empty items list.
    if (itemList == null || itemList.isEmpty()) {
      buffer.append("");
    } else {
      for (int i = 0; i < itemList.size(); i++) {
        final String item = itemList.get(i);
        if (i != 0) {
          buffer.append("\n");
        }
        buffer.append("●  ");
        // The span covers the three characters just appended, the bullet and two spaces. For ["A",
        // "B"] the text is "●  A\n●  B" and the spans cover 0–3 and 5–8.
        buffer.setSpan(new TextAppearanceSpan(getContext(), R.style.CommonItemLabelTextAppearance), buffer.length() - 3, buffer.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buffer.append(item).append("");
        items.add(item);
      }
    }
    binding.primaryText.setText(buffer);
  }

  public void setTitle(String title) {
    this.title = title;
    binding.secondaryText.setText(TextUtils.isEmpty(title) ? "" : title);
  }

  /**
   * reading attributes
   */

  private void initView() {
    binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.widget_section_item_list, this, true);
    ButterKnife.bind(this, binding.getRoot());
    // Applies any title read from XML attributes; with none, the secondary text is set to empty.
    setTitle(title);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    if (attrs == null) {
      return;
    }

    final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.evtadex.android.evtadex.R.styleable.SectionItemListView);
    if (typedArray == null) {
      return;
    }

    final int count = typedArray.getIndexCount();
    for (int i = 0; i < count; i++) {
      final int attr = typedArray.getIndex(i);
      switch (attr) {
        // Index 0 of the SectionItemListView styleable is read as the title; other indexes are
        // ignored.
        case 0:
          title = typedArray.getString(attr);
          break;
      }
    }

    // The TypedArray is returned to the system once the title has been copied out of it.
    typedArray.recycle();
  }
}
