/*
 * Base binding for the log editor tools panel. It holds five category views inside a scroll view,
 * plus a LogEditorViewModel that subclasses set and react to. The view references are final and
 * supplied by the subclass constructor. Only the view model can change, through the abstract
 * setter, and getViewModel reads it back, returning null before any model is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.screen.main.createlognew.editor.LogEditorViewModel;

public abstract class LogEditorToolsBinding extends ViewDataBinding {
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView firstRow;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView secondRow;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView dropDownOptions;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView thirdRow;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView fourthRow;
    /**
     * The root of the layout, which is slot 0 in the concrete binding.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;
    /**
     * Written by the subclass setter. Click handling in the concrete binding reads it at click
     * time rather than keeping a copy.
     */
    @Bindable
    protected LogEditorViewModel mViewModel;

    protected LogEditorToolsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView firstRow
        , com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView secondRow
        , com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView dropDownOptions
        , com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView thirdRow
        , com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView fourthRow
        , androidx.core.widget.NestedScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.dropDownOptions = dropDownOptions;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.scrollView = scrollView;
    }
    @Nullable
    public LogEditorViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setViewModel(@Nullable LogEditorViewModel viewModel);
}
