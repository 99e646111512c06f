/*
 * Base screen for a list of items of type T shown in a MainLogListView; subclasses supply the
 * adapter, click handling, data loading and the empty-state display. onCreateView binds the views,
 * then runs setupList, initExtras and loadData in that order before returning the view. The
 * fragment registers as the list's NoDataListener and turns setNoDataVisible calls into
 * showEmptyState. On resume the list is told its last visible holder is attached and refreshes its
 * posts; on pause it is told the holder is detached. Detail screens open in UserLogActivity for a
 * result, and userId is carried across recreation in the saved state.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.BaseLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;
import com.evtadex.android.evtadex.screen.main.logdraft.listener.LogItemListener;
import com.evtadex.android.evtadex.screen.main.logdraft.widget.MainLogListView;
import com.evtadex.android.evtadex.screen.main.yourlogs.UserLogActivity;

public abstract class BasePostDisplayFragment<T> extends BaseFragment implements NoDataListener {

    @BindView(R.id.main_list_log)
    protected MainLogListView mainLogListView;
    @BindView(R.id.empty_logs_container)
    protected RelativeLayout emptyLogsContainer;
    @BindView(R.id.recover_logs_container)
    protected LinearLayout recoverLogsContainer;
    @BindView(R.id.button_recover_logs)
    protected Button buttonRecoverLogs;
    @BindView(R.id.button_empty_trash_logs)
    protected TextView buttonEmptyTrashLogs;

    /**
     * Declared with a raw type; it holds the DraftLogAdapter from createAdapter, which must
     * therefore be a BaseLogAdapter subtype.
     */
    protected BaseLogAdapter logAdapter;

    LogItemListener<T> itemListener = new LogItemListener<T>() {
        @Override
        public void onItemClick(View view, T item, int position) {
            BasePostDisplayFragment.this.onItemClick(view, item, position);
        }

        @Override
        public void onItemLongClick(View view, T item, int position) {
            BasePostDisplayFragment.this.onItemLongClick(view, item, position);
        }

        @Override
        public void onEmptyAction() {
            openSybevex();
        }
    };

    @BindView(R.id.empty_view_my)
    protected LinearLayout myEmptyView;
    @BindView(R.id.empty_view_multi)
    protected LinearLayout multiEmptyView;

    /**
     * Saved under "key.user.id" and read back in onViewStateRestored; it starts as an empty
     * string.
     */
    private String userId = "";

    /**
     * The adapter gets its item listener and a header refresh before it is handed to the list. The
     * swipe view is found by id inside the list view and enabled from isRefreshEnabled, so each
     * subclass decides whether pull to refresh works.
     */
    protected void setupList() {
        mainLogListView.setNoDataAtListListener(this);
        logAdapter = createAdapter(getContext());
        logAdapter.setListener(itemListener);
        logAdapter.refreshHeader();
        mainLogListView.setListAdapter(logAdapter);
        mainLogListView.findViewById(R.id.log_list_swipe_view).setEnabled(isRefreshEnabled());
    }

    protected abstract void onItemClick(View view, T item, int position);

    protected abstract void onItemLongClick(View view, T item, int position);

    protected abstract void loadData();

    protected abstract DraftLogAdapter createAdapter(Context context);

    /**
     * Only scrolls the list back to the top; it loads nothing by itself.
     */
    public void refresh() {
        mainLogListView.scrollToTop();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_profile_your_dive_log);
    }

    /**
     * The activity argument serves only as the Intent's context. The start goes through the
     * fragment's startActivityForResult with request code 1111, so the result comes back to this
     * fragment's onActivityResult. The id travels in the "logId" extra.
     */
    protected void openLogDetail(Activity activity, String logId) {
        Intent intent = new Intent(activity, UserLogActivity.class);
        intent.putExtra("logId", logId);
        startActivityForResult(intent, 1111);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks are not called, and the create action would
        // not appear.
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
        View view = inflater.inflate(R.layout.fragment_base_post_display, container, false);

        // Binding must come before setupList, which reads the bound list view. loadData runs after
        // initExtras, so whatever initExtras sets up is in place before the first load.
        ButterKnife.bind(this, view);

        setupList();
        initExtras();
        loadData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the attached call in onResume, so the list hears when its last visible
        // holder leaves and returns to the foreground.
        mainLogListView.notifyLastVisibleHolderDetached();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.main_menu_create);
        item.setActionView(R.layout.menu_icon_new_post_black);
        View view = item.getActionView();
        view.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View view) {
                LogDataEditorActivityNew.open(BasePostDisplayFragment.this.getContext(), null);
            }
        });
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainLogListView.notifyLastVisibleHolderAttached();
        mainLogListView.refreshPosts();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // userId goes into the bundle under this key, and onViewStateRestored reads it back.
        outState.putString("key.user.id", userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on first creation, so userId keeps its empty default then. On
        // recreation it is restored only after onCreateView has already run.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("key.user.id");
        }
    }

    @Override
    public void setNoDataVisible(boolean isEmpty) {
        showEmptyState(isEmpty);
    }

    protected abstract void showEmptyState(boolean isEmpty);

    /**
     * Whether the list may be pulled to refresh; subclasses that show a fixed list turn it off.
     */
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Works like openLogDetail but passes the id as "postId". Both use request code 1111, so a
     * result handler cannot tell them apart by the code alone.
     */
    protected void openPostDetail(Activity activity, String postId) {
        Intent intent = new Intent(activity, UserLogActivity.class);
        intent.putExtra("postId", postId);
        startActivityForResult(intent, 1111);
    }

    protected void showDialog(String title, String message) {
        // The dialog is not cancelable, so only the confirm button closes it, and its listener
        // adds nothing to the default dismiss.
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

    /**
     * Hook called in onCreateView between setupList and loadData; empty by default.
     */
    protected void initExtras() {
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
