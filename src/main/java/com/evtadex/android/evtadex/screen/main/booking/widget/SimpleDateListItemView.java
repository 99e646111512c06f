/*
 * A row that shows a named date and, in edit mode, opens a material date picker when tapped. The
 * selected date is held in an ObservableField<Calendar> that is bound into the layout and drawn by
 * the "calendar" binding adapter. Every change to that field is logged and forwarded to the
 * optional DateChangeCallback. XML attributes are read into fields before initViews pushes them
 * into the binding, and the public setters keep field and binding in step afterwards. getDate and
 * setDate copy the Calendar's instant in both directions, and the picker writes a fresh Calendar,
 * so callers never share the stored instance through those paths.
 */
package com.evtadex.android.evtadex.screen.main.booking.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import app.databinding.StyleableAttrs;
import app.ui.binding.DateItemBindingBase;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SimpleDateListItemView extends RelativeLayout {

    private static final boolean DEFAULT_EDIT_MODE = false;

    /**
     * Shared by all instances and used by bindCalendarText. The pattern gives a four-digit year, a
     * short English month name and a two-digit day. SimpleDateFormat keeps mutable state, so calls
     * to it belong on one thread.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy MMM dd", Locale.US);

    @DrawableRes
    private int iconRes;

    @DrawableRes
    private int editableIconRes;

    private boolean editMode;

    private String itemName;

    private Calendar minDate;

    private Calendar maxDate;

    /**
     * Starts empty, so getDate returns null and bindCalendarText leaves the text untouched until a
     * date is set.
     */
    private final ObservableField<Calendar> date = new ObservableField<>();

    private DateItemBindingBase binding;

    @Nullable
    private DateChangeCallback dateChangeCallback;

    protected final String tag = SimpleDateListItemView.class.getSimpleName();

    public SimpleDateListItemView(Context context) {
        super(context);
        initViews();
    }

    public SimpleDateListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public SimpleDateListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void setEditableIcon(@DrawableRes int iconRes) {
        if (iconRes > 0) {
            binding.setEditableIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            binding.setEditableIcon(null);
        }
    }

    private void setIcon(@DrawableRes int iconRes) {
        if (iconRes > 0) {
            binding.setIcon(ContextCompat.getDrawable(getContext(), iconRes));
        } else {
            binding.setIcon(null);
        }
    }

    @Nullable
    public Calendar getDate() {
        Calendar selectedDate = null;
        if (date.get() != null) {
            selectedDate = Calendar.getInstance();
            selectedDate.setTime(date.get().getTime());
        }

        return selectedDate;
    }

    /**
     * Copies the instant into a new Calendar, and null clears the date. ObservableField.set
     * notifies only when the reference changes, so a non-null date always notifies, while null
     * over null does not.
     */
    public void setDate(Calendar date) {
        Calendar toSet = null;
        if (date != null) {
            toSet = Calendar.getInstance();
            toSet.setTime(date.getTime());
        }
        this.date.set(toSet);
    }

    public void setDateChangeCallback(@Nullable DateChangeCallback dateChangeCallback) {
        this.dateChangeCallback = dateChangeCallback;
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        binding.setEditMode(isEditMode);
    }

    public void setEditableIconRes(int editableIconRes) {
        this.editableIconRes = editableIconRes;
        setEditableIcon(editableIconRes);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        setIcon(iconRes);
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
        binding.setItemName(itemName);
    }

    /**
     * Only stored here. The picker reads maxDate and minDate each time it opens, so a change
     * applies from the next tap.
     */
    public void setMaxDate(Calendar maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    @BindingAdapter("calendar")
    public static void bindCalendarText(TextView view, Calendar calendar) {
        if (calendar != null) {
            view.setText(DATE_FORMAT.format(calendar.getTime()));
        }
    }

    @BindingAdapter("sdv_editable_icon")
    public static void bindEditableIcon(SimpleDateListItemView view, int iconRes) {
        view.setEditableIcon(iconRes);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SimpleDateListItemView);
        if (typedArray == null) {
            return;
        }

        // Each index is matched against a fixed position in the SimpleDateListItemView styleable
        // array. Indexes not listed are ignored.
        final int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            final int index = typedArray.getIndex(i);
            if (index == 3) {
                this.itemName = typedArray.getString(3);
            } else if (index == 0) {
                this.editMode = typedArray.getBoolean(0, DEFAULT_EDIT_MODE);
            } else if (index == 2) {
                this.iconRes = typedArray.getResourceId(2, 0);
            } else if (index == 1) {
                this.editableIconRes = typedArray.getResourceId(1, 0);
            }
        }

        typedArray.recycle();
    }

    private void initViews() {
        // 1. Initialize data binding and root view.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = DataBindingUtil.inflate(inflater, R.layout.widget_simple_date_list_item, this, true);
        final View view = binding.getRoot();
        ButterKnife.bind(this, view);

        binding.setItemName(itemName);
        binding.setDate(date);
        binding.setEditMode(editMode);

        setIcon(iconRes);
        setEditableIcon(editableIconRes);

        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps outside edit mode do nothing.
                if (!editMode) {
                    return;
                }
                // A fresh Calendar defaults to now when no date is set. When one is set, its
                // instant is copied, so the stored Calendar is not touched before the user
                // confirms.
                final Calendar selectedDate = Calendar.getInstance();
                if (date.get() != null) {
                    selectedDate.setTime(date.get().getTime());
                }

                final int year = selectedDate.get(Calendar.YEAR) ;
                final int month = selectedDate.get(Calendar.MONTH);
                final int dayOfMonth = selectedDate.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, the same scale as Calendar.MONTH used to open
                        // the dialog. Only the date fields change, so the time of day from the
                        // copy is kept.
                        selectedDate.set(year, monthOfYear, dayOfMonth);
                        // selectedDate is a new object on every tap, so this set always changes
                        // the reference and triggers the property callback below.
                        date.set(selectedDate);
                    }
                };

                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dateSetListener, year, month, dayOfMonth);
                datePickerDialog.setMaxDate(maxDate);
                datePickerDialog.setMinDate(minDate);
                datePickerDialog.vibrate(true);
                datePickerDialog.dismissOnPause(false);
                // The dialog is shown only when the context is an Activity, through its platform
                // fragment manager. Otherwise the tap has no effect.
                final Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
                if (activity != null) {
                    datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
                }
            }
        });

        // Fires for setDate calls and for picker results alike. Each change is logged, then
        // forwarded if a callback is set.
        date.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                AppLogger.logMessage(tag, "onPropertyChanged() - date = " + date.get());
                if (dateChangeCallback != null) {
                    dateChangeCallback.onDateChanged(date.get());
                }
            }
        });
    }

    /**
     * Receives the stored Calendar itself, not a copy like the one getDate returns. Changing its
     * fields updates neither the view nor any observer.
     */
    public interface DateChangeCallback {

        void onDateChanged(@Nullable Calendar date);
    }

}
