/*
 * Declares the binding contract for a conditions editor screen: it holds non-null references to
 * two single-row category views, four drop-down option views and the scrolling container, plus a
 * bindable view model. A generated subclass passes the views in through the constructor and
 * implements setViewModel, which stores the model in mViewModel and refreshes the views.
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
    public final LogEditorToolCategorySingleRowView airTemperatureRow;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView currentOptions;

    @NonNull
    public final LogEditorToolCategorySingleRowView lowestWaterTemperatureRow;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView visibilityOptions;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView waveHeightOptions;

    @NonNull
    public final LogEditorToolCategoryDropDownOptionsView weatherOptions;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Marked bindable so the subclass can raise change notifications for it; it stays null until
     * setViewModel is called.
     */
    @Nullable
    @Bindable
    protected CreateLogViewModel mViewModel;
    /**
     * The local field count tells ViewDataBinding how many observable slots the subclass may
     * register; the views are assigned once and never replaced.
     */
    protected FragmentConditionsEditorBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LogEditorToolCategorySingleRowView airTemperatureRow
            , LogEditorToolCategoryDropDownOptionsView currentOptions
            , LogEditorToolCategorySingleRowView lowestWaterTemperatureRow
            , LogEditorToolCategoryDropDownOptionsView visibilityOptions
            , LogEditorToolCategoryDropDownOptionsView waveHeightOptions
            , LogEditorToolCategoryDropDownOptionsView weatherOptions
            , NestedScrollView scrollView
    ) {
        super(_bindingComponent, _root, _localFieldCount);

        this.airTemperatureRow = airTemperatureRow;
        this.currentOptions = currentOptions;
        this.lowestWaterTemperatureRow = lowestWaterTemperatureRow;
        this.visibilityOptions = visibilityOptions;
        this.waveHeightOptions = waveHeightOptions;
        this.weatherOptions = weatherOptions;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(@Nullable CreateLogViewModel viewModel);
    /**
     * Returns whatever the subclass's setViewModel last stored, or null if it has not been called.
     */
    @Nullable
    public CreateLogViewModel getViewModel() {
        return this.mViewModel;
    }
}
