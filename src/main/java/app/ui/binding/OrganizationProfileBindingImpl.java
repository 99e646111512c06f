/*
 * Concrete binding for a business row: mapBindings fills five slots, the root and name by tag and
 * the other three by id, and only the name text is ever bound. setOrganization stores the profile,
 * sets dirty bit 0x1 and requests a rebind; executeBindings then writes the profile's name, or
 * null, into nameView. No observable fields are tracked, so changes inside the profile object are
 * not picked up until setOrganization or invalidateAll runs again.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binding for widget_booking_business_info_item: the name (slot 1, by tag) follows the
 * organization; the avatar, status icon and chat button are found by id.
 */
public class OrganizationProfileBindingImpl extends OrganizationProfileBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 3, the status icon, is a SimpleDraweeView and is passed as the avatar field; slot 2
        // is the OrganizationAvatarIcon.
        sViewsWithIds.put(R.id.business_info_organization_avatar, 2);
        sViewsWithIds.put(R.id.business_info_status_icon, 3);
        sViewsWithIds.put(R.id.business_info_chat_button, 4);
    }

    public OrganizationProfileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private OrganizationProfileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, which is why onFieldChange always returns
        // false.
        super(bindingComponent, root, 0
            , (SimpleDraweeView) bindings[3]
            , (ImageView) bindings[4]
            , (TextView) bindings[1]
            , (OrganizationAvatarIcon) bindings[2]
            , (LinearLayout) bindings[0]
            );
        // Only the two views located by binding tag have their tags cleared; the views found by id
        // keep theirs.
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets just the invalidate-all bit 0x2; the 0x3 test in executeBindings matches it, so
            // the name is rewritten even if no organization was ever set.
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
        // 5 is the BR id of the organization.
        if (5 == variableId) {
            setOrganization((OrganizationProfile) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrganization(@Nullable OrganizationProfile organization) {
        this.mOrganization = organization;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
        OrganizationProfile organization = mOrganization;
        String name = null;
        // 0x3 covers both the organization bit and invalidate-all. With a null organization the
        // name stays null and TextViewBindingAdapter shows empty text; when the new name equals
        // the shown text it skips setText.
        if ((dirtyFlags & 0x3L) != 0) {
            if (organization != null) {
                name = organization.getName();
            }
            TextViewBindingAdapter.setText(this.nameView, name);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): organization
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
