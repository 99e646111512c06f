/*
 * Declares an order item binding: seven views held as final public fields and five bindable inputs
 * (order data, a drawable, a detail flag, a count and a loading flag), each with an abstract
 * setter. A concrete subclass stores values through those setters into the protected fields and
 * uses them to update the views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class OrderItemBinding extends ViewDataBinding {
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationView;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView titleView;
    @NonNull
    public final android.widget.TextView priceView;
    @NonNull
    public final android.widget.TextView dateView;
    @NonNull
    public final android.widget.TextView statusView;
    @NonNull
    public final android.widget.TextView footerView;
    /**
     * Order record type from the organization API package. Its abstract setter is the only path by
     * which this binding receives it.
     */
    @Bindable
    protected com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData orderData;
    @Bindable
    protected android.graphics.drawable.Drawable drawable;
    @Bindable
    protected boolean showDetail;
    /**
     * Boxed Integer, so the count can be null. showDetail and loading are primitives and default
     * to false.
     */
    @Bindable
    protected java.lang.Integer count;
    @Bindable
    protected boolean loading;

    protected OrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.evtadex.android.evtadex.common.widget.ExpandableTextView expandableView
        , com.airbnb.lottie.LottieAnimationView animationView
        , android.widget.LinearLayout container
        , android.widget.TextView titleView
        , android.widget.TextView priceView
        , android.widget.TextView dateView
        , android.widget.TextView statusView
        , android.widget.TextView footerView
    ) {
        // The local field count is passed through to size the base class's observable slots, and
        // the views are then stored one by one.
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.container = container;
        this.titleView = titleView;
        this.priceView = priceView;
        this.dateView = dateView;
        this.statusView = statusView;
        this.footerView = footerView;
    }
    public abstract void setOrderData(@Nullable com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData orderData);
    public abstract void setDrawable(@Nullable android.graphics.drawable.Drawable drawable);
    public abstract void setShowDetail(boolean showDetail);
    public abstract void setCount(@Nullable java.lang.Integer count);
    public abstract void setLoading(boolean loading);
}
