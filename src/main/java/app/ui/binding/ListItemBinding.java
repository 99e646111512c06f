/*
 * Declares the shared shape of a list item binding: four views captured once at construction and
 * five bindable values, each with an abstract setter that a concrete binding implements.
 * Subclasses write the protected fields from those setters and read them when they rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ListItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView leftIcon;
    @NonNull
    public final android.widget.ImageView rightIcon;
    @NonNull
    public final android.widget.ImageView closeIcon;
    @NonNull
    public final android.widget.TextView label;
    @Bindable
    protected java.lang.String title;
    @Bindable
    protected java.lang.String subtitle;
    /**
     * Holds an observable Integer rather than a plain value, so a concrete binding can watch it
     * for changes. Its setter is setCount.
     */
    @Bindable
    protected androidx.databinding.ObservableField<java.lang.Integer> countField;
    @Bindable
    protected boolean selected;
    @Bindable
    protected android.graphics.drawable.Drawable icon;

    protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout container
        , android.widget.ImageView leftIcon
        , android.widget.ImageView rightIcon
        , android.widget.ImageView closeIcon
        , android.widget.TextView label
    ) {
        // The local field count is passed through to the base class, which uses it to size its
        // observable slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.label = label;
    }
    public abstract void setTitle(@Nullable java.lang.String title);
    public abstract void setSubtitle(@Nullable java.lang.String subtitle);
    public abstract void setSelected(boolean selected);
    public abstract void setIcon(@Nullable android.graphics.drawable.Drawable icon);
    public abstract void setCount(@Nullable androidx.databinding.ObservableField<java.lang.Integer> count);
}
