/*
 * Shows bookings in a tabbed pager. Callers start it through startBookingList with an optional
 * organization id; onCreate reads that id from the intent, binds views, hooks up back navigation
 * and builds the pager, whose adapter is told whether an organization is present. Tab selection
 * keeps each tab's custom view selected state in step with the pager, and reselecting the current
 * tab scrolls a booking list back to the top.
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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.booking.adapter.BookingListPagerAdapter;
import com.evtadex.android.evtadex.screen.main.booking.order.BookingListFragment;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SearchPagerAdapter;
import com.google.android.material.tabs.TabLayout;

public class BookingListActivity extends BaseActivity implements BaseTabPagerAdapter.TabPageListener {

  /**
   * Does nothing if the fragment is no longer attached to an activity, since the intent needs one
   * as its context.
   */
  public static void startBookingList(@NonNull final Fragment fragment, @Nullable final String organizationId) {
    final Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }

    final Intent intent = new Intent(activity, BookingListActivity.class);
    // An empty id is left out of the intent, so the activity sees no organization and
    // hasNoOrganization returns true.
    if (!TextUtils.isEmpty(organizationId)) {
      intent.putExtra("extra.key.organization.id", organizationId);
    }
    fragment.startActivity(intent);
    // Called right after starting so the new screen slides in from the right.
    activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
  }

  public static void startBookingList(@NonNull final Activity activity, @Nullable final String organizationId) {
    final Intent intent = new Intent(activity, BookingListActivity.class);
    if (!TextUtils.isEmpty(organizationId)) {
      intent.putExtra("extra.key.organization.id", organizationId);
    }
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_enter_from_right, R.anim.slide_exit_to_left);
  }

  @BindView(R.id.activity_toolbar_back)
  protected ImageView backButton;
  @BindView(R.id.tab_layout)
  protected TabLayout mainTabLayout;
  @BindView(R.id.main_pager)
  protected InterruptibleViewPager mainViewPager;

  private BookingListPagerAdapter pagerAdapter;
  private String organizationId;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_booking_list);

    ButterKnife.bind(this);
    readIntentExtras();
    setupBackButton();
    setupPager();
  }

  private boolean hasNoOrganization() {
    return TextUtils.isEmpty(organizationId);
  }

  /**
   * organizationId stays null when the intent has no extras.
   */
  private void readIntentExtras() {
    Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
    if (bundle != null) {
      organizationId = bundle.getString("extra.key.organization.id");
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

  private void setupPager() {
    // Relies on readIntentExtras having run, because both the no-organization flag and the id are
    // read from organizationId here.
    pagerAdapter = new BookingListPagerAdapter(getSupportFragmentManager(), this, this, null, hasNoOrganization(), organizationId);
    mainViewPager.setAdapter(pagerAdapter);
    mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {

      }
    });

    // setupWithViewPager rebuilds the tabs from the adapter, so custom tab views can only be
    // attached after this call.
    mainTabLayout.setupWithViewPager(mainViewPager);

    // add a listener for tab selection changes; reselecting refreshes the current page.
    mainTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(final TabLayout.Tab tab) {
        final int tabPosition = tab.getPosition();
        showTab(tabPosition);
      }

      @Override
      public void onTabUnselected(final TabLayout.Tab tab) {
        // Clears the highlight that showTab set on the custom view.
        if (tab.getCustomView() != null) {
          tab.getCustomView().setSelected(false);
        }
      }

      @Override
      public void onTabReselected(final TabLayout.Tab tab) {
        refreshCurrentFragment();
      }
    });

    // Gives every existing tab the custom view the adapter builds for its index; a null tab is
    // skipped.
    for (int index = 0; index < mainTabLayout.getTabCount(); ++index) {
      TabLayout.Tab tab = mainTabLayout.getTabAt(index);
      if (tab != null) {
        tab.setCustomView(pagerAdapter.createTabView(index));
      }
    }

    // Opens on the tab whose index equals the ordinal of SearchTab.ALL, marking its custom view as
    // selected.
    showTab(SearchPagerAdapter.SearchTab.ALL.ordinal());
  }

  /**
   * Shows the tab at the given position and marks its custom view as selected.
   *
   * @param tabIdx Tab position
   */
  private void showTab(final int tabIdx) {
    // Skips the change when the pager is not bound.
    if (mainViewPager != null) {
      mainViewPager.setCurrentItem(tabIdx);

      TabLayout.Tab tab = mainTabLayout.getTabAt(tabIdx);
      if (tab != null && tab.getCustomView() != null) {
        tab.getCustomView().setSelected(true);
      }
    }
  }

  public void refreshCurrentFragment() {
    // Only a BookingListFragment at the current position reacts; any other page or a missing
    // fragment leaves the refresh as a no-op.
    int current = mainViewPager.getCurrentItem();
    Fragment fragment = pagerAdapter.getFragment(current);
    if (fragment != null && fragment instanceof BookingListFragment) {
      ((BookingListFragment) fragment).scrollToTop();
    }
  }

  @Override
  public void onTabSelected(int index) {
    showTab(index);
  }
}
