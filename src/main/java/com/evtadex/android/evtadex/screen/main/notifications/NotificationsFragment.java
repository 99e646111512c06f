/*
 * Loads the user's notifications a page at a time from NotificationService and appends each page
 * to NotificationAdapter. onCreateView sets up the list, adds a scroll listener that asks for more
 * once the last row is visible, and sends the first request. loadNextPage keeps three fields in
 * step: loading blocks a second request while one runs, loadedCount is the offset of the next
 * page, and hasMore stops requests after a short or empty page. Each successful reply resets the
 * unread notification count to zero.
 */
package com.evtadex.android.evtadex.screen.main.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationItem;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationService;
import com.evtadex.android.evtadex.common.manager.LoginDataManager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.notifications.adapter.NotificationAdapter;

import java.util.List;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * The user's notifications (GET notificationLogs), newest first with a date header per day; the
 * next page loads when the list is scrolled to its end.
 */
public class NotificationsFragment extends BaseFragment {

    /**
     * Number of items asked for per request; a reply with fewer is taken as the last page. E.g. 45
     * notifications load as 20, 20 and 5, after which no request is made.
     */
    private static final int PAGE_SIZE = 20;

    private NotificationAdapter adapter;
    /**
     * Offset of the next request: the number of items already added to the adapter. It grows only
     * when a page arrives while the fragment is attached.
     */
    private int loadedCount = 0;
    /**
     * True while a request is outstanding. It is reset on both success and error, so a failed page
     * can be requested again on the next scroll.
     */
    private boolean loading = false;
    /**
     * Set to false once a page comes back short, empty or without a result, and never set back to
     * true in this fragment instance.
     */
    private boolean hasMore = true;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.notification_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NotificationAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This fires on every scroll step while the last row is visible; the loading and
                // hasMore guards keep it from sending repeated requests. With an empty adapter,
                // NO_POSITION (-1) >= -1 also holds.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadNextPage();
                }
            }
        });
        // The first page is requested as soon as the list exists, with no scroll needed.
        loadNextPage();
        return view;
    }

    private void loadNextPage() {
        // Drops the call while a request is running or after the last page, so scroll events
        // cannot stack requests.
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        NotificationService service = ApiRequester.create(NotificationService.class);
        // Offset and page size go to the request; e.g. after two full pages the call asks for
        // offset 40 and size 20.
        ApiRequester.request(service.getNotificationLogs(loadedCount, PAGE_SIZE))
                .subscribe(new BaseErrorSubscriber<ApiResponse<NotificationResult>>() {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        loading = false;
                    }

                    @Override
                    public void onSuccess(ApiResponse<NotificationResult> response) {
                        loading = false;
                        NotificationResult result = response.getResult();
                        List<NotificationItem> items = result != null ? result.getItems() : null;
                        // A short page means there is nothing beyond it; a missing result or item
                        // list is treated the same way.
                        if (items == null || items.size() < PAGE_SIZE) {
                            hasMore = false;
                        }
                        // Items are added only while the fragment is attached, so a reply that
                        // arrives after leaving the screen changes neither the list nor the
                        // offset.
                        if (items != null && isAdded()) {
                            loadedCount += items.size();
                            adapter.addItems(items);
                        }
                        // The list has been seen, so no notification is unread any more.
                        LoginDataManager.getInstance().setNotificationCount(0);
                    }
                });
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.btn_menu_notifications);
    }

    @Override
    public String getScreenName() {
        // Fixed name under which this screen is reported.
        return "notificationPage";
    }
}
