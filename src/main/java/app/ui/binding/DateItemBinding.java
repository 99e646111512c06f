/*
 * Binds a date row from five inputs: an edit-mode flag, a title string, an icon, an editable image
 * and an observable Calendar. Each setter stores its value, ORs in its own dirty bit and requests
 * a rebind, and setVariable routes numeric variable ids to those setters. The date field is also
 * registered as an observed field, so changes inside it come back through onFieldChange.
 * executeBindings takes and clears the dirty bits under the lock, then updates only the views
 * whose inputs changed; the extra bits it derives record which branch each condition took.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DateItemBinding extends DateItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    /**
     * Slot 5 view whose visibility is set to the opposite of imageView's on each full
     * invalidation.
     */
    @NonNull
    private final android.view.View mboundView5;

    public DateItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private DateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that setDate uses through
        // updateRegistration(0, ...). Slot 4 becomes imageView and slot 1 becomes iconView.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            );
        this.imageView.setTag(null);
        this.iconView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Starts from only the invalidate-all bit 0x20, which every branch test in executeBindings
        // includes, so the first pass binds every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Unknown ids fall through to false, so a caller can tell that the variable does not
        // belong to this layout.
        if (22 == variableId) {
            setEditMode((java.lang.Boolean) variable);
        }
        else if (33 == variableId) {
            setItemName((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (3 == variableId) {
            setEditableIcon((android.graphics.drawable.Drawable) variable);
        }
        else if (18 == variableId) {
            setDate((androidx.databinding.ObservableField<java.util.Calendar>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEditMode(boolean expanded) {
        // Stores into mExpanded and marks bit 0x2, which feeds both visibility checks for
        // imageView in executeBindings.
        this.mExpanded = expanded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable android.graphics.drawable.Drawable icon) {
        this.mIcon = icon;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setItemName(@Nullable java.lang.String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setEditableIcon(@Nullable android.graphics.drawable.Drawable image) {
        this.mImage = image;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setDate(@Nullable androidx.databinding.ObservableField<java.util.Calendar> date) {
        // Registers date as local observable 0 before storing it, so later set calls on the field
        // reach onChangeDate through onFieldChange.
        updateRegistration(0, date);
        this.mDate = date;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDate((androidx.databinding.ObservableField<java.util.Calendar>) object, fieldId);
        }
        return false;
    }
    /**
     * Returns true only for a whole-value change, after marking the date bit so the next pass
     * re-reads date.get(). Any other field id is ignored and returns false.
     */
    private boolean onChangeDate(androidx.databinding.ObservableField<java.util.Calendar> Date, int fieldId) {
        // field id 0 stands for a change of the whole observable
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
            return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setter that runs during this pass
        // marks bits for the next pass instead of having them wiped afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read into locals once, so the whole pass works on one consistent set of
        // values.
        boolean isExpanded = mExpanded;
        java.lang.String title = mTitle;
        java.util.Calendar dateDateGet = null;
        android.graphics.drawable.Drawable icon = mIcon;
        android.graphics.drawable.Drawable image = mImage;
        androidx.databinding.ObservableField<java.util.Calendar> date = mDate;

        // 0x32 covers full invalidation, image and expanded. Any of them forces the expanded
        // branch bit, 0x200 or 0x100, to be recorded.
        if ((dirtyFlags & 0x32L) != 0) {
                if(isExpanded) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if ((this.imageView.getVisibility()) == (android.view.View.VISIBLE)) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        boolean isExpandedImageNotNull = true;
        int iconViewVisibility;
        if ((dirtyFlags & 0x28L) != 0) {
            boolean iconNotNull = (icon) != (null);
            if (iconNotNull) {
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x400L;
            }
            // A null icon hides iconView with GONE rather than leaving an empty image showing.
            iconViewVisibility = iconNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            // This VISIBLE default is never applied, because iconView's visibility is only set
            // when 0x28 is dirty.
            iconViewVisibility = android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0x21L) != 0) {
            if (date != null) {
                // A null date field leaves dateDateGet null, and bindCalendarText then receives
                // that null.
                dateDateGet = date.get();
            }
        }
        // The derived bit 0x200 stands in for isExpanded here. It is only set when 0x32 was dirty;
        // otherwise this clears the flag, which is then not used for any view.
        if (((dirtyFlags & 0x200L) == 0) || (image) == (null)) {
            isExpandedImageNotNull = false;
        }
        int imageViewVisibility;
        // Example: setEditMode(true) with a non-null image gives dirty 0x2, so 0x200 is set, the
        // check above leaves the flag true, and imageView becomes VISIBLE. With a null image or
        // edit mode off, it becomes GONE.
        if ((dirtyFlags & 0x32L) != 0) {
            if (!isExpanded) {
                isExpandedImageNotNull = false;
            }
            if (isExpandedImageNotNull) {
                    dirtyFlags |= 0x2000L;
            }
            else {
                    dirtyFlags |= 0x1000L;
            }
            imageViewVisibility = isExpandedImageNotNull ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        else {
            imageViewVisibility = android.view.View.VISIBLE;
        }

        if ((dirtyFlags & 0x30L) != 0) {
            // The drawable is assigned whenever the image changes or a full invalidation runs,
            // even when the view is about to be hidden.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.imageView, image);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // This must run before the mboundView5 update below, which reads imageView's
            // visibility and needs the value set in this same pass.
            this.imageView.setVisibility(imageViewVisibility);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.iconView, icon);
            this.iconView.setVisibility(iconViewVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, title);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            // The Calendar text is written to mboundView3 through a static helper, re-run whenever
            // the date field or its value changes.
            com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView.bindCalendarText(this.mboundView3, dateDateGet);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Only full invalidation updates this view, so a later setEditMode or setEditableIcon
            // changes imageView without changing mboundView5 until invalidateAll runs again.
            this.mboundView5.setVisibility((this.imageView.getVisibility()) == (android.view.View.VISIBLE) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): date
        flag 1 (0x2L): expanded
        flag 2 (0x4L): title
        flag 3 (0x8L): icon
        flag 4 (0x10L): image
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): imageView.getVisibility() != VISIBLE
        flag 7 (0x80L): imageView.getVisibility() == VISIBLE
        flag 8 (0x100L): !expanded
        flag 9 (0x200L): expanded
        flag 10 (0x400L): icon == null
        flag 11 (0x800L): icon != null
        flag 12 (0x1000L): !(expanded && image != null)
        flag 13 (0x2000L): expanded && image != null
    flag mapping end*/
}
