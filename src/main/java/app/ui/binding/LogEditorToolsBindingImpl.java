/*
 * Wires the log editor tool rows to the view model's refresher. Five click listeners are created
 * with indices 1 to 5 and attached to the rows on a full rebind, and onItemClick, keyed by those
 * same indices, asks the current view model to refresh. The view model is read at click time, so
 * replacing it through setViewModel affects later clicks without re-attaching listeners. Setting
 * the view model marks its own dirty bit, but executeBindings acts only on the invalidate-all bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LogEditorToolsBindingImpl extends LogEditorToolsBinding implements app.view.click.IndexedClickListener.ClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * One listener per clickable view; the number in each name matches the index it is built with.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LogEditorToolsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LogEditorToolsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from field order: secondRow is slot 3 and thirdRow is slot 2, and the
        // casts must follow those slots.
        super(bindingComponent, root, 0
            , (com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView) bindings[1]
            , (com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView) bindings[3]
            , (com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView) bindings[5]
            , (com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView) bindings[2]
            , (com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            );
        this.firstRow.setTag(null);
        this.secondRow.setTag(null);
        this.dropDownOptions.setTag(null);
        this.thirdRow.setTag(null);
        this.fourthRow.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new app.view.click.IndexedClickListener(this, 5);
        mCallback3 = new app.view.click.IndexedClickListener(this, 3);
        mCallback4 = new app.view.click.IndexedClickListener(this, 4);
        mCallback1 = new app.view.click.IndexedClickListener(this, 1);
        mCallback2 = new app.view.click.IndexedClickListener(this, 2);
        // The listeners are assigned before invalidateAll, so any rebind it triggers can attach
        // them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 leads to listener attachment, which makes the first pass wire up
                // the rows.
                mDirtyFlags = 0x2L;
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
        // 26 is the id routed to setViewModel; every other id returns false.
        if (26 == variableId) {
            setViewModel((com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is set for the view model, but executeBindings tests only 0x2, so this call
            // does not re-run listener attachment.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Views map to indices as follows: firstRow 1, thirdRow 2, secondRow 3, fourthRow 4,
        // dropDownOptions 5.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstRow.setOnClickListener(mCallback1);
            this.secondRow.setOnClickListener(mCallback3);
            this.dropDownOptions.setOnClickListener(mCallback5);
            this.thirdRow.setOnClickListener(mCallback2);
            this.fourthRow.setOnClickListener(mCallback4);
        }
    }

    @Override
    public final void onItemClick(int position, View callbackArg_0) {
        // Every position from 1 to 5 does the same thing, and any other position does nothing.
        switch(position) {
            case 1: {
                // Both the view model and its refresher may be null, and then the click is dropped
                // without error. Example: a click on secondRow before setViewModel reaches case 3,
                // finds viewModel null and returns.
                com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel.Refresher viewModelRefresher = viewModel.refresher;
                    if ((viewModelRefresher) != (null)) {
                        viewModelRefresher.refresh();
                    }
                }
                break;
            }
            case 2: {
                com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel.Refresher viewModelRefresher = viewModel.refresher;
                    if ((viewModelRefresher) != (null)) {
                        viewModelRefresher.refresh();
                    }
                }
                break;
            }
            case 3: {
                com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel.Refresher viewModelRefresher = viewModel.refresher;
                    if ((viewModelRefresher) != (null)) {
                        viewModelRefresher.refresh();
                    }
                }
                break;
            }
            case 4: {
                com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel.Refresher viewModelRefresher = viewModel.refresher;
                    if ((viewModelRefresher) != (null)) {
                        viewModelRefresher.refresh();
                    }
                }
                break;
            }
            // The dropDownOptions view, index 5, is handled exactly like the rows.
            case 5: {
                com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel.Refresher viewModelRefresher = viewModel.refresher;
                    if ((viewModelRefresher) != (null)) {
                        viewModelRefresher.refresh();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
