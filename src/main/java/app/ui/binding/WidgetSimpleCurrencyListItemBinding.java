/*
 * Binds a list item that shows a money amount with its currency, either as an editable input or as
 * read-only text. It also shows an optional leading icon, a title and a hint icon. Six setters
 * each store a value, set one dirty bit and request a rebind, and setAmount also registers the
 * ObservableField so later changes to its content mark the same bit. executeBindings snapshots the
 * bits, derives visibilities and display strings for the dirty inputs only, then writes just the
 * affected views. Bit 0x40 stands for a full refresh and is part of every mask.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtadex.android.evtadex.R;

import java.util.Currency;

public class WidgetSimpleCurrencyListItemBinding extends InputBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no includes. Three id-only containers get slots 11 to 13, which the
        // constructor passes to the superclass alongside the bound views.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_name_container, 11);
        sViewsWithIds.put(R.id.main_content_section, 12);
        sViewsWithIds.put(R.id.currency_amount_container, 13);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final View dividerView;

    public WidgetSimpleCurrencyListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 14 slots: 0 to 10 for views with binding expressions and 11 to 13 from
        // sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private WidgetSimpleCurrencyListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the amount ObservableField, registered as field 0 in
        // setAmount.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[3]
            , (RelativeLayout) bindings[13]
            , (RelativeLayout) bindings[8]
            , (EditText) bindings[10]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[12]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[9]
            );
        this.amountLayout.setTag(null);
        this.inputContainer.setTag(null);
        this.inputField.setTag(null);
        this.hintIcon.setTag(null);
        this.leadingIcon.setTag(null);
        // The root, title and divider are held here rather than in InputBinding. The title
        // receives the value given to setHint, and the divider follows the value given to
        // setLabel.
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.dividerView = (View) bindings[6];
        this.dividerView.setTag(null);
        this.amountText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone is enough for a full pass, because every mask in executeBindings
                // includes it.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            setEditable((boolean) variable);
        }
        else if (33 == variableId) {
            setHint((String) variable);
        }
        else if (19 == variableId) {
            setAmount((ObservableField<Double>) variable);
        }
        else if (32 == variableId) {
            setLabel((String) variable);
        }
        else if (7 == variableId) {
            setIcon((Drawable) variable);
        }
        else if (14 == variableId) {
            setCurrency((Currency) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onAmountChanged((ObservableField<Double>) object, fieldId);
        }
        return false;
    }
    /**
     * Runs when the registered amount field reports a change. Field id 0 marks bit 0x1, so the
     * next pass refreshes the input text and the amount text.
     */
    private boolean onAmountChanged(ObservableField<Double> amount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setHint(@Nullable String hint) {
        this.label = hint;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setAmount(@Nullable ObservableField<Double> amount) {
        updateRegistration(0, amount);
        this.amount = amount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Override
    public void setLabel(@Nullable String label) {
        this.hint = label;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCurrency(@Nullable Currency currency) {
        this.currency = currency;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits in one locked step keeps a concurrent setter's bit for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean editable = this.editable;
        String label = this.label;
        ObservableField<Double> amount = this.amount;
        String hint = this.hint;
        Drawable icon = this.icon;
        Currency currency = this.currency;
        int editableVisibility = 0;
        int readOnlyVisibility = 0;
        String currencySymbolAmount = null;
        String amountStringValueOf = null;
        String currencyCurrencyCode = null;
        String currencyCodeCurrencySymbol = null;
        int hintIconVisibility = 0;
        int dividerVisibility = 0;
        int iconVisibility = 0;

        // Mask 0x42 is editable or a full refresh. For example, editable true makes the input
        // VISIBLE and the read-only layout GONE, and false does the reverse, so only one is shown.
        if ((dirtyFlags & 0x42L) != 0) {
                if((dirtyFlags & 0x42L) != 0) {
                        if(editable) {
                                dirtyFlags |= 0x400L;
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x2000L;
                        }
                }


                editableVisibility = editable ? View.VISIBLE : View.GONE;
                readOnlyVisibility = editable ? View.GONE : View.VISIBLE;
        }
        // Mask 0x61 covers amount, currency or a full refresh, because the combined amount text
        // needs both inputs.
        if ((dirtyFlags & 0x61L) != 0) {

                Double amountGet = (amount != null) ? (amount.get()) : (null);
                String currencyGetSymbol = (currency != null) ? (currency.getSymbol()) : (null);

                // safeUnbox turns a null amount into 0.0. For example, a symbol of $ with amount
                // 12.5 gives $12.5, and the input field gets 12.5.
                double amountValue = ViewDataBinding.safeUnbox(amountGet);
                currencySymbolAmount = currencyGetSymbol + String.valueOf(amountValue);
                // The input text depends on the amount alone, so only 0x41 recomputes it, and a
                // currency-only change leaves it untouched.
                if ((dirtyFlags & 0x41L) != 0) {

                    amountStringValueOf = String.valueOf(amountValue);
                }
                // For example, code USD with symbol $ gives USD$ for the value text and USD alone
                // for the subtitle.
                if ((dirtyFlags & 0x60L) != 0) {

                        currencyCurrencyCode = (currency != null) ? (currency.getCurrencyCode()) : (null);

                        currencyCodeCurrencySymbol = currencyCurrencyCode + currencyGetSymbol;
                }
        }
        // Mask 0x48 is the hint field (set through setLabel) or a full refresh. Empty or null text
        // shows the divider and hides the hint icon, and any text does the reverse.
        if ((dirtyFlags & 0x48L) != 0) {
                boolean hintEmpty = TextUtils.isEmpty(hint);
                if((dirtyFlags & 0x48L) != 0) {
                        if(hintEmpty) {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x8000L;
                        }
                }


                dividerVisibility = hintEmpty ? View.VISIBLE : View.GONE;
                hintIconVisibility = hintEmpty ? View.GONE : View.VISIBLE;
        }
        // Mask 0x50: a null icon hides the leading image, and any drawable shows it.
        if ((dirtyFlags & 0x50L) != 0) {
                boolean hasIcon = icon != null;
                if((dirtyFlags & 0x50L) != 0) {
                        if(hasIcon) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }


                iconVisibility = hasIcon ? View.VISIBLE : View.GONE;
        }

        // Writes follow the same masks as the computations, so each view changes only when one of
        // its inputs did.
        if ((dirtyFlags & 0x42L) != 0) {

            this.amountLayout.setVisibility(readOnlyVisibility);
            this.inputContainer.setVisibility(editableVisibility);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the shown text already matches.
            TextViewBindingAdapter.setText(this.inputField, amountStringValueOf);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.hintIcon.setVisibility(hintIconVisibility);
            this.dividerView.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x50L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.leadingIcon, icon);
            this.leadingIcon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, label);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.amountText, currencySymbolAmount);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, currencyCurrencyCode);
            TextViewBindingAdapter.setText(this.valueText, currencyCodeCurrencySymbol);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): amount
        flag 1 (0x2L): editable
        flag 2 (0x4L): hint
        flag 3 (0x8L): label
        flag 4 (0x10L): icon
        flag 5 (0x20L): currency
        flag 6 (0x40L): null
    flag mapping end*/
}
