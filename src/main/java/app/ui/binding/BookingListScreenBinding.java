package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.screen.main.booking.widget.BookingListView;

/**
 * Base class for the booking list screen: the list under a pull-to-refresh, its empty view and the
 * loading animation. It has no variables.
 */
public abstract class BookingListScreenBinding extends ViewDataBinding {
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final BookingListView bookingList;
    @NonNull
    public final View emptyView;
    @NonNull
    public final LottieAnimationView animationView;

    protected BookingListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LottieAnimationView animationView
        , BookingListView bookingList
        , View emptyView
        , SwipeRefreshLayout swipeRefresh
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.animationView = animationView;
        this.bookingList = bookingList;
        this.emptyView = emptyView;
        this.swipeRefresh = swipeRefresh;
    }
}
