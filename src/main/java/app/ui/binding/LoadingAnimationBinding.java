/*
 * Concrete binding for a loading layout made of a root LinearLayout and the view with id loading,
 * which is passed to AnimationBindingBase as a LottieAnimationView. The layout has no variables,
 * so the binding only tracks whether a rebind is pending: invalidateAll marks it dirty and
 * requests a rebind, and executeBindings clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;

public class LoadingAnimationBinding extends AnimationBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so the binding reports pending work before its first execution; any nonzero
     * value means a rebind is pending.
     */
    private long dirtyFlags = -1L;

    static {
        SPARSE_IDS.put(R.id.loading, 1);
    }

    public LoadingAnimationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills two slots: the root at 0 and the loading view at 1, found through
        // SPARSE_IDS.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, INCLUDES, SPARSE_IDS));
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    private LoadingAnimationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LottieAnimationView)bindings[1]);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
