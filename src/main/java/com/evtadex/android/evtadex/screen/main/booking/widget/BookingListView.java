/*
 * A RelativeLayout that inflates a booking list layout through data binding, hosts a RecyclerView
 * backed by a BookingListAdapter, and hands every list operation on to that adapter. Each
 * constructor runs initViews, which creates the adapter and layout manager, wires them to the
 * RecyclerView and adds a LoadMoreScrollListener. When that listener reports the end of the list
 * it calls the UiListener's onLoadMore, and the caller can then append orders and show or remove
 * the loading item. The two @Subscribe methods only log session list and session updates, and they
 * receive events only while the view is registered with an EventBus.
 */
package com.evtadex.android.evtadex.screen.main.booking.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.BookingListBinding2;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.LoadMoreScrollListener;
import com.evtadex.android.evtadex.screen.main.booking.adapter.BookingListAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.chat.message.RecentSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BookingListView extends RelativeLayout {

    /**
     * Log tag used by the two logging helpers at the end of the class.
     */
    private final String tag = BookingListView.class.getSimpleName();

    @Nullable
    private UiListener uiListener;

    @Nullable
    private BookingListAdapter adapter;

    @Nullable
    private CustomLinearLayoutManager layoutManager;

    /**
     * Assigned in initViews, which every constructor calls, so it is non-null once construction
     * finishes.
     */
    private BookingListBinding2 binding;

    public BookingListView(Context context) {
        super(context);
        initViews();
    }

    public BookingListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initViews();
    }

    public BookingListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    /**
     * Reads nothing. The attribute constructors still call it before initViews, so any fields set
     * here would be in place when the views are bound.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
    }

    private void initViews() {
        // 1. Initialize data binding and root view.
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the inflated layout becomes a child of this view rather than
        // being returned detached.
        binding = DataBindingUtil.inflate(inflater, R.layout.widget_booking_list, this, true);
        final View view = binding.getRoot();
        ButterKnife.bind(this, view);

        // 2. Instantiate key objects.
        layoutManager = new CustomLinearLayoutManager(getContext());
        adapter = new BookingListAdapter();

        // 3. Set up recycler view.
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // 4. Set up load-more listener.
        final LoadMoreScrollListener.LoadMoreListener loadMoreListener = new LoadMoreScrollListener.LoadMoreListener() {
            @Override
            public void onReachedEnd(RecyclerView recyclerView) {
                // uiListener stays null until setUiListener is called, and reaching the end before
                // that does nothing.
                if (null != uiListener) {
                    uiListener.onLoadMore();
                }

            }
        };
        final LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener(loadMoreListener);
        binding.recyclerView.addOnScrollListener(loadMoreScrollListener);
    }

    /**
     * Asks the adapter to add a trailing loading item; the orders themselves stay as they are.
     */
    public void showLoadingItem() {
        if (adapter != null) {
            adapter.addLoadingItemToTail();
        }

    }

    /**
     * Returns whatever the adapter reports as its row count, or 0 without an adapter.
     * getRawItemCount instead asks the adapter for its order count.
     */
    public int getItemCount() {
        if (adapter != null) {
            return adapter.getItemCount();
        }
        return 0;
    }

    public int getRawItemCount() {
        if (adapter != null) {
            return adapter.getOrderCount();
        }
        return 0;
    }

    public void setUiListener (@Nullable UiListener uiListener) {
        this.uiListener = uiListener;
    }

    /**
     * Goes to adapter.setOrders. The similarly named setOrders below goes to appendOrders instead.
     */
    public void setOrderList (List<OrderData> data) {
        if (adapter != null) {
            adapter.setOrders(data);
        }
    }

    public void setTitle (String string) {
        if (adapter != null) {
            adapter.setHeaderTitle(string);
        }
    }


    /**
     * Calls adapter.appendOrders, so the data is added through the adapter's append path. Use
     * setOrderList for the call that goes to adapter.setOrders.
     */
    public void setOrders (List<OrderData> data) {
        if (adapter != null) {
            adapter.appendOrders(data);
        }
    }
    /**
     * The count is passed as a String straight to the adapter, with no parsing here.
     */
    public void setBookingCount(String itemCount) {
        if (adapter != null) {
            adapter.setBookingCount (itemCount);
        }
    }

    /**
     * Clamps the target into [0, itemCount - 1]. For example, 12 with 10 rows scrolls to 9, and -3
     * scrolls to 0. With an empty adapter the clamp gives -1, and nothing is scrolled.
     */
    public void scrollToPosition(int position) {
        if (adapter != null) {
            if (position < 0) {
                position = 0;
            } else if (position >= adapter.getItemCount()) {
                position = adapter.getItemCount() - 1;
            }
            if (position >= 0) {
                binding.recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    public void removeLoadingItem () {
        if (adapter != null) {
            adapter.removeLoadingItem();
        }
    }

    /**
     * A null session list is replaced by an empty one so that logListChanged can safely call
     * size().
     */
    @Subscribe
    public void onRecentContactListUpdateReceived(BaseSessionManager.SessionListEvent event) {
        List<RecentSession> sessionList = event.sessions;
        if (null == sessionList) {
            sessionList = new ArrayList<>();
        }
        logListChanged(sessionList);
    }

    @Subscribe
    public void onRecentContactUpdateReceived(BaseSessionManager.SessionUpdatedEvent event) {
        // String concatenation prints "null" when the event carries no session, so a null session
        // does not throw here.
        logChatDataChanged(event.session);
    }

    private void logListChanged(@NonNull List<RecentSession> chatList) {
        AppLogger.logMessage(tag, "onChatListDataChanged() - size = " + chatList.size());
    }

    private void logChatDataChanged(RecentSession data) {
        AppLogger.logMessage(tag, "onChatDataChanged() - data = " + data);
    }

    /**
     * Single callback, invoked from the scroll listener each time it reports that the list reached
     * its end.
     */
    public interface UiListener {
        void onLoadMore();
    }
}
