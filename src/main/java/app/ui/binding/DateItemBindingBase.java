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
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @Bindable
  protected String label;

  /**
   * Held as an ObservableField, so a subclass can register for changes to the date value itself,
   * not only for replacement of the field.
   */
  @Bindable
  protected ObservableField<Calendar> dateField;

  @Bindable
  protected boolean highlighted;

  @Bindable
  protected Drawable rightIcon;

  @Bindable
  protected Drawable leftIcon;

  protected DateItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftImage, ImageView rightImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftImage = leftImage;
    this.rightImage = rightImage;
  }

  /**
   * Every setter takes a nullable value except setHighlighted, whose primitive boolean can never
   * be null.
   */
  public abstract void setLeftIcon(@Nullable Drawable leftIcon);

  public abstract void setDate(@Nullable ObservableField<Calendar> date);

  public abstract void setLabelText(@Nullable String labelText);

  public abstract void setHighlighted(boolean isHighlighted);

  public abstract void setRightIcon(@Nullable Drawable rightIcon);
}
