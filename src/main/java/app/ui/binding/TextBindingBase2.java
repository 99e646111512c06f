/*
 * Base for a binding with one container view and one bindable text value, which subclasses push to
 * their views through setText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @Bindable
  protected String text;

  protected TextBindingBase2(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }

  public abstract void setText(@Nullable String text);
}
