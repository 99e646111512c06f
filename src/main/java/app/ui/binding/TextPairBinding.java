package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for a row of two texts: the primary text (the content) and the secondary text (its
 * title).
 */
public abstract class TextPairBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView primaryText;
    @NonNull
    public final AppCompatTextView secondaryText;

    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView primaryText
        , AppCompatTextView secondaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
