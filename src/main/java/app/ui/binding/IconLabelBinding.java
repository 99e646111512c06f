/*
 * Declares the abstract binding for a layout made of one image view and one text view. A subclass
 * supplies both views through the constructor. The icon drawable is a bindable property, and
 * setIcon is left for the subclass to implement.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewDataBinding {

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelView;

    @Bindable
    protected Drawable icon;
    protected IconLabelBinding(Object _bindingComponent, View _root, int _localFieldCount, 
          ImageView iconView,
          TextView labelView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
        this.iconView = iconView;
        this.labelView = labelView;
    }
    public abstract void setIcon(@Nullable Drawable icon);

}
