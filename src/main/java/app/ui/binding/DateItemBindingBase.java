/*
 * Base for a date list item binding. It exposes the left and right image views, holds protected
 * @Bindable state and declares five abstract setters that subclasses implement.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import java.util.Calendar;

public abstract class DateItemBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView iconView;

  @Bindable
  protected String mTitle;

  /**
   * Held as an ObservableField, so a subclass can register for changes to the date value itself,
   * not only for replacement of the field.
   */
  @Bindable
  protected ObservableField<Calendar> mDate;

  @Bindable
  protected boolean mExpanded;

  @Bindable
  protected Drawable mImage;

  @Bindable
  protected Drawable mIcon;

  protected DateItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.iconView = iconView;
  }

  /**
   * Every setter takes a nullable value except setEditMode, whose primitive boolean can never
   * be null. The edit mode is held in mExpanded, the item name in mTitle and the editable icon in
   * mImage.
   */
  public abstract void setIcon(@Nullable Drawable icon);

  public abstract void setDate(@Nullable ObservableField<Calendar> date);

  public abstract void setItemName(@Nullable String itemName);

  public abstract void setEditMode(boolean editMode);

  public abstract void setEditableIcon(@Nullable Drawable editableIcon);
}
