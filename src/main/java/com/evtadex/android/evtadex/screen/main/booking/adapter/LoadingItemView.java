/*
 * Holder for the tail loading row. ButterKnife binds the Lottie view at construction, and with no
 * bind override, each bind only clears the base first-bind flag.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.evtadex.android.evtadex.R;

public class LoadingItemView extends BookingListAdapter.BookingItemViewHolder {
  @Override
  protected ViewType computeViewType() {
    return ViewType.LOADING_ITEM;
  }

  @BindView(R.id.loading) protected LottieAnimationView loading;

  public LoadingItemView(View view) {
    super(view);
    ButterKnife.bind(this, view);
  }
}
