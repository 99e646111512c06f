/*
 * Shows one booking list for a buyer without tabs. startBookingList puts the non-empty buyer,
 * organization and owner ids into the intent; onCreate reads them back, wires the back button and
 * places a BookingListFragment in the container, choosing the business list when the signed-in
 * user owns the organization and the customer list otherwise.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.orderlist.BookingListType;
import com.evtadex.android.evtadex.screen.main.booking.order.BookingListFragment;

public class SinglePageBookingListActivity extends BaseActivity {

  public static void startBookingList(@NonNull final Fragment fragment, @NonNull final String buyerId, @NonNull final String organizationId, @NonNull final String ownerId) {
    final Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    final Intent intent = new Intent(activity, SinglePageBookingListActivity.class);
    // Empty ids are left out, so the matching field reads back as null.
    if (!TextUtils.isEmpty(buyerId)) {
      intent.putExtra("extra.key.buyer.id", buyerId);
    }
    if (!TextUtils.isEmpty(organizationId)) {
      intent.putExtra("extra.key.organization.id", organizationId);
    }
    if (!TextUtils.isEmpty(ownerId)) {
      intent.putExtra("extra.key.organization.owner.id", ownerId);
    }
    fragment.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
  }

  @BindView(R.id.activity_toolbar_back)
  protected ImageView backButton;

  private String buyerId;
  private String organizationId;
  private String ownerId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_single_page_booking_list);
    ButterKnife.bind(this);

    readIntentExtras();
    setupBackButton();
    // Both branches pass the same three ids; only the list type differs.
    if (isOwner()) {
      showFragment(BookingListFragment.newInstanceForBuyer(BookingListType.BUSINESS_PENDING_RECENT, buyerId, organizationId, ownerId), null, false);
    } else {
      showFragment(BookingListFragment.newInstanceForBuyer(BookingListType.CUSTOMER_PENDING_RECENT, buyerId, organizationId, ownerId), null, false);
    }
  }

  private boolean isOwner() {
    // Case is ignored, so an owner id that differs from the user id only in letter case still
    // counts as the owner; a missing or empty owner id never does.
    return !TextUtils.isEmpty(ownerId) && ownerId.equalsIgnoreCase(UserAccountManager.getInstance().getUserId());
  }

  /**
   * Must run before isOwner and the fragment choice, which read these fields.
   */
  private void readIntentExtras() {
    Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
    // The fields stay null when the intent carries no extras.
    if (bundle != null) {
      buyerId = bundle.getString("extra.key.buyer.id");
      organizationId = bundle.getString("extra.key.organization.id");
      ownerId = bundle.getString("extra.key.organization.owner.id");
    }
  }

  private void setupBackButton() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  public void showFragment(Fragment fragment, Bundle args, boolean addToBackStack) {
    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

    // Back-stack entries are named after the fragment's class and get slide animations; onCreate
    // adds its list without one, so back closes the activity.
    if (addToBackStack) {
      trans.addToBackStack(fragment.getClass().getSimpleName());
      trans.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }

    if (fragment != null) {
      if (args != null) {
        fragment.setArguments(args);
      }
      trans.replace(R.id.fragmentSinglePackageBookingListActivity, fragment);
    }
    // Commits even after the state is saved, so the change can be lost if the activity is later
    // restored.
    trans.commitAllowingStateLoss();
  }
}
