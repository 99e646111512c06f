/*
 * Binds a chat list layout that has no data variables. The constructor resolves nine views into
 * slots, passes seven of them to the base class, keeps the two containers that have no ids for
 * itself, and then marks everything dirty. Nothing is bound, so a rebind only clears the dirty
 * flags, and hasPendingBindings reports true only until that first pass has run.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.R;

public class ChatListBinding extends ChatListBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills, so slot 8 becomes the
     * ChatListView passed first to the base constructor. Slots 0 and 1 are not listed here; they
     * are read directly as the root LinearLayout and the inner RelativeLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.empty_view, 2);
        sViewsWithIds.put(R.id.header_container, 3);
        sViewsWithIds.put(R.id.tv_header_title, 4);
        sViewsWithIds.put(R.id.tv_header_chat_count, 5);
        sViewsWithIds.put(R.id.search_bar_outer_container, 6);
        sViewsWithIds.put(com.evtadex.android.evtadex.R.id.search_bar, 7);
        sViewsWithIds.put(R.id.chat_list, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ChatListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the slot count, one more than the highest index used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    /**
     * The casts must follow slot order. For example, the SearchBar comes from slot 7, the index
     * search_bar was given above, so reordering either side makes a cast fail.
     */
    private ChatListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.evtadex.android.evtadex.screen.main.im.widget.ChatListView) bindings[8]
            , (android.view.View) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.evtadex.android.evtadex.common.widget.SearchBar) bindings[7]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the single invalidate-all flag so the first rebind runs even though no variable was
        // ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, replaces the all-ones initial value with the one flag
                // this layout defines.
                mDirtyFlags = 0x1L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so a rebind only resets the flags to zero, after
        // which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
