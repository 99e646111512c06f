/*
 * Shows a booking-order chat message as an underlined order number followed by the text for its
 * status, and opens the order detail screen when the text or the row is tapped. bind replaces
 * MsgView.bind without calling it, so it sets only the text, click targets, time and avatar, and
 * leaves currentMessage and the status icons untouched. openOrderDetail reads the order fields
 * kept by bind and launches BookingOrderingActivity.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.im.customsg.BookingOrderLazyTextMsg;

public class OrderMsgView extends MsgView implements View.OnClickListener {

  private BookingOrderLazyTextMsg orderMessage;

  public OrderMsgView(Context context, boolean isMine, String userId, boolean showTime) {
    super(context, isMine, userId, showTime);
  }

  /**
   * Launches only when the status string maps to a known OrderStatus and the view's context is an
   * Activity. The identity is OWNER when isOwnMessage holds and CLIENT otherwise, and the screen
   * opens for VIEW_DETAIL with the message's entity and order ids.
   */
  private void openOrderDetail() {
    if (null != orderMessage) {
      String status = orderMessage.getOrderStatus();

      if (!TextUtils.isEmpty(status)) {
        OrderStatus orderStatus = OrderStatus.fromCusMsgStatus(status);
        if (null != orderStatus) {
          Activity activity = null;

          if (null != getContext() && getContext() instanceof Activity) {
            activity = (Activity) getContext();
          }

          if (null != activity) {
            BookingOrderingActivity.startOrdering(activity,
                    BookingOrderingActivity.buildOrderArgsForOrder(isOwnMessage()? BookingOrderingActivity.Identity.OWNER : BookingOrderingActivity.Identity.CLIENT, BookingOrderingActivity.Purpose.VIEW_DETAIL,
                            orderMessage.getEntityId(), orderMessage.getOrderId()));
          }
        }
      }
    }
  }

  @Override
  public void bind(ChatMessage message, boolean showAvatar, boolean showTime) {
    // Messages bound here must be BookingOrderLazyTextMsg; other types fail the cast.
    this.orderMessage = (BookingOrderLazyTextMsg) message;

    if (null != orderMessage && null != contentText) {
      if (orderMessage.isOutgoing()) {
        contentText.setLinkTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), android.R.color.white));
      } else {
        contentText.setLinkTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), R.color.common_black_33));
      }

      String statusString = orderMessage.getOrderStatus();

      if (!TextUtils.isEmpty(statusString)) {
        OrderStatus status = OrderStatus.fromCusMsgStatus(statusString);
        if (null != status) {
          // E.g. order id 1234 gives the lbl_booking_order_number label and "#1234" underlined,
          // then the status template text. An empty or unknown status leaves the text empty
          // instead.
          Spanned spanned = Html.fromHtml("<u>" + EvtadexApplication.getInstance().getString(R.string.lbl_booking_order_number) + " #" + orderMessage.getOrderId() + "</u> " + status.templateMessage.text);

          contentText.setText(spanned);

        } else {
          contentText.setText("");
        }
      } else {
        contentText.setText("");
      }

      // Both the text and the row open the order detail.
      contentText.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          openOrderDetail();
        }
      });
    }

    mainLinearContainer.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        openOrderDetail();
      }
    });

    // Timestamp visibility follows showTimestamp, as in MsgView.
    if (null != tvTime) {
      tvTime.setText(orderMessage.getTime());
      setTimeVisible(this.showTimestamp);
    }

    // 哪个头像显示取决于这个消息的所有人
    boolean isOwnUser = false;

    // Same test as MsgView.bind: extra info equal to currentUserId, ignoring case, shows the
    // organization avatar; otherwise the own or cached user avatar is shown.
    if (!TextUtils.isEmpty(currentUserId) && currentUserId.equalsIgnoreCase(orderMessage.getExtraInfo())) {
      isOwnUser = true;
    }

    if (isOwnUser) {
      organizationAvatarIcon.setVisibility(View.VISIBLE);
      userAvatarIcon.setVisibility(View.GONE);

      String organizationID = orderMessage.getEntityId();

      if (!TextUtils.isEmpty(organizationID)) {
        OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(organizationID);
        if (null != profile) {
          organizationAvatarIcon.setOrganizationProfile(profile);
        }
      }
    } else {
      // Null image and badge are passed on when the sender is not in UserCache.
      String userImage = null;
      String diveType = null;

      if (isMine) {
        userImage = UserAccountManager.getInstance().getUserImageUrl();
        diveType = UserAccountManager.getInstance().getDiveType();
      } else {
        User mUser = UserCache.getInstance().loadUser(orderMessage.getExtraInfo());
        if (mUser != null) {
          userImage = mUser.getUserImageUrl();
          diveType = mUser.getUserDiveType();
        }
      }

      userAvatarIcon.setBadgeAndIcon(diveType, userImage);
      userAvatarIcon.setVisibility(View.VISIBLE);
      organizationAvatarIcon.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing; taps are handled by the listeners that bind sets.
   */
  @Override
  public void onClick(View v) {

  }
}
