/*
 * Binds an optional icon Drawable onto the ImageView held by IconLabelBinding, inside a
 * RelativeLayout row. setIcon stores the drawable, sets a dirty bit and requests a rebind.
 * executeBindings then snapshots and clears the flags, and either shows the drawable or sets a
 * fallback arrow and hides the view. Access to the flags is guarded by synchronized(this).
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.evtadex.android.evtadex.R;

public class BreadcrumbPathBinding extends IconLabelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The label TextView is located by resource id and placed in slot 2 of the bindings array;
        // slots 0 and 1 are left to the tag lookup in mapBindings.
        sViewsWithIds.put(R.id.tv_breadcrumb_path, 2);
    }

    // bit 0: icon changed, bit 1: full rebind
    private long mDirtyFlags = -1L;

    @NonNull
    private final RelativeLayout rootLayout;

    public BreadcrumbPathBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private BreadcrumbPathBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        // Clears the tag that was used to find the icon; the label, found by id, is not touched.
        this.iconView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting drops a pending bit 0, but executeBindings rebinds the icon on bit 1 as
            // well.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 7 is the icon; other ids return false, and a value that is not a Drawable fails the
        // cast.
        if (7 == variableId) {
            setIcon((Drawable) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Because the flags are copied and cleared under the lock, a setIcon that runs during
            // binding sets a new bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.graphics.drawable.Drawable icon = this.icon;
        android.graphics.drawable.Drawable iconViewAndroidDrawableDrawableR1drawableIcArrowRightWhiteSm = null;
        boolean iconNull = false;
        int iconViewVISIBLEIconViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            iconNull = icon != null;
            if ((dirtyFlags & 0x3L) != 0) {
                if (iconNull) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x10L;
                }
            }
            // Example: with the icon set and flags 1, 1 & 3 = 1, so the view is VISIBLE; with a
            // null icon it is GONE.
            iconViewVISIBLEIconViewGONE = iconNull ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null icon falls back to the ic_arrow_right_white_sm drawable, which is set on the
            // view before the view is hidden.
            iconViewAndroidDrawableDrawableR1drawableIcArrowRightWhiteSm = iconNull ? icon : getDrawableFromResource(this.iconView, R.drawable.ic_arrow_right_white_sm);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With flags 0, neither the image nor the visibility is written.
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconViewAndroidDrawableDrawableR1drawableIcArrowRightWhiteSm);
            this.iconView.setVisibility(iconViewVISIBLEIconViewGONE);
        }
    }
}
