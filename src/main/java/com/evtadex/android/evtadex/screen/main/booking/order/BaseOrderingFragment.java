/*
 * Runs a booking order form on which a client or a business owner creates, modifies or reviews an
 * order. Subclasses supply the content view and every form widget through abstract getters. The
 * base class reads the launch arguments, wires the date and quantity widgets, computes the amount
 * shown and sends create, modify, load and status-update requests through OrderManager. The
 * outcomes come back as EventBus events. SpotIds of this fragment's own requests are kept in
 * pendingRequests, so a handler can tell its own answers from changes made elsewhere to the same
 * order. usesLiveQuote decides whether the amount is computed from the quantities or taken from
 * the bound order, and a single loading dialog is shared by every request path.
 */
package com.evtadex.android.evtadex.screen.main.booking.order;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.BaseOrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.DiveBookingUnit;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderItem;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.PlainOrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceItem;
import com.evtadex.android.evtadex.common.manager.OrderManager;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.widget.LoadingType;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleCurrencyListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleDateListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleQuantityListItemView;
import com.evtadex.android.evtadex.screen.main.booking.widget.SimpleTextListItemView;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.feed.model.Selectable;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderLazyTextAttachment;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager.ProfileEvent;
import com.evtadex.android.evtadex.common.manager.OrderManager.CreateOrderEvent;
import com.evtadex.android.evtadex.common.manager.OrderManager.ModifyOrderEvent;
import com.evtadex.android.evtadex.common.manager.OrderManager.OrderEvent;
import com.evtadex.android.evtadex.common.manager.OrderManager.UpdateOrderStatusEvent;

import app.api.observer.BaseErrorSubscriber;
import app.spot.model.SpotId;
import app.spot.model.SpotIdPayload;

import io.reactivex.disposables.Disposable;

import xlet.android.libraries.network.apirequester.ApiRequester;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Abstract base for the ordering screens; this class reaches the form widgets only through the
 * abstract getters, so a subclass decides which widgets exist, and several call sites accept a
 * null getter result.
 */
public abstract class BaseOrderingFragment extends BaseFragment implements Selectable {

    /**
     * Starts as the "extra.service.id" argument; a later service profile or order detail response
     * overwrites it.
     */
    protected String serviceId;

    protected String serviceItemId;
    /**
     * Cached profile of the organization for entityId; it is replaced when a matching ProfileEvent
     * arrives or when order details are loaded.
     */
    protected OrganizationProfile organization;

    /**
     * Organization id used for every order request; a service profile with a non-empty entity id
     * replaces it.
     */
    protected String entityId;
    protected String orderId;

    /**
     * Last order passed to bindOrderData and the only place it is set; it supplies the unit price
     * in modify mode, the stored amount and the id used to match events for other requests.
     */
    protected OrderData order;
    /**
     * Service profile from the latest successful loadServiceData call; it is the price source in
     * create mode.
     */
    protected ServiceData service;

    protected String buyer;
    /**
     * Decides which note view follows its note's emptiness in bindOrderData; a missing argument
     * falls back to BookingOrderingActivity.DEFAULT_IDENTITY.
     */
    protected BookingOrderingActivity.Identity identity;

    /**
     * CREATE_ORDER leads to the create flow; MODIFY_ORDER enables modifying on submit; any other
     * value, null included, only loads and shows the order.
     */
    protected BookingOrderingActivity.Purpose purpose;

    /**
     * View returned by createContentView; it stays GONE while the fragment is not user-visible,
     * and isPageVisible reads its visibility.
     */
    private View rootView;

    /**
     * At most one loading dialog is kept here; showPageState builds a new one only when none is
     * showing, and dismissLoadingDialog sets the field back to null.
     */
    private Dialog loadingDialog;

    /**
     * SpotIds returned by OrderManager for modify, load and status-update calls; an event whose
     * spot is listed answers this fragment and is removed when it arrives. Create requests are not
     * recorded.
     */
    private ArrayList<SpotId> pendingRequests = new ArrayList<>();

    /**
     * True makes recalculateAmount multiply quantities by the unit price; false shows the order's
     * stored amount. It starts true, bindOrderData clears it and any quantity change sets it
     * again.
     */
    private boolean usesLiveQuote = true;

    /**
     * Returning null makes onCreateView skip all setup and return no view.
     */
    @Nullable
    protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * Runs after the arguments are read and the event bus is registered, and before the date and
     * quantity widgets are wired, so the getters can return views found here.
     */
    protected abstract void initContent(@NonNull View contentView);

    protected abstract @Nullable TextView getTitleView();

    public abstract boolean isSelected();

    @Nullable
    protected abstract SimpleDateListItemView getStartDateView();

    @Nullable
    protected abstract SimpleDateListItemView getEndDateView();

    protected abstract SimpleQuantityListItemView getPrimaryQuantityView();

    protected abstract SimpleQuantityListItemView getSecondaryQuantityView();

    /**
     * Selects which note view applyModeVisibility hides when creating an order.
     */
    protected abstract OrderingMode getOrderingMode();

    protected abstract SimpleQuantityListItemView getAddOnQuantityView();

    protected abstract SimpleTextListItemView getOwnerNoteView();

    protected abstract SimpleTextListItemView getClientNoteView();

    /**
     * Returns 1 when the subclass has no secondary quantity view, so a missing view never disables
     * the submit button.
     */
    private int getSecondaryQuantity() {
        int quantity = 1;
        SimpleQuantityListItemView view = getSecondaryQuantityView();
        if (view != null) {
            quantity = view.getQuantity();
        }
        return quantity;
    }

    /**
     * Same fallback as getSecondaryQuantity: no primary view counts as quantity 1.
     */
    private int getPrimaryQuantity() {
        int quantity = 1;
        SimpleQuantityListItemView view = getPrimaryQuantityView();
        if (view != null) {
            quantity = view.getQuantity();
        }
        return quantity;
    }

    protected abstract View getSubmitButton();

    protected abstract SimpleCurrencyListItemView getAmountView();

    /**
     * Same clock time one day after now; it is both the default date and the earliest selectable
     * date.
     */
    private @NonNull
    Calendar createDefaultDate() {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, 1);
        return date;
    }

    /**
     * Restricts both date pickers to the range from tomorrow to two years ahead and, when
     * creating, presets both to tomorrow; in other purposes bindOrderData fills the dates later.
     */
    private void setupDateViews() {
        final SimpleDateListItemView startDateView = getStartDateView();
        final SimpleDateListItemView endDateView = getEndDateView();
        final Calendar defaultDate = createDefaultDate();

        if (startDateView != null) {
            if (isCreateOrder()) {
                startDateView.setDate(defaultDate);
            }

            Calendar maxDate = Calendar.getInstance();
            maxDate.add(Calendar.YEAR, 2);
            startDateView.setMaxDate(maxDate);
            startDateView.setMinDate(defaultDate);
            // Keeps the end date from preceding the start date: every start date change moves the
            // end date's minimum, and a cleared start date falls back to tomorrow.
            startDateView.setDateChangeCallback(new SimpleDateListItemView.DateChangeCallback() {
                @Override
                public void onDateChanged(@Nullable Calendar newDate) {
                    if (endDateView != null) {
                        Calendar minDate = newDate != null ? newDate : createDefaultDate();
                        endDateView.setMinDate(minDate);

                        // An end date earlier than the new minimum is pulled up to it. Otherwise,
                        // for a bound order whose main item is a PACKAGE, the end date is made
                        // equal to the start date. Before an order is bound, that rule does not
                        // apply.
                        if (endDateView.getDate() != null && minDate.after(endDateView.getDate())) {
                            endDateView.setDate(minDate);
                        } else {
                            if (order != null) {
                                if (order.getMainOrderItem() != null) {
                                    if (DiveBookingUnit.PACKAGE == order.getMainOrderItem().getUnit()) {
                                        endDateView.setDate(minDate);
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }

        if (endDateView != null) {
            if (isCreateOrder()) {
                endDateView.setDate(defaultDate);
            }
            // The end date minimum is tomorrow until a start date change moves it.
            endDateView.setMinDate(defaultDate);
        }
    }

    /**
     * Only in create mode, hides the client note view for client ordering and the owner note view
     * for owner ordering. ORDER_DETAIL changes nothing. The getter result is used without a null
     * check, so these getters must return a view in those modes.
     */
    private void applyModeVisibility() {
        if (OrderingMode.CLIENT_ORDERING == getOrderingMode()) {
            RelativeLayout ownerNoteLayout = getClientNoteView();
            if (isCreateOrder()) {
                ownerNoteLayout.setVisibility(View.GONE);
            }
        } else if (OrderingMode.BUSINESS_OWNER_ORDERING == getOrderingMode()) {
            RelativeLayout ownerNoteLayout = getOwnerNoteView();
            if (isCreateOrder()) {
                ownerNoteLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Built from the current form only after the user confirms, so the request carries the values
     * shown at that moment.
     */
    protected abstract @NonNull
    PlainOrderData getPlainOrderData();


    private void setupQuantityListeners() {
        // One callback is shared by all three quantity views: any change switches back to a live
        // quote, re-checks the submit button and recomputes the amount.
        SimpleQuantityListItemView.DataChangeCallback quantityCallback = new SimpleQuantityListItemView.DataChangeCallback() {
            @Override
            public void onQuantityChanged(int quantity) {
                usesLiveQuote = true;
                updateSubmitButton();
                recalculateAmount();
            }
        };

        SimpleQuantityListItemView primaryQuantityView = getPrimaryQuantityView();
        if (primaryQuantityView != null) {
            primaryQuantityView.setDataChangeCallback(quantityCallback);
            // A new order starts with one guest and one item; the add-on quantity is not preset.
            if (isCreateOrder()) {
                primaryQuantityView.setQuantity(1);
            }
        }

        SimpleQuantityListItemView secondaryQuantityView = getSecondaryQuantityView();
        if (secondaryQuantityView != null) {
            secondaryQuantityView.setDataChangeCallback(quantityCallback);
            if (isCreateOrder()) {
                secondaryQuantityView.setQuantity(1);
            }
        }

        SimpleQuantityListItemView addOnQuantityView = getAddOnQuantityView();
        if (addOnQuantityView != null) {
            addOnQuantityView.setDataChangeCallback(quantityCallback);
        }
    }


    /**
     * The analytics type is "Diver" for BookingOrderingFragment and "Business" for
     * OwnerOrderingFragment; nothing is logged for other subclasses.
     */
    private void trackProposeBooking() {
        final String type;
        if (this instanceof BookingOrderingFragment) {
            type = "Diver";
        } else if (this instanceof OwnerOrderingFragment) {
            type = "Business";
        } else {
            type = "";
        }
        if (!TextUtils.isEmpty(type)) {
            // The single "type" parameter is held in an anonymous map subclass initialised in
            // place.
            final HashMap<String, String> params = new HashMap<String, String>() {{
                put("type", type);
            }};
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickProposeBooking, params);
        }
    }

    /**
     * Submits only for CREATE_ORDER or MODIFY_ORDER; other purposes ignore the button. In both
     * dialogs position 0 is the confirming button, and a confirm first logs the analytics event
     * and then sends the request with fresh form data.
     */
    protected void submitOrder() {
        AppLogger.logMessage(tag, "onSendButtonClick()");
        if (isCreateOrder()) {
            showConfirmDialog(getString(R.string.msg_booking_submit_confirm), false, getString(R.string.btn_common_submit),
                    getString(R.string.btn_common_cancel), new DBConfirmDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(DBConfirmDialog dialog, int pos) {
                            dialog.dismiss();
                            if (pos == 0) {
                                trackProposeBooking();
                                createOrder(entityId, getPlainOrderData());
                            }
                        }
                    });
        } else if (BookingOrderingActivity.Purpose.MODIFY_ORDER == purpose) {
            showConfirm("Are you sure to modify the order?", new DBConfirmDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DBConfirmDialog dialog, int pos) {
                    dialog.dismiss();
                    if (pos == 0) {
                        trackProposeBooking();
                        modifyOrder(entityId, orderId, getPlainOrderData());
                    }
                }
            });
        }
    }

    /**
     * A null purpose counts as not creating, so setupViews takes the load path.
     */
    protected boolean isCreateOrder() {
        return BookingOrderingActivity.Purpose.CREATE_ORDER == purpose;
    }

    /**
     * Copies the launch extras into the fields. Subclasses that override it must call through,
     * because setupViews relies on these fields right after.
     */
    @CallSuper
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            entityId = arguments.getString("extra.entity.id");
            serviceId = arguments.getString("extra.service.id");
            serviceItemId = arguments.getString("extra.service.item.id");
            buyer = arguments.getString("extra.buyer");
            orderId = arguments.getString("extra.order.id");
            identity = (BookingOrderingActivity.Identity) arguments.getSerializable("extra.identity");
            purpose = (BookingOrderingActivity.Purpose) arguments.getSerializable("extra.purpose");

            if (identity == null) {
                identity = BookingOrderingActivity.DEFAULT_IDENTITY;
            }

            // Uses the profile manager's cached copy. When none exists and an entity id is given,
            // a refresh is started, and its result arrives through
            // onOrganizationProfileUpdateEvent.
            organization = OrganizationProfileManager.getInstance().getProfile(entityId);
            if (!TextUtils.isEmpty(entityId)) {
                if (organization == null) {
                    OrganizationProfileManager.getInstance().refreshProfile(entityId);
                }
            }
        }
    }

    /**
     * Registers once per view creation from setupViews; onDestroyView undoes it.
     */
    @CallSuper
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * False before onCreateView has produced a view.
     */
    protected boolean isPageVisible() {
        return rootView != null && rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Reveals the root view only if it is hidden and the fragment is user-visible. It returns true
     * only when this call made the view visible.
     */
    protected boolean showPageIfHidden() {
        boolean result = false;

        if (!isPageVisible()) {
            if (getUserVisibleHint()) {
                if (rootView != null) {
                    rootView.setVisibility(View.VISIBLE);
                    result = true;
                }
            }
        }

        return result;
    }

    protected abstract void showError(Throwable error);

    @Override
    public String getTitle(Context context) {
        return null;
    }

    /**
     * The loading dialog is dismissed only when the page is, or can now be made, visible. For a
     * fragment that is not user-visible, the dialog stays up and the page stays hidden.
     */
    protected void hideLoadingState() {
        if (isPageVisible()) {
            dismissLoadingDialog();
        } else {
            if (showPageIfHidden()) {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        if (view != null) {
            rootView = view;
            setupViews(view);
            if (!getUserVisibleHint()) {
                rootView.setVisibility(View.GONE);
                showPageState(LoadingType.LOADING);
            }
        }
        return view;
    }

    /**
     * The order matters: arguments are read before initContent and before the widget setup,
     * because both depend on purpose. An existing order is then loaded; a new one gets its button
     * state and amount at once, and the amount stays 0 until service data arrives.
     */
    private void setupViews(@NonNull View view) {
        readArguments();
        registerEventBus();
        initContent(view);
        setupDateViews();
        setupQuantityListeners();
        applyModeVisibility();

        View submitButton = getSubmitButton();
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitOrder();
                }
            });
        }

        if (!isCreateOrder()) {
            loadOrder(entityId, orderId);
        } else {
            updateSubmitButton();
            recalculateAmount();
        }
    }

    /**
     * A dialog still showing at destruction is dismissed here, together with a second
     * unregistration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        dismissLoadingDialog();
    }

    /**
     * Runs on the posting thread. Only a profile whose entity id matches entityId, ignoring case,
     * replaces the cached one and triggers a recalculation.
     */
    @Subscribe
    public void onOrganizationProfileUpdateEvent(ProfileEvent event) {
        if (isAdded()) {
            if (event.profile != null) {
                if (entityId != null && entityId.equalsIgnoreCase(event.profile.getEntityId())) {
                    organization = event.profile;
                    recalculateAmount();
                    hideLoadingState();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        unregisterEventBus();
        super.onDestroyView();
    }

    @CallSuper
    protected void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The failure hooks only log; subclasses extend them and must call through.
     */
    @CallSuper
    protected void onGetServiceProfileFailure2(Throwable error) {
        AppLogger.logValues(tag, "onGetServiceProfileFailure() - error : ", error);
    }

    @CallSuper
    protected void onGetOrderDetailFailure2(Throwable error) {
        AppLogger.logValues(tag, "onGetOrderDetailFailure() - error : ", error);
    }

    @CallSuper
    protected void onUpdateOrderStatusFailure2(Throwable error, boolean responsible) {
        AppLogger.logValues(tag, "onUpdateOrderStatusFailure() - isResponsible = " + responsible + ",  error : ", error);
    }

    /**
     * Ids are overwritten only by non-empty values, and serviceItemId takes the first item's id
     * when there is one. The amount is recomputed only in create mode, because an existing order
     * is priced from its own data.
     */
    @CallSuper
    protected void onGetServiceProfileSuccess2(ServiceData data) {
        AppLogger.logMessage(tag, "onGetServiceProfileSuccess() - data = " + data);
        service = data;
        if (service != null) {
            entityId = TextUtils.isEmpty(data.getEntityId()) ? entityId : data.getEntityId();
            serviceId = TextUtils.isEmpty(data.getServiceId()) ? serviceId : data.getServiceId();
            serviceItemId = data.getFirstItem() != null ? data.getFirstItem().getItemId() : serviceItemId;
        }

        if (isCreateOrder()) {
            recalculateAmount();
        }

        updateServiceItemVisibility();
    }

    /**
     * For a PACKAGE first item, hides the end date and secondary quantity. Whenever a first item
     * exists, the add-on quantity is hidden; bindOrderData can show it again for a rental item.
     */
    protected void updateServiceItemVisibility() {
        if (service != null) {
            ServiceItem item = service.getFirstItem();
            if (item != null) {
                RelativeLayout endDateLayout = getEndDateView();
                if (endDateLayout != null) {
                    endDateLayout.setVisibility(DiveBookingUnit.PACKAGE == item.getUnit() ? View.GONE : View.VISIBLE);
                }

                SimpleQuantityListItemView quantityView = getSecondaryQuantityView();
                if (quantityView != null) {
                    quantityView.setVisibility(DiveBookingUnit.PACKAGE == item.getUnit() ? View.GONE : View.VISIBLE);
                }

                SimpleQuantityListItemView addOnQuantityView = getAddOnQuantityView();
                if (addOnQuantityView != null) {
                    addOnQuantityView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called on the main thread after a successful create event, with the order from the event.
     */
    protected abstract void onOrderCreated(OrderData data);

    /**
     * Worked example in create mode: first item price 25.0, 3 guests and a visible item quantity
     * of 2 give 150.0; with the item quantity hidden the result is 75.0; with no primary view it
     * is 0.0.
     */
    protected void recalculateAmount() {
        // declare double variable 'price', which is default as '0'
        double price = 0.0;

        if (usesLiveQuote) {
            // declare double variable 'itemPrice', which is default as '0'
            double itemPrice = 0.0;

            // calculate 'itemPrice' as current price of the service item
            if (isCreateOrder()) {
                // CREATE ORDER
                // if 'service' not found, item price is zero
                // if 'service' found, item price from service list
                if (service != null) {
                    List<ServiceItem> serviceItemList = service.getServiceItems();
                    if (serviceItemList != null && !serviceItemList.isEmpty()) {
                        itemPrice = serviceItemList.get(0).getPrice();
                    }
                }
            } else {
                // MODIFY ORDER
                // if 'order' not found, item price is zero
                // if 'order' found and order item found, item price from order item
                if (order != null) {
                    OrderItem orderItem = order.getMainOrderItem();
                    if (orderItem != null) {
                        itemPrice = orderItem.getUnitPrice();
                    }
                }
            }

            // declare integer variable 'guestQuantity', which is default as '0' and
            // calculate 'guestQuantity' from guest quantity view
            int guestQuantity = 0;
            SimpleQuantityListItemView primaryQty = getPrimaryQuantityView();
            if (primaryQty != null) {
                guestQuantity = primaryQty.getQuantity();
            }

            // declare integer variable 'itemQuantity', which is default as '1' and
            // calculate 'itemQuantity' from service item quantity view
            int itemQuantity = 1;
            SimpleQuantityListItemView secondQty = getSecondaryQuantityView();
            // A hidden secondary quantity, as for PACKAGE items, counts as 1 whatever value it
            // holds.
            if (secondQty != null && secondQty.getVisibility() == View.VISIBLE) {
                itemQuantity = secondQty.getQuantity();
            }

            // calculate 'price' from following formula:
            // (guest quantity) * (price of single item) * (item quantity)
            price = guestQuantity * itemPrice * itemQuantity;
        } else {
            // Shown after bindOrderData until the user changes a quantity; with no bound order the
            // amount is 0.
            BaseOrderData currentOrder = order;
            if (currentOrder != null) {
                // refresh 'price' value from latest order data
                price = currentOrder.getAmount();
            }
        }

        SimpleCurrencyListItemView amountView = getAmountView();
        if (amountView != null) {
            amountView.setAmount(price);
        }
    }

    /**
     * The button is enabled only when both quantities are above zero, and missing views count as
     * 1. For example, 0 guests with 2 items disables it.
     */
    protected void updateSubmitButton() {
        int primaryQuantity = getPrimaryQuantity();
        int secondaryQuantity = getSecondaryQuantity();
        if (primaryQuantity > 0 && secondaryQuantity > 0) {
            View btn = getSubmitButton();
            if (btn != null) {
                btn.setEnabled(true);
            }
        } else {
            View btn = getSubmitButton();
            if (btn != null) {
                btn.setEnabled(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateOrderEvent(CreateOrderEvent event) {
        if (event.success) {
            hideLoadingState();
            onOrderCreated(event.order);
        } else {
            hideLoadingState();
            showError(event.error);
        }
    }

    @CallSuper
    protected void onOrderSubmitSuccess(OrderData data, boolean responsible) {
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.lbl_sybevex_fw_update_hint_success, Toast.LENGTH_SHORT).show();

            if (data != null) {
                if (responsible) {
                    sendStatusChangedMessage(data);

                    Intent intent = new Intent();
                    intent.putExtra("result.extra.order.data", data);
                    getActivity().setResult(1032, intent);
                    getActivity().finish();
                }
            }
        }
    }

    @CallSuper
    protected void onOrderSubmitFailure(Throwable error, boolean responsible) {
        if (isAdded()) {
            Toast.makeText(getContext(), R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyOrderEvent(ModifyOrderEvent event) {
        boolean responsible = pendingRequests.indexOf(event.spot) >= 0;

        if (responsible) {
            pendingRequests.remove(event.spot);
            hideLoadingState();
        }

        boolean relevant = responsible;
        if (!responsible) {
            String expectedId = event.order != null ? event.order.getOrderId() : null;
            String currentId = order != null ? order.getOrderId() : null;
            relevant = !TextUtils.isEmpty(currentId) && currentId.equalsIgnoreCase(expectedId);
        }

        if (relevant) {
            if (event.success) {
                onOrderSubmitSuccess(event.order, responsible);
            } else {
                onOrderSubmitFailure(event.error, responsible);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetOrderEvent(OrderEvent event) {
        // Ignores events with an empty spot and any spot this fragment did not request, so other
        // screens' loads are never bound here.
        if (TextUtils.isEmpty(event.spot.toString())) {
            return;
        }

        if (!pendingRequests.contains(event.spot)) {
            return;
        }

        pendingRequests.remove(event.spot);
        if (event.success) {
            hideLoadingState();
            onGetOrderDetailSuccess2(event.order);
        } else {
            hideLoadingState();
            onGetOrderDetailFailure2(event.error);
        }
    }

    @CallSuper
    protected void onGetOrderDetailSuccess2(OrderData data) {
        AppLogger.logMessage(tag, "onGetOrderDetailSuccess() - data = " + data);
        if (data != null) {
            serviceId = data.getServiceId();
            serviceItemId = data.getServiceItemId();

            organization = OrganizationProfileManager.getInstance().getProfile(data.getEntityId());
        }

        bindOrderData(data);
    }

    @CallSuper
    protected void bindOrderData(OrderData data) {
        AppLogger.logMessage(tag, "loadOrderData() - data = " + data);
        if (data == null) {
            return;
        }

        order = data;
        usesLiveQuote = false;

        TextView titleView = getTitleView();
        if (titleView != null) {
            // Title reads as the booking label, then " # ", then the order's formatted id.
            titleView.setText(getString(R.string.lbl_entity_business_menu_booking) + " # " + data.getFormattedOrderId());
        }

        SimpleQuantityListItemView primaryView = getPrimaryQuantityView();
        if (primaryView != null) {
            OrderItem item = data.getMainOrderItem();
            if (item != null) {
                // Quantities are set with notification, which runs the quantity callback and sets
                // usesLiveQuote back to true; it is cleared again once all quantities are set, and
                // the amount set at the end of this method shows the stored figure.
                primaryView.setQuantityAndNotify(item.getGuestQuantity(), true);
                primaryView.setVisibility(View.VISIBLE);
            }
        }

        SimpleQuantityListItemView secondaryView = getSecondaryQuantityView();
        if (secondaryView != null) {
            OrderItem item = data.getMainOrderItem();
            if (item != null) {
                secondaryView.setQuantityAndNotify(item.getQuantity(), true);
            }
        }

        SimpleQuantityListItemView addOnView = getAddOnQuantityView();
        if (addOnView != null) {
            OrderItem item = data.getRentalOrderItem();
            if (item != null) {
                addOnView.setQuantityAndNotify(item.getQuantity(), true);
                addOnView.setVisibility(View.VISIBLE);
            } else {
                addOnView.setVisibility(View.GONE);
            }
        }
        usesLiveQuote = false;

        // Dates are set directly; when the start date view reports the change, its callback may
        // move the end date's minimum before the end date is set below.
        SimpleDateListItemView startDateView = getStartDateView();
        if (startDateView != null) {
            startDateView.setDate(data.getStartDate2());
        }

        SimpleDateListItemView endDateView = getEndDateView();
        if (endDateView != null) {
            endDateView.setDate(data.getEndDate2());
        }

        SimpleTextListItemView clientNoteView = getClientNoteView();
        if (clientNoteView != null) {
            clientNoteView.setText(data.getCustomerNote());
            // Only the identity the note belongs to has visibility follow emptiness; for the other
            // identity the view keeps its current visibility.
            if (BookingOrderingActivity.Identity.CLIENT == identity) {
                clientNoteView.setVisibility(TextUtils.isEmpty(data.getCustomerNote()) ? View.GONE : View.VISIBLE);
            }
        }

        SimpleTextListItemView ownerNoteView = getOwnerNoteView();
        if (ownerNoteView != null) {
            ownerNoteView.setText(data.getShopNote());
            if (BookingOrderingActivity.Identity.OWNER == identity) {
                ownerNoteView.setVisibility(TextUtils.isEmpty(data.getShopNote()) ? View.GONE : View.VISIBLE);
            }
        }

        SimpleCurrencyListItemView amountView = getAmountView();
        if (amountView != null) {
            amountView.setAmount(data.getAmount());
            // The currency code is always set to "USD" when an order is bound.
            amountView.setCurrencyCode("USD");
        }
    }

    @NonNull
    protected String toAvatarUrl(String avatar) {
        if (avatar == null) {
            return "";
        }
        return ImageUrls.appendThumbnailSuffix(avatar, ImageUrls.ThumbnailSize.Avatar90p);
    }

    /**
     * Creating fetches the current service definition; any other purpose fetches the service
     * snapshot for orderId and ignores entityId and serviceId. The loading dialog opens on
     * subscribe, and both outcomes close it after the hook runs.
     */
    protected void loadServiceData(@NonNull final String entityId, @NonNull final String serviceId) {
        OrganizationService service = ApiRequester.create(OrganizationService.class);
        ApiRequester.request(purpose == BookingOrderingActivity.Purpose.CREATE_ORDER ?
                service.getService(entityId, serviceId) : service.getServiceOrderSnapshot(orderId)).subscribe(new BaseErrorSubscriber<ApiResponse<ServiceData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                showPageState(LoadingType.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<ServiceData> response) {
                onGetServiceProfileSuccess2(response.getResult());
                hideLoadingState();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                onGetServiceProfileFailure2(e);
                hideLoadingState();
            }
        });
    }

    /**
     * No request id is kept; the result arrives through onCreateOrderEvent, which accepts any
     * create event.
     */
    protected void createOrder(@NonNull String entityId, @NonNull PlainOrderData data) {
        showPageState(LoadingType.PAGE_LOADING);
        OrderManager.getInstance().createOrder(entityId, data);
    }

    /**
     * The returned id is recorded so onModifyOrderEvent can mark the answer as this fragment's
     * own.
     */
    protected void modifyOrder(@NonNull String entityId, @NonNull String orderId, @NonNull PlainOrderData data) {
        showPageState(LoadingType.PAGE_LOADING);
        SpotId requestId = OrderManager.getInstance().modifyOrder(entityId, orderId, data);
        pendingRequests.add(requestId);
    }

    /**
     * A cached order is bound at once so the form fills while the request runs. Its spot is
     * recorded afterwards, and the fresh order from onGetOrderEvent is bound again.
     */
    protected void loadOrder(@NonNull String entityId, @NonNull String orderId) {
        showPageState(LoadingType.LOADING);
        SpotIdPayload payload = OrderManager.getInstance().getOrder(entityId, orderId);
        // show cached order data right away while the request is pending
        if (payload.getPayload() != null && payload.getPayload() instanceof OrderData) {
            onGetOrderDetailSuccess2((OrderData) payload.getPayload());
        }
        pendingRequests.add(payload.getSpotId());
    }

    /**
     * The returned id lets onOrderStatusChangeEvent tell this fragment's request from others.
     */
    protected void updateOrderStatus(@NonNull String entityId, @NonNull String orderId, @NonNull OrderStatus status) {
        showPageState(LoadingType.PAGE_LOADING);
        SpotId requestId = OrderManager.getInstance().updateOrderStatus(entityId, orderId, status);
        pendingRequests.add(requestId);
    }

    @CallSuper
    protected void onUpdateOrderStatusSuccess2(OrderData data, boolean responsible) {
        AppLogger.logMessage(tag, "onUpdateOrderStatusSuccess() - data = " + data + ", isResponsible = " + responsible);
        if (data != null) {
            if (responsible) {
                sendStatusChangedMessage(data);
            }

            serviceId = data.getServiceId();
            serviceItemId = data.getServiceItemId();
        }
        bindOrderData(data);
    }

    /**
     * Sends nothing when the status is missing, its template text is empty, or the entity or owner
     * id is empty. The custom chat message goes to the order's contact with an attachment built
     * from the order.
     */
    protected void sendStatusChangedMessage(@NonNull OrderData data) {
        AppLogger.logDebug(tag, "sendStatusChangedTemplateMessage()");

        OrderStatus status = data.getStatus();
        if (status == null) {
            AppLogger.logDebug(tag, "sendStatusChangedTemplateMessage() - status is null, skip the process");
            return;
        }

        if (TextUtils.isEmpty(status.templateMessage.text)) {
            AppLogger.logDebug(tag, "sendStatusChangedTemplateMessage() - template message is empty, skip the process");
            return;
        }

        final String entityId = data.getEntityId();
        final String entityOwnerId = data.getEntityInfo() != null ? data.getEntityInfo().getOwnerId() : null;
        if (TextUtils.isEmpty(entityId) ||
                TextUtils.isEmpty(entityOwnerId)) {

            AppLogger.logDebug(tag, String.format("sendStatusChangedTemplateMessage() - entityId(%s) / entityOwnerId(%s) is empty, skip the process", entityId, entityOwnerId));
            return;
        }

        final IMUser user = data.getContact();
        final BookingOrderLazyTextAttachment attachment = new BookingOrderLazyTextAttachment(data);
        EvtadexApplication.getInstance().getMainModel().getChatManager().sendCustomMessage(user, attachment, new HashMap<String, Object>() {{
            put("entityId", entityId);
            put("ownerId", entityOwnerId);
            // "shop" when the signed-in user is the entity owner, ignoring case, otherwise "user".
            if (UserAccountManager.getInstance().getUserId().equalsIgnoreCase(entityOwnerId)) {
                put("identity", "shop");
            } else {
                put("identity", "user");
            }
        }});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusChangeEvent(UpdateOrderStatusEvent event) {
        boolean responsible = pendingRequests.indexOf(event.spot) >= 0;

        if (responsible) {
            pendingRequests.remove(event.spot);
            hideLoadingState();
        }

        boolean relevant = responsible;
        if (!responsible) {
            String expectedId = event.order != null ? event.order.getOrderId() : null;
            String currentId = order != null ? order.getOrderId() : null;
            relevant = !TextUtils.isEmpty(currentId) && currentId.equalsIgnoreCase(expectedId);
        }

        if (relevant) {
            if (event.success) {
                onUpdateOrderStatusSuccess2(event.order, responsible);
            } else {
                onUpdateOrderStatusFailure2(event.error, responsible);
            }
        }
    }

    /**
     * Does nothing while detached. When a dialog is already showing it is kept, even if its layout
     * came from a different LoadingType. Cancelling the dialog finishes the activity.
     */
    protected void showPageState(@NonNull LoadingType type) {
        if (isAdded()) {
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setContentView(type.layoutRes);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                loadingDialog.show();
            }
        }
    }

    protected @Nullable
    OrganizationProfile findOrganizationProfile(String id) {
        OrganizationProfile org = null;
        if (organization != null &&
                !TextUtils.isEmpty(organization.getEntityId()) &&
                organization.getEntityId().equalsIgnoreCase(id)) {
            org = organization;
        } else {
            if (!TextUtils.isEmpty(id)) {
                org = OrganizationProfileManager.getInstance().getProfile(id);
                if (org == null) {
                    OrganizationProfileManager.getInstance().refreshProfile(id);
                }
            }
        }
        return org;
    }

    protected @NonNull
    String formatOrderDate(Calendar date) {
        return date != null ? OrganizationService.ORDER_DATE_FORMAT.format(date.getTime()) : "";
    }

    /**
     * Only acts while the fragment is added; clearing the field lets the next showPageState build
     * a fresh dialog.
     */
    protected void dismissLoadingDialog() {
        if (isAdded()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    /**
     * Yes/no dialog with the non-destructive colour on the yes button.
     */
    protected void showConfirm(String msg, DBConfirmDialog.OnItemClickListener listener) {
        showYesNoConfirm(msg, false, listener);
    }

    protected void showYesNoConfirm(String msg, boolean isDestructive, DBConfirmDialog.OnItemClickListener listener) {
        showConfirmDialog(msg, isDestructive, getString(R.string.btn_common_yes), getString(R.string.btn_common_no), listener);
    }

    /**
     * Builds a two-button dialog: position 0 is the yes button, coloured 1 normally or 0 when
     * destructive, and position 1 is the no button, coloured 2. Nothing is shown while no activity
     * is attached.
     */
    protected void showConfirmDialog(String msg, boolean isDestructive,
                                     String yesButtonText, String noButtonText, DBConfirmDialog.OnItemClickListener listener) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DBConfirmDialog dialog = new DBConfirmDialog(activity);
            dialog.setTitleText(msg);
            dialog.setItemCount(2);
            dialog.setItemColor(0, !isDestructive ? 1 : 0);
            dialog.setItemText(0, yesButtonText);
            dialog.setItemColor(1, 2);
            dialog.setItemText(1, noButtonText);
            if (listener != null) {
                dialog.setOnItemClickListener(listener);
            }
            dialog.show();
        }
    }

    /**
     * CLIENT_ORDERING and BUSINESS_OWNER_ORDERING each hide one note view when creating;
     * ORDER_DETAIL has no handling in this class.
     */
    public enum OrderingMode {
        CLIENT_ORDERING, BUSINESS_OWNER_ORDERING, ORDER_DETAIL
    }
}
