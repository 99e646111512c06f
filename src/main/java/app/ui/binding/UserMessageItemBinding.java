/*
 * Concrete binding for a user message list item that shows a count badge. Two int variables, count
 * and maxCount, are set through setCount and setMaxCount, or through setVariable with ids 11 and
 * 30; each setter records a dirty bit and requests a rebind. executeBindings then sets the count
 * text, switching to "maxCount+" once count exceeds maxCount. It shows the badge in
 * common_black_33 when count is above zero, and otherwise hides it and picks common_black_99.
 * Views come from a 12-slot array filled by mapBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

public class UserMessageItemBinding extends ItemBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView countText;
    /**
     * Bit 1 means count changed, bit 2 means maxCount changed and bit 4 means full invalidation.
     * Starting at -1 marks everything dirty before the first pass. The higher bits only record
     * which branch executeBindings took.
     */
    private long dirtyFlags = -1L;

    static {
        SPARSE_IDS.put(R.id.user_icon_container, 4);
        SPARSE_IDS.put(R.id.user_avatar, 5);
        SPARSE_IDS.put(R.id.organization_avatar, 6);
        SPARSE_IDS.put(R.id.content_container, 7);
        SPARSE_IDS.put(R.id.tv_name, 8);
        SPARSE_IDS.put(R.id.tv_description, 9);
        SPARSE_IDS.put(R.id.tv_message_snippet, 10);
        SPARSE_IDS.put(R.id.additional_info_container, 11);
    }

    public UserMessageItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, INCLUDES, SPARSE_IDS));
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        synchronized(this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setCount(int count) {
        this.count = count;
        synchronized(this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        int count = this.count;
        int maxCount = this.maxCount;
        int countBadgeTextColor = 0;
        int countBadgeVisibility = 0;
        // Mask 7 matches any change; mask 5 matches a count change or a full invalidation. A
        // change to maxCount alone (bit 2) updates the label but leaves the badge color and
        // visibility as they were.
        if ((dirtyFlags & 7L) != 0L) {
            boolean hasNewMessages;
            if ((dirtyFlags & 5L) != 0L) {
                hasNewMessages = count > 0;
                if ((dirtyFlags & 5L) != 0L) {
                    if (hasNewMessages) {
                        dirtyFlags |= 16L;
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 8L;
                        dirtyFlags |= 32L;
                    }
                }

                // 0 is View.VISIBLE and 8 is View.GONE, so the badge is hidden for a count of zero
                // or below.
                countBadgeVisibility = hasNewMessages ? 0 : 8;
                countBadgeTextColor = ViewDataBinding.getColorFromResource(this.badgeText, hasNewMessages ?
                        R.color.common_black_33 : R.color.common_black_99);
            }

            // hasNewMessages is reused here to mean that count exceeds maxCount, which selects the
            // overflow label.
            hasNewMessages = count > maxCount;
            if ((dirtyFlags & 7L) != 0L) {
                if (hasNewMessages) {
                    dirtyFlags |= 256L;
                } else {
                    dirtyFlags |= 128L;
                }
            }
        }

        String overflowLabel = null;
        if ((dirtyFlags & 256L) != 0L) {
            overflowLabel = maxCount + "+";
        }

        String countLabel = null;
        if ((dirtyFlags & 128L) != 0L) {
            countLabel = String.valueOf(count);
        }

        String displayLabel = null;
        if ((dirtyFlags & 7L) != 0L) {
            // Count 120 with maxCount 99 gives "99+"; count 5 with maxCount 99 gives "5". Equal
            // values show the plain count because the test is strictly greater.
            displayLabel = maxCount < count ? overflowLabel : countLabel;
        }

        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, displayLabel);
        }

        if ((dirtyFlags & 5L) != 0L) {
            this.badgeText.setTextColor(countBadgeTextColor);
            this.badgeContainer.setVisibility(countBadgeVisibility);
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
            // Only bit 4 is set, and it falls inside both mask 5 and mask 7, so every bound view
            // is refreshed from the current count and maxCount.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The value must be a non-null Integer: null fails on unboxing and other types fail the
        // cast. Unknown ids return false.
        if (11 == variableId) {
            this.setCount((Integer)variable);
            return true;
        } else if (30 == variableId) {
            this.setMaxCount((Integer)variable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Slots 4 to 11 are found by id through SPARSE_IDS and slots 0 to 3 by tag; the cast order
     * must match the superclass constructor's parameters.
     */
    private UserMessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout)bindings[11], (RelativeLayout)bindings[7], (OrganizationAvatarIcon)bindings[6], (TextView)bindings[9],
                (TextView)bindings[10], (TextView)bindings[8], (TextView)bindings[1], (FrameLayout)bindings[2], (AccountAvatarIcon)bindings[5], (RelativeLayout)bindings[4]);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.countText = (TextView)bindings[3];
        this.countText.setTag(null);
        this.badgeText.setTag(null);
        this.badgeContainer.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
