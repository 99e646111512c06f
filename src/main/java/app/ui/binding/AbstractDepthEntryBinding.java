/*
 * Declares the abstract data-binding base for a depth and time entry layout. It keeps public
 * references to the chart, the two labels and the two inputs, and holds the bindable
 * DiveDepthTimePresenter. A concrete subclass locates the views, passes them in constructor order
 * and implements setViewModel so that a new presenter triggers a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.widget.depth.newchart.DiveChartContainer;
import com.evtadex.android.evtadex.screen.main.createlognew.editor.DiveDepthTimePresenter;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AbstractDepthEntryBinding extends ViewDataBinding {

    /**
     * Holds the presenter the subclass reads when it writes the views; it changes only through
     * setViewModel.
     */
    @Bindable
    protected DiveDepthTimePresenter mViewModel;

    @NonNull
    public final DiveChartContainer depthChart;

    @NonNull
    public final TextView depthLabel;

    @NonNull
    public final EditText valueInput;

    @NonNull
    public final TextView secondaryLabel;

    @NonNull
    public final EditText secondaryInput;

    protected AbstractDepthEntryBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextInputLayout timeGroup,
        DiveChartContainer depthChart, TextView depthLabel, EditText valueInput,
        TextView secondaryLabel, EditText secondaryInput,
        TextInputLayout depthGroup) {
        super(_bindingComponent, _root, _localFieldCount);
        this.depthChart = depthChart;
        this.depthLabel = depthLabel;
        this.valueInput = valueInput;
        this.secondaryLabel = secondaryLabel;
        this.secondaryInput = secondaryInput;

    }

    public abstract void setViewModel(@Nullable DiveDepthTimePresenter newViewModel);
}
