/*
 * Abstract ViewDataBinding base for a single-TextView layout; its constructor forwards the first
 * three arguments upward.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBindingBase extends ViewDataBinding {

    protected SingleTextBindingBase(Object object, View view, int index, TextView textView) {
        super(object, view, index);
    }
}
