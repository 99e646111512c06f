/*
 * Declares the abstract binding for an amount input row. It holds the row's views as public final
 * fields and declares six bindable values (icon, amount, label, hint, currency, editable), whose
 * setters subclasses implement.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;

import java.util.Currency;

public abstract class InputBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.RelativeLayout inputContainer;
    @NonNull
    public final android.widget.ImageView hintIcon;
    @NonNull
    public final android.widget.TextView amountText;
        /**
         * Fields can take different names from their parameters: rootLayout becomes amountLayout,
         * trailingIcon becomes hintIcon and titleText becomes amountText. Match the arguments by
         * position, not by name.
         */
        protected InputBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout rootLayout, android.widget.RelativeLayout contentLayout, android.widget.RelativeLayout inputContainer, android.widget.EditText inputField, android.widget.ImageView leadingIcon, android.widget.LinearLayout listContainer, android.widget.ImageView trailingIcon, android.widget.RelativeLayout valueContainer, android.widget.TextView titleText, android.widget.TextView subtitleText, android.widget.TextView valueText) {
            super(_bindingComponent, _root, _localFieldCount);
        this.amountLayout = rootLayout;
        this.inputContainer = inputContainer;
        this.inputField = inputField;
        this.leadingIcon = leadingIcon;
        this.hintIcon = trailingIcon;
        this.amountText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        }
    @NonNull
    public final android.widget.LinearLayout amountLayout;

    public abstract void setIcon(@Nullable Drawable icon);
    @NonNull
    public final android.widget.ImageView leadingIcon;

    /**
     * Takes an ObservableField, so the amount can change after it is set. Either the field or its
     * value may be null.
     */
    public abstract void setAmount(@Nullable ObservableField<Double> amount);
    @NonNull
    public final android.widget.EditText inputField;

    public abstract void setLabel(@Nullable String label);
    @NonNull
    public final android.widget.TextView subtitleText;

    public abstract void setCurrency(@Nullable Currency currency);
    @NonNull
    public final android.widget.TextView valueText;

    public abstract void setEditable(boolean editable);

    @Bindable
    protected Drawable icon;
    public abstract void setHint(@Nullable String hint);
    @Bindable
    protected ObservableField<Double> amount;
    @Bindable
    protected String label;
    @Bindable
    protected String hint;
    @Bindable
    protected Currency currency;
    @Bindable
    protected boolean editable;

}
