/*
 * Stores the views a subclass binds and registers both included bindings with the base class. It
 * also exposes the order last placed in orderData through getOrderData.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

/**
 * Base type for a summary layout holding two included bindings; subclasses implement setOrderData
 * and bind from orderData.
 */
public abstract class SummaryBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout bottomContainer;
    @NonNull
    public final android.widget.RelativeLayout headerLayout;
    @NonNull
    public final DetailSummaryBinding detailSummary;
        /**
         * Each included binding is registered as contained right after its field is set, so its
         * rebind requests go through this binding.
         */
        protected SummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout bottomContainer, android.widget.LinearLayout summaryContainer, OrganizationProfileBinding priceSummary, DetailSummaryBinding detailSummary, android.widget.RelativeLayout headerLayout, android.widget.TextView titleText) {
            super(_bindingComponent, _root, _localFieldCount);
        this.bottomContainer = bottomContainer;
        this.summaryContainer = summaryContainer;
        this.priceSummary = priceSummary;
        setContainedBinding(this.priceSummary);
        this.detailSummary = detailSummary;
        setContainedBinding(this.detailSummary);
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        }
    @NonNull
    public final android.widget.LinearLayout summaryContainer;
    @NonNull
    public final OrganizationProfileBinding priceSummary;
    /**
     * Returns whatever is currently in orderData, which is null until a subclass assigns the
     * field.
     */
    @Nullable
    public com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData getOrderData() {
        return orderData;
    }

    public abstract void setOrderData(@Nullable com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData orderData);
    @NonNull
    public final android.widget.TextView titleText;

    @Bindable
    protected com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData orderData;

}
