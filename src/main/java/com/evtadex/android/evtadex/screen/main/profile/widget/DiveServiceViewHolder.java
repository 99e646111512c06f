/*
 * Recycler row for one dive service package: cover image, title, cheapest price, a details link
 * and a button that opens booking dates. bind stores the ServiceData for the two click handlers,
 * decides whether the booking button shows, and widens the details link's tap area once the row is
 * laid out. The see-date handler checks the network, the stored data and its first service item,
 * then logs an analytics event and starts booking as a client creating an order. The detail
 * handler opens the service's details screen.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceItem;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceDisplayMode;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class DiveServiceViewHolder extends ServiceViewHolder2  {

    @BindView(R.id.entity_dive_service_cover)
    protected SimpleDraweeView diveServiceCover;

    @BindView(R.id.entity_dive_service_add_favorite)
    protected ImageView diveServiceAddFavorite;


    @BindView(R.id.entity_dive_service_title)
    protected TextView diveServiceTitle;

    @BindView(R.id.entity_dive_service_fee_value)
    protected TextView diveServiceFeeValue;

    @BindView(R.id.entity_dive_service_see_detail)
    protected TextView diveServiceSeeDetail;

    @BindView(R.id.entity_dive_service_see_date_button)
    protected AppCompatButton diveServiceSeeDates;


    /**
     * Set by bind and read by both click handlers; it is null until the first bind, and both
     * handlers check for that.
     */
    private ServiceData serviceData;

    /**
     * Passed on to BookingOrderingActivity.startOrdering as the screen that starts booking.
     */
    private Fragment fragment;

    public DiveServiceViewHolder(View itemView, Fragment fragment) {
        super(itemView);
        this.fragment = fragment;
    }

    @Override
    public void bind(ServiceDisplayMode serviceDisplayMode, ServiceData serviceData, View.OnClickListener viewListener) {
        this.serviceData = serviceData;

        // The caller's listener handles taps on the row itself.
        itemView.setOnClickListener(viewListener);

        diveServiceCover.setImageURI(serviceData.getImageUrl());
        diveServiceTitle.setText(serviceData.getTitle());

        // ServiceData returns the price as ready-formatted text.
        String feeText = serviceData.getCheapestItemPrice(false, true);
        diveServiceFeeValue.setText(feeText);

        OrganizationProfile profile =  serviceData.getEntityProfile();
        // hide book button if no user is logged in, if user is the owner, or if there are no service items
        boolean bookButtonVisible =  profile != null
                && !TextUtils.isEmpty(UserAccountManager.getInstance().getUserId())
                && !UserAccountManager.getInstance().getUserId().equalsIgnoreCase(profile.getOwnerId())
                && serviceData.hasServiceItems();
        // Example: a logged-in user whose id equals the owner id, ignoring letter case, sees no
        // button. GONE also removes the button's space from the layout.
        diveServiceSeeDates.setVisibility( bookButtonVisible ? View.VISIBLE : View.GONE);


        // The parent is captured outside the Runnable, which uses it after layout.
        View parent = (View) diveServiceSeeDetail.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                Rect delegateArea = new Rect();
                diveServiceSeeDetail.getHitRect(delegateArea);
                // Grows the hit rectangle by 100 pixels on every side so taps near the small link
                // also count. A 40 by 20 link area becomes 240 by 220.
                delegateArea.top -= 100;
                delegateArea.bottom += 100;
                delegateArea.right += 100;
                delegateArea.left -= 100;
                // A view holds only one TouchDelegate, so each bind replaces the one set before.
                parent.setTouchDelegate(new TouchDelegate(delegateArea, diveServiceSeeDetail));

            }
        });

    }

    @OnClick(R.id.entity_dive_service_see_date_button)
    protected void onClickSeeDate() {
        // The network check comes first, so an offline tap shows the error dialog even when no
        // data is bound.
        if (!NetworkUtils.isNetworkConnected()) {
            showErrorDialog();

            return;
        }

        if (null == serviceData) {
            AppLogger.logDebug("DiveServiceViewHolder", "onClickSelectButton() - serviceData is null, skip the process");
            return;
        }

        Bundle bookingArgs = new Bundle();
        bookingArgs.putSerializable("extra.identity", BookingOrderingActivity.Identity.CLIENT);


        // Only the first service item is booked; a null or empty list gives null, and the tap is
        // then ignored.
        ServiceItem serviceItem = (serviceData.getServiceItems() != null && !serviceData.getServiceItems().isEmpty()) ? (ServiceItem) serviceData.getServiceItems().get(0) : null;

        if (null == serviceItem) {
            AppLogger.logDebug("DiveServiceViewHolder", "onClickSelectButton() - serviceItem is null, skip the process");
            return;
        }

        // Logged only after every check has passed, just before the booking screen opens.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickSeePackageDate, new HashMap<String, String>() { { put("source", "biz"); } });
        // The current user's id is passed as the user placing the order.
        BookingOrderingActivity.startOrdering(fragment,
                BookingOrderingActivity.buildOrderArgs(
                        BookingOrderingActivity.Identity.CLIENT,
                        BookingOrderingActivity.Purpose.CREATE_ORDER,
                        serviceData.getEntityId(),
                        serviceData.getServiceId(),
                        serviceItem.getItemId(),
                        UserAccountManager.getInstance().getUserId()
                )
        );
    }

    @OnClick(R.id.entity_dive_service_see_detail)
    protected void onClickSeeDetail() {
        // Details open only once data is bound, and the analytics event is logged after they open.
        if (null != serviceData && itemView.getContext() != null) {
            serviceData.openDetails(itemView.getContext(), new Bundle());
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickDivePackage, new HashMap<String, String>() { { put("source", "biz"); } });
        }
    }





    protected void showErrorDialog() {

        if (itemView.getContext() != null) {
            // Not cancelable, so only the confirm button closes the dialog. Its listener does
            // nothing beyond the dismissal AlertDialog performs on a button tap.
            new AlertDialog.Builder(itemView.getContext())
                .setTitle(EvtadexApplication.getInstance().getString(R.string.lbl_common_error))
                .setMessage(EvtadexApplication.getInstance().getString(R.string.lbl_common_check_internet_connection_msg))
                .setCancelable(false)
                .setPositiveButton(EvtadexApplication.getInstance().getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                })
                .show();
        }

    }
}
