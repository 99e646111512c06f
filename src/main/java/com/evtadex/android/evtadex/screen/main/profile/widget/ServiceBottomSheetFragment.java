/*
 * Bottom sheet that shows one service of an organization: title, image, fee and description, all
 * taken from the fragment's arguments. onCreate copies the arguments into fields, and setupDialog
 * later inflates the content, binds the views, fills them from those fields and hooks the sheet's
 * callback. The organization and service ids also feed the analytics parameters. Either close view
 * dismisses the sheet.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.main.TrackedBottomSheetDialogFragment;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Random;

public class ServiceBottomSheetFragment extends TrackedBottomSheetDialogFragment {

  @BindView(R.id.entity_service_full_scroll_view) protected NestedScrollView scrollView;
  @BindView(R.id.entity_service_full_title) TextView textViewTitle;
  @BindView(R.id.entity_service_full_image) SimpleDraweeView imageViewImage;
  @BindView(R.id.entity_service_full_fee) TextView textViewFee;
  @BindView(R.id.entity_service_full_description) TextView textViewDescription;

  // internal states
  private String organizationId;
  /**
   * Copied from the arguments bundle in onCreate; each is empty when its key is missing and null
   * when there is no bundle.
   */
  private String serviceId;
  private String serviceTitle;
  private String fee;
  private String description;

  private String imageUrl;

  /**
   * Needs ButterKnife.bind to have run, since it writes to the bound views; setupDialog calls it
   * right after binding.
   */
  private void bindContent() {
    textViewTitle.setText(serviceTitle);
    if (!TextUtils.isEmpty(imageUrl)) {
      imageViewImage.setImageURI(Uri.parse(imageUrl));
    } else {
      // Without an image URL, one of the shared service placeholder drawables is chosen at random
      // and shown in its place.
      final Random random = new Random();
      final GenericDraweeHierarchy hierarchy = imageViewImage.getHierarchy();
      final int[] imageIds = ServiceViewHolder.placeholderImages;
      hierarchy.setPlaceholderImage(imageIds[random.nextInt(imageIds.length)]);
    }

    if (!TextUtils.isEmpty(fee)) {
      textViewFee.setVisibility(View.VISIBLE);
      textViewFee.setText(fee);
    } else {
      // INVISIBLE rather than GONE keeps the fee row's space, so the layout stays the same with or
      // without a fee.
      textViewFee.setVisibility(View.INVISIBLE);
    }

    textViewDescription.setText(description);
  }

  /**
   * event handling
   */

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Bundle bundle = getArguments();
    if (bundle != null) {
      organizationId = bundle.getString("key.organization.id", "");
      serviceId = bundle.getString("key.service.id", "");
      serviceTitle = bundle.getString("key.service.title", "");
      imageUrl = bundle.getString("key.service.image", "");
      fee = bundle.getString("key.service.fee", "");
      description = bundle.getString("key.service.description", "");
    }
  }

  @OnClick({ R.id.entity_service_full_close, R.id.entity_service_full_close_container }) protected void onClickEntityClose(View view) {
    dismiss();
  }

  /**
   * tracking
   */

  @Override protected AnalyticsEvent2 getAnalyticsEvent() {
    // Names the analytics event reported for this sheet; the screen name and parameters below go
    // with it.
    return AnalyticsEvent2.visitServiceSingleEvent;
  }

  @Override public String getScreenName() {
    return "visitServiceSinglePage";
  }

  @Override public HashMap<String, String> getAnalyticsParams() {
    // Builds the map in an anonymous subclass initializer; the values are null if the fragment was
    // created without arguments.
    return new HashMap<String, String>() {{
      put("entityId", organizationId);
      put("serviceId", serviceId);
    }};
  }

  /**
   * lifecycles
   */

  @Override
  public void setupDialog(final Dialog dialog, int style) {
    super.setupDialog(dialog, style);
    // Inflated with no parent; setContentView below gives it one.
    final View contentView = View.inflate(getContext(), R.layout.organization_service_full_content, null);
    ButterKnife.bind(this, contentView);
    bindContent();
    dialog.setContentView(contentView);
    // Runs after setContentView, because only then does the content have a parent, whose
    // CoordinatorLayout params carry the bottom sheet behavior. The cast fails if that parent is
    // not laid out by a CoordinatorLayout.
    final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
    // The callback is attached only when the behavior really is a BottomSheetBehavior; otherwise
    // the sheet runs without it.
    if (behavior != null && behavior instanceof BottomSheetBehavior) {
      ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
    }
  }
}
