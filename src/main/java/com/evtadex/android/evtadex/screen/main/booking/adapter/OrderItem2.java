/*
 * Order row item that wraps one OrderData; the adapter tags each with ITEM, and OrderItemView
 * reads its data to fill the row.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;

public class OrderItem2 extends BookingListAdapter.ListItem<OrderData> {

  public OrderItem2(@NonNull OrderData data, @NonNull BookingListAdapter.BookingItemViewHolder.ViewType viewType) {
    super(data, viewType);
  }
}
