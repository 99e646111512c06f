/*
 * Tail loading row; the adapter recognizes it by type, and LoadingItemView never reads its string.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import androidx.annotation.NonNull;

public class LoadingItem extends BookingListAdapter.ListItem<String> {
  public LoadingItem(@NonNull String data, @NonNull BookingListAdapter.BookingItemViewHolder.ViewType viewType) {
    super(data, viewType);
  }
}
