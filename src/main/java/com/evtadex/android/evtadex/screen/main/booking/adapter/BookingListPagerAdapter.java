/*
 * Tab pager for the booking lists. The constructor keeps only the BookingListTab entries whose
 * list type matches the user's role and creates one BookingListFragment per kept tab, so tabs and
 * fragments are parallel lists that share an index. Titles and tab views come from each tab's
 * string resource, and page lookups come from the fragment list. The tab listener and call-page
 * callback are pushed onto a fragment when it is created, when it is attached and on every
 * getItem.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PageAnalyticsManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter.PageCallbackAware;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter.TabPageListener;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.orderlist.BookingListType;
import com.evtadex.android.evtadex.screen.main.booking.order.BookingListFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileFragment;

import java.util.LinkedList;

public class BookingListPagerAdapter extends BaseTabPagerAdapter {

  private Context context;
  private LinkedList<BaseFragment> fragments = null;
  private LinkedList<BookingListTab> tabs = null;
  private TabPageListener tabListener = null;
  private CallPage callPage = null;

  public BookingListPagerAdapter(FragmentManager fm, Context context, TabPageListener tabListener, CallPage callPage, boolean isCustomer, @Nullable String organizationId) {
    super(fm);

    this.context = context;

    fragments = new LinkedList<>();
    tabs = new LinkedList<>();
    this.tabListener = tabListener;
    this.callPage = callPage;

    // Iterates in enum declaration order, so that order is the tab order for each role.
    for (BookingListTab tab : BookingListTab.values()) {
      // filter by the role.
      if (tab.bookingListType.isCustomer != isCustomer) {
        continue;
      }

      BookingListFragment fragment = BookingListFragment.newInstance(tab.bookingListType, organizationId);
      attachCallbacks(fragment);
      tabs.add(tab);
      fragments.add(fragment);
    }
  }

  /**
   * Sets each callback only if the fragment implements the matching interface; other fragments are
   * left untouched.
   */
  private void attachCallbacks(Fragment fragment) {
    if (fragment instanceof PageCallbackAware) {
      ((PageCallbackAware)fragment).setPageCallback(tabListener);
    }

    if (fragment instanceof CallPageAware) {
      ((CallPageAware)fragment).setCallPageForResult(callPage);
    }
  }

  /**
   * Also pushes the callbacks onto fragments passed in here, which need not be ones the
   * constructor created.
   */
  @Override
  public void onFragmentAttached(Fragment fragment) {
    super.onFragmentAttached(fragment);
    attachCallbacks(fragment);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    // Out-of-range positions return the literal "Title" instead of a resource string.
    String title = "Title";

    if(this.tabs.size() > position && position >= 0) {
      BookingListTab tab = this.tabs.get(position);
      title = context.getString(tab.getTitleRes());
    }

    return title;
  }

  @Nullable
  @Override
  public BaseFragment getItem(int pos) {
    // Returns null for positions outside the fragment list.
    BaseFragment result = null;

    if (pos < fragments.size() && pos >= 0) {
      result = fragments.get(pos);
      attachCallbacks(result);
    }

    return result;
  }

  @Override
  public String getPageName() {
    return PageAnalyticsManager.buildChildKey(UserProfileFragment.class, -1);
  }

  public View createTabView(int position) {
    // Inflated with no parent; for an out-of-range position the view is returned with the layout's
    // own text.
    View tabView = LayoutInflater.from(context).inflate(R.layout.fragment_booking_list_tab_item, null);

    if(this.tabs.size() > position && position >= 0) {
      BookingListTab tab = this.tabs.get(position);

      TextView tv = tabView.findViewById(R.id.tab_item_text);
      tv.setText(tab.getTitleRes());
    }

    return tabView;
  }

  /**
   * Each tab pairs a list type, whose isCustomer flag decides which role sees it, with its title
   * string; PAST and ARCHIVE share the same title.
   */
  public enum BookingListTab {
    BOOKED(BookingListType.CUSTOMER_RECENT, R.string.lbl_booking_history_booked),
    PAST(BookingListType.CUSTOMER_EXPIRED, R.string.lbl_booking_history_past),
    CURRENT(BookingListType.BUSINESS_RECENT, R.string.lbl_sybevex_setting_display_current_time_current),
    ARCHIVE(BookingListType.BUSINESS_EXPIRED, R.string.lbl_booking_history_past);

    @StringRes
    private int stringRes;
    BookingListType bookingListType;

    BookingListTab(BookingListType bookingListType, int stringRes) {
      this.bookingListType = bookingListType;
      this.stringRes = stringRes;
    }

    @StringRes
    public int getTitleRes() {
      return  stringRes;
    }
  }
}
