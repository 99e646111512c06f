/*
 * Binds a list row that shows an optional left icon, a title, an optional subtitle, selection
 * icons and a count label. Four plain variables are pushed by their setters, while the count is an
 * ObservableField registered in slot 0, so changes made inside it also reach the row. Each setter
 * or field change sets one bit in dirtyFlags under the object lock and requests a rebind;
 * executeBindings takes and clears the flags together and writes only the views whose bits are
 * set, or every view when 0x20 marks a full rebind.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtadex.android.evtadex.R;

public class WidgetSimpleQuantityListItemBinding extends ListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The action container has an id but no binding expression, so mapBindings locates it by
        // id and puts it in slot 7.
        sViewsWithIds.put(R.id.action_container, 7);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * The root layout and the two text views are held here because the base class does not declare
     * them; the icons and label come from ListItemBinding.
     */
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;
    // 0x1-0x10 mark single variables as changed, 0x20 requests a full rebind
    private long dirtyFlags = -1L;

    /**
     * mapBindings fills an 8-slot array covering slots 0 to 7 of the layout's bound and id-mapped
     * views.
     */
    public WidgetSimpleQuantityListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WidgetSimpleQuantityListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves the single observation slot that setCount registers
        // the count field in.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[7]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (TextView) bindings[5]
        );
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.closeIcon.setTag(null);
        // Tags are cleared after each view is taken from the array, removing the markers
        // mapBindings used to find them.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[3];
        this.subtitleView.setTag(null);
        this.label.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigning replaces the initial -1, leaving only the full-rebind bit, so the
                // first pass writes every view.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (22 == variableId) {
            // The cast unboxes to boolean, so a null value for this id throws
            // NullPointerException.
            setSelected((boolean) variable);
        }
        else if (33 == variableId) {
            setSubtitle((String) variable);
        }
        else if (10 == variableId) {
            setTitle((String) variable);
        }
        else if (7 == variableId) {
            setIcon((Drawable) variable);
        }
        else if (20 == variableId) {
            setCount((ObservableField<Integer>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable ObservableField<Integer> count) {
        // Registering in slot 0 drops any listener on a previously bound field and listens to the
        // new one, so its later set calls reach onFieldChange.
        updateRegistration(0, count);
        this.countField = count;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    /**
     * The second parameter receives the fieldId from onFieldChange, so only a change reported with
     * id 0 marks the count dirty; any other id returns false and schedules nothing.
     */
    private boolean markCountDirty(ObservableField<Integer> localFieldObj, int localFieldId) {
        boolean retVal = false;

        if (localFieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
                retVal = true;
            }
            return true;
        }
        return retVal;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered slot; any other slot returns false, which tells the base
        // class no rebind is needed.
        switch (localFieldId) {
            case 0 :
                return markCountDirty((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and clearing under the lock means a setter or field change arriving during
        // binding sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean selected = this.selected;
        String title = this.title;
        String subtitle = this.subtitle;
        Drawable icon = this.icon;
        ObservableField<Integer> countField = this.countField;

        int selectedVisibility = 0;
        int subtitleVisibility = 0;
        int iconVisibility = 0;
        String countGetValueString = null;

        // Selection drives two views: the right and close icons appear together when selected and
        // are both GONE otherwise.
        if ((dirtyFlags & 0x22L) != 0) {
            if ((dirtyFlags & 0x22L) != 0) {
                    dirtyFlags |= selected ? 0x800L : 0x400L;
            }
                selectedVisibility = selected ? View.VISIBLE : View.GONE;
        }
        // TextUtils.isEmpty treats null and "" alike, so either hides the subtitle view.
        if ((dirtyFlags & 0x28L) != 0) {
            boolean subtitleEmpty = TextUtils.isEmpty(subtitle);
            if ((dirtyFlags & 0x28L) != 0) {
                    dirtyFlags |= subtitleEmpty ? 0x80L : 0x40L;
            }
                subtitleVisibility = subtitleEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x30L) != 0) {
            boolean iconBoolean = icon != null;
            if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= iconBoolean ? 0x200L : 0x100L;
            }
                iconVisibility = iconBoolean ? View.VISIBLE : View.GONE;
        }
        // Reading countField.get() here, on each pass where bit 0x1 is set, picks up values set
        // inside the field after registration.
        if ((dirtyFlags & 0x21L) != 0) {
                // a missing count is shown as 0
                countGetValueString = String.valueOf(ViewDataBinding.safeUnbox(countField != null ? countField.get() : null));
        }

        if ((dirtyFlags & 0x30L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.leftIcon, icon);
            this.leftIcon.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Both icons share one computed visibility so they cannot disagree.
            this.rightIcon.setVisibility(selectedVisibility);
            this.closeIcon.setVisibility(selectedVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitle);
            this.subtitleView.setVisibility(subtitleVisibility);
        }
        // Example: a field holding 3 shows "3"; a null field, or one holding null, shows "0".
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.label, countGetValueString);
        }
    }
}
