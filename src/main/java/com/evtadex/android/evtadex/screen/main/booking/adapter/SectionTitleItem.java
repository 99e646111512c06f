/*
 * Section title row; its protected constructor leaves both the title and the view type null.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

public class SectionTitleItem extends BookingListAdapter.ListItem<String> {
  protected SectionTitleItem() {
    super(null, null);
  }
}
