/*
 * Abstract data-binding holder for an order layout: it stores twenty-two views and one included
 * InfoTextBinding supplied by a generated subclass. It declares three variables, a nullable
 * OrderOperationListener, a boolean and a nullable OrderData, whose setters that subclass
 * implements. The constructor runs the ViewDataBinding setup, assigns every view, and registers
 * the included binding as contained so parent and child are driven together. No values are bound
 * here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtadex.android.evtadex.screen.main.orderlist.OrderOperationListener;

/**
 * Base class for the order detail screen: the booked package's summary, the order's form rows and
 * the bar of order actions. The order, the listener for the actions and whether the actions are
 * enabled are its variables.
 */
public abstract class OrderSummaryBinding extends ViewDataBinding {
    @NonNull
    public final TextView acceptView;
    @NonNull
    public final LinearLayout actionContainer;
    @NonNull
    public final SimpleCurrencyListItemView amountView;
    @NonNull
    public final TextView cancelView;
    @NonNull
    public final ImageView clickableIndicator;
    @NonNull
    public final SimpleTextListItemView shopNoteView;
    @NonNull
    public final TextView deleteView;
    @NonNull
    public final SimpleQuantityListItemView quantityView;
    @NonNull
    public final SimpleDraweeView iconView;
    @NonNull
    public final SimpleDateListItemView endDateView;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final SimpleQuantityListItemView guestView;
    @NonNull
    public final TextView modifyView;
    @NonNull
    public final TextView rejectView;
    @NonNull
    public final RelativeLayout packageContainer;
    /**
     * A nested binding for an included layout rather than a View; its own views are reached
     * through it.
     */
    @NonNull
    public final InfoTextBinding summaryBinding;
    @NonNull
    public final SimpleTextListItemView hintView;
    @NonNull
    public final SimpleQuantityListItemView rentalView;
    @NonNull
    public final SimpleTextListItemView rentalItemView;
    @NonNull
    public final SimpleDateListItemView startDateView;
    @NonNull
    public final AppCompatTextView statusView;
    @NonNull
    public final AppCompatTextView descriptionView;
    @NonNull
    public final AppCompatTextView nameView;

    /**
     * Nullable and null until a listener is set, so any code reading it must check for null first.
     */
    @Nullable
    @Bindable
    protected OrderOperationListener mDetail;
    /**
     * Plain boolean, false until setExpanded is called.
     */
    @Bindable
    protected boolean mExpanded;
    /**
     * Nullable, so the implementing bind code has to cope with no order being set.
     */
    @Nullable
    @Bindable
    protected OrderData mOrder;

    /**
     * Parameter order is the contract with the generated subclass: several neighbours share a type
     * (the TextViews, the SimpleQuantityListItemView and SimpleTextListItemView rows), so a
     * swapped argument compiles and lands in the wrong field.
     */
    protected OrderSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView acceptView
        , LinearLayout actionContainer
        , SimpleCurrencyListItemView amountView
        , TextView cancelView
        , ImageView clickableIndicator
        , SimpleTextListItemView shopNoteView
        , TextView deleteView
        , SimpleQuantityListItemView quantityView
        , SimpleDraweeView iconView
        , SimpleDateListItemView endDateView
        , LinearLayout actionLayout
        , SimpleQuantityListItemView guestView
        , TextView modifyView
        , TextView rejectView
        , RelativeLayout packageContainer
        , InfoTextBinding summaryBinding
        , SimpleTextListItemView hintView
        , SimpleQuantityListItemView rentalView
        , SimpleTextListItemView rentalItemView
        , SimpleDateListItemView startDateView
        , AppCompatTextView statusView
        , AppCompatTextView descriptionView
        , AppCompatTextView nameView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptView = acceptView;
        this.actionContainer = actionContainer;
        this.amountView = amountView;
        this.cancelView = cancelView;
        this.clickableIndicator = clickableIndicator;
        this.shopNoteView = shopNoteView;
        this.deleteView = deleteView;
        this.quantityView = quantityView;
        this.iconView = iconView;
        this.endDateView = endDateView;
        this.actionLayout = actionLayout;
        this.guestView = guestView;
        this.modifyView = modifyView;
        this.rejectView = rejectView;
        this.packageContainer = packageContainer;
        this.summaryBinding = summaryBinding;
        // setContainedBinding makes this binding the parent of summaryBinding, so rebind requests
        // from the included layout are routed through this one; it is passed the field just
        // assigned, so it has to come after that line.
        setContainedBinding(this.summaryBinding);
        this.hintView = hintView;
        this.rentalView = rentalView;
        this.rentalItemView = rentalItemView;
        this.startDateView = startDateView;
        this.statusView = statusView;
        this.descriptionView = descriptionView;
        this.nameView = nameView;
    }

    /**
     * Abstract, like the other two setters; only the subclass decides how a new listener reaches
     * the views.
     */
    public abstract void setDetail(@Nullable OrderOperationListener detail);

    public abstract void setExpanded(boolean expanded);

    public abstract void setOrder(@Nullable OrderData order);
}
