/*
 * Concrete binding for a search bar: mapBindings fills three slots, the root and the icon by tag
 * and the field by id, and one boolean variable drives the icon's visibility. setSearching stores
 * the flag, sets dirty bit 0x1 and requests a rebind; executeBindings combines it with the field's
 * current text. The text itself sets no dirty bit, so the icon is only re-evaluated after
 * setSearching or invalidateAll.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.R;

/**
 * Binds widget_search_bar: the clear icon (slot 1, by tag) is visible only while searching and the
 * field (slot 2, by id) holds text.
 */
public class SearchBarBindingImpl extends SearchBarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the field is found by id; slot 1, the icon, is found by its binding tag.
        sViewsWithIds.put(R.id.search_field, 2);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public SearchBarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private SearchBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.searchIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with the invalidate-all bit 0x2, which the 0x3 test in
            // executeBindings matches.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is the BR id of the clear-support flag.
        if (9 == variableId) {
            // Casting to boolean unboxes, so a null variable throws NullPointerException rather
            // than returning false.
            setSearching((boolean) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSearching(boolean searching) {
        this.mSearching = searching;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean searching = mSearching;
        // The field's text is read here, so the owner rebinds on every edit.
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, searching true with text "ab" shows the icon; searching true with empty
            // or null text, or searching false with any text, hides it with GONE so it takes no
            // space.
            boolean showClear = searching && !TextUtils.isEmpty(searchField.getText());
            this.searchIcon.setVisibility(showClear ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searching
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
