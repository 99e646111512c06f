/*
 * Binds an order summary card: five bound values (a background drawable, a color integer, a detail
 * flag, a loading flag and an order record) are written into the card's container, loading
 * animation and text views. Each setter stores its value, sets its own bit in dirtyFlags under the
 * object lock, notifies listeners and schedules a rebind. executeBindings then takes and clears
 * the flags in one locked step, works out only the values whose bits are set (or all of them when
 * the full-rebind bit is set), and pushes them to the views. No observable fields are registered,
 * so a change inside a bound object shows up only after its setter is called again.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;

/**
 * View fields such as container, titleView and footerView, and the bound fields drawable, count,
 * showDetail, loading and orderData, are declared in OrderItemBinding; this class supplies the
 * dirty tracking and the binding logic.
 */
public class WidgetBookingOrderSummaryBinding extends OrderItemBinding {

    /**
     * Null tells mapBindings that the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views that carry an id but no binding expression are located through this table; the
        // note view's id is mapped to slot 7 of the bindings array, while slots 0 to 6 are found
        // through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.etv_order_note, 7);
    }

    // 0x1-0x10 mark single variables as changed, 0x20 requests a full rebind
    private long dirtyFlags = -1L;
    /**
     * mapBindings walks the view tree under root and returns an 8-slot array, one slot per bound
     * or id-mapped view, which the private constructor hands on.
     */
    public WidgetBookingOrderSummaryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private WidgetBookingOrderSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing is registered for observation, which is why
        // onFieldChange always returns false; each array slot is cast to the view type the
        // matching super parameter expects.
        super(bindingComponent, root, 0
                , (ExpandableTextView) bindings[7]
                , (LottieAnimationView) bindings[6]
                , (LinearLayout) bindings[0]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to find each view, so they no longer hold binding
        // markers.
        this.animationView.setTag(null);
        this.container.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.dateView.setTag(null);
        this.statusView.setTag(null);
        this.footerView.setTag(null);
        this.setRootTag(root);
        // Forces the first executeBindings pass to write every view, since every mask below
        // includes the full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs, so the initial value of -1 (all bits set) is replaced
                // by only the full-rebind bit.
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
        if (6 == variableId) {
            setDrawable((Drawable) variable);
        }
        else if (16 == variableId) {
            setCount((Integer) variable);
        }
        else if (23 == variableId) {
            // The value for this id and for the loading id is cast to a primitive boolean, so it
            // must not be null or the unboxing throws NullPointerException.
            setShowDetail((boolean) variable);
        }
        else if (2 == variableId) {
            setLoading((Boolean) variable);
        }
        else if (35 == variableId) {
            setOrderData((OrderData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDrawable(@Nullable Drawable Drawable) {
        this.drawable = Drawable;
        // The bit is set under the lock because executeBindings reads and clears the same field
        // under that lock; a setter running mid-bind leaves its bit for the next pass.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable Integer count) {
        this.count = count;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setOrderData(@Nullable OrderData orderData) {
        this.orderData = orderData;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting into a local and zeroing the field means only changes made after this point
        // trigger further work.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Drawable drawable = this.drawable;
        Integer count = this.count;
        boolean showDetail = this.showDetail;
        double orderDataInitial = 0.0;
        boolean loading = this.loading;
        OrderData orderData = this.orderData;

        boolean drawableBoolean = false;
        boolean countNotNull = false;
        float containerPadding = 0f;
        boolean notLoading = false;
        boolean orderDataNotNull = false;
        int orderDataVisibility = 0;
        int rentalSummaryVisibility = 0;
        int animationVisibility = View.VISIBLE;
        String titleTextTotalUSD = null;
        String rootStatus = null;
        String orderDateRange = null;
        String rentalSummary = null;
        String mainItemSummary = null;

        // Every mask pairs one variable's bit with 0x20, so a block runs when that variable
        // changed or when a full rebind was requested.
        if ((dirtyFlags & 0x21L) != 0) {
            drawableBoolean = drawable != null;
            if ((dirtyFlags & 0x21L) != 0) {
                    // Bits 0x40 and above are set only in the local copy to record which branch
                    // was taken; the field never holds them.
                    dirtyFlags |= drawableBoolean ? 0x200L : 0x100L;
            }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            countNotNull = count != null;
            if ((dirtyFlags & 0x22L) != 0) {
                    dirtyFlags |= countNotNull ? 0x800L : 0x400L;
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {
            if ((dirtyFlags & 0x24L) != 0) {
                    dirtyFlags |= showDetail ? 0x8000L : 0x4000L;
            }
                // Example: with showDetail true the padding is 0; with false it is the
                // activity_small_margin dimension read from the container's resources.
                containerPadding = showDetail ? 0.0f : container.getResources().getDimension(R.dimen.activity_small_margin);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            notLoading = !loading;
            if ((dirtyFlags & 0x38L) != 0) {
                    dirtyFlags |= notLoading ? 0x80L : 0x40L;
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if (orderData != null) {
                // These reads happen only for a non-null order; otherwise the total stays 0.0 and
                // the strings stay null.
                orderDataInitial = orderData.getAmount();
                rootStatus = orderData.getStatusText();
                orderDateRange = orderData.getDateRangeText();
                rentalSummary = orderData.getRentalSummary();
                mainItemSummary = orderData.getMainItemSummary();
            }
                orderDataNotNull = orderData != null;
            if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= orderDataNotNull ? 0x2000L : 0x1000L;
            }
            // Example: a total of 12.5 becomes "12.5" and is appended to the literal prefix; a
            // null order gives "0.0".
            String totalString = String.valueOf(orderDataInitial);
            boolean rentalSummaryEmpty = TextUtils.isEmpty(rentalSummary);
            // Price, status and footer views share this visibility, so all three vanish when no
            // order is bound.
            orderDataVisibility = orderDataNotNull ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= rentalSummaryEmpty ? 0x20000L : 0x10000L;
            }
            titleTextTotalUSD = "[Total: USD]" + totalString;
            rentalSummaryVisibility = rentalSummaryEmpty ? View.GONE : View.VISIBLE;
        }

        // without a bound drawable the default rounded background is used
        Drawable background = (dirtyFlags & 0x21L) != 0
                ? drawableBoolean ? drawable
                : ViewDataBinding.getDrawableFromResource(container,
                R.drawable.shape_round_rectangle_2dp_black_f2_stroke_white_bg_4dp_radius) : null;
        // without a bound color the footer keeps its current text color
        int textColor = (dirtyFlags & 0x22L) != 0
                ? ViewDataBinding.safeUnbox(countNotNull ? count : footerView.getCurrentTextColor()) : 0;

        // When only loading changed, the 0x30 block was skipped and orderDataNotNull still holds
        // its false default; the 0x40 marker is set while loading, so the order check is redone
        // before deciding the animation's visibility.
        if ((dirtyFlags & 0x40L) != 0) {
            orderDataNotNull = orderData != null;
            if ((dirtyFlags & 0x30L) != 0) {
                    dirtyFlags |= orderDataNotNull ? 0x2000L : 0x1000L;
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // the animation is shown only while loading and no order is present
            boolean hideAnimation = notLoading || orderDataNotNull;
            if ((dirtyFlags & 0x38L) != 0) {
                    dirtyFlags |= hideAnimation ? 0x80000L : 0x40000L;
            }
            // Example: loading true with a null order keeps the animation VISIBLE; loading false,
            // or any non-null order, sets it to GONE.
            if (hideAnimation) {
                animationVisibility = View.GONE;
            }
        }

        if ((dirtyFlags & 0x38L) != 0) {
            // View writes run after all values are computed, each guarded by the same mask that
            // computed its value, so views whose inputs did not change are left untouched.
            this.animationView.setVisibility(animationVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            ViewBindingAdapter.setPadding(this.container, containerPadding);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            ViewBindingAdapter.setBackground(this.container, background);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleTextTotalUSD);
            TextViewBindingAdapter.setText(this.priceView, mainItemSummary);
            this.priceView.setVisibility(orderDataVisibility);
            TextViewBindingAdapter.setText(this.dateView, rentalSummary);
            this.dateView.setVisibility(rentalSummaryVisibility);
            TextViewBindingAdapter.setText(this.statusView, rootStatus);
            this.statusView.setVisibility(orderDataVisibility);
            TextViewBindingAdapter.setText(this.footerView, orderDateRange);
            this.footerView.setVisibility(orderDataVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // The bound count integer is applied as the footer's text color; when it is null the
            // footer's own current color is reapplied, leaving it unchanged.
            this.footerView.setTextColor(textColor);
        }
    }
}
