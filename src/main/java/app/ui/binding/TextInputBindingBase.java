/*
 * Declares the binding contract for a text input row: an edit field, leading and trailing icons
 * and a counter view, together with bindable length limits, icon drawables, error, text, hint and
 * enabled state. A generated subclass implements each setter to store its value in the matching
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
    public final EditText inputField;

    @NonNull
    public final ImageView leadingIcon;

    @NonNull
    public final ImageView trailingIcon;

    @NonNull
    public final TextView counterView;

    /**
     * The int and boolean fields default to 0 and false until their setters are called, while the
     * object fields start as null.
     */
    @Bindable
    protected int mMinLength;
    @Nullable
    @Bindable
    protected Drawable mIcon;
    @Nullable
    @Bindable
    protected String mError;
    @Nullable
    @Bindable
    protected String mText;
    @Nullable
    @Bindable
    protected Drawable mEndIcon;
    @Nullable
    @Bindable
    protected String mHint;
    @Bindable
    protected boolean mEnabled;
    @Bindable
    protected int mMaxLength;
    /**
     * The views are final and supplied once by the subclass, which finds them in the inflated
     * layout.
     */
    protected TextInputBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , EditText inputField
            , ImageView leadingIcon
            , ImageView trailingIcon
            , TextView counterView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.inputField = inputField;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.counterView = counterView;
    }

    /**
     * Each abstract setter pairs with the protected field of the same name; callers set values
     * through these rather than through the fields.
     */
    public abstract void setMinLength(int minLength);
    public abstract void setIcon(@Nullable Drawable icon);
    public abstract void setError(@Nullable String error);
    public abstract void setText(@Nullable String text);
    public abstract void setEndIcon(@Nullable Drawable endIcon);
    public abstract void setHint(@Nullable String hint);
    public abstract void setEnabled(boolean enabled);
    public abstract void setMaxLength(int maxLength);
}
