/*
 * Declares the binding type for a row with label, value and hint text views plus four bindable
 * values. Concrete subclasses must implement the four abstract setters, and the constructor only
 * stores the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class InfoTextBinding extends ViewDataBinding {
  // variables
  @Bindable
  protected String mLabelText;
  /**
   * mLabelCount is the one int among the bindables, so it reads 0 rather than null until it is
   * set.
   */
  @Bindable
  protected int mLabelCount;
  @Bindable
  protected String mValueText;
  @Bindable
  protected String mHintText;
  // views
  @NonNull
  public final AppCompatTextView labelView;
  @NonNull
  public final AppCompatTextView valueView;
  @NonNull
  public final AppCompatTextView hintView;
  // getters & setters
  public abstract void setTitle(@Nullable String labelText);
  public abstract void setTypeColor(int labelCount);
  public abstract void setSubtitle(@Nullable String valueText);
  public abstract void setHintText(@Nullable String hintText);

  protected InfoTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    , AppCompatTextView labelView
    , AppCompatTextView valueView
    , AppCompatTextView hintView
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelView = labelView;
    this.valueView = valueView;
    this.hintView = hintView;
  }
}
