/*
 * Hosts the booking ordering flow in one fragment container. Callers build a Bundle with
 * buildOrderArgs or buildOrderArgsForOrder and pass it to startOrdering, which starts this
 * activity for a result; onCreate reads the identity and purpose from that Bundle, sets the
 * toolbar title from the purpose and shows the fragment chosen by purpose and identity, handing
 * the whole intent extras on as its arguments. The back key is routed through the current
 * fragment's selected state before the activity closes.
 */
package com.evtadex.android.evtadex.screen.main.booking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.booking.order.BaseOrderingFragment;
import com.evtadex.android.evtadex.screen.main.booking.order.BookingOrderingFragment;
import com.evtadex.android.evtadex.screen.main.booking.order.OrderDetailFragment;
import com.evtadex.android.evtadex.screen.main.booking.order.OwnerOrderingFragment;

/**
 * Booking ordering screen.
 * The bundle carries the identity, the purpose and the business context,
 * such as entity id + service id + service item id + buyer, or entity id + order id.
 */
public class BookingOrderingActivity extends BaseActivity {

  /**
   * Who is ordering; together with purpose it decides between the client and owner ordering
   * fragments.
   */
  public enum Identity {
    CLIENT,
    OWNER
  }

  /**
   * What the screen is for; it picks both the fragment and the toolbar title.
   */
  public enum Purpose {
    CREATE_ORDER,
    MODIFY_ORDER,
    VIEW_DETAIL;
  }

  // Used when the extras carry no identity.
  public static final Identity DEFAULT_IDENTITY = Identity.CLIENT;

  @BindView(R.id.activity_toolbar_back)
  protected ImageView backButton;
  @BindView(R.id.activity_toolbar_title)
  protected TextView title;

  private Identity identity;
  private Purpose purpose;

  /**
   * Arguments for a new order on a specific service item; the identity and purpose keys are read
   * by onCreate, the rest go unchanged to the shown fragment.
   */
  @NonNull
  public static Bundle buildOrderArgs(@NonNull Identity identity,
                                      @NonNull Purpose purpose,
                                      @NonNull String entityId,
                                      @NonNull String serviceId,
                                      @NonNull String serviceItemId,
                                      @NonNull String buyer) {
    Bundle orderDataBundle = new Bundle();
    orderDataBundle.putSerializable("extra.identity", identity);
    orderDataBundle.putSerializable("extra.purpose", purpose);
    orderDataBundle.putString("extra.entity.id", entityId);
    orderDataBundle.putString("extra.service.id", serviceId);
    orderDataBundle.putString("extra.service.item.id", serviceItemId);
    orderDataBundle.putString("extra.buyer", buyer);
    return orderDataBundle;
  }

  /**
   * Arguments for an existing order, addressed by entity id and order id instead of service
   * details.
   */
  @NonNull
  public static Bundle buildOrderArgsForOrder(@NonNull Identity identity,
                                              @NonNull Purpose purpose,
                                              @NonNull String entityId,
                                              @NonNull String orderId) {
    Bundle orderDataBundle = new Bundle();
    orderDataBundle.putSerializable("extra.identity", identity);
    orderDataBundle.putSerializable("extra.purpose", purpose);
    orderDataBundle.putString("extra.entity.id", entityId);
    orderDataBundle.putString("extra.order.id", orderId);
    return orderDataBundle;
  }

  public static void startOrdering(@NonNull final Fragment fragment, @Nullable Bundle extras) {
    final Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    final Intent intent = new Intent(activity, BookingOrderingActivity.class);
    // A null or empty Bundle starts the activity with no extras, in which case onCreate finds no
    // purpose.
    if (extras != null && !extras.isEmpty()) {
      intent.putExtras(extras);
    }
    // The result comes back to this fragment's onActivityResult with request code 987.
    fragment.startActivityForResult(intent, 987);
    activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
  }

  public static void startOrdering(@NonNull final Activity activity, @Nullable Bundle extras) {
    final Intent intent = new Intent(activity, BookingOrderingActivity.class);
    if (extras != null && !extras.isEmpty()) {
      intent.putExtras(extras);
    }
    activity.startActivityForResult(intent, 987);
    activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
  }

  private void setupToolbar() {
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    // Needs purpose to be set already: MODIFY_ORDER shows the edit label, every other purpose,
    // including null, shows the booking menu label.
    String titleText = Purpose.MODIFY_ORDER == purpose ?
        getString(R.string.lbl_booking_edit)
        : getString(R.string.lbl_entity_business_menu_booking);
    title.setText(titleText);
  }

  private BaseOrderingFragment getCurrentFragment() {
    // Casts whatever sits in the container; the lookup yields null while no fragment has been
    // placed there.
    return (BaseOrderingFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentBookingOrderingActivity);
  }

  public void showFragment(Fragment fragment, Bundle args, boolean addToBackStack) {
    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

    // Only back-stack entries get the slide animations, and they are named after the fragment's
    // class.
    if (addToBackStack) {
      trans.addToBackStack(fragment.getClass().getSimpleName());
      trans.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left,
          android.R.anim.slide_out_right);
    }

    if (fragment != null) {
      if (args != null) {
        fragment.setArguments(args);
      }
      trans.replace(R.id.fragmentBookingOrderingActivity, fragment);
    }
    // Commits even if the activity state was already saved, so the change can be lost if the
    // activity is later restored.
    trans.commitAllowingStateLoss();
  }

  @Override
  public void onBackPressed() {
    Selectable fragment = getCurrentFragment();
    // With no fragment, or a fragment reporting itself selected, back behaves as usual; otherwise
    // the press is consumed and the screen stays.
    if (fragment == null || fragment.isSelected()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The window pans rather than resizes when the keyboard opens, keeping the focused field
    // visible.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    setContentView(R.layout.activity_booking_ordering);

    ButterKnife.bind(this);

    Bundle args = getIntent().getExtras();
    if (args != null && !args.isEmpty()) {
      identity = (Identity) args.getSerializable("extra.identity");
      purpose = (Purpose) args.getSerializable("extra.purpose");
    }
    // A missing identity falls back to CLIENT, for example when the extras hold only a purpose.
    if (identity == null) {
      identity = DEFAULT_IDENTITY;
    }
    if (purpose == null) {
      finish();
    }
    setupToolbar();

    // For example, OWNER with MODIFY_ORDER shows OwnerOrderingFragment under the edit title, while
    // VIEW_DETAIL shows OrderDetailFragment for either identity.
    if (Purpose.CREATE_ORDER == purpose || Purpose.MODIFY_ORDER == purpose) {
      if (Identity.CLIENT == identity) {
        showFragment(BookingOrderingFragment.newInstance(), getIntent().getExtras(), false);
      } else if (Identity.OWNER == identity) {
        showFragment(OwnerOrderingFragment.newInstance(), getIntent().getExtras(), false);
      }
    } else if (Purpose.VIEW_DETAIL == purpose) {
      showFragment(OrderDetailFragment.newInstance(), getIntent().getExtras(), false);
    }
  }
}
