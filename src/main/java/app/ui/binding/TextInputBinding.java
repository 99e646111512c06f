/*
 * Binds a labelled text input row. Eight setters store values, each raising its own dirty bit and
 * notifying its variable id, and executeBindings pushes only the changed values to the EditText,
 * the label, a start icon and an end icon. Edit mode drives the EditText's click and focus flags
 * and, together with the end drawable, whether the end icon shows; the start icon shows whenever
 * its drawable is non-null. Bit 0x100, set by invalidateAll, is part of every mask, so a full
 * invalidation refreshes every view.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TextInputBinding extends TextInputBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIds = null;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * -1 sets every bit, but the constructor's invalidateAll replaces it with 0x100 before the
     * first pass.
     */
    private long dirtyFlags = -1L;

    public TextInputBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root LinearLayout, kept in this class, and 1 to 4 are passed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIds));
    }

    private TextInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (EditText) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
        );
        this.editText.setTag(null);
        this.editIcon.setTag(null);
        this.iconStartView.setTag(null);
        // The root is not a superclass field, so it is cast and kept here.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x100 is set. Because every mask in executeBindings includes it, the next
                // pass rewrites all views from the current fields.
                dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each generated id routes to its setter, and unknown ids return false. The (boolean) and
        // (int) casts unbox, so passing null for ids 22, 21 or 28 throws NullPointerException; a
        // value of the wrong type throws ClassCastException.
        if (22 == variableId) {
            setIsEditMode((boolean) variable);
        }
        else if (21 == variableId) {
            setTextSize((int) variable);
        }
        else if (33 == variableId) {
            setItemName((java.lang.String) variable);
        }
        else if (28 == variableId) {
            setTextColor((int) variable);
        }
        else if (17 == variableId) {
            setText((java.lang.String) variable);
        }
        else if (7 == variableId) {
            setIcon((Drawable) variable);
        }
        else if (3 == variableId) {
            setEditableIcon((Drawable) variable);
        }
        else if (31 == variableId) {
            setHintText((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the mode, raises 0x1 and requests a rebind; the setters below follow the same pattern
     * with bits 0x2 through 0x80.
     */
    @Override
    public void setIsEditMode(boolean editable) {
        this.editable = editable;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public void setItemName(@Nullable java.lang.String label) {
        this.label = label;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable java.lang.String text) {
        this.text = text;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setIcon(@Nullable Drawable iconStart) {
        this.iconStart = iconStart;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setEditableIcon(@Nullable Drawable iconEnd) {
        this.iconEnd = iconEnd;
        synchronized(this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setHintText(@Nullable java.lang.String hint) {
        this.hint = hint;
        synchronized(this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Fields are copied into locals so one pass works on a single snapshot even if a setter
        // runs meanwhile.
        boolean editable = this.editable;
        int textSize = this.textSize;
        java.lang.String label = this.label;
        int textColor = this.textColor;
        java.lang.String text = this.text;
        Drawable iconStart = this.iconStart;
        Drawable iconEnd = this.iconEnd;
        java.lang.String hint = this.hint;
        int iconStartVisibility = 0;
        int iconEndVisibility = 0;
        boolean iconStartJavaLangObjectNull2 = false;

        // 0x141 covers editable, iconEnd and full invalidation. In that case 0x400 records edit
        // mode or 0x200 records read-only, and the end-icon step below tests 0x400.
        if ((dirtyFlags & 0x141L) != 0) {
                if(editable) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
        }
        // Start icon visibility depends only on iconStart: non-null gives VISIBLE, and null gives
        // GONE.
        if ((dirtyFlags & 0x120L) != 0) {

                // read iconStart != null
                iconStartJavaLangObjectNull2 = (iconStart) != (null);
                if(iconStartJavaLangObjectNull2) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }

                // read (iconStart != null) ? View.VISIBLE : View.GONE
                iconStartVisibility = ((iconStartJavaLangObjectNull2) ? (View.VISIBLE) : (View.GONE));
        }
        // the end icon is shown only while editable and set
        boolean isIconVisibile = (dirtyFlags & 0x400L) != 0 && iconEnd != null;
        // 0x400 is set only by the block above when editable is true, so isIconVisibile starts
        // false in any pass that skipped it. Example: with editable true and iconEnd set,
        // setEditableIcon raises 0x40, 0x141 matches, 0x400 is set, and the end icon becomes
        // VISIBLE. With editable false, 0x200 is set instead and the icon becomes GONE.
        if ((dirtyFlags & 0x141L) != 0) {
                if (!editable) {
                        isIconVisibile = false;
                }
                if(isIconVisibile) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }

                iconEndVisibility = ((isIconVisibile) ? (View.VISIBLE) : (View.GONE));
        }
        // Edit mode switches clickability, cursor and both focus flags together, so a read-only
        // field can neither take focus nor show a caret.
        if ((dirtyFlags & 0x101L) != 0) {

            this.editText.setClickable(editable);
            this.editText.setCursorVisible(editable);
            this.editText.setFocusable(editable);
            this.editText.setFocusableInTouchMode(editable);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            this.editText.setHint(hint);
        }
        // Example: a lone setText leaves the flags at 0x10, and among all the masks only 0x110
        // matches, so the EditText text is the only thing updated.
        if ((dirtyFlags & 0x110L) != 0) {

            TextViewBindingAdapter.setText(this.editText, text);
        }
        if ((dirtyFlags & 0x108L) != 0) {

            this.editText.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x102L) != 0) {

            TextViewBindingAdapter.setTextSize(this.editText, textSize);
        }
        // The drawable and the visibility use separate masks: a new iconEnd (0x40) updates both,
        // while a mode change (0x1) updates only visibility.
        if ((dirtyFlags & 0x140L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.editIcon, iconEnd);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            this.editIcon.setVisibility(iconEndVisibility);
        }
        if ((dirtyFlags & 0x120L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(this.iconStartView, iconStart);
            this.iconStartView.setVisibility(iconStartVisibility);
        }
        if ((dirtyFlags & 0x104L) != 0) {

            // The value from setItemName lands on labelView, not on the EditText.
            TextViewBindingAdapter.setText(this.labelView, label);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): editable
        flag 1 (0x2L): textSize
        flag 2 (0x4L): label
        flag 3 (0x8L): textColor
        flag 4 (0x10L): text
        flag 5 (0x20L): iconStart
        flag 6 (0x40L): iconEnd
        flag 7 (0x80L): hint
        flag 8 (0x100L): null
        flag 9 (0x200L): !editable
        flag 10 (0x400L): editable
        flag 11 (0x800L): iconStart == null
        flag 12 (0x1000L): iconStart != null
        flag 13 (0x2000L): end icon hidden
        flag 14 (0x4000L): end icon shown
    flag mapping end*/
}
