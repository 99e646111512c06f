package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base class for the booking list widget: one recycler view. It has no variables.
 */
public abstract class BookingListBinding2 extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;

    protected BookingListBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
