/*
 * Binds a depth and time entry layout to a DiveDepthTimePresenter. Setting the presenter, or a
 * change in any of its five observed fields, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes the bits under the lock, re-registers listeners on whichever
 * observables the presenter now exposes, and writes only the views whose inputs changed. The depth
 * unit and value go to depthLabel and valueInput, the time unit and value go to secondaryLabel and
 * secondaryInput, and presenter.valid enables or disables the chart and both inputs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.DiveDepthTimePresenter;
import com.google.android.material.textfield.TextInputLayout;

public class DepthEntryBinding extends AbstractDepthEntryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.depth_group, 6);
        // Views found only by id and placed in slots 6 and 7 of the array mapBindings returns;
        // slot 0 holds the root LinearLayout and slots 1 to 5 hold the views that get bound
        // values.
        sViewsWithIds.put(R.id.time_group, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bits 0x1 to 0x10 mark the observed fields timeValue, depthValue, timeUnit, depthUnit and
     * valid, 0x20 marks a new presenter and 0x40 a full invalidate; the starting value of -1 keeps
     * every bit set until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DepthEntryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DepthEntryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 5 reserves listener slots 0 to 4, matching the
        // updateRegistration calls in executeBindings and the cases of onFieldChange.
        super(bindingComponent, root, 5
            , (TextInputLayout) bindings[6]
            , (DiveChartContainer) bindings[5]
            , (TextView) bindings[2]
            , (EditText) bindings[1]
            , (TextView) bindings[4]
            , (EditText) bindings[3]
            , (TextInputLayout) bindings[7]
            );
        this.depthChart.setTag(null);
        this.depthLabel.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondaryInput.setTag(null);
        this.secondaryLabel.setTag(null);
        this.valueInput.setTag(null);
        setRootTag(root);
        // Forces a first full pass so every view is written once before any presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is part of every mask tested in executeBindings, so a full invalidate
                // rewrites all views and re-reads every observable.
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
        // Only variable id 24 is accepted, as the presenter; any other id returns false and
        // nothing is stored.
        if (24 == variableId) {
            setViewModel((DiveDepthTimePresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DiveDepthTimePresenter ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 falls in every mask of executeBindings, since a new presenter can change
            // every field. The next pass also moves all five listeners to the new presenter's
            // observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow the registrations made in executeBindings, not the handler names: 0 is
        // displayFields.timeValue, 1 is depthValue, 2 is timeUnit, 3 is depthUnit and 4 is valid.
        // Each handler sets the matching bit from 0x1 to 0x10, and unknown slots report no change.
        switch (localFieldId) {
            case 0 :
                return onTitleChanged((ObservableField<String>) object, fieldId);
            case 1 :
                return onValueChanged((ObservableField<String>) object, fieldId);
            case 2 :
                return onUnitChanged((ObservableField<String>) object, fieldId);
            case 3 :
                return onSecondaryChanged((ObservableField<String>) object, fieldId);
            case 4 :
                return onEnabledChanged((ObservableField<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onTitleChanged(ObservableField<String> diveDepthTimePresenterDepthTitle, int fieldId) {
        // ObservableField reports a value change with field id 0; any other id leaves the flags
        // untouched and returns false, so no rebind is triggered.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onValueChanged(ObservableField<String> diveDepthTimePresenterDepthValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onUnitChanged(ObservableField<String> diveDepthTimePresenterDepthUnit, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onSecondaryChanged(ObservableField<String> diveDepthTimePresenterDepthValue2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onEnabledChanged(ObservableField<Boolean> enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a change arriving during this pass sets a
        // fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiveDepthTimePresenter viewModel = mViewModel;
        java.lang.Boolean enabledValue = null;
        boolean enabledIsNull = false;
        boolean depthEnabled = false;
        java.lang.String timeValueText = null;
        java.lang.String depthValueText = null;
        java.lang.String timeUnitText = null;
        java.lang.String depthUnitText = null;

        if ((dirtyFlags & 0x7fL) != 0) {

                // Mask 0x70 covers valid, a new presenter and a full invalidate; with no
                // presenter, the registration is cleared and enabledValue stays null.
                if ((dirtyFlags & 0x70L) != 0) {
                        ObservableField<java.lang.Boolean> viewModelEnabled = null;

                        if (viewModel != null) {
                            // read viewModel.valid
                            viewModelEnabled = viewModel.valid;
                        }
                        // Points listener slot 4 at the presenter's current valid field, or clears
                        // it when there is none, so an old presenter's field stops triggering
                        // rebinds.
                        updateRegistration(4, viewModelEnabled);


                        if (viewModelEnabled != null) {
                            // read viewModel.valid.get()
                            enabledValue = viewModelEnabled.get();
                        }
                        enabledIsNull = enabledValue == null;

                        if ((dirtyFlags & 0x70L) != 0) {
                            if(enabledIsNull) {
                                    dirtyFlags |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x80L;
                            }
                        }
                }

                // Mask 0x6f is every bit except valid, since only the four text fields depend on
                // displayFields; each inner block then re-reads one field. Example: a timeValue
                // change sets 0x1, so 0x1 & 0x61 is non-zero while 0x1 & 0x62, 0x64 and 0x68 are
                // zero, and only secondaryInput is rewritten.
                if ((dirtyFlags & 0x6fL) != 0) {
                        DiveDepthTimePresenter.DisplayFields ViewModelDepth = null;
                        // read viewModel.displayFields
                        ViewModelDepth = viewModel != null ? viewModel.displayFields : null;

                    if ((dirtyFlags & 0x61L) != 0) {
                            ObservableField<java.lang.String> timeValueField = null;

                            if (ViewModelDepth != null) {
                                // read viewModel.text.timeValue
                                timeValueField = ViewModelDepth.timeValue;
                            }
                            updateRegistration(0, timeValueField);


                            if (timeValueField != null) {
                                // read viewModel.text.timeValue.get()
                                timeValueText = timeValueField.get();
                            }
                    }

                    if ((dirtyFlags & 0x62L) != 0) {
                            ObservableField<java.lang.String> depthValueField = null;

                            if (ViewModelDepth != null) {
                                // read viewModel.text.depthValue
                                depthValueField = ViewModelDepth.depthValue;
                            }
                            updateRegistration(1, depthValueField);


                            if (depthValueField != null) {
                                // read viewModel.text.depthValue.get()
                                depthValueText = depthValueField.get();
                            }
                    }

                    if ((dirtyFlags & 0x64L) != 0) {
                            ObservableField<java.lang.String> timeUnitField = null;

                            if (ViewModelDepth != null) {
                                // read viewModel.text.timeUnit
                                timeUnitField = ViewModelDepth.timeUnit;
                            }
                            updateRegistration(2, timeUnitField);


                            if (timeUnitField != null) {
                                // read viewModel.text.timeUnit.get()
                                timeUnitText = timeUnitField.get();
                            }
                    }

                    if ((dirtyFlags & 0x68L) != 0) {
                            ObservableField<java.lang.String> depthUnitField = null;

                            if (ViewModelDepth != null) {
                                // read viewModel.text.depthUnit
                                depthUnitField = ViewModelDepth.depthUnit;
                            }
                            updateRegistration(3, depthUnitField);


                            if (depthUnitField != null) {
                                // read viewModel.text.depthUnit.get()
                                depthUnitText = depthUnitField.get();
                            }
                    }
                }
        }
        // Runs on the same mask as the read above, so enabledIsNull and enabledValue have been
        // computed whenever this is reached. A missing presenter therefore leaves the chart and
        // both inputs enabled.
        if ((dirtyFlags & 0x70L) != 0) {
            // a missing enabled value counts as enabled
            depthEnabled = enabledIsNull ? true : enabledValue.booleanValue();

            this.depthChart.setEnabled(depthEnabled);
            this.valueInput.setEnabled(depthEnabled);
            this.secondaryInput.setEnabled(depthEnabled);
        }
        // Each setText runs under the same mask as the matching read, and receives null when the
        // presenter or its field is absent.
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.depthLabel, depthUnitText);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            TextViewBindingAdapter.setText(this.valueInput, depthValueText);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.secondaryLabel, timeUnitText);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.secondaryInput, timeValueText);
        }
    }
}
