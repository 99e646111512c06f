/*
 * Shows one service card in a list: a random placeholder first, then the first image URL, title,
 * optional price label and description, with clicks on the card passed to the caller's listener.
 * bind runs on every reuse of the holder, so each call resets the placeholder, the listener and
 * the fee view's visibility. The placeholder array is public and also read by
 * ServiceBottomSheetFragment for services with no image.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceDisplayMode;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class ServiceViewHolder extends ServiceViewHolder2 {
  /**
   * Needs at least three entries, because setRandomPlaceholder keeps drawing until it holds three
   * distinct indexes.
   */
  public static int[] placeholderImages = new int[] {
      R.drawable.img_service_placeholder_01,
      R.drawable.img_service_placeholder_02,
      R.drawable.img_service_placeholder_03,
      R.drawable.img_service_placeholder_04,
      R.drawable.img_service_placeholder_05,
      R.drawable.img_service_placeholder_06
  };

  @BindView(R.id.entity_service_container) protected LinearLayout serviceContainer;
  @BindView(R.id.entity_service_image_1) protected SimpleDraweeView serviceImage1;
  @BindView(R.id.entity_service_title) protected TextView serviceTitle;
  @BindView(R.id.entity_service_fee) protected TextView serviceFee;
  @BindView(R.id.entity_service_description) protected TextView serviceDescription;

  public ServiceViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void bind(ServiceDisplayMode displayMode, final ServiceData serviceData, View.OnClickListener onClickListener) {
    // Set before the image URL is applied, so the card shows a placeholder while the image loads,
    // or keeps it when there are no URLs.
    setRandomPlaceholder();
    serviceContainer.setOnClickListener(onClickListener);
    final ArrayList<String> imageUrls = serviceData.getImageUrls();
    if (imageUrls != null && !imageUrls.isEmpty()) {
      final int size = imageUrls.size();
      // Only index 0 is handled, so the card shows just the first image URL and ignores the rest.
      for (int i = 0; i < size; i++) {
        //noinspection ConstantConditions
        switch (i) {
          case 0:
            serviceImage1.setImageURI(imageUrls.get(i));
            break;
        }
      }
    } else {
      serviceImage1.setImageURI((Uri) null);
    }

    serviceTitle.setText(serviceData.getTitle());
    final String label = serviceData.getPriceLabel();
    if (!TextUtils.isEmpty(label)) {
      serviceFee.setVisibility(View.VISIBLE);
      serviceFee.setText(label);
    } else {
      // GONE removes the fee row, so cards without a price label have no blank gap.
      serviceFee.setVisibility(View.GONE);
    }
    serviceDescription.setText(serviceData.getDescription());
  }

  /**
   * Picks three distinct random indexes into placeholderImages and uses the first one the HashSet
   * iterator returns. For example, with indexes {1, 4, 5} drawn from six images, the iterator
   * usually yields 1 first.
   */
  private void setRandomPlaceholder() {
    final Random random = new Random();
    final int totalCount = placeholderImages.length;
    final Set<Integer> indexes = new HashSet<>();

    while (indexes.size() < 3) {
      indexes.add(random.nextInt(totalCount));
    }

    final Iterator<Integer> iterator = indexes.iterator();
    serviceImage1.getHierarchy().setPlaceholderImage(placeholderImages[iterator.next()]);
  }
}
