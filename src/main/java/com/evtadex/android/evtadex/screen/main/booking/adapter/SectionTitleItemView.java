/*
 * Holder for a section title row. It takes the data-binding object from its inflated view and sets
 * the title to the item's text, or to an empty string when the item is not a SectionTitleItem.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.TextBindingBase2;

public class SectionTitleItemView extends BookingListAdapter.BookingItemViewHolder {
  @Override
  protected ViewType computeViewType() {
    return ViewType.SECTION_TITLE;
  }

  private TextBindingBase2 binding;

  public SectionTitleItemView(View view) {
    super(view);
    binding = DataBindingUtil.findBinding(view);
  }

  @Override
  public void bind(BookingListAdapter.ListItem item) {
    SectionTitleItem sectionItem = null;
    if (item != null && item instanceof SectionTitleItem) {
      sectionItem = (SectionTitleItem) item;
    }

    bindSectionTitle(sectionItem);

    super.bind(item);
  }

  private void bindSectionTitle(SectionTitleItem sectionItem) {
    String title = sectionItem != null ? sectionItem.data : "";
    binding.setTitle(title);
  }
}
