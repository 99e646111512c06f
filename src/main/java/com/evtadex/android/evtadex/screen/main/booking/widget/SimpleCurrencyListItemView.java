/*
 * A RelativeLayout row that shows an icon, a label, a hint and a currency amount through an
 * InputBinding. Constructors read XML attributes into fields first, then initViews inflates the
 * layout and pushes those fields into the binding. After that, the setters update both the field
 * and the binding. The amount is an ObservableField shared with the binding. While edit mode is
 * on, each text change in the input field is parsed into it, and getAmount reads it back.
 */
package com.evtadex.android.evtadex.screen.main.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import app.databinding.StyleableAttrs;
import app.ui.binding.InputBinding;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

import java.util.Currency;

public class SimpleCurrencyListItemView extends RelativeLayout {

    @Nullable
    private String hint;

    @Nullable
    private String itemName;

    @Nullable
    private String currencyCode;

    @DrawableRes
    private int iconRes;

    private boolean editMode;

    private InputBinding binding;

    /**
     * Starts at 0.0, and every write boxes a primitive double, so the unboxing in getAmount never
     * meets null.
     */
    private final ObservableField<Double> amount = new ObservableField<>(0.0);

    public SimpleCurrencyListItemView(Context context) {
        super(context);
        initViews();
    }

    public SimpleCurrencyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public SimpleCurrencyListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * A positive resource id loads its drawable. Zero, which is the getResourceId default in
     * readAttributes, clears the icon.
     */
    private void setIcon(@DrawableRes int iconRes) {
        if (iconRes > 0) {
            binding.setIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            binding.setIcon(null);
        }
    }

    public double getAmount() {
        return amount.get();
    }

    public void setAmount(double amount) {
        this.amount.set(amount);
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        // Currency.getInstance throws for a null code or one that is not a supported ISO 4217
        // code. The field is assigned before that call, so it keeps the bad value even if the call
        // throws.
        binding.setCurrency(Currency.getInstance(currencyCode));
    }

    /**
     * The hint field is shown through the binding's label, while itemName goes to the binding's
     * hint. initViews uses the same mapping.
     */
    public void setHint(String hint) {
        this.hint = hint;
        binding.setLabel(hint);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        setIcon(iconRes);
    }

    /**
     * editMode also gates the text watcher in initViews, so with it off, typed text no longer
     * changes the amount.
     */
    public void setIsEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        binding.setEditable(isEditMode);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        binding.setHint(itemName);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Each index returned by getIndex is matched against a fixed position in this styleable
        // array and read with the getter that fits the field it fills.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SimpleCurrencyListItemView);
        if (typedArray == null) {
            return;
        }

        final int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            final int index = typedArray.getIndex(i);
            if (index == 5) {
                this.itemName = typedArray.getString(5);
            } else if (index == 1) {
                this.currencyCode = typedArray.getString(1);
            } else if (index == 0) {
                // Read with getInt and widened to double before being stored in the observable
                // amount.
                this.amount.set((double) typedArray.getInt(0, 0));
            } else if (index == 2) {
                this.editMode = typedArray.getBoolean(2, false);
            } else if (index == 4) {
                this.iconRes = typedArray.getResourceId(4, 0);
            } else if (index == 3) {
                this.hint = typedArray.getString(3);
            }
        }

        // Recycling returns the TypedArray to the framework pool, so it must not be read after
        // this point.
        typedArray.recycle();
    }

    private void initViews() {
        // 1. Initialize data binding and root view.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.widget_simple_currency_list_item, this, true);
        final View view = binding.getRoot();
        ButterKnife.bind(this, view);

        // itemName goes to the binding's hint and hint to its label, matching the setters above.
        binding.setHint(itemName);
        // Runs during construction, so the currencyCode from XML goes through
        // Currency.getInstance here. A null code (e.g. when constructed in code) leaves it unset.
        if (currencyCode != null) {
            binding.setCurrency(Currency.getInstance(currencyCode));
        }
        // The binding gets the ObservableField itself, so later set calls reach the view without
        // rebinding.
        binding.setAmount(amount);
        binding.setEditable(editMode);
        binding.setLabel(hint);

        binding.leadingIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the leading icon shows the current hint text as a short toast.
                Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
            }
        });

        binding.inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Parses only in edit mode. Empty text becomes 0, and text such as "-" or "1,5"
                // throws NumberFormatException and also becomes 0. "12.5" sets 12.5.
                if(editMode){
                    double value;
                    try {
                        value = TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s.toString());
                    } catch (NumberFormatException e){
                        value = 0;
                    }
                    amount.set(value);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Runs last because setIcon dereferences binding, which exists only after the inflate
        // above.
        setIcon(this.iconRes);
    }

}
