/*
 * Base screen that shows a paged list of items of type T in a RecyclerView, leaving the adapter,
 * the click handling and each page load to subclasses. onCreateView binds the views, wires the
 * adapter and the scroll listener, then runs initExtras. The first load comes from onResume, which
 * resets pageIndex to 0 before calling loadMore. After that, the scroll listener calls loadMore
 * whenever the list comes to rest with its last item on screen. The options menu gets a create
 * action that opens the log editor, and the adapter's empty-state action opens SybevexActivity.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.BaseLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogItemListener;

import java.util.ArrayList;
import java.util.List;

abstract class BaseLogDisplayFragment<T> extends BaseFragment {

    @BindView(R.id.fragment_your_deleted_log_list)
    protected RecyclerView recyclerViewYourDeletedLogs;
    @BindView(R.id.empty_logs_container)
    protected RelativeLayout recoverLogsContainer;
    @BindView(R.id.bg_loading)
    protected View loadingView;
    @BindView(R.id.button_empty_trash_logs)
    protected TextView buttonEmptyTrashLogs;

    /**
     * Built by createAdapter in setupRecyclerView, so it is null until onCreateView has run.
     */
    BaseLogAdapter<T> logAdapter;
    /**
     * Page counter for subclasses; nothing in this class advances it, and only onResume sets it
     * back to 0.
     */
    protected int pageIndex = 0;
    /**
     * These three fields hold the layout manager's reading taken by the scroll listener each time
     * scrolling stops; nothing else in this class updates them.
     */
    protected int firstVisiblePosition;
    protected int visibleItemCount;
    protected int totalItemCount;
    /**
     * Starts empty and is never reassigned in this class; filling it is left to subclasses.
     */
    protected List<T> items = new ArrayList<>();

    @BindView(R.id.empty_view_my)
    protected LinearLayout myEmptyView;
    @BindView(R.id.empty_view_multi)
    protected LinearLayout multiEmptyView;

    /**
     * Forwards adapter events to this fragment's abstract handlers; the empty-state action opens
     * the Sybevex screen.
     */
    LogItemListener<T> itemListener = new LogItemListener<T>() {
        @Override
        public void onItemClick(View view, T item, int position) {
            BaseLogDisplayFragment.this.onItemClick(view, item, position);
        }

        @Override
        public void onItemLongClick(View view, T item, int position) {
            BaseLogDisplayFragment.this.onItemLongClick(view, item, position);
        }

        @Override
        public void onEmptyAction() {
            openSybevex();
        }
    };

    /**
     * Must run after ButterKnife.bind, because it uses the bound RecyclerView. The adapter gets
     * the item listener before it is attached, and its header is refreshed once it is in place.
     */
    protected void setupRecyclerView() {
        logAdapter = createAdapter(getContext());
        logAdapter.setListener(itemListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewYourDeletedLogs.setHasFixedSize(true);
        recyclerViewYourDeletedLogs.setLayoutManager(layoutManager);
        recyclerViewYourDeletedLogs.setAdapter(logAdapter);

        logAdapter.refreshHeader();

        // Load the next page once scrolling stops at the end of the list
        recyclerViewYourDeletedLogs.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (!loadingInProgress) {
                        // Example: with 20 items, 5 children laid out and the first visible at
                        // position 15, 5 + 15 = 20 >= 20, so the next page is requested. With the
                        // first visible at 14 the sum is 19 and nothing loads. On an empty list
                        // findFirstVisibleItemPosition returns -1, so 0 + -1 stays below the count
                        // of 0.
                        if ((visibleItemCount + firstVisiblePosition) >= totalItemCount) {
                            loadingInProgress = true;
                            loadMore();
                            loadingInProgress = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Read by the scroll listener; while it is true, a stop in scrolling requests no page.
     */
    protected boolean loadingInProgress = false;

    protected abstract void onItemClick(View view, T item, int position);

    protected abstract void onItemLongClick(View view, T item, int position);

    protected abstract void loadMore();

    protected abstract BaseLogAdapter<T> createAdapter(Context context);

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_profile_your_dive_log);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called,
        // and the create action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.create_log_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before setupRecyclerView, which reads the bound views. No data is
        // requested here; onResume makes the first request.
        View view = inflater.inflate(R.layout.fragment_create_log_new, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        initExtras();
        return view;
    }

    protected void showDialog(String title, String message) {
        // getActivity and getString need an attached fragment, so the dialog is skipped when the
        // fragment is not added.
        if (isAdded()) {
            // The dialog is not cancelable, so back presses and outside taps leave it open. Only
            // the confirm button closes it, and its listener adds nothing to the default dismiss.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setCancelable(false)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            alertDialogBuilder.show();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Replaces the create item's view with a custom action view and attaches the click
        // handler; this happens each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.main_menu_create);
        item.setActionView(R.layout.menu_icon_new_post_black);
        View view = item.getActionView();
        // Clicks go through a DebouncedClickListener built with 1000 and reach onDebouncedClick,
        // which opens the log editor with a null argument.
        view.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View view) {
                LogDataEditorActivityNew.open(BaseLogDisplayFragment.this.getContext(), null);
            }
        });
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first request after creation and every later return to the foreground both start at
        // page index 0.
        pageIndex = 0;
        loadMore();
    }

    /**
     * Hook called from onCreateView after the list is set up; empty by default.
     */
    protected void initExtras() {
    }

    /**
     * Starts a sync of the raw logs from the server; a no-op unless a subclass whose list shows
     * such logs overrides it.
     */
    protected void syncRawLogs() {
    }

    protected void openSybevex() {
        // getActivity returns null once the fragment is detached, so the activity start is skipped
        // then.
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(getActivity(), SybevexActivity.class));
        }
    }
}
