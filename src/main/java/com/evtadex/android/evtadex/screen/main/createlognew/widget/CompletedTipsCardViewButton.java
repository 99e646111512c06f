/*
 * Reads an icon and a title from XML attributes, then inflates its card layout and shows them.
 * Constructors that receive attributes read them first, because initViews() pushes both values
 * into the views. A check mark shows or hides the completed state, and setEnable() switches
 * clickability, the icon's selected flag and the title colour. Two data-binding adapters connect
 * the "isEnable" and "isCompleted" layout attributes to those setters.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;

import app.databinding.StyleableAttrs;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

/** Card-style button that can be marked as completed and enabled or disabled.
 */
public class CompletedTipsCardViewButton extends RelativeLayout {

  @BindView(R.id.selectable_button_card_icon)
  ImageView iconImageView;

  @BindView(R.id.selectable_button_card_title)
  TextView titleTextView;

  @BindView(R.id.selectable_completed_tip)
  ImageView completedCheck;

  /**
   * Set only from XML attributes. With the one-argument constructor both stay null, so the card
   * shows no title and no icon.
   */
  Drawable iconDrawable;
  String title;

  public CompletedTipsCardViewButton(Context context) {
    super(context);
    initViews();
  }

  /**
   * Index 0 of the styleable array is the icon and index 1 is the title. Both are copied into
   * fields before recycle() releases the array.
   */
  private void readAttributes(AttributeSet attrs, int defStyle, int defStyleRes) {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableAttrs.CompletedTipsCardViewButton);

    iconDrawable = typedArray.getDrawable(0);
    title = typedArray.getString(1);

    typedArray.recycle();
  }

  public CompletedTipsCardViewButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Attributes are read before initViews(), since initViews() copies title and iconDrawable into
    // the views.
    readAttributes(attrs, 0 ,0);
    initViews();
  }

  public CompletedTipsCardViewButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs, defStyle, 0);

    initViews();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CompletedTipsCardViewButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
    readAttributes(attrs, defStyle, defStyleRes);

    initViews();
  }

  private void initViews() {
    // Inflating with attachToRoot set to true adds the layout's views as children of this
    // RelativeLayout and returns this view, which ButterKnife then searches for the bound ids.
    ButterKnife.bind(this,
        LayoutInflater.from(getContext()).inflate(R.layout.widget_log_editor_selectable_button_card, this, true));

    titleTextView.setText(title);
    // The title also serves as the icon's content description.
    iconImageView.setContentDescription(title);
    iconImageView.setImageDrawable(iconDrawable);
  }


  /**
   * Runs whenever a layout binds the "isEnable" attribute on this view.
   */
  @BindingAdapter("isEnable")
  public static void bindEnable(CompletedTipsCardViewButton view, boolean isEnable) {
    view.setEnable(isEnable);
  }

  @BindingAdapter("isCompleted")
  public static void bindCompleted(CompletedTipsCardViewButton view, boolean isCompleted) {
    view.setCompleted(isCompleted);
  }

  /**
   * Uses GONE rather than INVISIBLE, so the check mark takes up no space when the card is not
   * completed.
   */
  public void setCompleted(boolean completed) {
    if(completed) {
      completedCheck.setVisibility(VISIBLE);
    } else {
      completedCheck.setVisibility(GONE);
    }
  }

  public void setEnable(boolean isEnable) {
    // A disabled card stops handling clicks. The icon's selected flag follows the same value, and
    // the title uses common_black_33 when enabled and common_black_99 when disabled.
    setClickable(isEnable);

    if (isEnable) {
      iconImageView.setSelected(true);
      titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_33));
    } else {
      iconImageView.setSelected(false);
      titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_black_99));
    }
  }
}
