package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Base class for the search bar: a search field and an icon that clears it. The icon shows only
 * while searching (clearing supported) and the field holds text.
 */
public abstract class SearchBarBinding extends ViewDataBinding {
    @NonNull
    public final EditText searchField;
    @NonNull
    public final ImageView searchIcon;

    @Bindable
    protected boolean mSearching;

    protected SearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EditText searchField
        , ImageView searchIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchField = searchField;
        this.searchIcon = searchIcon;
    }

    public abstract void setSearching(boolean searching);
}
