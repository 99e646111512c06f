/*
 * Binds an info row of three text views to four values: a hint, a title, a subtitle and a colour
 * for the title. Each setter stores its value, sets one bit in mDirtyFlags and asks for a rebind.
 * executeBindings writes only the views whose bits are set, hiding the hint or title view when its
 * text is null or empty. No observable fields are watched, so values reach the views only through
 * the setters.
 */
package app.ui.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DiveSpotInfoBinding extends InfoTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id; the root and the three text views in slots 0 to 3 are all
        // bound ones.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Bit 0x1 marks the subtitle, 0x2 the hint, 0x4 the title, 0x8 the colour and 0x10 a full
     * invalidate.
     */
    private long mDirtyFlags = -1L;

    public DiveSpotInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DiveSpotInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppCompatTextView) bindings[1]
            , (AppCompatTextView) bindings[2]
            , (AppCompatTextView) bindings[3]
            );
        this.hintView.setTag(null);
        this.labelView.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask in executeBindings, so the first pass sets text,
                // visibility and colour on all three views.
                mDirtyFlags = 0x10L;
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
        // Maps variable ids to setters: 38 to the hint, 27 to the colour, 15 to the title and 33
        // to the subtitle; an unknown id returns false.
        boolean variableSet = true;
        if (38 == variableId) {
            setHintText((String) variable);
        }
        else if (27 == variableId) {
            // The cast unboxes, so id 27 needs a non-null Integer.
            setTypeColor((int) variable);
        }
        else if (15 == variableId) {
            setTitle((String) variable);
        }
        else if (33 == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHintText(@Nullable String HintText) {
        this.mHintText = HintText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    @Override
    public void setTypeColor(int LabelCount) {
        // The int stored in mLabelCount is applied in executeBindings as the title view's text
        // colour.
        this.mLabelCount = LabelCount;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String LabelText) {
        this.mLabelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable String ValueText) {
        this.mValueText = ValueText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setter call made during the pass is
        // kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String valueText = mValueText;
        java.lang.String hintText = mHintText;
        java.lang.String labelText = mLabelText;
        int labelCount = mLabelCount;

        int hintTextViewGONEViewVISIBLE = 0;
        int labelTextViewGONEViewVISIBLE = 0;
        boolean touchedTextEmpty = false;
        boolean TextEmpty = false;

        // Mask 0x16 covers the hint, the title and a full invalidate. The hint and title blocks
        // share touchedTextEmpty and TextEmpty, each overwriting them for its own text.
        if ((dirtyFlags & 0x16L) != 0) {

                if ((dirtyFlags & 0x12L) != 0) {
                    // read TextUtils.isEmpty(hintText)
                    touchedTextEmpty = TextUtils.isEmpty(hintText);
                    // read !TextUtils.isEmpty(hintText)
                    TextEmpty = !touchedTextEmpty;

                    if ((dirtyFlags & 0x12L) != 0) {
                        if(TextEmpty) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                        // read TextUtils.isEmpty(hintText) ? View.GONE : View.VISIBLE
                        hintTextViewGONEViewVISIBLE = touchedTextEmpty ? View.GONE : View.VISIBLE;
                }

                // Example: setTitle("") sets 0x4, so 0x4 & 0x12 is zero and the hint is skipped,
                // while 0x4 & 0x14 is non-zero and the title view becomes GONE with empty text;
                // the colour and subtitle are left alone.
                if ((dirtyFlags & 0x14L) != 0) {
                    // read TextUtils.isEmpty(labelText)
                    touchedTextEmpty = TextUtils.isEmpty(labelText);
                    // read !TextUtils.isEmpty(labelText)
                    TextEmpty = !touchedTextEmpty;

                    if ((dirtyFlags & 0x14L) != 0) {
                        if(TextEmpty) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }


                        // read TextUtils.isEmpty(labelText) ? View.GONE : View.VISIBLE
                        labelTextViewGONEViewVISIBLE = touchedTextEmpty ? View.GONE : View.VISIBLE;
                }
        }
        // The hint view's visibility and text are written together under one mask, so a new hint
        // can both show or hide the view and change its text.
        if ((dirtyFlags & 0x12L) != 0) {

            this.hintView.setVisibility(hintTextViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.hintView, hintText);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.labelView.setVisibility(labelTextViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.labelView, labelText);
        }
        // Mask 0x18 means the colour is only reapplied for a colour change or a full invalidate,
        // not when the title text changes.
        if ((dirtyFlags & 0x18L) != 0) {

            this.labelView.setTextColor(labelCount);
        }
        // Unlike the hint and title, the subtitle view keeps its visibility whether or not the
        // text is empty.
        if ((dirtyFlags & 0x11L) != 0) {

            TextViewBindingAdapter.setText(this.valueView, valueText);
        }
    }
}
