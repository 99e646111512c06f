/*
 * Renders a booking-order chat message. bind reads the entity, order and service ids from the
 * message, resets the view when any of them changed, and starts two network fetches: one for the
 * order detail and one for service data. Each fetch records itself in pendingRequests so that a
 * repeated bind with the same ids does not start a duplicate. Results are applied only if the
 * view's current ids still match the request, because the view may have been rebound to another
 * message in the meantime. Taps on two child views change the order status, which shows a loading
 * dialog, updates OrderManager, sends a status-changed chat message and refreshes the view. Other
 * taps open the ordering screen to view or modify the order.
 */
package com.evtadex.android.evtadex.screen.main.im.view;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.api.observer.BaseErrorSubscriber;
import app.ui.binding.AbstractOrganizationDetailBinding;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.UpdateOrderStatusBody;
import com.evtadex.android.evtadex.common.manager.OrderManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.common.widget.LoadingType;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.chat.message.ChatMessage;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.im.customsg.BookingOrderMsg;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderLazyTextAttachment;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chat row for a booking order, whose displayed state depends on asynchronous responses for
 * whichever message was bound last.
 */
public class BookingOrderView extends MsgView implements View.OnClickListener {

    private View rootView;
    private AbstractOrganizationDetailBinding binding;
    private BookingOrderMsg messageData;

    /**
     * Ids of the message that is currently bound; request callbacks compare against these to drop
     * results that belong to an earlier message.
     */
    private String entityId;

    private String orderId;
    private OrderData order;

    private String serviceId;
    private ServiceData service;

    /**
     * Loading dialog for a status update in flight; it is null when none has been created or after
     * dismissDialog cleared it.
     */
    private Dialog dialog;

    /**
     * Order id for which the descriptions were last expanded; a different order id sets
     * needsRefresh, so the expand step runs again.
     */
    private String lastOrderId;
    private boolean needsRefresh = true;

    /**
     * Detail and service requests in flight, used to skip a fetch whose ids match one that is
     * still running; entries are added in onSubscribe and removed on success or error.
     */
    private final List<PendingRequest> pendingRequests = new ArrayList<>();


    public BookingOrderView(Context context, boolean isMine, String myuid, boolean isNeedTimeline) {
        super(context, isMine, myuid, isNeedTimeline);
    }

    /**
     * No content view is built here; the layout is inflated into this view in initViews instead.
     */
    @Override
    protected View createContentView(Context context) {
        return null;
    }

    /**
     * init subviews in this method
     */
    @Override
    protected final void initViews(Context context) {
        //layout
        rootView = (binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_msg_view_booking_order,
                this, true)).getRoot();

        // The root sends clicks to this class's empty onClick; setting the listener also makes the
        // root clickable.
        rootView.setOnClickListener(this);

        // Tapping the logo marks the loaded order COMPLETED and logs it with type accept; nothing
        // happens until fetchOrderDetail has set order.
        binding.logoImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickBookingConfirm, new HashMap<String, String>() {{
                        put("type", "accept");
                    }});
                    updateOrderStatus(order.getEntityId(), order.getOrderId(), OrderStatus.COMPLETED);
                }
            }
        });

        // Tapping the expand icon marks the loaded order REJECTED and logs it with type reject,
        // again only once order is loaded.
        binding.expandIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickBookingConfirm, new HashMap<String, String>() {{
                        put("type", "reject");
                    }});
                    updateOrderStatus(order.getEntityId(), order.getOrderId(), OrderStatus.REJECTED);
                }
            }
        });

        // The header and the container both open the read-only detail screen.
        binding.headerBinding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewDetailClick();
            }
        });

        binding.container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewDetailClick();
            }
        });

        // Tapping the name label opens the ordering screen in modify mode.
        binding.nameLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onModifyOrderClick();
            }
        });

        // ivError comes from MsgView and may be absent; tapping it asks the listener to resend the
        // current message, when both exist.
        if (ivError != null) {
            ivError.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && currentMessage != null) {
                        listener.onResend(currentMessage);
                    }
                }
            });
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * fill the data of the message content
     *
     * @param message the message
     */
    @Override
    public void bind(ChatMessage message, boolean isFirstMessage, boolean isLastMessage) {
        // The cast requires that only BookingOrderMsg instances are bound here; a null message
        // leaves the view as it was.
        messageData = (BookingOrderMsg) message;
        if (messageData != null) {
            String newEntityId = messageData.getEntityId();
            String newOrderId = messageData.getOrderId();
            String newServiceId = messageData.getServiceId();

            // A missing stored id, or a case-insensitive change in any of the three ids, clears
            // the shown order and the dialog. For example, the first bind always resets, because
            // entityId is still null.
            if (TextUtils.isEmpty(entityId) || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(serviceId) ||
                    !entityId.equalsIgnoreCase(newEntityId) || !orderId.equalsIgnoreCase(newOrderId) ||
                    !serviceId.equalsIgnoreCase(newServiceId)) {
                resetState();
            }

            // The new ids are stored before fetching, so that the callbacks' isCurrentRequest
            // checks compare against this message.
            entityId = newEntityId;
            orderId = newOrderId;
            serviceId = newServiceId;

            // An order detail needs both the entity id and the order id; when either is empty the
            // fetch is only logged and skipped.
            if (!TextUtils.isEmpty(newEntityId) && !TextUtils.isEmpty(newOrderId)) {
                fetchOrderDetail(newEntityId, newOrderId);
            } else {
                AppLogger.logDebug(tag, String.format("fill() - Invalid entity Id(%s) or orderId(%s). Unable to get " +
                        "order detail, skip the process", newEntityId, newOrderId));
            }

            // Service data needs both the entity id and the service id, and is skipped in the same
            // way when either is empty.
            if (!TextUtils.isEmpty(newEntityId) && !TextUtils.isEmpty(newServiceId)) {
                fetchServiceProfile(newEntityId, newServiceId);
            } else {
                AppLogger.logDebug(tag, String.format("fill() - Invalid entity Id(%s) or orderId(%s). Unable to get " +
                        "service profile, skip the process", newEntityId, newServiceId));
            }
        }
    }

    /**
     * Reset display state
     */
    protected void resetState() {

        // Clearing order before refreshing makes the binding show no order and no avatar, so stale
        // data from the previous message is not displayed.
        order = null;

        refreshOrderView();

        dismissDialog();
    }

    /**
     * Pushes order into the binding and, once per new order id, schedules the description texts to
     * be expanded.
     */
    private void refreshOrderView() {

        if (order != null) {
            // needsRefresh is set again only when the order id differs from the last one, so
            // rebinding the same order does not repeat the expand step.
            if (lastOrderId == null || !lastOrderId.equalsIgnoreCase(order.getOrderId())) {
                lastOrderId = order.getOrderId();
                needsRefresh = true;
            }
        }

        binding.setOrder(order);
        binding.avatar.setOrganizationProfile(order != null ? order.getEntityInfo() : null);
        // Applies the binding changes immediately instead of on the next frame, so the posted
        // expand step sees the new texts.
        binding.executePendingBindings();

        //Check if needs refresh view
        if (needsRefresh && order != null && order.isExpandable()) {
            // The expand step is posted to run after the current layout pass; if order has become
            // null by then, needsRefresh stays true and a later refresh retries it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (expandDescriptions()) {
                        needsRefresh = false;
                    }
                }
            });
        }
    }

    /**
     * Sets expand state 0 on each non-empty text of the current order and reports whether an order
     * was present.
     */
    private boolean expandDescriptions() {

        if (order != null) {
            ExpandableTextView descriptionText = binding.descriptionText;
            if (!TextUtils.isEmpty(order.getDescription())) {
                descriptionText.setExpandState(0);
            }

            ExpandableTextView detailText = binding.detailText;
            if (!TextUtils.isEmpty(order.getDetail())) {
                detailText.setExpandState(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Loads service data for the bound message, skipping the call when a request with the same
     * entity and service ids is still pending.
     */
    protected void fetchServiceProfile(@NonNull String entityId, @NonNull String serviceId) {

        AppLogger.logMessage(tag, "sendRequestToGetServiceProfile() - entityId = " + entityId + ", serviceId = " + serviceId);

        final PendingRequest request = new ServiceRequest(entityId, serviceId);
        if (hasPendingRequest(request)) {
            AppLogger.logInfo(tag, "sendRequestToGetServiceProfile() - Already getting service profile now, skip the process");
            return;
        }

        ApiRequester.request(ApiRequester.create(OrganizationService.class).getServiceOrderSnapshot(orderId)).subscribe(new BaseErrorSubscriber<ApiResponse<ServiceData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                // The request is recorded on subscribe and removed in both outcome callbacks
                // below, so a failure does not block later fetches.
                addPendingRequest(request);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                removePendingRequest(request);

                // An error for a message that is no longer bound is dropped without a toast.
                if (isCurrentRequest(request)) {
                    Context context = getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse<ServiceData> apiResponse) {

                removePendingRequest(request);

                // The result is kept only while the entity and service ids still match; otherwise
                // it is discarded.
                if (isCurrentRequest(request)) {
                    service = apiResponse.getResult();
                    bindServiceProfile();
                }
            }

            // Compares the request's ids with the view's current fields, ignoring case; the cast
            // holds because only a ServiceRequest is passed in.
            private boolean isCurrentRequest(@NonNull PendingRequest request) {
                ServiceRequest serviceRequest = (ServiceRequest) request;
                return serviceRequest.entityId.equalsIgnoreCase(BookingOrderView.this.entityId) && serviceRequest.serviceId.equalsIgnoreCase(BookingOrderView.this.serviceId);
            }
        });
    }

    private void bindServiceProfile() {

        binding.setService(service);
    }

    private void onViewDetailClick() {
        openOrderDetail();
    }

    private void onModifyOrderClick() {
        openModifyOrder();
    }

    /**
     * Opens the ordering screen in modify mode, as OWNER when this message is the user's own and
     * as CLIENT otherwise.
     */
    private void openModifyOrder() {
        if (order == null) {
            return;
        }

        // Nothing is opened when the context is not an Activity, since startOrdering needs one.
        Activity activity = getContext() != null && (getContext() instanceof Activity) ? (Activity) getContext() : null;
        if (activity != null) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickBookingConfirm, new HashMap<String, String>() {{
                put("type", "edit");
            }});
            BookingOrderingActivity.startOrdering(activity,
                    BookingOrderingActivity.buildOrderArgsForOrder(isOwnMessage() ?
                                    BookingOrderingActivity.Identity.OWNER : BookingOrderingActivity.Identity.CLIENT,
                            BookingOrderingActivity.Purpose.MODIFY_ORDER, order.getEntityId(), order.getOrderId()));
        }
    }

    /**
     * Same flow as openModifyOrder but with VIEW_DETAIL; it does nothing without a loaded order.
     */
    private void openOrderDetail() {
        if (order == null) {
            return;
        }

        Activity activity = getContext() != null && (getContext() instanceof Activity) ? (Activity) getContext() : null;
        if (activity != null) {
            BookingOrderingActivity.startOrdering(activity,
                    BookingOrderingActivity.buildOrderArgsForOrder(isOwnMessage() ?
                                    BookingOrderingActivity.Identity.OWNER : BookingOrderingActivity.Identity.CLIENT,
                            BookingOrderingActivity.Purpose.VIEW_DETAIL, order.getEntityId(), order.getOrderId()));
        }
    }

    /**
     * Loads the order, deduplicated by entity id and order id; on success it also copies the
     * order's service id into serviceId.
     */
    protected void fetchOrderDetail(@NonNull String entityId, @NonNull String orderId) {

        AppLogger.logMessage(tag, "sendRequestToGetOrderDetail() - entityId = " + entityId + ", orderId = " + orderId);

        final PendingRequest request = new OrderRequest(entityId, orderId);
        if (hasPendingRequest(request)) {
            AppLogger.logInfo(tag, "sendRequestToGetOrderDetail() - Already getting detail now, skip the process");
            return;
        }

        ApiRequester.request(ApiRequester.create(OrganizationService.class).getOrder(entityId, orderId)).subscribe(new BaseErrorSubscriber<ApiResponse<OrderData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);

                addPendingRequest(request);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                removePendingRequest(request);

                if (isCurrentRequest(request)) {
                    Context context = getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse<OrderData> apiResponse) {
                removePendingRequest(request);

                if (isCurrentRequest(request)) {
                    // A null result clears the shown order; otherwise serviceId takes the order's
                    // value, which later service-request checks compare against.
                    order = apiResponse.getResult();
                    if (order != null) {
                        serviceId = order.getServiceId();
                    }
                    // The OrderManager update that follows runs even for a stale request, so the
                    // manager receives every successful result.
                    refreshOrderView();
                }

                //update order data to order manager
                OrderManager.getInstance().updateOrder(apiResponse.getResult());
            }

            private boolean isCurrentRequest(@NonNull PendingRequest request) {
                OrderRequest orderRequest = (OrderRequest) request;
                return orderRequest.entityId.equalsIgnoreCase(BookingOrderView.this.entityId) && orderRequest.orderId.equalsIgnoreCase(BookingOrderView.this.orderId);
            }
        });
    }

    /**
     * Sends a status change for the given order. It is not tracked in pendingRequests, so each tap
     * sends its own request.
     */
    protected void updateOrderStatus(@NonNull String entityId, @NonNull String orderId, @NonNull OrderStatus status) {

        ApiRequester.request(ApiRequester.create(OrganizationService.class).updateOrderStatus(entityId, orderId, new UpdateOrderStatusBody(status))).subscribe(new BaseErrorSubscriber<ApiResponse<OrderData>>() {
            @Override
            public void onSubscribe(Disposable d) {

                // A translucent full-screen loading dialog covers the view until one of the
                // callbacks below dismisses it.
                showDialog(LoadingType.PAGE_LOADING);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                // The dialog is dismissed before the toast, so a failure does not leave the screen
                // blocked.
                dismissDialog();

                Context context = getContext();
                if (context != null) {
                    Toast.makeText(context, R.string.lbl_common_api_unknown_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(ApiResponse<OrderData> apiResponse) {

                // On success, the dialog is closed before the result is handled.
                dismissDialog();

                // The result is shown only while this view still shows the order whose status
                // changed.
                if (entityId.equalsIgnoreCase(BookingOrderView.this.entityId) && orderId.equalsIgnoreCase(BookingOrderView.this.orderId)) {
                    order = apiResponse.getResult();
                }

                //update order data to order manager
                OrderManager.getInstance().updateOrder(apiResponse.getResult());

                //send order status changed template message
                sendStatusChangedMessage(apiResponse.getResult());

                // The refresh runs even when the result belonged to another order, redrawing
                // whatever order is current.
                refreshOrderView();
            }
        });
    }

    /**
     * Creates and shows a new dialog only when none is showing, so repeated calls do not stack
     * dialogs; the content layout comes from loadingType.layoutRes.
     */
    protected void showDialog(@NonNull LoadingType loadingType) {

        Context context = getContext();
        if (context != null && (dialog == null || !dialog.isShowing())) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(loadingType.layoutRes);
            // Cancelling the dialog, for example with the back key, finishes the host screen; this
            // requires the view's context to be an Activity.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getContext() != null) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Only a dialog that is showing is dismissed, and its reference is then cleared.
     */
    protected void dismissDialog() {

        Context context = getContext();
        if (context != null && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Null requests are ignored; duplicate entries are allowed, and removePendingRequest takes out
     * every match.
     */
    private void addPendingRequest(PendingRequest request) {
        if (request != null) {
            pendingRequests.add(request);
        }
    }

    /**
     * Removes every entry matching the request and reports whether any was removed.
     */
    private boolean removePendingRequest(PendingRequest request) {
        boolean isRemoved = false;

        if (request != null) {
            for (int i = 0; i < pendingRequests.size(); ++i) {
                if (request.matches(pendingRequests.get(i))) {
                    // Stepping i back after a removal rechecks the element that shifted into slot
                    // i. For [A, A] matching A: i=0 removes one, i returns to 0, and the second is
                    // removed.
                    pendingRequests.remove(i--);

                    isRemoved = isRemoved ? true : true;
                }
            }
        }
        return isRemoved;
    }

    /**
     * Linear search with matches, so ids are compared without case and the request kind must
     * agree.
     */
    private boolean hasPendingRequest(PendingRequest request) {
        if (request != null) {
            for (PendingRequest one : pendingRequests) {
                if (request.matches(one)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends the updated order to its contact as a lazy text attachment, with extras for entity id,
     * owner id and sender identity.
     */
    private void sendStatusChangedMessage(@NonNull OrderData orderData) {

        AppLogger.logDebug(tag, "sendStatusChangedTemplateMessage()");

        OrderStatus orderStatus = orderData.getStatus();
        // The send stops early when the status, its template text, the entity id or the owner id
        // is missing.
        if (orderStatus == null) {
            AppLogger.logDebug(tag, "sendStatusChangedTemplateMessage() - status is null, skip the process");
            return;
        }

        String message = orderStatus.templateMessage.text;
        if (TextUtils.isEmpty(message)) {
            AppLogger.logDebug(tag, "sendStatusChangedTemplateMessage() - template message is empty, skip the process");
            return;
        }

        String entityId = orderData.getEntityId();
        String entityOwnerId = orderData.getEntityInfo() != null ? orderData.getEntityInfo().getOwnerId() : null;
        if (TextUtils.isEmpty(entityId) || TextUtils.isEmpty(entityOwnerId)) {
            AppLogger.logDebug(tag, String.format("sendStatusChangedTemplateMessage() - entityId(%s) / entityOwnerId(%s) " +
                    "is empty, skip the process", entityId, entityOwnerId));
            return;
        }

        IMUser clientUser = orderData.getContact();
        BookingOrderLazyTextAttachment lazyMessageBody = new BookingOrderLazyTextAttachment(orderData);

        // The extras map is built with an anonymous HashMap subclass, which reads the effectively
        // final locals entityId and entityOwnerId.
        EvtadexApplication.getInstance().getMainModel().getChatManager().sendMessage(clientUser, lazyMessageBody, new HashMap<String, Object>() {
            {
                put("entityId", entityId);
                put("ownerId", entityOwnerId);

                //if current uid == owner id -> message sender is shop
                //if current uid != owner id -> message sender is user
                if (UserAccountManager.getInstance().getUserId().equalsIgnoreCase(entityOwnerId)) {
                    put("identity", "shop");
                } else {
                    put("identity", "user");
                }
            }
        });
    }

    /**
     * Root clicks are accepted and ignored.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Key for a request in flight; matches compares the kind of request and its ids, so an order
     * request never matches a service request.
     */
    private interface PendingRequest {
        boolean matches(PendingRequest request);
    }

    /**
     * Keyed by entity id and service id.
     */
    private class ServiceRequest implements PendingRequest {

        public final String entityId;
        public final String serviceId;

        public ServiceRequest(@NonNull String entityId, @NonNull String serviceId) {
            this.entityId = entityId;
            this.serviceId = serviceId;
            System.currentTimeMillis();
        }

        @Override
        public boolean matches(PendingRequest request) {
            if (request != null) {
                ServiceRequest serviceRequest = request instanceof ServiceRequest ? (ServiceRequest) request : null;
                return serviceRequest != null && this.entityId.equalsIgnoreCase(serviceRequest.entityId) &&
                        this.serviceId.equalsIgnoreCase(serviceRequest.serviceId);
            }
            return false;
        }

    }

    /**
     * Keyed by entity id and order id.
     */
    private class OrderRequest implements PendingRequest {

        public final String entityId;
        public final String orderId;

        public OrderRequest(@NonNull String entityId, @NonNull String orderId) {
            this.entityId = entityId;
            this.orderId = orderId;
            System.currentTimeMillis();
        }

        @Override
        public boolean matches(PendingRequest request) {
            if (request != null) {
                OrderRequest orderRequest = request instanceof OrderRequest ? (OrderRequest) request : null;
                return orderRequest != null && this.entityId.equalsIgnoreCase(orderRequest.entityId) &&
                        this.orderId.equalsIgnoreCase(orderRequest.orderId);
            }
            return false;
        }
    }

}
