/*
 * Lets a business owner fill in and submit an order for a service package, either a new order or a
 * change to an existing one. The fragment supplies its data-binding views to BaseOrderingFragment
 * through the getter overrides. A package is picked through ServiceActivity, and once a service is
 * known the package header and the date section are filled in. The submit button is kept disabled
 * until a service is set. After a successful creation the order is returned to the calling
 * activity, which then closes; leaving the page always asks for confirmation first.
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

import app.ui.binding.PackageSummaryBinding;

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
import com.evtadex.android.evtadex.screen.main.profile.organization.ServiceActivity;

/**
 * 商家填写订单页面
 */
public class OwnerOrderingFragment extends BaseOrderingFragment {
    /**
     * Set in createContentView. The getters return null before that, but getPlainOrderData,
     * initContent and the service callbacks use it without a check.
     */
    private PackageSummaryBinding binding;

    public static OwnerOrderingFragment newInstance() {
        return new OwnerOrderingFragment();
    }

    @Override
    public boolean isSelected() {
        // Returning false keeps the page open for now. The activity finishes only if the user
        // picks item 0 in the exit dialog and the fragment still has an activity.
        showYesNoConfirm(getString(R.string.msg_create_log_exit), true, new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int item) {
                if (item == 0 && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return false;
    }

    // region Overridable internal helper methods
    @Override
    protected OrderingMode getOrderingMode() {
        return OrderingMode.BUSINESS_OWNER_ORDERING;
    }

    @Override
    protected SimpleCurrencyListItemView getAmountView() {
        return binding != null ? binding.currencyView : null;
    }

    @Override
    @Nullable
    protected TextView getTitleView() {
        // The price text is the view the base class updates as the title.
        return binding != null ? binding.priceText : null;
    }

    @Override
    protected SimpleTextListItemView getOwnerNoteView() {
        // This layout reuses titleView as the shop note, summaryText as the client note and
        // amountText as the submit button; getPlainOrderData relies on the same mapping.
        return binding != null ? binding.titleView : null;
    }

    @Override
    protected SimpleQuantityListItemView getSecondaryQuantityView() {
        return binding != null ? binding.quantityView : null;
    }

    @Override
    @Nullable
    protected SimpleDateListItemView getEndDateView() {
        return binding != null ? binding.endDateView : null;
    }

    @Override
    protected SimpleTextListItemView getClientNoteView() {
        return binding != null ? binding.summaryText : null;
    }

    @Override
    protected SimpleQuantityListItemView getPrimaryQuantityView() {
        return binding != null ? binding.guestQuantityView : null;
    }

    @Override
    protected SimpleQuantityListItemView getAddOnQuantityView() {
        return binding != null ? binding.rentalQuantity : null;
    }

    @Override
    @Nullable
    protected SimpleDateListItemView getStartDateView() {
        return binding != null ? binding.startDateView : null;
    }

    @Override
    protected View getSubmitButton() {
        // The amount text acts as the submit button, and updateSubmitButton further limits when it
        // is enabled.
        return binding != null ? binding.amountText : null;
    }
    // endregion

    // region Override hooks
    protected boolean isDataReady() {
        // A new order is ready at once. A modification needs the entity, service and item ids,
        // plus the loaded service, organization and order; for example, MODIFY_ORDER with
        // everything except organization gives false. Any other purpose gives false.
        return BookingOrderingActivity.Purpose.CREATE_ORDER == purpose ||
                (BookingOrderingActivity.Purpose.MODIFY_ORDER == purpose && !TextUtils.isEmpty(entityId) && !TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(serviceItemId)
                        && service != null && organization != null && order != null);
    }

    @Override
    protected void showError(Throwable t) {
        // Every error shows the same generic long toast, whatever the throwable.
        Toast.makeText(getContext(), R.string.lbl_common_api_unknown_error, Toast.LENGTH_LONG).show();
    }

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking_owner_ordering, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initContent(@NonNull View container) {
        // The amount field shows only when modifying an order. The date section stays hidden until
        // fillServiceDetails receives a service.
        binding.setShowAmount(BookingOrderingActivity.Purpose.MODIFY_ORDER == purpose);
        binding.setShowDate(false);
        binding.packageContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // choose the package to order
                openServicePicker();
            }
        });
    }

    @Override
    protected void updateSubmitButton() {
        super.updateSubmitButton();
        View button = getSubmitButton();
        // This can only narrow the base class's choice. A button the base enabled is disabled
        // again when no service is chosen, and a button the base left disabled stays disabled.
        if (button != null && button.isEnabled()) {
            button.setEnabled(service != null);
        }
    }

    // endregion

    // region Override hooks

    @Override
    protected void onOrderCreated(OrderData orderData) {
        // Skipped while detached. Otherwise the created order is returned under result code 1031,
        // and the host activity finishes.
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.msg_common_sent_success, Toast.LENGTH_LONG).show();
            Intent data = new Intent();
            data.putExtra("result.extra.order.data", orderData);
            getActivity().setResult(1031, data);
            getActivity().finish();
        }
    }

    @NonNull
    @Override
    protected PlainOrderData getPlainOrderData() {
        return new PlainOrderData(
                serviceId,
                serviceItemId,
                formatOrderDate(binding.startDateView.getDate()),
                formatOrderDate(binding.endDateView.getDate()),
                binding.currencyView.getAmount(),
                TextUtils.isEmpty(binding.summaryText.getText()) ? "" : binding.summaryText.getText(),
                TextUtils.isEmpty(binding.titleView.getText()) ? "" : binding.titleView.getText(),
                buyer,
                binding.guestQuantityView.getQuantity(),
                binding.rentalQuantity.getQuantity(),
                binding.quantityView.getQuantity()
        );
    }

    @Override
    protected void onGetOrderDetailSuccess2(OrderData order) {
        super.onGetOrderDetailSuccess2(order);
        // Sets the header colour from the order before the service loads, falling back to the
        // Unknown type colour when there is no order.
        binding.packageSummary.setTypeColor(order != null ? order.getTypeColor() : OrganizationType.Unknown.getColor());
        loadServiceData(entityId, serviceId);
    }

    @Override
    protected void onGetServiceProfileSuccess2(ServiceData service) {
        super.onGetServiceProfileSuccess2(service);
        if (isAdded()) {
            fillServiceDetails(service);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair is handled. A missing intent or extra is ignored, and
        // a returned service takes the same path as one loaded from the network.
        if(8970 == requestCode && 8971 == resultCode) {
            ServiceData service = null;
            if (data != null) {
                service = (ServiceData) data.getSerializableExtra("result.key.service.profile");
            }
            if (service != null) {
                onGetServiceProfileSuccess2(service);
            }
        }
    }


    // endregion

    // region Service selection handling
    private void fillServiceDetails(ServiceData service) {
        // A null service hides the date section and returns without touching the header or the
        // submit button.
        if (service == null) {
            binding.setShowDate(false);
            return;
        }
        binding.setShowDate(true);
        // The organization name and colour come from the profile manager's entry for the service's
        // entity. Without an entry, the subtitle holds only the address and the header colour
        // stays as it was.
        OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(service.getEntityId());

        StringBuilder pkgInfo = new StringBuilder();
        if (profile != null) {
            pkgInfo.append(profile.getName());
        }
        String address = service.getEntityLocation();
        // Name "Dive Hub" with address "Pier 3" gives "Dive Hub · Pier 3". An empty address adds
        // neither the separator nor any text.
        if (pkgInfo.length() != 0 && !TextUtils.isEmpty(address)) {
            pkgInfo.append(" · ");
        }
        pkgInfo.append(TextUtils.isEmpty(address) ? "" : address);
        binding.packageSummary.setTitle(service.getTitle());
        binding.packageSummary.setSubtitle(pkgInfo.toString());
        if (profile != null) {
            binding.packageSummary.setTypeColor(profile.getTypeColor());
        }
        binding.iconView.setImageURI(toAvatarUrl(service.getImageUrl()));
        // Re-checks the submit button now that a service exists, so it can become enabled.
        updateSubmitButton();
    }

    protected void openServicePicker() {
        // Refreshes organization for the current entity id. The picker opens only when a profile
        // is found and entityId is non-empty; otherwise the tap does nothing.
        organization = OrganizationProfileManager.getInstance().getProfile(entityId);
        if (organization != null && !TextUtils.isEmpty(entityId)) {
            ServiceActivity.start(this, organization);
        }
    }
    // endregion
}
