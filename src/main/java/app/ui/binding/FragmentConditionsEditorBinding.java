/*
 * Declares the binding contract for a conditions editor screen: it holds non-null references to
 * two single-row category views, four drop-down option views and the scrolling container, plus a
 * bindable view model. A generated subclass passes the views in through the constructor and
 * implements setCategory, which stores the model in mCategory and refreshes the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.screen.main.createlognew.editor.CreateLogViewModel;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;

public abstract class FragmentConditionsEditorBinding extends ViewDataBinding {
    @NonNull
    public final LogEditorToolCategorySingleRowView firstRow;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView firstOptions;

    @NonNull
    public final LogEditorToolCategorySingleRowView secondRow;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView secondOptions;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView thirdOptions;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView fourthOptions;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Marked bindable so the subclass can raise change notifications for it; it stays null until
     * setCategory is called.
     */
    @Nullable
    @Bindable
    protected CreateLogViewModel mCategory;
    /**
     * The local field count tells ViewDataBinding how many observable slots the subclass may
     * register; the views are assigned once and never replaced.
     */
    protected FragmentConditionsEditorBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LogEditorToolCategorySingleRowView firstRow
            , LogEditorToolCategoryDropDownOptionsView firstOptions
            , LogEditorToolCategorySingleRowView secondRow
            , LogEditorToolCategoryDropDownOptionsView secondOptions
            , LogEditorToolCategoryDropDownOptionsView thirdOptions
            , LogEditorToolCategoryDropDownOptionsView fourthOptions
            , NestedScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.firstRow = firstRow;
        this.firstOptions = firstOptions;
        this.secondRow = secondRow;
        this.secondOptions = secondOptions;
        this.thirdOptions = thirdOptions;
        this.fourthOptions = fourthOptions;
        this.scrollView = scrollView;
    }

    public abstract void setCategory(@Nullable CreateLogViewModel category);
    /**
     * Returns whatever the subclass's setCategory last stored, or null if it has not been called.
     */
    @Nullable
    public CreateLogViewModel getCategory() {
        return this.mCategory;
    }
}
