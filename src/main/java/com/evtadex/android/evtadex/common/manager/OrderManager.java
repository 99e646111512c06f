/*
 * Keeps an in-memory map of orders keyed by order id, saves it as one JSON list in the order-data
 * preferences, and wraps the organization service's order calls. Each public request method makes
 * a fresh SpotId, starts an asynchronous request and reports the outcome as an event carrying that
 * SpotId on the default EventBus, so subscribers can match results to requests. Orders from
 * successful responses are put into the map, and the whole map is saved again. When offline,
 * getOrder and the two list methods answer from the map and post their event after 500 ms through
 * a Handler on the calling thread. getPendingCount returns a count stored in preferences at once
 * and posts the fresh count later.
 */
package com.evtadex.android.evtadex.common.manager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderExpiredFlag;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderStatus;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.PendingCount;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.PlainOrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.UpdateOrderStatusBody;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.spot.model.SpotHolder;
import app.spot.model.SpotId;
import app.spot.model.SpotIdPayload;
import app.api.observer.BaseErrorSubscriber;
import retrofit2.Call;
import org.greenrobot.eventbus.EventBus;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class OrderManager {

    private static final String TAG = "q";

    private static OrderManager instance;
    /**
     * One entry per order id; a later put with the same id replaces the earlier order.
     */
    private HashMap<String, OrderData> orderCache;

    private OrderManager() {
        orderCache = new HashMap<>();
    }

    /**
     * Lazy and not synchronized; the first call also loads the saved orders into the map, so every
     * caller sees a cache that has already been restored.
     */
    public static OrderManager getInstance() {
        if (instance == null) {
            instance = new OrderManager();
            instance.loadOrders();
        }
        return instance;
    }

    /**
     * An empty or missing stored list leaves the map empty; if the list repeats an id, the last
     * entry wins.
     */
    private void loadOrders() {
        SharedPreferences prefs = PrefsUtils.orderDataPreferences();
        String orderListJson = prefs.getString("order.data.order.list", "");

        if (!TextUtils.isEmpty(orderListJson)) {
            Type type = new TypeToken<ArrayList<OrderData>>(){}.getType();
            ArrayList<OrderData> orderList = EvtadexApplication.getGson().fromJson(orderListJson, type);
            if (orderList != null) {
                for (OrderData orderData : orderList) {
                    orderCache.put(orderData.getOrderId(), orderData);
                }
            }
        }
    }

    /**
     * Rewrites the whole stored list with whatever object it is given, so callers pass a snapshot
     * of the full map and never a single order.
     */
    private void saveOrders(Object orders) {
        String orderJson = new Gson().toJson(orders);
        PrefsUtils
                .orderDataEditor()
                .putString("order.data.order.list", orderJson)
                .apply();
    }

    public void updateOrder(OrderData order) {
        // The order must be non-null, because its id is read to build the key.
        orderCache.put(order.getOrderId(), order);
        ArrayList<OrderData> list = new ArrayList<>(orderCache.values());
        // Every update saves the entire map, so the cost of a write grows with the number of
        // cached orders.
        saveOrders(list);
    }

    public void updateOrders(List<OrderData> orders) {
        for (OrderData order : orders) {
            orderCache.put(order.getOrderId(), order);
        }
        ArrayList<OrderData> list = new ArrayList<>(orderCache.values());
        saveOrders(list);
    }

    /**
     * Returns at once a payload holding the new SpotId and the cached order, which is null if that
     * id was never cached; the fresh result arrives later as an OrderEvent with the same SpotId.
     */
    public SpotIdPayload getOrder(String entity, String orderId) {
        OrderData order = orderCache.get(orderId);

        SpotId spotId = new SpotId(UUID.randomUUID());
        SpotIdPayload payload = new SpotIdPayload(spotId, order);

        if (NetworkUtils.isConnected()) {
            ApiRequester.request(ApiRequester
                    .create(OrganizationService.class)
                    .getOrder(entity, orderId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<OrderData>>() {

                        @Override
                        public void onSuccess(ApiResponse<OrderData> o) {
                            OrderData orderData = o.getResult();
                            if (orderData != null) {
                                updateOrder(orderData);
                            }

                            // A server copy that equals the cached one, or a null result, is
                            // reported as a failure with an empty Throwable. A subscriber that
                            // already shows the payload's order can therefore ignore events where
                            // success is false.
                            if (orderData != null && !orderData.equals(order)) {
                                EventBus.getDefault().post(new OrderEvent(spotId, orderData));
                            } else {
                                EventBus.getDefault().post(new OrderEvent(spotId, new Throwable()));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            EventBus.getDefault().post(new OrderEvent(spotId, e));
                        }
                    });
        } else {
            // Offline, the cached order is posted as a success after 500 ms, even when it is null.
            postEvent(500L, new OrderEvent(spotId, order));
        }

        return payload;
    }

    public void createOrder(@NonNull String entity, @NonNull PlainOrderData plainOrderData) {
        // The SpotId is not returned, so a subscriber can only recognise the CreateOrderEvent by
        // its type.
        final SpotId spotId = new SpotId(UUID.randomUUID());

        ApiRequester.request(ApiRequester
                .create(OrganizationService.class)
                .createOrder(entity, plainOrderData))
                .subscribe(new BaseErrorSubscriber<ApiResponse<OrderData>>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderData> o) {
                        AppLogger.logMessage(TAG, "onCreateOrderSuccess() - data = " + o.getResult());
                        // The order is cached before the event is posted, so a subscriber that
                        // reads the cache sees the new order.
                        updateOrder(o.getResult());
                        EventBus.getDefault().post(new CreateOrderEvent(spotId, o.getResult()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLogger.logValues(TAG, new Object[]{"onCreateOrderFailure() - error : ", e});
                        EventBus.getDefault().post(new CreateOrderEvent(spotId, e));
                    }
                });

    }

    public SpotId modifyOrder(@NonNull String entity, @NonNull String orderId,
                              @NonNull PlainOrderData plainOrderData) {
        final SpotId spotId = new SpotId(UUID.randomUUID());

        ApiRequester.request(ApiRequester
                .create(OrganizationService.class)
                .updateOrder(entity, orderId, plainOrderData))
                .subscribe(new BaseErrorSubscriber<ApiResponse<OrderData>>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderData> o) {
                        AppLogger.logMessage(TAG, "onModifyOrderSuccess() - data = " + o.getResult());
                        updateOrder(o.getResult());
                        EventBus.getDefault().post(new ModifyOrderEvent(spotId, o.getResult()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AppLogger.logValues(TAG, new Object[]{"onModifyOrderFailure() - error : ", e});
                        EventBus.getDefault().post(new ModifyOrderEvent(spotId, e));
                    }
                });

        return spotId;
    }

    public SpotId updateOrderStatus(@NonNull String entity, @NonNull String orderId,
                                    @NonNull OrderStatus orderStatus) {
        final SpotId spotId = new SpotId(UUID.randomUUID());

        ApiRequester.request(ApiRequester
                .create(OrganizationService.class)
                .updateOrderStatus(entity, orderId, new UpdateOrderStatusBody(orderStatus)))
                .subscribe(new BaseErrorSubscriber<ApiResponse<OrderData>>() {
                    @Override
                    public void onSuccess(ApiResponse<OrderData> o) {
                        updateOrder(o.getResult());
                        EventBus.getDefault().post(new UpdateOrderStatusEvent(spotId, o.getResult()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        EventBus.getDefault().post(new UpdateOrderStatusEvent(spotId, e));
                    }
                });

        return spotId;
    }

    /**
     * Result of a list request: the first constructor is a success with a page and the server or
     * cache total, the second a failure with no cause (null result), and the third a failure
     * carrying the error; on failure, orders stays null.
     */
    public static class OrderListEvent extends SpotHolder  {
        public boolean success;

        public Throwable error;
        public List<OrderData> orders;
        public long totalCount;
        public OrderStatus orderStatus;
        public String entity;
        public String filterKey;
        public boolean isExpired;
        public boolean isReset;

        public OrderListEvent(SpotId spotId, List<OrderData> orders, long totalCount,
                              OrderStatus orderStatus, String entity, String filterKey,
                              boolean isExpired, boolean isReset) {
            super(spotId);
            this.success = true;
            this.orders = orders;
            this.totalCount = totalCount;
            this.orderStatus = orderStatus;
            this.entity = entity;
            this.filterKey = filterKey;
            this.isExpired = isExpired;
            this.isReset = isReset;
        }

        public OrderListEvent(SpotId spotId, OrderStatus orderStatus, String entity, String filterKey,
                              boolean isExpired, boolean isReset) {
            super(spotId);
            this.success = false;

            this.orderStatus = orderStatus;
            this.entity = entity;
            this.filterKey = filterKey;
            this.isExpired = isExpired;
            this.isReset = isReset;
        }

        public OrderListEvent(SpotId spotId, Throwable e, OrderStatus orderStatus, String entity, String filterKey,
                              boolean isExpired, boolean isReset) {
            super(spotId);
            this.success = false;
            this.error = e;

            this.orderStatus = orderStatus;
            this.entity = entity;
            this.filterKey = filterKey;
            this.isExpired = isExpired;
            this.isReset = isReset;
        }
    }

    public static class OrderEvent extends SpotHolder {
        public OrderData order;
        public boolean success;
        public Throwable error;

        public OrderEvent(SpotId spotId, OrderData order) {
            super(spotId);
            success = true;
            this.order = order;
        }

        public OrderEvent(SpotId spotId, Throwable throwable) {
            super(spotId);
            this.success = false;
            this.error = throwable;
        }
    }

    /**
     * This subclass, like ModifyOrderEvent and CreateOrderEvent, adds no fields; only the type
     * lets EventBus subscribers tell the operations apart.
     */
    public static class UpdateOrderStatusEvent extends OrderEvent {

        public UpdateOrderStatusEvent(SpotId spotId, OrderData order) {
            super(spotId, order);
        }

        public UpdateOrderStatusEvent(SpotId spotId, Throwable throwable) {
            super(spotId, throwable);
        }
    }

    public static class ModifyOrderEvent extends OrderEvent {

        public ModifyOrderEvent(SpotId spotId, OrderData order) {
            super(spotId, order);
        }

        public ModifyOrderEvent(SpotId spotId, Throwable throwable) {
            super(spotId, throwable);
        }
    }

    public static class CreateOrderEvent extends OrderEvent {

        public CreateOrderEvent(SpotId spotId, OrderData order) {
            super(spotId, order);
        }

        public CreateOrderEvent(SpotId spotId, Throwable throwable) {
            super(spotId, throwable);
        }
    }

    // Lists the current user's orders; offline, pages through the cached orders
    public SpotId getUserOrderList2(final boolean isExpired,
                                    final OrderStatus orderStatus,
                                    final boolean isReset,
                                    int from, final String filterKey) {
        AppLogger.logMessage(TAG, "getUserOrderList() - "
                + "orderStatus = " + orderStatus
                + ", isExpired = " + isExpired
                + ", isReset = " + isReset);

        // Read when the call is made; the offline branch filters by this id.
        final String userId = UserAccountManager.getInstance().getUserId();
        final SpotId spotId = new SpotId(UUID.randomUUID());


        if (NetworkUtils.isConnected()) {
            // Pages are fixed at 10 orders, and from is the zero-based offset of the first one.
            ApiRequester.request(ApiRequester
                    .create(OrganizationService.class)
                    .listUserOrders(orderStatus, (isExpired ? OrderExpiredFlag.YES : OrderExpiredFlag.NO),
                            from, 10, filterKey))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<OrderListResult>>() {
                        @Override
                        public void onSuccess(ApiResponse<OrderListResult> o) {

                            OrderListResult result = o.getResult();
                            if (result != null) {
                                updateOrders(result.getOrderDatas());
                                // Arguments bind by position to (orderStatus, entity, filterKey),
                                // so here the event's entity field holds filterKey and its
                                // filterKey field holds userId; the offline events below use the
                                // same order.
                                EventBus.getDefault().post(new OrderListEvent(spotId, result.getOrderDatas(), result.getTotalCount(),
                                        orderStatus, filterKey, userId, isExpired, isReset));
                            } else {
                                EventBus.getDefault().post(new OrderListEvent(spotId, orderStatus, filterKey, userId, isExpired, isReset));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Here the event's entity field holds filterKey and its filterKey
                            // field is null.
                            EventBus.getDefault().post(new OrderListEvent(spotId, e, orderStatus, filterKey, null, isExpired, isReset));
                        }
                    });
        } else {
            // Arguments bind as entity = filterKey and filterKey = userId. Offline, the list
            // therefore keeps orders whose entity id matches filterKey and whose buyer is this
            // user, or, if filterKey is empty, only orders bought by this user. orderStatus is not
            // applied offline.
            List<OrderData> orders = filterOrders(isExpired, filterKey, userId);

            // Paging example with 23 matches: from 20 gives toIndex 30, clamped to 23, so 3 orders
            // are returned; from 30 gives an empty page, and the total is still 23. A negative
            // from would make subList throw.
            if (from < orders.size()) {
                int toIndex = from + 10;
                if (orders.size() < toIndex) {
                    toIndex = orders.size();
                }
                // subList is a view of the list that filterOrders just built, not of the cache.
                List<OrderData> subList = orders.subList(from, toIndex);

                postEvent(500L, new OrderListEvent(spotId, subList, orders.size(),
                        orderStatus, filterKey, userId, isExpired, isReset));
            } else {
                postEvent(500L, new OrderListEvent(spotId, Collections.<OrderData>emptyList(),
                        orders.size(), orderStatus, filterKey, userId, isExpired, isReset));
            }

        }

        return spotId;
    }

    // Lists an entity's orders; offline, pages through the cached orders
    public SpotId getOrderList2(@NonNull final String entity, @Nullable final OrderStatus orderStatus,
                                final boolean isExpired, final boolean isReset, int from, final String filterKey) {
        AppLogger.logMessage(TAG, "getOrderList() - entity = " + entity
                + ", orderStatus = " + orderStatus
                + ", isExpired = " + isExpired
                + ", isReset = " + isReset);

        final SpotId spotId = new SpotId(UUID.randomUUID());

        if (NetworkUtils.isConnected()) {
            // This service call takes filterKey before the paging arguments, unlike listUserOrders
            // above.
            ApiRequester.request(ApiRequester
                    .create(OrganizationService.class)
                    .listEntityOrders(entity, orderStatus, (isExpired ? OrderExpiredFlag.YES : OrderExpiredFlag.NO),
                            filterKey, from, 10))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<OrderListResult>>() {
                        @Override
                        public void onSuccess(ApiResponse<OrderListResult> o) {

                            OrderListResult result = o.getResult();

                            if (result != null) {
                                updateOrders(result.getOrderDatas());
                                EventBus.getDefault().post(new OrderListEvent(spotId, result.getOrderDatas()
                                        , result.getTotalCount(), orderStatus, entity, filterKey, isExpired, isReset));
                            } else {
                                EventBus.getDefault().post(new OrderListEvent(spotId, orderStatus, entity, filterKey, isExpired, isReset));
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            EventBus.getDefault().post(new OrderListEvent(spotId, e, orderStatus, entity, filterKey, isExpired, isReset));
                        }
                    });
        } else {
            // Keeps cached orders of this entity, narrowed to buyer id == filterKey when filterKey
            // is non-empty; orderStatus is not applied offline.
            List<OrderData> orders = filterOrders(isExpired, entity, filterKey);

            if (from < orders.size()) {
                int toIndex = from + 10;
                if (orders.size() < toIndex) {
                    toIndex = orders.size();
                }
                List<OrderData> subList = orders.subList(from, toIndex);

                postEvent(500L, new OrderListEvent(spotId, subList, orders.size(),
                        orderStatus, entity, filterKey, isExpired, isReset));
            } else {
                postEvent(500L, new OrderListEvent(spotId, Collections.<OrderData>emptyList(),
                        orders.size(),  orderStatus, entity, filterKey, isExpired, isReset));
            }
        }

        return spotId;
    }

    /**
     * A failure event carries no entity id and a count of 0.
     */
    public static class PendingCountEvent extends SpotHolder {
        public boolean success;
        public boolean isOrganization;
        public String entityId;
        public int count;

        public PendingCountEvent(SpotId spotId, boolean isOrganization, String entityId, int count) {
            super(spotId);
            this.success = true;
            this.isOrganization = isOrganization;
            this.entityId = entityId;
            this.count = count;
        }

        public PendingCountEvent(SpotId spotId, boolean isOrganization, Throwable throwable) {
            super(spotId);
            this.success = false;
            this.isOrganization = isOrganization;
        }
    }

    // Returns the cached count at once and posts the fresh one when the request completes
    public int getPendingCount(final boolean isOrganization, final String entityId) {
        final SpotId spotId = new SpotId(UUID.randomUUID());

        Call<ApiResponse<PendingCount>> call;
        int pendingCount = 0;
        if (isOrganization) {
            // The organization count is stored under the entity id itself as the key, in the same
            // preferences as the order list; 0 is returned if nothing is stored yet.
            pendingCount = PrefsUtils.orderDataPreferences().getInt(entityId, 0);
            call = ApiRequester.create(OrganizationService.class).getEntityPendingCount(entityId);
        } else {
            pendingCount = PrefsUtils.orderDataPreferences().getInt("order.data.user.pending.count", 0);
            call = ApiRequester.create(OrganizationService.class).getUserPendingCount();
        }

        // The request is sent without a connectivity check, so offline the error path posts a
        // failure event.
        ApiRequester.request(call).subscribe(new BaseErrorSubscriber<ApiResponse<PendingCount>>() {
            @Override
            public void onSuccess(ApiResponse<PendingCount> o) {
                PendingCount result = o.getResult();
                if (result != null) {
                    // This inner variable shadows the outer one; the method has already returned
                    // the stored value, so the fresh count reaches callers only through the event
                    // and the next call.
                    int pendingCount = result.getPendingCount();
                    if (isOrganization) {
                        PrefsUtils.orderDataEditor().putInt(entityId, pendingCount).apply();
                    } else {
                        PrefsUtils.orderDataEditor().putInt("order.data.user.pending.count", pendingCount).apply();
                    }
                    EventBus.getDefault().post(new PendingCountEvent(spotId, isOrganization, entityId, pendingCount));
                } else {
                    EventBus.getDefault().post(new PendingCountEvent(spotId, isOrganization, new Throwable()));
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                EventBus.getDefault().post(new PendingCountEvent(spotId, isOrganization, e));
            }
        });

        // The count stored by the previous successful response, not the one this request will
        // fetch.
        return pendingCount;
    }

    /**
     * Keeps orders whose expired flag equals isExpired, then matches by the non-empty arguments:
     * entity id and buyer id when both are set, entity id alone, or buyer id alone, all compared
     * ignoring case. When both are empty, nothing matches and the list is empty.
     */
    private List<OrderData> filterOrders(boolean isExpired, String entity, String filterKey) {

        ArrayList<OrderData> orderList = new ArrayList<>(orderCache.values());
        final ArrayList<OrderData> resultList = new ArrayList<>();

        for (OrderData orderData : orderList) {
            if (orderData.isExpired() == isExpired) {

                if (!TextUtils.isEmpty(entity) && !TextUtils.isEmpty(filterKey)) {
                    if (orderData.getEntityId().equalsIgnoreCase(entity) && orderData.getBuyerInfo().getUserId().equalsIgnoreCase(filterKey)) {
                        resultList.add(orderData);
                    }
                    continue;
                }

                if (!TextUtils.isEmpty(entity) && TextUtils.isEmpty(filterKey)) {
                    if (orderData.getEntityId().equalsIgnoreCase(entity)) {
                        resultList.add(orderData);
                    }
                    continue;
                }

                if (TextUtils.isEmpty(entity) && !TextUtils.isEmpty(filterKey)) {
                    if (orderData.getBuyerInfo().getUserId().equalsIgnoreCase(filterKey)) {
                        resultList.add(orderData);
                    }
                }


            }
        }

        // Newest first
        Collections.sort(resultList, new Comparator<OrderData>() {
            @Override
            public int compare(OrderData o1, OrderData o2) {
                if (o1 != null && o2 != null) {
                    try {
                        Date date1 = DateUtil.parseUtcIsoWithMillis(o1.getCreateTime());
                        Date date2 = DateUtil.parseUtcIsoWithMillis(o2.getCreateTime());
                        // Arguments are reversed for a descending sort: an order created at 11:00
                        // sorts before one created at 10:00.
                        return Long.compare(date2.getTime(), date1.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        // A time that fails to parse compares as equal, so that pair keeps its
                        // relative order, since Collections.sort is stable.
                        return 0;
                    }
                }

                return 0;

            }
        });

        return resultList;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread; the event is posted on that thread after the delay.
     */
    private void postEvent(long delayMillis, final SpotHolder event) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        }, delayMillis);
    }
}
