/*
 * Shows a paged list of bookings whose kind comes from a BookingListType plus optional buyer,
 * organization and owner ids, all read from the fragment arguments. Each request goes through
 * OrderManager, which returns a SpotId that is kept in pendingRequests. Results arrive later as
 * OrderListEvent on the EventBus, and only events whose spot is still pending are applied. A reset
 * request, sent on resume and on swipe refresh, zeroes the offset and acquires the loading
 * indicator, which the matching reset event releases. Load-more requests reuse the current offset.
 */
package com.evtadex.android.evtadex.screen.main.booking.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.manager.OrderManager;
import com.evtadex.android.evtadex.common.manager.VisibilityCounter;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.booking.widget.BookingListView;
import com.evtadex.android.evtadex.screen.main.orderlist.BookingListType;
import com.evtadex.android.evtadex.screen.main.session.BaseSessionManager;
import com.evtadex.android.evtadex.screen.main.session.ProfileLoader;

import app.spot.model.SpotId;
import app.ui.binding.BookingListScreenBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its BookingListView's UiListener, so reaching the end of the list calls onLoadMore here.
 */
public class BookingListFragment extends BaseFragment implements  BookingListView.UiListener  {


    /**
     * Set in onCreateView; every method that touches a view assumes it is non-null by then.
     */
    private BookingListScreenBinding binding;


    private BookingListType               listType;
    /**
     * SpotIds of requests sent but not yet answered; an event is removed from here once handled,
     * whether or not it was applied.
     */
    private List<SpotId>                  pendingRequests = new ArrayList<>();
    /**
     * Paging offset sent with each request: a reset request sets it to 0, and each applied
     * successful response adds 10, so after the first page a load-more asks from 10, then 20.
     */
    private int                           offset;
    /**
     * These three ids stay null unless given in the arguments; only when all three are non-empty
     * do requests take the status- and buyer-filtered path.
     */
    private String                        buyerId;
    private String                        organizationId;
    private String                        ownerId;
    /**
     * Counts outstanding reset loads for the animation view; each acquire made by a reset request
     * is paired with a release when a reset event is handled.
     */
    private VisibilityCounter             loadingHelper;


    private void stopRefreshing() {
        if(binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }


    /**
     * Fills the empty view's icon and texts once; the description differs depending on whether an
     * organization id was given, while visibility is set separately after each event.
     */
    private void bindEmptyState() {

        AppCompatImageView iconImageView = binding.emptyView.findViewById(R.id.empty_image);
        iconImageView.setImageResource(R.drawable.img_emptystate_airtank);

        AppCompatTextView headerTextView = binding.emptyView.findViewById(R.id.empty_text);
        headerTextView.setText(R.string.msg_entity_business_booking_empty_header);

        AppCompatTextView descriptionTextView = binding.emptyView.findViewById(R.id.empty_text2);

        if (!TextUtils.isEmpty(organizationId)) {
            descriptionTextView.setText(R.string.msg_entity_business_booking_empty_description);
        } else {
            descriptionTextView.setText(R.string.msg_user_booking_empty_description);
        }
    }


    /**
     * Must run after readArguments because the title comes from listType; with no list type the
     * title is simply not set.
     */
    private void setupViews() {

        // Registration happens per view creation, so the isRegistered guard keeps a recreated view
        // from registering twice.
        registerEvents();

        loadingHelper = new VisibilityCounter(binding.animationView);
        binding.bookingList.setUiListener(this);


        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestOrderList(true);
            }
        });

        if (listType != null) {
            binding.bookingList.setTitle(getString(listType.title));
        }

    }


    /**
     * Only newInstanceForBuyer can make this true; newInstance never stores buyer or owner ids.
     */
    private boolean hasAllIds() {
        return !TextUtils.isEmpty(organizationId) && !TextUtils.isEmpty(ownerId) && !TextUtils.isEmpty(buyerId);
    }


    //--------------------------------------------------------------------------------------
    //--------------------------------     I. UI Actions       -----------------------------
    //--------------------------------------------------------------------------------------


    private void loadMore() {

        AppLogger.logMessage(tag, "loadMore()");
        // Adds the footer loading row that onGetOrderListEvent removes when a response for this
        // list's expired flag arrives.
        binding.bookingList.showLoadingItem();

        // load more
        requestOrderList(false);
    }




    //--------------------------------------------------------------------------------------
    //--------------------------------     II. Data Update       ---------------------------
    //--------------------------------------------------------------------------------------

    private void readArguments() {

        // Keys match those written by the factory methods; a missing key leaves its field null,
        // and a null listType means no requests are ever sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = (BookingListType) bundle.getSerializable("extra.key.booking.list.type");
            buyerId = bundle.getString("extra.key.buyer.id");
            organizationId = bundle.getString("extra.key.organization.id");
            ownerId = bundle.getString("extra.key.organization.owner.id");
        }
    }


    private void registerEvents() {

        AppLogger.logMessage(tag, "registerEvents()");

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void unregisterEvents() {

        AppLogger.logMessage(tag, "unregisterEvents()");

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Picks the request path: with all ids, status- and buyer-filtered orders; otherwise a
     * customer list asks for the user's own orders and a business list for the organization's
     * orders. Without a list type nothing is sent, so nothing becomes pending.
     */
    private void requestOrderList(boolean isReset) {

        if (listType != null) {

            if (hasAllIds()) {
                requestOrders(listType, buyerId, organizationId, isReset);

            } else if (listType.isCustomer) {
                requestUserOrders(listType.isExpired, isReset);

            } else {
                requestEntityOrders(organizationId, listType.isExpired, isReset);
            }

        } else {
            AppLogger.logDebug(tag, "sendRequestToGetOrderList() - bookingListType is null, skip the process");
        }

    }


    private void setEmptyVisible(boolean isVisible) {
        if (isVisible) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    //--------------------------------------------------------------------------------------
    //--------------------------------     Override Methods      ---------------------------
    //--------------------------------------------------------------------------------------

    @Override public String getTitle(Context context) { return null; }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // readArguments must come before setupViews and bindEmptyState, since both read the
        // argument fields.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking_list, container, false);
        ButterKnife.bind(this, binding.getRoot());

        readArguments();
        setupViews();
        bindEmptyState();

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made from setupViews.
        unregisterEvents();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume sends a reset request, so the list reloads from offset 0.
        requestOrderList(true);
    }


    //--------------------------------------------------------------------------------------
    //--------------------------------     Events       --------------------------------------
    //--------------------------------------------------------------------------------------

    @Subscribe
    public void onIMUserEvent(ProfileLoader.UserEvent event) {
    }


    /**
     * Subscribed, but session updates cause no action here.
     */
    @Subscribe
    public void onRecentContactUpdateReceivedEvent(BaseSessionManager.SessionUpdatedEvent event) {
    }

    @Subscribe
    public void onRecentContactListUpdateReceivedEvent(BaseSessionManager.SessionListEvent event) {
    }

    /**
     * Applies only responses to this fragment's own requests, then sets the empty view from the
     * list's current item count.
     */
    @Subscribe
    public void onGetOrderListEvent(OrderManager.OrderListEvent event) {

        // pendingRequests only gains entries when listType is set, so the listType read below
        // belongs to a request made with it.
        if (pendingRequests.contains(event.spot)) {

            // A response whose expired flag differs from this list's is not applied, but its spot
            // is still dropped below.
            if (event.isExpired == listType.isExpired) {
                stopRefreshing();
                binding.bookingList.removeLoadingItem();

                if (event.success) {

                    // successfully get order list through network

                    if (isAdded()) {

                        // For a totalCount of 25 the header shows "· 25"; this, the list update
                        // and the offset step run only while the fragment is attached.
                        String bookingCount = "· " + event.totalCount;
                        binding.bookingList.setBookingCount(bookingCount);
                        onOrderListLoaded(event.orders, event.isExpired, event.isReset);
                        // increase offset
                        offset += 10;
                    }

                } else {
                    // Only logs; the refresh spinner and loading row were already cleared above.
                    onOrderListFailed(event.error, event.isExpired, event.isReset);
                }

                if (event.isReset) {
                    // Released only for reset events, matching the acquire that only reset
                    // requests make.
                    loadingHelper.release();
                }
            }

            pendingRequests.remove(event.spot);
        }

        // Runs for every event, including ones ignored above, and shows the empty view whenever
        // the list holds no raw items.
        setEmptyVisible(binding.bookingList.getRawItemCount() > 0 ? false : true);
    }

    @Override
    public void onLoadMore() {
        AppLogger.logMessage(tag, "onScrollEnd()");
        loadMore();
    }


    //--------------------------------------------------------------------------------------
    //--------------------------------     Network Requests      ----------------------------
    //--------------------------------------------------------------------------------------


    public void scrollToTop() {
        // Needs the view to exist, since it goes through the binding.
        binding.bookingList.scrollToPosition(0);
    }


    /**
     * Stores the type and, when non-empty, the organization id; without buyer and owner ids,
     * requests take the customer or organization path.
     */
    @NonNull
    public static BookingListFragment newInstance(@NonNull BookingListType bookingListType, @Nullable String organizationId) {

        Bundle args = new Bundle();
        BookingListFragment instance = new BookingListFragment();

        // Bundle all the arguments
        args.putSerializable("extra.key.booking.list.type", bookingListType);
        if (!TextUtils.isEmpty(organizationId)) {
            args.putSerializable("extra.key.organization.id", organizationId);
        }

        instance.setArguments(args);
        return instance;
    }


    /**
     * Each id is stored only when non-empty, so one empty id makes hasAllIds false and falls back
     * to the unfiltered paths.
     */
    @NonNull
    public static BookingListFragment newInstanceForBuyer(@NonNull BookingListType bookingListType,
                                                          @NonNull String buyerId,
                                                          @NonNull String orgId,
                                                          @NonNull String orgOwnerId) {

        Bundle args = new Bundle();
        BookingListFragment instance = new BookingListFragment();

        // Bundle all the arguments
        args.putSerializable("extra.key.booking.list.type", bookingListType);

        if (!TextUtils.isEmpty(buyerId)) {
            args.putSerializable("extra.key.buyer.id", buyerId);
        }

        if (!TextUtils.isEmpty(orgId)) {
            args.putSerializable("extra.key.organization.id", orgId);
        }

        if (!TextUtils.isEmpty(orgOwnerId)) {
            args.putSerializable("extra.key.organization.owner.id", orgOwnerId);
        }

        instance.setArguments(args);
        return instance;
    }


    /**
     * Organization orders with no status filter and no buyer; the returned SpotId is recorded so
     * the later event can be matched.
     */
    private void requestEntityOrders(@NonNull String entityId, boolean includeExpired, boolean reset) {

        AppLogger.logMessage(tag, "sendRequestToGetOrderList() - entity = " + entityId +
                ", isExpired = " + includeExpired + ", isReset = " + reset);

        // Zeroing before the call makes the request use offset 0; this reset step is repeated in
        // each of the three request methods.
        if (reset) {
            offset = 0;
            loadingHelper.acquire();
        }

        SpotId requestId = OrderManager.getInstance().getOrderList2(
                entityId, null, includeExpired, reset, offset, null);
        pendingRequests.add(requestId);
    }


    private void requestUserOrders(boolean isExpired, boolean reset) {

        AppLogger.logMessage(tag, "sendRequestToGetUserOrderList() - isExpired = " + isExpired + ", isReset = " + reset);

        if (reset) {
            offset = 0;
            loadingHelper.acquire();
        }

        // The user's own orders, with no status filter and no entity.
        SpotId requestId = OrderManager.getInstance().getUserOrderList2(
                isExpired, null, reset, offset, null);
        pendingRequests.add(requestId);
    }


    private void requestOrders(@NonNull BookingListType listType, @NonNull String buyerId, @NonNull String entityId, boolean reset) {

        AppLogger.logMessage(tag, "sendRequestToGetOrderList() - listType = " + listType + ", buyerId = " + buyerId + ", entityId = " + entityId + ", isReset = " + reset);

        if (reset) {
            offset = 0;
            loadingHelper.acquire();
        }

        // The customer branch passes the entity id as the last argument, while the business branch
        // passes the buyer id with the entity as the first.
        if (listType.isCustomer) {
            SpotId requestId = OrderManager.getInstance().getUserOrderList2(
                    listType.isExpired, listType.orderStatus, reset, offset, entityId);
            pendingRequests.add(requestId);
        } else {
            SpotId requestId = OrderManager.getInstance().getOrderList2(
                    entityId, listType.orderStatus, listType.isExpired, reset, offset, buyerId);
            pendingRequests.add(requestId);
        }
    }


    //--------------------------------------------------------------------------------------
    //--------------------------------     Callbacks         ----------------------------------
    //--------------------------------------------------------------------------------------

    private void onOrderListLoaded(List<OrderData> orderDataList, boolean isExpired, boolean isReset) {

        AppLogger.logMessage(tag, "onGetOrderListSuccess() - orderDataList = " + orderDataList + ", isExpired = " + isExpired + ", isReset = " + isReset);

        // Reset responses go to setOrderList and load-more pages go to setOrders.
        if (isReset) {
            binding.bookingList.setOrderList(orderDataList);
        } else {
            binding.bookingList.setOrders(orderDataList);
        }
    }


    /**
     * Failure is only logged; the list keeps whatever it already shows.
     */
    private void onOrderListFailed(Throwable throwable, boolean isExpired, boolean isReset) {
        AppLogger.logMessage(tag, "onGetOrderListFailure() - throwable = " + throwable + ", isExpired = " + isExpired + ", isReset = " + isReset);
    }


}
