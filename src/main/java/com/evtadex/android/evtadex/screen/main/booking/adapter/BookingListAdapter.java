/*
 * Backs the booking RecyclerView with a row list: items holds a HeaderBarItem at index 0, one
 * OrderItem2 per order and, optionally, a LoadingItem at the tail, while orders keeps the raw
 * OrderData for counting. setOrders replaces all rows, appendOrders adds a page, and the loading
 * methods toggle the tail row. Each row's ViewType ordinal is its RecyclerView view type, and
 * every change to items is followed by the matching notify call.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.screen.main.booking.adapter.BookingListAdapter.BookingItemViewHolder.ViewType;

import java.util.ArrayList;
import java.util.List;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListAdapter.BookingItemViewHolder> {
    private final List<OrderData> orders = new ArrayList<>();
    private final List<ListItem> items = new ArrayList<>();

    @NonNull
    private String headerTitle;

    @NonNull
    private String bookingCount;

    public BookingListAdapter() {
        this("");
    }

    public BookingListAdapter(@NonNull String headerTitle) {
        this.headerTitle = headerTitle;
    }

    @Override
    public BookingItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This reverses getItemViewType: the int is a ViewType ordinal, so values()[viewType]
        // yields the same constant as long as both sides use the same enum order.
        ViewType type = ViewType.values()[viewType];
        return type != null ? type.createViewHolder(parent) : null;
    }

    @Override
    public void onBindViewHolder(BookingItemViewHolder holder, int position) {
        if (position < items.size()) {
            holder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewTypeIndex = ViewType.UNKNOWN.ordinal();
        if (position < items.size()) {
            viewTypeIndex = items.get(position).viewType.ordinal();
        }
        return viewTypeIndex;
    }

    public int getOrderCount() {
        return orders.size();
    }

    /**
     * After the clear, updateHeader puts a fresh header at index 0, so a null or empty list still
     * leaves one header row, and notifyDataSetChanged then covers every row.
     */
    public void setOrders(List<OrderData> orderDataList) {
        orders.clear();
        items.clear();
        updateHeader();

        if (orderDataList == null || orderDataList.isEmpty()) {
            notifyDataSetChanged();
            return;
        }

        orders.addAll(orderDataList);
        items.addAll(toItems(orderDataList));
        notifyDataSetChanged();
    }

    @NonNull
    private List<ListItem> toItems(@NonNull List<OrderData> orderDataList) {
        final List<ListItem> list = new ArrayList<>();
        for (OrderData orderData : orderDataList) {
            list.add(new OrderItem2(orderData, BookingItemViewHolder.ViewType.ITEM));
        }
        return list;
    }

    public void appendOrders(List<OrderData> orderDataList) {
        if (orderDataList == null || orderDataList.isEmpty()) {
            return;
        }

        // The header is refreshed or inserted first, so an append before any setOrders still
        // yields a header at index 0.
        updateHeader();

        orders.addAll(orderDataList);

        List<ListItem> newItems = toItems(orderDataList);
        items.addAll(newItems);
        // New rows start where the old list ended: a header plus 10 orders is 11 rows, and adding
        // 5 gives 16, so the range is start 11, count 5. Rows land after whatever is last, so a
        // tail LoadingItem should be removed first.
        notifyItemRangeInserted(items.size() - newItems.size(), newItems.size());
    }

    /**
     * Returns the tail LoadingItem's index and adds one only if the last row is not already one;
     * with 11 rows, pos goes from 10 to 11. The list must not be empty, because items.get(-1)
     * throws.
     */
    public int addLoadingItemToTail() {
        int pos = items.size() - 1;

        ListItem last = items.get(pos);
        if (!(last instanceof LoadingItem)) {
            items.add(new LoadingItem("loading", BookingItemViewHolder.ViewType.LOADING_ITEM));
            notifyItemInserted(items.size() - 1);
            pos += 1;
        }

        return pos;
    }

    public void removeLoadingItem() {
        // Removes the last row only if it is a LoadingItem.
        if (items.size() > 0) {
            final int pos = items.size() - 1;
            ListItem last = items.get(pos);
            if (last instanceof LoadingItem) {
                items.remove(pos);
                notifyItemRemoved(pos);
            }
        }
    }

    public void setHeaderTitle(String headerTitle) {
        // Null and empty both become an empty string, and the header row is rebuilt at once.
        this.headerTitle = TextUtils.isEmpty(headerTitle) ? "" : headerTitle;
        updateHeader();
    }

    public void setBookingCount(String bookingCount) {
        this.bookingCount = TextUtils.isEmpty(bookingCount) ? "" : bookingCount;
        updateHeader();
    }

    private void updateHeader() {
        final HeaderBarItem.HeaderData header = new HeaderBarItem.HeaderData(headerTitle, bookingCount);
        replaceHeader(header);
    }

    /**
     * Keeps the header at index 0. With no header there it inserts one; with one there it replaces
     * it and sends a change for row 0; a null headerData removes an existing header.
     */
    private void replaceHeader(HeaderBarItem.HeaderData headerData) {
        ListItem maybeHeader = null;
        if (items.size() > 0) {
            maybeHeader = items.get(0);
        }

        if (maybeHeader == null || !(maybeHeader instanceof HeaderBarItem)) {
            if (headerData != null) {
                HeaderBarItem newHeader = new HeaderBarItem(headerData, BookingItemViewHolder.ViewType.HEADER_BAR);
                items.add(0, newHeader);
                notifyItemInserted(0);
            }
        }
        else {
            if (headerData == null) {
                items.remove(0);
                notifyItemRemoved(0);
            }
            else {
                HeaderBarItem newHeader = new HeaderBarItem(headerData, ViewType.HEADER_BAR);
                items.set(0, newHeader);
                notifyItemChanged(0);
            }
        }
    }

    /**
     * computeViewType is called from this constructor before the subclass constructor runs, so
     * overrides must return a constant without reading their own fields. Subclasses call
     * super.bind last, so isFirstBind is still true throughout their first bind.
     */
    public abstract static class BookingItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each row kind is paired with the layout it inflates; UNKNOWN has no layout and maps to
         * no holder.
         */
        public enum ViewType {
            UNKNOWN(-1),
            SECTION_TITLE(R.layout.widget_booking_list_section_title_item),
            ITEM(R.layout.widget_booking_list_item),
            LOADING_ITEM(R.layout.item_loading_booking),
            HEADER_BAR(R.layout.item_booking_list_header_bar);

            @LayoutRes
            public final int layoutId;

            ViewType(int layoutId) {
                this.layoutId = layoutId;
            }

            /**
             * Inflates this type's layout through data binding without attaching it to parent,
             * since RecyclerView attaches rows itself, and wraps the root in the matching holder.
             * Returns null when parent has no context, or for UNKNOWN.
             */
            public BookingItemViewHolder createViewHolder(@NonNull ViewGroup parent) {
                ViewDataBinding binding = null;

                final Context context = parent.getContext();
                if (context != null) {
                    final LayoutInflater inflater = LayoutInflater.from(context);
                    binding = DataBindingUtil.inflate(inflater, this.layoutId, parent, false);
                } else {
                    return null;
                }

                switch (this) {
                    case SECTION_TITLE:
                        return new SectionTitleItemView(binding.getRoot());
                    case ITEM:
                        return new OrderItemView(binding.getRoot());
                    case LOADING_ITEM:
                        return new LoadingItemView(binding.getRoot());
                    case HEADER_BAR:
                        return new BookListHeaderBarItemView(binding.getRoot());
                }
                return null;
            }
        }

        private ViewType cachedViewType;
        private boolean firstBind = true;

        public BookingItemViewHolder(View view) {
            super(view);
            cachedViewType = getViewType();
        }

        protected abstract ViewType computeViewType();

        //not thread-safe
        public final ViewType getViewType() {


            // The constructor fills this cache, so once it holds a non-null value, later calls
            // return it without calling computeViewType again.
            ViewType viewType = cachedViewType;
            if (viewType != null) {
                return viewType;
            }
            return cachedViewType = computeViewType();
        }


        public boolean isFirstBind() {
            return firstBind;
        }

        @CallSuper
        public void bind(ListItem item) {
            if (firstBind) {
                firstBind = false;
            }
        }
    }

    /**
     * One row: the payload T and the ViewType that getItemViewType reports for it.
     */
    public abstract static class ListItem<T> {
        @NonNull
        public final T data;

        @NonNull
        public final BookingItemViewHolder.ViewType viewType;

        public ListItem(@NonNull T data, @NonNull BookingItemViewHolder.ViewType viewType) {
            this.data = data;
            this.viewType = viewType;
        }
    }
}
