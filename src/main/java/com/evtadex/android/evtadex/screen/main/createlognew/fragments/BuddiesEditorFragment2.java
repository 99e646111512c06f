/*
 * Lets the user pick buddies to tag on a log. It lists buddies from UserCache or, when online and
 * the cache is not yet complete, from BuddyService, and it filters that list by the search bar
 * text. Ticking and unticking rows in InstructorAdapter feeds selectedBuddyIds through
 * selectionListener, which also keeps the count banner current. Ids from the StringListHolder seed
 * both the adapter's checked rows and that set. The set is written back to the holder when the
 * send button is tapped or when showSpotResult runs.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.adapter.InstructorAdapter;
import com.evtadex.android.evtadex.screen.main.createlognew.model.StringListHolder;
import app.api.observer.BaseErrorSubscriber;
import io.reactivex.Completable;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class BuddiesEditorFragment2 extends BaseLogEditorFragment {
    /**
     * Set only through newInstance; a fragment created any other way has no holder, starts with
     * no pre-selected ids and hands its selection to nobody.
     */
    StringListHolder callback = null;

    @BindView(R.id.request_verification_search_bar) protected AppCompatEditText searchBar;
    @BindView(R.id.clear_button) protected AppCompatImageView clearButton;
    @BindView(R.id.request_verification_training_log) protected LinearLayout trainingLogContainer;
    @BindView(R.id.request_verification_certification_selector) protected LinearLayout certificationLevelContainer;
    @BindView(R.id.tag_buddies_selected_item_count_container) protected LinearLayout selectedItemCountContainer;
    @BindView(R.id.tag_buddies_selected_items_count) protected AppCompatTextView selectedItemCountText;
    @BindView(R.id.request_verification_instructors_list) protected RecyclerView buddiesList;
    @BindView(R.id.request_verification_bottom_divider) protected View divider;

    private InstructorAdapter adapter;

    /**
     * Insertion-ordered and duplicate-free. Preselected ids come first, in the holder's order,
     * then ids in the order the user ticks them. Adding an id that is already present changes
     * nothing, so the count stays right.
     */
    private LinkedHashSet<String> selectedBuddyIds = new LinkedHashSet<>();

    /**
     * Each handler updates the set before the count text, so the label shows the new size. For
     * example, a third tick shows 3, and removing the last id sets the text to 0 and hides the
     * banner. A null user is ignored.
     */
    private InstructorAdapter.InstructorSelectionListener selectionListener = new InstructorAdapter.InstructorSelectionListener() {
        @Override
        public void onSelected(User instructor) {
            if (null != instructor) {
                selectedBuddyIds.add(instructor.getUserId());
                selectedItemCountText.setText(getString(R.string.lbl_edit_log_tag_buddies_n_people_selected, selectedBuddyIds.size()));
                if (selectedBuddyIds.size() > 0) {
                    selectedItemCountContainer.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onDeselected(User instructor) {
            if (null != instructor) {
                selectedBuddyIds.remove(instructor.getUserId());
                selectedItemCountText.setText(getString(R.string.lbl_edit_log_tag_buddies_n_people_selected, selectedBuddyIds.size()));
                if (selectedBuddyIds.size() == 0) {
                    selectedItemCountContainer.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The keyboard is hidden first for both callers. With no holder, the selection goes nowhere.
     */
    private void sendSelection() {
        hideKeyboard();
        // Hand the selected buddy ids over to the holder.
        if (callback != null) {
            callback.setStrings(getSelectedBuddyIds());
        }
    }

    /**
     * Copies the set into a new list in the order the set was filled, so the holder gets a
     * snapshot that later ticks do not change.
     */
    private List<String> getSelectedBuddyIds() {
        return new ArrayList<>(selectedBuddyIds);
    }

    /**
     * Falls back to an empty list when there is no holder, so the adapter setup and addAll in
     * loadBuddies still work.
     */
    private List<String> getPreselectedBuddyIds() {
        return callback != null ? callback.getStrings() : new ArrayList<String>();
    }

    private void setupViews() {
        searchBar.setHint(R.string.lbl_edit_log_search_buddies_hint);
        // Each edit pushes the full text to the adapter as its filter. The clear button is visible
        // only while the text is not empty.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                adapter.setFilterText(s.toString());
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        adapter = new InstructorAdapter(selectionListener);
        buddiesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        buddiesList.setAdapter(adapter);
        // This layout also holds a training-log section, a certification selector and a bottom
        // divider, which this screen hides.
        trainingLogContainer.setVisibility(View.GONE);
        certificationLevelContainer.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Takes one of three paths. Online with a fully loaded cache, it reads UserCache. Online
     * without a full cache, it fetches the list from BuddyService. Offline, it reads UserCache
     * even if the cache is incomplete. Each path gives the adapter the preselected ids for its
     * checked rows and also copies them into selectedBuddyIds, so both start in step.
     */
    private void loadBuddies() {
        if (NetworkUtils.isNetworkAvailable()) {
            if (UserCache.getInstance().isAllBuddiesLoaded()) {
                List<User> buddies = UserCache.getInstance().getBuddies();
                adapter.setUsers(buddies, getPreselectedBuddyIds());
                selectedBuddyIds.addAll(getPreselectedBuddyIds());
            } else {
                // The request completes later, so until onSuccess runs, selectedBuddyIds holds no
                // preselected ids.
                ApiRequester.request(ApiRequester.create(BuddyService.class).listBuddies(UserAccountManager.getInstance().getUserId(), 0, 9999))
                        .subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<BuddyListResult> buddyListResultApiResponse) {
                        BuddyListResult listResult = buddyListResultApiResponse.getResult();
                        // A null result leaves the list and the cache flag untouched, so the next
                        // load tries the network again.
                        if (null != listResult) {
                            List<User> it = listResult.getItems();
                            adapter.setUsers(it, getPreselectedBuddyIds());
                            selectedBuddyIds.addAll(getPreselectedBuddyIds());
                            // The flag is set before the users are saved. Each fetched user is
                            // stored with its buddy mark set to 1.
                            UserCache.getInstance().setAllBuddiesLoaded(true);
                            for (User user : it) {
                                user.setIsBuddy(1);
                                UserCache.getInstance().saveUser(user);
                            }
                        }
                    }
                });
            }
        } else {
            List<User> buddies = UserCache.getInstance().getBuddies();
            adapter.setUsers(buddies, getPreselectedBuddyIds());
            selectedBuddyIds.addAll(getPreselectedBuddyIds());
        }
    }

    /**
     * Only hides the keyboard and does not call the base version.
     */
    @Override
    public void showLoading() {
        hideKeyboard();
    }

    @OnClick(R.id.clear_button)
    protected void onClickClear() {
        // setText fires the search watcher, which clears the adapter filter and sets the button to
        // INVISIBLE. The next line then makes it GONE.
        searchBar.setText("");
        clearButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.tag_buddies_clear_selected_items)
    protected void onClickClearSelectedItems() {
        // Clears the adapter's checked rows and the set together. The count text is not reset
        // here; it is rewritten on the next tick.
        adapter.clearSelection();
        selectedBuddyIds.clear();
        selectedItemCountContainer.setVisibility(View.GONE);
    }

    @OnClick(R.id.tag_buddies_clear_selected_items_send)
    protected void onClickSend() {

        // Only a LogDataEditorActivityNew host gets the selection. Under any other host, or when
        // the fragment is detached, the tap does nothing. The holder is updated before
        // onClickToolbarButton1 is called.
        FragmentActivity  activity = getActivity();
        if (activity != null && (activity instanceof LogDataEditorActivityNew) ) {
            LogDataEditorActivityNew createActivity = (LogDataEditorActivityNew) activity;
            sendSelection();

            createActivity.onClickToolbarButton1();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_request_verification, container, false);
        // Binding must come first, because setupViews and loadBuddies use the bound views.
        // setupViews must come before loadBuddies, which uses the adapter that setupViews creates.
        ButterKnife.bind(this, view);
        setupViews();
        loadBuddies();
        return view;
    }

    @Nullable
    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.buddyListEvent;
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        // Builds a new map on each call with one entry: the edit session's note under the key
        // logDiveId.
        return new HashMap<String, String>() {
            {
                put("logDiveId", EditSessionManager.getInstance().getNote());
            }
        };
    }

    @Override
    public void showSpotResult(Completable c) {
        // Writes the selection to the holder before the base class handles the Completable.
        sendSelection();
        super.showSpotResult(c);
    }

    @Override
    public String getTitle(Context context) {
        // The context argument is not used; the string comes from the application instance.
        return EvtadexApplication.getInstance().getString(R.string.btn_create_log_tag_buddies);
    }

    @Override
    public String getPageName() {
        return "buddyListPage";
    }

    /**
     * The holder is kept in a plain field, not in the fragment's arguments Bundle.
     */
    public static BuddiesEditorFragment2 newInstance(StringListHolder callback) {
        BuddiesEditorFragment2 fragment = new BuddiesEditorFragment2();
        fragment.callback = callback;
        return fragment;
    }
}
