/*
 * Client-side booking form: it hands BaseOrderingFragment the views of its layout through getter
 * hooks and turns their values into a PlainOrderData. Once the content is created it loads the
 * service. When an order detail arrives, it colours the header from the order and then loads the
 * service. When the service arrives, the header shows its title, the organization name and
 * location, and an avatar. A created order is passed back to the calling activity with result code
 * 1031 before it finishes; failures show a short toast.
 */
package com.evtadex.android.evtadex.screen.main.booking.order;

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

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.PlainOrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView;

import app.ui.binding.BookingListBinding;

public class BookingOrderingFragment extends BaseOrderingFragment {

    /**
     * Null until createContentView runs, so every view getter returns null before then.
     */
    private BookingListBinding binding;

    public static BookingOrderingFragment newInstance() {
        return new BookingOrderingFragment();
    }

    @Override
    protected SimpleCurrencyListItemView getAmountView() {
        return binding!= null ? binding.currencyItem : null;
    }

    @Override
    protected SimpleTextListItemView getOwnerNoteView() {
        return binding!= null ? binding.textItem : null;
    }

    @Override
    protected SimpleQuantityListItemView getSecondaryQuantityView() {
        return binding!= null ? binding.quantityItem : null;
    }

    @Nullable
    @Override
    protected SimpleDateListItemView getEndDateView() {
        return binding!= null ? binding.dateItem : null;
    }

    @Override
    protected View getSubmitButton() {
        return binding!= null ? binding.titleText : null;
    }

    @Override
    protected OrderingMode getOrderingMode() {
        return OrderingMode.CLIENT_ORDERING;
    }

    @Override
    protected SimpleQuantityListItemView getAddOnQuantityView() {
        return binding!= null ? binding.extraQuantityItem : null;
    }

    @Override
    protected SimpleTextListItemView getClientNoteView() {
        return binding!= null ? binding.extraTextItem : null;
    }

    /**
     * Start date maps to extraDateItem and end date to dateItem; the notes and quantities likewise
     * map to the extra and plain items.
     */
    @Nullable
    @Override
    protected SimpleDateListItemView getStartDateView() {
        return binding!= null ? binding.extraDateItem : null;
    }

    @Override
    protected SimpleQuantityListItemView getPrimaryQuantityView() {
        return binding!= null ? binding.guestQuantityItem : null;
    }

    /**
     * Creating needs non-empty entity, service and service-item ids plus a loaded service and
     * organization; modifying also needs the order. Any other purpose gives false.
     */
    protected boolean isOrderValid() {

        boolean isGoodToOrder = false;

        if (BookingOrderingActivity.Purpose.CREATE_ORDER == purpose) {
            isGoodToOrder = !TextUtils.isEmpty(this.entityId) && !TextUtils.isEmpty(this.serviceId) &&
                    !TextUtils.isEmpty(this.serviceItemId) && this.service != null && this.organization != null;

        } else if (BookingOrderingActivity.Purpose.MODIFY_ORDER == purpose) {
            isGoodToOrder = !TextUtils.isEmpty(this.entityId) && !TextUtils.isEmpty(this.serviceId)
                    && !TextUtils.isEmpty(this.serviceItemId) && this.service != null
                    && this.organization != null && this.order != null;

        }
        return isGoodToOrder;
    }


    @Nullable
    @Override

    protected TextView getTitleView() {
        // This layout has no separate title view.
        return null;
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking_client_ordering, container, false);
        return binding.getRoot();
    }

    @NonNull
    @Override
    protected PlainOrderData getPlainOrderData() {

        // Reads the binding directly, so the content must exist. The fields follow the getters'
        // mapping, and an empty or null note is sent as "".
        PlainOrderData orderData = new PlainOrderData(
                serviceId,
                this.serviceItemId,
                formatOrderDate(binding.extraDateItem.getDate()),
                formatOrderDate(binding.dateItem.getDate()),
                binding.currencyItem.getAmount(),
                TextUtils.isEmpty(binding.extraTextItem.getText()) ? "" : binding.extraTextItem.getText(),
                TextUtils.isEmpty(binding.textItem.getText()) ? "" : binding.textItem.getText(),
                buyer,
                binding.guestQuantityItem.getQuantity(),
                binding.extraQuantityItem.getQuantity(),
                binding.quantityItem.getQuantity()
        );
        return orderData;
    }

    @Override
    protected void initContent(@NonNull View rootView) {
        // Uses the entity and service ids already held by the base class.
        loadServiceData(entityId,serviceId);
    }

    @Override
    protected void onGetServiceProfileSuccess2(ServiceData service) {
        super.onGetServiceProfileSuccess2(service);

        // The header is filled only while attached.
        if (isAdded()) {
            showServiceInfo(service);
        }
    }

    @Override
    protected void onGetOrderDetailSuccess2(OrderData order) {
        super.onGetOrderDetailSuccess2(order);
        // The type colour is taken from the order's business; showServiceInfo sets the
        // organization's colour again once the service has loaded.
        binding.includedBinding.setTypeColor(order != null ? order.getTypeColor() : OrganizationType.Unknown.getColor());

        loadServiceData(entityId, serviceId);
    }

    @Override
    protected void onGetOrderDetailFailure2(Throwable throwable) {
        super.onGetOrderDetailFailure2(throwable);

        if(isAdded()) {
            Toast.makeText(getContext(), R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void showError(Throwable throwable) {
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onOrderCreated(OrderData order) {

        if (isAdded()) {
            Toast.makeText(getContext(), R.string.msg_common_sent_success, Toast.LENGTH_SHORT).show();

            // pass back the new order data
            Intent data = new Intent();
            // The calling activity receives the order under this extra key with result code 1031;
            // getActivity is non-null here because isAdded was checked.
            data.putExtra("result.extra.order.data", order);
            getActivity().setResult(1031, data);
            getActivity().finish();
        }
    }

    /**
     * Builds the subtitle as name, separator, location: name "A" and location "B" give "A · B",
     * and location alone gives "B".
     */
    private void showServiceInfo(ServiceData service) {

        if (service == null) {
            return;
        }

        // Comes from the profile manager by the service's entity id and may be null; then no name
        // is added and the header colour is left as it was.
        OrganizationProfile organization = OrganizationProfileManager.getInstance().getProfile(service.getEntityId());

        StringBuilder detail = new StringBuilder();
        if (organization != null) {
            detail.append(organization.getName());
        }

        String location = service.getEntityLocation();
        if (detail.length() != 0 && !TextUtils.isEmpty(location)) {
            detail.append(" · ");
        }
        if (!TextUtils.isEmpty(location)) {
            detail.append(location);
        }

        binding.includedBinding.setTitle(service.getTitle());
        binding.includedBinding.setSubtitle(detail.toString());

        if (organization != null) {
            binding.includedBinding.setTypeColor(organization.getTypeColor());
        }

        // The image address goes through toAvatarUrl before being set on the avatar view.
        binding.avatarImage.setImageURI(toAvatarUrl(service.getImageUrl()));

    }

    /**
     * Always returns false; the activity closes only from the dialog callback when option 0 is
     * chosen.
     */
    @Override
    public boolean isSelected() {
        showYesNoConfirm(getString(R.string.msg_create_log_exit), true, new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int which) {
                if (which == 0) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
        return false;
    }
}
