/*
 * Header-row holder for the booking list. ButterKnife fills the title and count TextViews at
 * construction. bind copies both strings from a HeaderBarItem, then the base bind clears the
 * first-bind flag.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class BookListHeaderBarItemView extends BookingListAdapter.BookingItemViewHolder {
  @Override
  protected ViewType computeViewType() {
    return ViewType.HEADER_BAR;
  }

  @BindView(R.id.tv_header_title) protected TextView tvTitle;

  @BindView(R.id.tv_header_booking_count) protected TextView tvBookingCount;

  public BookListHeaderBarItemView(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }

  @Override
  public void bind(BookingListAdapter.ListItem item) {
    // Any item other than a HeaderBarItem leaves the text from the previous bind in place, and the
    // base bind still runs.
    if (item != null && item instanceof HeaderBarItem) {
      HeaderBarItem headerItem = (HeaderBarItem) item;
      tvTitle.setText(headerItem.data.title);
      tvBookingCount.setText(headerItem.data.bookingCount);
    }
    super.bind(item);
  }
}
