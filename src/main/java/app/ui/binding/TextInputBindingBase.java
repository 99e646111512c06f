/*
 * Declares the binding contract for a text input row: an edit field, a leading icon, an edit icon
 * and a label, together with bindable edit mode, text size and colour, item name, text, icons and
 * hint. A generated subclass implements each setter to store its value in the matching
 * protected field and rebind the views that depend on it.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextInputBindingBase extends ViewDataBinding {
    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView iconStartView;

    @NonNull
    public final ImageView editIcon;

    @NonNull
    public final TextView labelView;

    /**
     * The int and boolean fields default to 0 and false until their setters are called, while the
     * object fields start as null.
     */
    @Bindable
    protected boolean editable;
    @Bindable
    protected int textSize;
    @Nullable
    @Bindable
    protected String label;
    @Bindable
    protected int textColor;
    @Nullable
    @Bindable
    protected String text;
    @Nullable
    @Bindable
    protected Drawable iconStart;
    @Nullable
    @Bindable
    protected Drawable iconEnd;
    @Nullable
    @Bindable
    protected String hint;
    /**
     * The views are final and supplied once by the subclass, which finds them in the inflated
     * layout.
     */
    protected TextInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , EditText editText
            , ImageView iconStartView
            , ImageView editIcon
            , TextView labelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.editText = editText;
        this.iconStartView = iconStartView;
        this.editIcon = editIcon;
        this.labelView = labelView;
    }

    /**
     * Each abstract setter pairs with one protected field: edit mode with editable, item name with
     * label, icon with iconStart, editable icon with iconEnd, hint text with hint.
     */
    public abstract void setIsEditMode(boolean editable);
    public abstract void setTextSize(int textSize);
    public abstract void setItemName(@Nullable String label);
    public abstract void setTextColor(int textColor);
    public abstract void setText(@Nullable String text);
    public abstract void setIcon(@Nullable Drawable iconStart);
    public abstract void setEditableIcon(@Nullable Drawable iconEnd);
    public abstract void setHintText(@Nullable String hint);
}
