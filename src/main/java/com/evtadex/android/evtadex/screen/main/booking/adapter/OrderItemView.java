/*
 * Holder for one order row, driven by the data-binding object attached to its inflated layout.
 * bind sets the order on that binding, then shows one of two summaries: the buyer's details when
 * the current user owns the order's organization, or the organization's price summary otherwise.
 * Each summary has a chat button that opens a message screen when logged in and a guest popup when
 * not. Tapping the row opens the order detail screen.
 */
package com.evtadex.android.evtadex.screen.main.booking.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.SummaryBinding;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;

public class OrderItemView extends BookingListAdapter.BookingItemViewHolder {
  @Override
  protected ViewType computeViewType() {
    return ViewType.ITEM;
  }


  private SummaryBinding binding;

  public OrderItemView(View view) {
    super(view);
    // Looks up the binding created when ViewType inflated the layout; if it is null, no click
    // handler is set and bindOrder does nothing.
    binding = DataBindingUtil.findBinding(view);

    if (binding != null) {
      binding.getRoot().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the order from the binding at click time, so the one listener follows whichever
          // order is currently bound.
          openOrderDetail(v.getContext(), binding.getOrderData());
        }
      });
    }
  }

  @Override
  public void bind(BookingListAdapter.ListItem item) {
    // Any item other than an OrderItem2 binds a null order, which clears the order data but leaves
    // the summary views as they were.
    OrderItem2 orderItem = null;
    if (item != null && item instanceof OrderItem2) {
      orderItem = (OrderItem2) item;
    }

    bindOrder(orderItem);

    super.bind(item);
  }

  private void openDiscoverPopup() {
    if (itemView.getContext() == null) {
      return;
    }

    GuestAdPopup popup = new GuestAdPopup(itemView.getContext());
    popup.initConfirmListener();
    popup.show();
  }

  private void bindOrder(OrderItem2 orderItem) {
    SummaryBinding binding = this.binding;
    if (binding == null) {
      return;
    }

    binding.setOrderData(orderItem != null ? orderItem.data : null);

    if (orderItem != null) {
      OrganizationProfile profile = orderItem.data.getEntityInfo();

      // Owner ids compare case-insensitively: owner "AB12" and user "ab12" count as the user's own
      // business, which shows the detail summary and hides the price summary.
      final boolean isMyBusiness = !TextUtils.isEmpty(profile.getOwnerId()) &&
          profile.getOwnerId().equalsIgnoreCase(UserAccountManager.getInstance().getUserId());

      binding.detailSummary.getRoot().setVisibility(isMyBusiness ? View.VISIBLE : View.GONE);
      binding.priceSummary.getRoot().setVisibility(isMyBusiness ? View.GONE : View.VISIBLE);

      if (isMyBusiness) {
        final User user = orderItem.data.getBuyerInfo();
        binding.detailSummary.setUser(user);

        // The placeholder icon and avatar are shown only for a positive resource id; zero hides
        // the avatar.
        if (user.getMailAddressIcon() > 0) {
          binding.detailSummary.avatar.getHierarchy().setPlaceholderImage(user.getMailAddressIcon());
          binding.detailSummary.avatar.setVisibility(View.VISIBLE);
        }
        else {
          binding.detailSummary.avatar.setVisibility(View.GONE);
        }

        binding.detailSummary.userInfo.setUserDataByPicasso(user);
        // A fresh listener is set on each bind and captures this bind's profile and buyer; it
        // passes the buyer's id, the organization id and the owner id.
        binding.detailSummary.chatButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
              if (itemView.getContext() != null) {
                String organizationId = profile.getEntityId();
                String userId = profile.getOwnerId();
                IMMessageActivity.launchWithOrganization(itemView.getContext(), user.getUserId(), organizationId, userId);
              }
            } else {
              openDiscoverPopup();
            }
          }
        });
      }
      else {
        binding.priceSummary.setOrganization(profile);
        if (profile.getStatusIconRes() > 0) {
          binding.priceSummary.avatar.getHierarchy().setPlaceholderImage(profile.getStatusIconRes());
          binding.priceSummary.avatar.setVisibility(View.VISIBLE);
        }
        else {
          binding.priceSummary.avatar.setVisibility(View.GONE);
        }

        binding.priceSummary.avatar.setImageResource(profile.getStatusIconRes());
        binding.priceSummary.organizationView.setOrganizationProfile(profile);
        // Here the owner id fills both user arguments.
        binding.priceSummary.chatButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
              if (itemView.getContext() != null) {
                String organizationId = profile.getEntityId();
                String userId = profile.getOwnerId();
                IMMessageActivity.launchWithOrganization(itemView.getContext(), userId, organizationId, userId);
              }
            } else {
              openDiscoverPopup();
            }
          }
        });
      }
    }

    // Runs before super.bind clears the flag, so pending bindings are applied at once only on the
    // first bind; later binds leave them to data binding's scheduled update.
    if (isFirstBind()) {
      binding.executePendingBindings();
    }
  }

  /**
   * Does nothing when there is no order, no context, or a context that is not an Activity.
   * Otherwise it opens the detail view as OWNER if the current user organizes the order, and as
   * CLIENT if not.
   */
  private void openOrderDetail(Context context, OrderData orderData) {
    if (orderData == null) {
      return;
    }

    if (context == null) {
      return;
    }

    Activity activity = null;
    if (context instanceof Activity) {
      activity = (Activity) context;
    }

    if (activity != null) {
      BookingOrderingActivity.startOrdering(activity,
          BookingOrderingActivity.buildOrderArgsForOrder(orderData.isOrganizerCurrentUser() ? BookingOrderingActivity.Identity.OWNER
              : BookingOrderingActivity.Identity.CLIENT, BookingOrderingActivity.Purpose.VIEW_DETAIL,
          orderData.getEntityId(), orderData.getOrderId()));
    }
  }
}
