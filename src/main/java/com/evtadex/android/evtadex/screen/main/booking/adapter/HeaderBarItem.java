/*
 * Header row item for BookingListAdapter that carries an immutable title and booking-count pair;
 * the adapter builds a new instance on every header change instead of updating one in place.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import androidx.annotation.NonNull;

public class HeaderBarItem extends BookingListAdapter.ListItem<HeaderBarItem.HeaderData> {
  public static class HeaderData {
    public final String title;

    public final String bookingCount;

    public HeaderData(String title, String count) {
      this.title = title;
      this.bookingCount = count;
    }
  }

  public HeaderBarItem(@NonNull HeaderData data, @NonNull BookingListAdapter.BookingItemViewHolder.ViewType viewType) {
    super(data, viewType);
  }
}
