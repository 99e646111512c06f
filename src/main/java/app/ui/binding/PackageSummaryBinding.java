/*
 * Declares the abstract binding for a package summary card. It holds the card's views, including
 * an included InfoTextBinding, as public final fields and declares two bindable flags, showAmount
 * and showDate, whose setters subclasses implement. The constructor stores the views it is given
 * and registers the included binding with the base class.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class PackageSummaryBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Every view field is final and non-null, fixed once by the constructor.
     */
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView currencyView;
    @NonNull
    public final android.widget.LinearLayout actionContainer;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView titleView;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView quantityView;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView iconView;
    /**
     * Filled from the constructor's dateView argument.
     */
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView startDateView;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView guestQuantityView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView amountText;
    @NonNull
    public final android.widget.RelativeLayout rentalContainer;
    /**
     * Binding of the included info-text layout, registered as contained in the constructor.
     */
    @NonNull
    public final InfoTextBinding packageSummary;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView rentalQuantity;
    @NonNull
    public final android.widget.RelativeLayout packageContainer;
    @NonNull
    public final android.widget.LinearLayout summaryContainer;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView summaryText;
    @NonNull
    public final com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView endDateView;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView priceText;
        /**
         * Views are passed by position, and some parameter names differ from the fields they fill
         * (dateView becomes startDateView), so match the arguments by order.
         */
        protected PackageSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView currencyView, android.widget.LinearLayout actionContainer, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView titleView, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView quantityView, com.facebook.drawee.view.SimpleDraweeView iconView, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView dateView, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView guestQuantityView, androidx.appcompat.widget.AppCompatTextView amountText, android.widget.RelativeLayout rentalContainer, InfoTextBinding packageSummary, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView rentalInfoView, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView rentalQuantity, androidx.appcompat.widget.AppCompatImageView rentalIcon, androidx.appcompat.widget.AppCompatImageView diveIcon, android.widget.RelativeLayout packageContainer, android.widget.LinearLayout summaryContainer, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView summaryText, com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView endDateView, androidx.appcompat.widget.AppCompatTextView priceText, androidx.appcompat.widget.AppCompatTextView rentalLabelText, androidx.appcompat.widget.AppCompatTextView diveLabelText) {
            super(_bindingComponent, _root, _localFieldCount);
        this.currencyView = currencyView;
        this.actionContainer = actionContainer;
        this.titleView = titleView;
        this.quantityView = quantityView;
        this.iconView = iconView;
        this.startDateView = dateView;
        this.guestQuantityView = guestQuantityView;
        this.amountText = amountText;
        this.rentalContainer = rentalContainer;
        this.packageSummary = packageSummary;
        // Registers the included binding as contained, so rebind requests from it are routed
        // through this binding.
        setContainedBinding(this.packageSummary);
        this.rentalQuantity = rentalQuantity;
        this.packageContainer = packageContainer;
        this.summaryContainer = summaryContainer;
        this.summaryText = summaryText;
        this.endDateView = endDateView;
        this.priceText = priceText;
        }

    /**
     * Abstract; subclasses store the value and bind it.
     */
    public abstract void setShowAmount(boolean showAmount);

    public abstract void setShowDate(boolean showDate);

    /**
     * Backing flags for the two setters. As booleans, both stay false until a subclass sets them.
     */
    @Bindable
    protected boolean showAmount;
    @Bindable
    protected boolean showDate;
}
