/*
 * Displays a booking order and routes the order actions from the detail layout. The fragment
 * inflates its data-binding layout in createContentView and exposes those views to
 * BaseOrderingFragment through the getter overrides. It binds each order the base class delivers,
 * and a loaded order triggers loading of its service, whose success fills the package header. When
 * the screen is opened to view details, the fragment binds itself as the layout's
 * OrderOperationListener, so the layout's action buttons call the onOrder methods. Those methods
 * check connectivity, then update the order status, open the modification screen or open a chat.
 */
package com.evtadex.android.evtadex.screen.main.booking.order;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.ui.binding.OrderSummaryBinding;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.PlainOrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;
import com.evtadex.android.evtadex.screen.main.orderlist.OrderOperationListener;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;

import java.util.HashMap;

/**
 * Shows the details of an order and handles the operations on it.
 */
public class OrderDetailFragment extends BaseOrderingFragment implements OrderOperationListener{
    /**
     * Set in createContentView. Every view getter returns null until then, but bindOrderData,
     * getPlainOrderData, initContent and the service callbacks use it directly, so they must run
     * after inflation.
     */
    private OrderSummaryBinding binding;

    // region Log tracking
    private void trackEvent(String type) {
        // Logs the booking-confirm click with a single "type" parameter. Each order action calls
        // this only after its connectivity check passes, so taps made while offline are not
        // logged.
        EvtadexApplication.getInstance()
                .logEventWithParams(AnalyticsEvent2.clickBookingConfirm, new HashMap<String, String>(){{
                    put("type", type); // Tracked type Value: {accept, reject, cancel, edit}
                }});
    }
    // endregion

    public static OrderDetailFragment newInstance() {
        return new OrderDetailFragment();
    }

    // region Internal helper methods
    @Override
    protected OrderingMode getOrderingMode() {
        return OrderingMode.ORDER_DETAIL;
    }

    @Override
    protected SimpleCurrencyListItemView getAmountView() {
        // Each view getter below maps a role the base class asks for onto a view in the detail
        // layout. Before the layout is inflated it returns null, so the base class gets no view
        // instead of failing on an unset binding.
        return binding != null ? binding.amountView : null;
    }

    @Override
    @Nullable
    protected TextView getTitleView() {
        return binding != null ? binding.statusView : null;
    }

    @Override
    protected SimpleTextListItemView getOwnerNoteView() {
        return binding != null ? binding.shopNoteView : null;
    }

    @Override
    protected SimpleQuantityListItemView getSecondaryQuantityView() {
        return binding != null ? binding.quantityView : null;
    }

    @Override
    protected SimpleQuantityListItemView getPrimaryQuantityView() {
        return binding != null ? binding.guestView : null;
    }

    @Override
    protected SimpleQuantityListItemView getAddOnQuantityView() {
        return binding != null ? binding.rentalView : null;
    }

    @Override
    @Nullable
    protected SimpleDateListItemView getEndDateView() {
        return binding != null ? binding.endDateView : null;
    }

    @Override
    @Nullable
    protected SimpleDateListItemView getStartDateView() {
        return binding != null ? binding.startDateView : null;
    }
    // endregion

    // region Override hooks

    @Override
    protected View getSubmitButton() {
        // Hide submit button on Order Detail Page
        return null;
    }

    @Override
    protected void showError(Throwable e) {
        // DONOTHING
    }

    /**
     * Offline, only the order is needed, so an order can be shown without its service. Online, the
     * service must also be loaded. For example, connected with order set and service still null
     * gives false, while the same state disconnected gives true.
     */
    protected boolean isDataReady() {
        return (!NetworkUtils.isConnected() || service != null) && order != null;
    }

    @Override
    protected void bindOrderData(OrderData order) {
        super.bindOrderData(order);
        // Applies the order in the base class first, then pushes it into the layout's bound
        // variable so the layout's data-binding expressions refresh from the new order.
        binding.setOrder(order);
    }

    @Override
    protected void onGetOrderDetailSuccess2(OrderData data) {
        super.onGetOrderDetailSuccess2(data);
        // Chains the service request onto the order result, using the entityId and serviceId that
        // hold after the base call.
        loadServiceData(entityId, serviceId);
    }

    @Override
    protected void onOrderCreated(OrderData data) {
        // DONOTHING
    }

    @Override
    public boolean isSelected() {
        // Always reports the page as selectable without asking for confirmation, unlike
        // OwnerOrderingFragment, which asks before leaving.
        return true;
    }

    @NonNull
    @Override
    protected PlainOrderData getPlainOrderData() {
        // Builds the payload from the current view values. Dates pass through formatOrderDate, and
        // empty or null note texts become empty strings. The hint view is the client note and the
        // shop note view is the owner note, matching the getters above. It reads binding without a
        // null check, so it is valid only after createContentView.
        return new PlainOrderData(
                serviceId,
                serviceItemId,
                formatOrderDate(binding.startDateView.getDate()),
                formatOrderDate(binding.endDateView.getDate()),
                binding.amountView.getAmount(),
                TextUtils.isEmpty(binding.hintView.getText()) ? "" : binding.hintView.getText(),
                TextUtils.isEmpty(binding.shopNoteView.getText()) ? "" : binding.shopNoteView.getText(),
                buyer,
                binding.guestView.getQuantity(),
                binding.rentalView.getQuantity(),
                binding.quantityView.getQuantity()
        );
    }

    @Override
    protected SimpleTextListItemView getClientNoteView() {
        return binding != null ? binding.hintView : null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // update order data at activity result
        if (987 == requestCode && 1032 == resultCode) {
            // Only this request and result code pair rebinds the order. The order is read from the
            // serializable extra under the same key that OwnerOrderingFragment.onOrderCreated
            // writes.
            bindOrderData((OrderData) data.getSerializableExtra("result.extra.order.data"));
        }
    }

    @Override
    protected void onNetworkChanged() {
        super.onNetworkChanged();
        // The isAdded guard skips a network change that arrives while the fragment is detached.
        // While attached, the expanded state follows connectivity, just as initContent sets it at
        // first.
        if (isAdded()) {
            binding.setExpanded(NetworkUtils.isConnected());
        }
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking_order_detail, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initContent(@NonNull View container) {
        if (BookingOrderingActivity.Purpose.VIEW_DETAIL == purpose) {
            // order operations are only bound when viewing the details
            binding.setDetail(this);
        }
        binding.setExpanded(NetworkUtils.isConnected());
        binding.packageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While creating an order, the package header opens the package profile by entity
                // and service. In every other purpose it opens the profile by order id. If the
                // needed ids are missing, it only logs a debug message.
                if (BookingOrderingActivity.Purpose.CREATE_ORDER == purpose) {
                    if (!TextUtils.isEmpty(entityId) && !TextUtils.isEmpty(serviceId)) {
                        DivePackageProfileActivity.startFromFragment(OrderDetailFragment.this, entityId, serviceId);
                    } else {
                        AppLogger.logDebug(tag, "onClick() - Invalid argument(s). Skip the process.");
                    }
                } else {
                    // Case: View order detail
                    if (!TextUtils.isEmpty(orderId)) {
                        DivePackageProfileActivity.startFromFragmentWithOrder(OrderDetailFragment.this, orderId);
                    } else {
                        AppLogger.logDebug(tag, "onClick() - Invalid argument(s). Skip the process.");
                    }
                }
            }
        });
        // The price-estimate hint shows only when an order exists and the current user is not its
        // organizer. With no order yet, or when the user is the organizer, the hint is empty.
        binding.amountView.setHint(order == null || order.isOrganizerCurrentUser() ? "" : EvtadexApplication.getInstance().getString(R.string.msg_booking_order_price_estimate));
    }

    @Override
    protected void onGetServiceProfileFailure2(Throwable t) {
        super.onGetServiceProfileFailure2(t);
        if (isAdded()) {
            // The toast appears only when connected. Offline or online, the package header is
            // hidden after a failed service load.
            if (NetworkUtils.isConnected()) {
                Toast.makeText(getContext(), R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
            }
            binding.packageContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onGetServiceProfileSuccess2(ServiceData data) {
        super.onGetServiceProfileSuccess2(data);
        if (isAdded()) {
            // The organization comes from the order's entity info. A null order gives a header
            // without the organization name or type colour.
            bindServiceHeader(order != null ? order.getEntityInfo() : null, data);
        }
    }

    /**
     * Shows the package header and builds its subtitle as name, separator and address. Name "Reef
     * Club" with address "North Bay" gives "Reef Club · North Bay". No profile with the same
     * address gives "North Bay". A profile with an empty address gives just "Reef Club". A null
     * service returns early and leaves the header's visibility unchanged.
     */
    private void bindServiceHeader(OrganizationProfile organizationProfile, ServiceData service) {
        if (service == null) {
            return;
        }
        binding.packageContainer.setVisibility(View.VISIBLE);

        StringBuilder pkgInfo = new StringBuilder();
        if (organizationProfile != null) {
            pkgInfo.append(organizationProfile.getName());
        }
        String address = service.getEntityLocation();
        if (pkgInfo.length() != 0 && !TextUtils.isEmpty(address)) {
            pkgInfo.append(" · ");
        }
        if (address != null) {
            pkgInfo.append(address);
        }
        binding.summaryBinding.setTitle(service.getTitle());
        binding.summaryBinding.setSubtitle(pkgInfo.toString());
        if (organizationProfile != null) {
            binding.summaryBinding.setTypeColor(organizationProfile.getTypeColor());
        }
        binding.iconView.setImageURI(toAvatarUrl(service.getImageUrl()));
    }

    // endregion

    // region OrderOperationListeners
    /**
     * The detail layout's fourth action (deleteView, enabled while connected) opens the chat with
     * the other party of the order.
     */
    @Override
    public void onOrderDeleted(OrderData order) {
        if (order == null) {
            return;
        }
        // The chat needs the organization's owner and entity ids. If no profile is found for the
        // order's entity, the action does nothing.
        OrganizationProfile profile = findOrganizationProfile(order.getEntityId());
        if (profile == null) {
            return;
        }
        // When the current user organizes the order, the chat opens with the order's buyer;
        // otherwise it opens with the organization's owner.
        if (order.isOrganizerCurrentUser()) {
            IMMessageActivity.launchWithOrganization(getActivity(), order.getBuyer(),
                    profile.getEntityId(), profile.getOwnerId());
        } else {
            IMMessageActivity.launchWithOrganization(getActivity(), profile.getOwnerId(),
                    profile.getEntityId(), profile.getOwnerId());
        }
    }

    @Override
    public void onOrderCancelled(final OrderData order) {
        if (order == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            NetworkUtils.showConnectionError(getActivity());
            return;
        }
        // Cancelling asks for confirmation first. The dialog is dismissed on any choice, and only
        // item 0 sends the CANCEL status for this order.
        showYesNoConfirm(
                getString(R.string.msg_common_cancel_confirm),
                true,
                new DBConfirmDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(DBConfirmDialog dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            updateOrderStatus(order.getEntityId(), order.getOrderId(), OrderStatus.CANCEL);
                        }
                    }
                }
        );
        // This is logged when the dialog opens, before the user answers, so a declined
        // cancellation is still counted.
        trackEvent("cancel");
    }

    @Override
    public void onOrderAccepted(OrderData order) {
        if (order == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            NetworkUtils.showConnectionError(getActivity());
            return;
        }
        // Accepting sends the COMPLETED status at once, with no confirmation.
        updateOrderStatus(order.getEntityId(), order.getOrderId(), OrderStatus.COMPLETED);
        trackEvent("accept");
    }

    @Override
    public void onOrderRejected(OrderData order) {
        if (order == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            NetworkUtils.showConnectionError(getActivity());
            return;
        }
        // Rejecting sends the REJECTED status at once, with no confirmation.
        updateOrderStatus(order.getEntityId(), order.getOrderId(), OrderStatus.REJECTED);
        trackEvent("reject");
    }

    @Override
    public void onOrderModified(OrderData order) {
        if (order == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            NetworkUtils.showConnectionError(getActivity());
            return;
        }
        // Change Order
        trackEvent("edit");
        // Opens the ordering screen in modification mode. The identity is OWNER when the current
        // user organizes the order and CLIENT otherwise.
        BookingOrderingActivity.startOrdering(
                this,
                BookingOrderingActivity.buildOrderArgsForOrder(
                        order.isOrganizerCurrentUser()
                                ? BookingOrderingActivity.Identity.OWNER
                                : BookingOrderingActivity.Identity.CLIENT,
                        BookingOrderingActivity.Purpose.MODIFY_ORDER,
                        order.getEntityId(),
                        order.getOrderId()
                )
        );
    }

    // endregion
}
