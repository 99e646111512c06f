/*
 * Abstract ViewDataBinding base that BookingSummaryBinding extends with its message TextView; the
 * constructor forwards the first three arguments upward.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding {

    protected TextBindingBase(Object object, View view, int index, TextView textView) {
        super(object, view, index);
    }
}
