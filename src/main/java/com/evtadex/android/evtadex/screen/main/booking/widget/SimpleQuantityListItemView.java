/*
 * A row showing a title, a subtitle, an icon and an integer quantity with increment and decrement
 * buttons. The quantity is an ObservableField<Integer> bound into the layout. quantityCallback
 * forwards each change to the optional DataChangeCallback, and setQuantityAndNotify can detach
 * that callback around a write to update silently. The decrement button is enabled only while the
 * quantity is above zero, and decrementing stops at zero. XML attributes are read into fields
 * before initViews binds them and registers the callback.
 */
package com.evtadex.android.evtadex.screen.main.booking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import app.databinding.StyleableAttrs;
import app.ui.binding.ListItemBinding;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class SimpleQuantityListItemView extends RelativeLayout {

    @Nullable
    private String itemDescription;

    @Nullable
    private String itemName;

    @DrawableRes
    private int iconRes;

    private boolean editMode;

    private ListItemBinding binding;

    /**
     * Starts at 0 and is only ever set from an int, so the unboxing in getQuantity never meets
     * null.
     */
    private final ObservableField<Integer> quantity = new ObservableField<>(0);

    @Nullable
    private DataChangeCallback dataChangeCallback;

    public SimpleQuantityListItemView(Context context) {
        super(context);
        initViews();
    }

    public SimpleQuantityListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public SimpleQuantityListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void setIcon(@DrawableRes int iconRes) {
        if (iconRes > 0) {
            binding.setIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            binding.setIcon(null);
        }
    }

    public int getQuantity() {
        return quantity.get();
    }

    public void setDataChangeCallback(@Nullable DataChangeCallback dataChangeCallback) {
        this.dataChangeCallback = dataChangeCallback;
    }
    /**
     * Edit mode is shown through the binding's selected flag.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        binding.setSelected(isEditMode);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        setIcon(iconRes);
    }

    /**
     * The description is shown as the binding's title and the name as its subtitle, the same
     * mapping initViews uses.
     */
    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
        binding.setTitle(itemDescription);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        binding.setSubtitle(itemName);
    }

    /**
     * Not silent, so the DataChangeCallback hears about the change. The button clicks also come
     * through here.
     */
    public void setQuantity(int quantity) {
        setQuantityAndNotify(quantity, false);
    }

    private void decrementQuantity() {
        // Floors at zero. For example, 3 gives 2, and 0 stays 0.
        int newCount = quantity.get() - 1 >= 0 ? quantity.get() - 1 : 0;
        setQuantity(newCount);
    }

    private void incrementQuantity() {
        setQuantity(quantity.get() + 1);
    }

    /**
     * Calls setEnabled only when the state actually differs from the button's current one.
     */
    private void updateDecrementEnabled() {
        boolean isEnabled = quantity.get() > 0 ? true : false;
        if(isEnabled != binding.rightIcon.isEnabled()) {
            binding.rightIcon.setEnabled(isEnabled);
        }
    }

    public void setQuantityAndNotify(int quantity, boolean isSilent) {
        // The callback is removed before the write and added back after it, so a silent update
        // still ends with it registered once.
        if (isSilent) {
            this.quantity.removeOnPropertyChangedCallback(quantityCallback);
        }
        // ObservableField compares by reference. Setting 5 over 5 sends no notice because small
        // Integers are cached, but setting 200 over 200 usually notifies.
        this.quantity.set(quantity);
        if (isSilent) {
            this.quantity.addOnPropertyChangedCallback(quantityCallback);
        }
        // Runs on both paths because any write may cross zero, for example from 1 to 0.
        updateDecrementEnabled();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SimpleQuantityListItemView);
        if (typedArray == null) {
            return;
        }

        final int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            final int index = typedArray.getIndex(i);
            if (index == 3) {
                this.itemName = typedArray.getString(3);
            } else if (index == 4) {
                // Stored before initViews registers quantityCallback, so the XML value never
                // reaches a DataChangeCallback.
                this.quantity.set(typedArray.getInt(4, 0));
            } else if (index == 0) {
                this.itemDescription = typedArray.getString(0);
            } else if (index == 1) {
                this.editMode = typedArray.getBoolean(1, false);
            } else if (index == 2) {
                this.iconRes = typedArray.getResourceId(2, 0);
            }
        }

        typedArray.recycle();
    }

    private void initViews() {
        // 1. Initialize data binding and root view.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.widget_simple_quantity_list_item, this, true);
        final View view = binding.getRoot();
        ButterKnife.bind(this, view);

        // closeIcon increments and rightIcon decrements. The enabled state that
        // updateDecrementEnabled manages applies to rightIcon.
        binding.closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                incrementQuantity();
            }
        });

        binding.rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                decrementQuantity();
            }
        });

        binding.setSubtitle(itemName);
        binding.setTitle(itemDescription);
        // The binding gets the ObservableField itself, so later writes appear without rebinding.
        binding.setCount(quantity);
        binding.setSelected(editMode);

        setIcon(this.iconRes);

        // Registered after the initial values are bound, so construction itself sends no change
        // notices.
        quantity.addOnPropertyChangedCallback(quantityCallback);

        // Sets the decrement button's starting state from whatever quantity the attributes gave.
        updateDecrementEnabled();
    }

    /**
     * Field initializers run before the constructor bodies call initViews, so this callback exists
     * when initViews registers it, even though it is declared last.
     */
    private final Observable.OnPropertyChangedCallback quantityCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            if (dataChangeCallback != null) {
                dataChangeCallback.onQuantityChanged(quantity.get());
            }
        }
    };

    public interface DataChangeCallback {

        void onQuantityChanged(int quantity);
    }



}
