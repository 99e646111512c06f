/*
 * Binds the conditions editor layout so that six option rows forward clicks to the current view
 * model. The constructor maps seven views from the inflated tree, hands them to the superclass,
 * creates one IndexedClickListener per row, and calls invalidateAll; the first executeBindings
 * then attaches those listeners. The id each listener is built with matches a case in onItemClick,
 * and every case calls viewModel.placeholder.onAction(). setViewModel only stores the model and
 * raises bit 0, because clicks read mViewModel when they happen rather than at bind time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.view.click.IndexedClickListener;

import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

public class LogEditorToolCategoryBinding extends FragmentConditionsEditorBinding implements IndexedClickListener.ClickHandler {

    /**
     * Both are null: the layout has no included layouts and no views looked up by id alone, so
     * mapBindings finds every view through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener6;

    public LogEditorToolCategoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: index 0 is the NestedScrollView root, and 1 to 6 are the option rows, in
        // the order the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIds));
    }

    private LogEditorToolCategoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing in this layout is observed, which is why
        // onFieldChange never reports a change.
        super(bindingComponent, root, 0
                , (LogEditorToolCategorySingleRowView) bindings[2]
                , (LogEditorToolCategoryDropDownOptionsView) bindings[4]
                , (LogEditorToolCategorySingleRowView) bindings[6]
                , (LogEditorToolCategoryDropDownOptionsView) bindings[5]
                , (LogEditorToolCategoryDropDownOptionsView) bindings[3]
                , (LogEditorToolCategoryDropDownOptionsView) bindings[1]
                , (NestedScrollView) bindings[0]
        );
        // Clearing the tags removes the binding markers that mapBindings used; setRootTag then
        // stores this binding on the root view.
        this.airTemperatureRow.setTag(null);
        this.currentOptions.setTag(null);
        this.lowestWaterTemperatureRow.setTag(null);
        this.visibilityOptions.setTag(null);
        this.waveHeightOptions.setTag(null);
        this.weatherOptions.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // listeners
        clickListener1 = new IndexedClickListener(this, 1);
        clickListener2 = new IndexedClickListener(this, 2);
        clickListener3 = new IndexedClickListener(this, 3);
        clickListener4 = new IndexedClickListener(this, 4);
        clickListener5 = new IndexedClickListener(this, 5);
        clickListener6 = new IndexedClickListener(this, 6);
        // This must run after the listener fields are assigned, because it sets bit 1 and requests
        // the rebind that reads those fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 2 instead of OR-ing drops bit 0, which does no harm since
                // executeBindings acts only on bit 1; the constructor relies on this to replace
                // the all-ones initial value.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bit 0 from setViewModel, even though a pass
            // with only bit 0 changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 37 is the generated id for the viewModel variable; any other id leaves the binding
        // unchanged and returns false.
        if (37 == variableId) {
            // A value that is not a CreateLogViewModel throws ClassCastException here; null is
            // accepted and clears the model.
            setViewModel((CreateLogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CreateLogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 1;
        }
        // Observers of property 37 are notified before the rebind is requested; the rebind itself
        // touches no view unless bit 1 is also set.
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing the flags under the lock means a setter that runs during
            // binding sets fresh bits for the next pass instead of having them wiped.
            mDirtyFlags = 0;
        }
        // Only bit 1 attaches listeners. Example: after the constructor the flags are 2, so all
        // six listeners are attached. A later setViewModel leaves the flags at 1, and 1 & 2 is 0,
        // so no view is touched.
        if ((dirtyFlags & 0x2L) != 0) {
            // Row-to-id mapping: weather 1, air temperature 2, wave height 3, current 4,
            // visibility 5, lowest water temperature 6.
            this.airTemperatureRow.setOnClickListener(clickListener2);
            this.currentOptions.setOnClickListener(clickListener4);
            this.lowestWaterTemperatureRow.setOnClickListener(clickListener6);
            this.visibilityOptions.setOnClickListener(clickListener5);
            this.waveHeightOptions.setOnClickListener(clickListener3);
            this.weatherOptions.setOnClickListener(clickListener1);
        }
    }

    // Listener Stub Implementations

    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // The model is read once so every branch sees the same instance even if setViewModel runs
        // during the click.
        CreateLogViewModel viewModel = mViewModel;

        switch(sourceId) {
            // All six cases run identical steps: the click is dropped when the view model or its
            // placeholder is null, and otherwise placeholder.onAction() runs.
            case 1: {
                boolean viewModelIsNotNull = viewModel != null;

                if (viewModelIsNotNull) {
                    CreateLogViewModel.Placeholder viewModelPlaceholder = viewModel.placeholder;
                    boolean viewModelIsNotNull2 = viewModelPlaceholder != null;

                    if (viewModelIsNotNull2) {
                        viewModelPlaceholder.onAction();
                    }
                }
                break;
            }
            case 2: {
                boolean viewModelIsNotNull = viewModel != null;

                if (viewModelIsNotNull) {
                    CreateLogViewModel.Placeholder viewModelPlaceholder = viewModel.placeholder;
                    boolean viewModelIsNotNull2 = viewModelPlaceholder != null;

                    if (viewModelIsNotNull2) {
                        viewModelPlaceholder.onAction();
                    }
                }
                break;
            }
            case 3: {
                boolean viewModelIsNotNull = viewModel != null;

                if (viewModelIsNotNull) {
                    CreateLogViewModel.Placeholder viewModelPlaceholder = viewModel.placeholder;
                    boolean viewModelIsNotNull2 = viewModelPlaceholder != null;

                    if (viewModelIsNotNull2) {
                        viewModelPlaceholder.onAction();
                    }
                }
                break;
            }
            case 4: {
                boolean viewModelIsNotNull = viewModel != null;

                if (viewModelIsNotNull) {
                    CreateLogViewModel.Placeholder viewModelPlaceholder = viewModel.placeholder;
                    boolean viewModelIsNotNull2 = viewModelPlaceholder != null;

                    if (viewModelIsNotNull2) {
                        viewModelPlaceholder.onAction();
                    }
                }
                break;
            }
            case 5: {
                boolean viewModelIsNotNull = viewModel != null;

                if (viewModelIsNotNull) {
                    CreateLogViewModel.Placeholder viewModelPlaceholder = viewModel.placeholder;
                    boolean viewModelIsNotNull2 = viewModelPlaceholder != null;

                    if (viewModelIsNotNull2) {
                        viewModelPlaceholder.onAction();
                    }
                }
                break;
            }
            case 6: {
                boolean viewModelIsNotNull = viewModel != null;

                if (viewModelIsNotNull) {
                    CreateLogViewModel.Placeholder viewModelPlaceholder = viewModel.placeholder;
                    boolean viewModelIsNotNull2 = viewModelPlaceholder != null;

                    if (viewModelIsNotNull2) {
                        viewModelPlaceholder.onAction();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
