/*
 * Concrete binding for a booking-order layout: mapBindings fills an 18-slot array from tags, ids
 * and two included layouts, and the constructor hands those views to
 * AbstractOrganizationDetailBinding. An OrderData and a ServiceData are set through setVariable or
 * their setters; each setter records a bit in mDirtyFlags and requests a rebind. executeBindings
 * later takes and clears the flags, pushes the order and service values into the included bindings
 * and the two expandable texts, then runs both included bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also reach into those two bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

/**
 * Binding for widget_msg_view_booking_order, a booking order in a chat: the order goes to the
 * included order summary (slot 7), the booked service to the included package title (slot 8) and
 * to the description and detail texts.
 */
public class OrganizationOrderBinding extends AbstractOrganizationDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        // Index 0 places both includes inside the root view; they fill slots 7 and 8, which the
        // constructor casts to OrderItemBinding and InfoTextBinding.
        sIncludes.setIncludes(0,
            new String[] {"widget_booking_order_summary", "widget_dive_package_title_summary"},
            new int[] {7, 8},
            new int[] {R.layout.widget_booking_order_summary, R.layout.widget_dive_package_title_summary});
        // Views found by resource id; slots 0, 1 and 2 come from binding tags and 7, 8 from the
        // includes.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.booking_order_avatar, 3);
        sViewsWithIds.put(R.id.booking_order_header_layout, 4);
        sViewsWithIds.put(R.id.booking_order_accept_image, 5);
        sViewsWithIds.put(R.id.booking_order_reject_image, 6);
        sViewsWithIds.put(R.id.booking_order_content_layout, 9);
        sViewsWithIds.put(R.id.booking_order_action_layout, 10);
        sViewsWithIds.put(R.id.booking_order_footer_layout, 11);
        sViewsWithIds.put(R.id.booking_order_loading_animation, 12);
        sViewsWithIds.put(R.id.booking_order_container, 13);
        sViewsWithIds.put(R.id.booking_order_modify_label, 14);
        sViewsWithIds.put(R.id.booking_order_title_text, 15);
        sViewsWithIds.put(R.id.booking_order_phone_number_text, 16);
        sViewsWithIds.put(R.id.booking_order_email_address_text, 17);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public OrganizationOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns the 18-slot Object array that the
        // private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private OrganizationOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 reserves the observer slots that onFieldChange receives as
        // localFieldId 0 and 1.
        super(bindingComponent, root, 2
            , (OrganizationAvatarIcon) bindings[3]
            , (LinearLayout) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (OrderItemBinding) bindings[7]
            , (InfoTextBinding) bindings[8]
            , (LinearLayout) bindings[11]
            , (LottieAnimationView) bindings[12]
            , (FrameLayout) bindings[13]
            , (TextView) bindings[14]
            , (ExpandableTextView) bindings[1]
            , (ExpandableTextView) bindings[2]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[17]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags the layout used for mapping frees the views' tags; setRootTag then
        // stores this binding on the root so it can be looked up from the view.
        this.mboundView0.setTag(null);
        this.descriptionText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces, rather than ors, the flags with the invalidate-all bit 0x10, which both
            // branches of executeBindings test, so everything is rebound on the next pass.
            mDirtyFlags = 0x10L;
        }
        // The included bindings are invalidated too, so their own views are fully rebound when
        // executeBindingsOn later runs them.
        headerBinding.invalidateAll();
        infoBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return headerBinding.hasPendingBindings() || infoBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 35 is the BR id of the order, 34 that of the service.
        if (35 == variableId) {
            setOrder((OrderData) variable);
        }
        else if (34 == variableId) {
            setService((ServiceData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setOrder(@Nullable OrderData order) {
        this.mOrder = order;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public void setService(@Nullable ServiceData service) {
        this.mService = service;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
        infoBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the order summary, 1 the package title; any change of theirs marks this
        // binding dirty.
        if (fieldId == 0 && (localFieldId == 0 || localFieldId == 1)) {
            synchronized(this) {
                // For example localFieldId 1 sets 0x2; neither 0x1 nor 0x2 is tested in
                // executeBindings, so such a change only leads to the closing executeBindingsOn
                // calls.
                mDirtyFlags |= (localFieldId == 0) ? 0x1L : 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed together under the lock, so a setter called while binding
        // sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OrderData order = mOrder;
        ServiceData service = mService;
        // 0x14 is the order bit or invalidate-all; a null order still binds, sending null to the
        // header and OrganizationType.Unknown's colour to infoBinding.
        if ((dirtyFlags & 0x14L) != 0) {
            this.headerBinding.setOrderData(order);
            this.infoBinding.setTypeColor(order != null ? order.getTypeColor() : OrganizationType.Unknown.getColor());
        }
        // 0x18 is the service bit or invalidate-all. After setService alone the flags are 0x8: 0x8
        // & 0x14 is 0, skipping the order branch, while 0x8 & 0x18 is 0x8. A null service sends
        // null to all four targets.
        if ((dirtyFlags & 0x18L) != 0) {
            String title = null;
            String subtitle = null;
            String description = null;
            String detail = null;
            if (service != null) {
                title = service.getTitle();
                subtitle = service.getSubtitle();
                description = service.getDescription();
                detail = service.getExtraInfo();
            }
            this.infoBinding.setTitle(title);
            this.infoBinding.setSubtitle(subtitle);
            TextViewBindingAdapter.setText(this.descriptionText, description);
            TextViewBindingAdapter.setText(this.detailText, detail);
        }
        // Runs the included bindings' pending work now, after their variables were set above, so
        // they update in the same pass.
        executeBindingsOn(headerBinding);
        executeBindingsOn(infoBinding);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerBinding
        flag 1 (0x2L): infoBinding
        flag 2 (0x4L): order
        flag 3 (0x8L): service
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
