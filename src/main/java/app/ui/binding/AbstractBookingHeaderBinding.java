/*
 * Declares the abstract data-binding base for a booking header layout, keeping the layout's root
 * RelativeLayout as the public header field; a concrete subclass finds the views and implements
 * the binding steps of ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractBookingHeaderBinding extends ViewDataBinding {

    @NonNull
    public final RelativeLayout header;

    protected AbstractBookingHeaderBinding(Object _bindingComponent, View _root,
        int _localFieldCount, RelativeLayout header, TextView tvHeaderBookingCount,
        TextView tvHeaderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;

    }

}
