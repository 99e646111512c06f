/*
 * ButterKnife view binding for the header holder. The constructor looks up both required TextViews
 * in the row view and stores them on the holder, and unbind nulls them again so the holder stops
 * referencing the views.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BookListHeaderBarItemView_ViewBinding implements Unbinder {
  private BookListHeaderBarItemView target;

  @UiThread
  public BookListHeaderBarItemView_ViewBinding(BookListHeaderBarItemView target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvTitle'", TextView.class);
    target.tvBookingCount = Utils.findRequiredViewAsType(source, R.id.tv_header_booking_count, "field 'tvBookingCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListHeaderBarItemView target = this.target;
    // A second unbind throws, because the first one already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvBookingCount = null;
  }
}
