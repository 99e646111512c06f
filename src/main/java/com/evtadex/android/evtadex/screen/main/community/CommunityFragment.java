/*
 * Hosts the community screen: a tab pager with Your Groups, All Groups and Organization pages, a
 * search bar and sort spinner, and a create-group flow. Choosing a tab changes which header
 * controls are visible and refreshes that page; search text and sort position go out through one
 * static SearchListener. Creating a group checks login, then the connection, then the server's
 * group count, and only then opens the creation screen; an OK result from it opens the new group's
 * profile. Actions that need login show the login dialog from MainActivityNew. The sort choice is
 * saved in the activity's preferences and restored each time the view is built.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupCountResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.community.adapter.ColoredSpinnerAdapter;
import com.evtadex.android.evtadex.screen.main.community.adapter.CommunityTabPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.Disposable;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class CommunityFragment extends BaseFragment implements YourGroupsFragment.GroupActionListener {

    /**
     * Static, so every instance shares it; setupContent fills it from resources, and its indices
     * are the sortIndex values passed to dispatchSearch.
     */
    public static String[] sortCriteria;
    @BindView(R.id.main_pager)
    protected ViewPager mMainViewPager;
    @BindView(R.id.button_search)
    protected ImageView searchBtn;
    @BindView(R.id.button_create_group)
    protected ImageView createGroupBtn;
    @BindView(R.id.main_tab)
    protected TabLayout mMainTab;
    @BindView(R.id.button_close_search)
    protected Button buttonClose;
    @BindView(R.id.search_group)
    protected View searchGroup;
    @BindView(R.id.edit_text_search)
    protected EditText editTextSearch;
    @BindView(R.id.creat_group_view)
    protected View createGroupView;
    @BindView(R.id.button_search_clear)
    protected Button buttonSearchClear;
    @BindView(R.id.spinner_sort)
    protected Spinner spinnerSort;
    @BindView(R.id.sort_view)
    protected View sortView;
    protected CommunityTabPagerAdapter pagerAdapter;
    private ProgressDialog progressDialog;
    private AlertDialog alertDialog;
    private SharedPreferences preferences;
    /**
     * One listener for all header buttons, routed by view id; the clear case resets the text and
     * sends an empty query with the current sort, so listeners drop their filter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_search:
                    openSearch();
                    break;
                case R.id.button_create_group:
                    handleCreateGroupClick();
                    break;
                case R.id.button_close_search:
                    closeSearch();
                    break;
                case R.id.button_search_clear:
                    editTextSearch.setText("");
                    dispatchSearch("", spinnerSort.getSelectedItemPosition());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by the create button and onCreateClicked; a logged-out user gets the login dialog
     * instead, which assumes the host activity is MainActivityNew.
     */
    private void handleCreateGroupClick() {
        UserAccountManager userAccountManager = UserAccountManager.getInstance();
        if (userAccountManager.isLoggedIn()) {
            requestCreateGroup();
        } else {
            MainActivityNew mainActivity = (MainActivityNew) getActivity();
            mainActivity.showLoginOrSignUpDialog();
        }
    }

    /**
     * Static, so one listener serves all instances; while it is null, dispatchSearch drops every
     * search.
     */
    private static SearchListener searchListener;

    /**
     * Puts the create-group bar back and sends an empty query, so closing search also clears any
     * filter the list is showing.
     */
    private void closeSearch() {
        editTextSearch.setText("");
        searchGroup.setVisibility(View.GONE);
        createGroupView.setVisibility(View.VISIBLE);
        final Activity activity = getActivity();
        // hideSoftInputFromWindow needs the focused view's window token, so the keyboard is only
        // hidden when some view has focus.
        if (activity != null && activity.getCurrentFocus() != null) {
            // Hiding keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        dispatchSearch("", spinnerSort.getSelectedItemPosition());
    }

    private void setupContent() {
        // Must be loaded before the spinner adapter below, which shows these labels.
        sortCriteria = getResources().getStringArray(R.array.sort_criteria_array);
        pagerAdapter = new CommunityTabPagerAdapter(getChildFragmentManager(),
                getContext());
        mMainViewPager.setAdapter(pagerAdapter);
        spinnerSort.setAdapter(new ColoredSpinnerAdapter(getActivity(), R.layout.spinner_item_padding_start, sortCriteria));
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UserAccountManager userAccountManager = UserAccountManager.getInstance();
                if (userAccountManager.isLoggedIn()) {
                    if (preferences != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("community.sort.index", position);
                        editor.apply();
                    }
                    dispatchSearch(editTextSearch.getText().toString(), position);
                } else {
                    if (0 != id) {
                        MainActivityNew mainActivity = (MainActivityNew) getActivity();
                        mainActivity.showLoginOrSignUpDialog();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Uses the same key the listener writes, defaulting to 0; because the listener is already
        // attached, restoring the selection can fire onItemSelected and so run a search.
        if (preferences != null) {
            int lastSelected = preferences.getInt("community.sort.index", 0);
            spinnerSort.setSelection(lastSelected);
        }


        // setupWithViewPager builds the tabs from the adapter, so the custom tab views below have
        // to be set after this call.
        mMainTab.setupWithViewPager(mMainViewPager);

        // onTabSelected does not call super, so the pager is moved by selectTab rather than by the
        // base listener.
        mMainTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mMainViewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                selectTab(position);
                // For example, All Groups shows search and sort, while Your Groups hides both.
                // Hiding search also closes it and sends an empty query.
                if (position == CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition()) {
                    createGroupBtn.setVisibility(View.VISIBLE);
                    setSearchButtonVisible(false);
                    sortView.setVisibility(View.GONE);
                } else if (position == CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition()) {
                    createGroupBtn.setVisibility(View.VISIBLE);
                    setSearchButtonVisible(true);
                    sortView.setVisibility(View.VISIBLE);
                } else if (position == CommunityTabPagerAdapter.CommunityTab.Organization.getPosition()) {
                    // The organization tab has no create group button
                    createGroupBtn.setVisibility(View.INVISIBLE);
                    setSearchButtonVisible(false);
                    sortView.setVisibility(View.GONE);
                }

                // Refresh the current page on every selection
                refreshCurrentPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the selected state that selectTab sets on the custom view.
                if (null != tab.getCustomView()) {
                    tab.getCustomView().setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Replaces each tab's view with the adapter's custom view for the same index.
        for (int i = 0; i < mMainTab.getTabCount(); i++) {
            TabLayout.Tab tab = mMainTab.getTabAt(i);
            if (null != tab) {
                View customTabView = pagerAdapter.createTabView(i);
                tab.setCustomView(customTabView);
            }
        }

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown and wired on the first non-empty text; it is not
                // hidden again here when the text empties.
                if (!TextUtils.isEmpty(s)) {
                    if (buttonSearchClear.getVisibility() != View.VISIBLE) {
                        buttonSearchClear.setVisibility(View.VISIBLE);
                        buttonSearchClear.setOnClickListener(CommunityFragment.this.clickListener);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a query, with trimmed text; returning true
                // consumes the action, and other actions fall through.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    dispatchSearch(v.getText().toString().trim(), spinnerSort.getSelectedItemPosition());
                    return true;
                }
                return false;
            }
        });

        // The Organization tab is the default unless the arguments name another position.
        int position = CommunityTabPagerAdapter.CommunityTab.Organization.ordinal();

        Bundle arguments = getArguments();
        if (arguments != null) {
            int gotoTargetCommunityFragmentIndex = arguments.getInt("gotoTargetCommunityFragmentPosition", position);
            position = gotoTargetCommunityFragmentIndex;
        }
        selectTab(position);
        createGroupBtn.setOnClickListener(clickListener);
        buttonClose.setOnClickListener(clickListener);
        // Static setter, so YourGroupsFragment's create and explore callbacks reach this instance.
        YourGroupsFragment.setActionListener(CommunityFragment.this);
    }

    private void refreshCurrentPage() {
        // Looks up the fragment for the visible page; the Organization page gets no refresh call.
        Fragment fragment = pagerAdapter.getFragment(mMainViewPager.getCurrentItem());
        if (fragment instanceof YourGroupsFragment) {
            ((YourGroupsFragment) fragment).refreshDisplay();
        } else if (fragment instanceof AllGroupsFragment) {
            ((AllGroupsFragment) fragment).refreshGroups();
        } else if (fragment instanceof OrganizationFragment) {
        }
    }

    /**
     * Clears any old text before showing the search bar in place of the create-group bar.
     */
    private void openSearch() {
        UserAccountManager userAccountManager = UserAccountManager.getInstance();
        if (userAccountManager.isLoggedIn()) {
            editTextSearch.setText("");
            searchGroup.setVisibility(View.VISIBLE);
            createGroupView.setVisibility(View.GONE);
        } else {
            MainActivityNew mainActivity = (MainActivityNew) getActivity();
            mainActivity.showLoginOrSignUpDialog();
        }
    }

    /**
     * Checks the connection, then asks the server for the group count. A progress dialog covers
     * the request and is dismissed in both callbacks.
     */
    public void requestCreateGroup() {
        if (!NetworkUtils.isConnected()) {
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
        } else {
            GroupService service = ApiRequester.create(GroupService.class);
            ApiRequester.request(service.getGroupCount())
                    .subscribe(new BaseErrorSubscriber<ApiResponse<GroupCountResult>>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            super.onSubscribe(disposable);
                            showProgress(getContext().getString(R.string.lbl_common_requesting));
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            // getString needs an attached fragment, so the dialog is skipped once
                            // detached, but the progress dialog is still dismissed.
                            if (isAdded()) {
                                showErrorDialog(getString(R.string.group_created_error_msg));
                            }
                            dismissProgress();
                        }

                        @Override
                        public void onSuccess(ApiResponse<GroupCountResult> value) {
                            GroupCountResult result = value.getResult();

                            // If the result is null or the fragment is detached, the progress
                            // dialog is only dismissed.
                            if (null != result && isAdded()) {
                                if (!result.getCanCreateGroup()) {
                                    // A max count of Integer.MIN_VALUE selects the message without
                                    // a number; otherwise the count fills the format, so a count
                                    // of 3 puts 3 into the warning.
                                    if (Integer.MIN_VALUE != result.getMaxGroupCount()) {
                                        showGroupLimitDialog(String.format(getString(R.string.lbl_community_create_group_max_warning_msg), result.getMaxGroupCount()));
                                    } else {
                                        showGroupLimitDialog(getString(R.string.lbl_create_group_warning_reach_max_msg));
                                    }
                                } else {
                                    FragmentActivity activity = getActivity();
                                    if (activity != null) {
                                        Intent intent = new Intent(activity, GroupCreateActivity.class);
                                        ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        // Request code 5566 is the one onActivityResult matches to
                                        // handle the finished creation.
                                        startActivityForResult(intent, 5566, transition.toBundle());
                                    }
                                }
                            }
                            dismissProgress();
                        }
                    });
        }
    }

    @Override
    public void onCreateClicked() {
        handleCreateGroupClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (5566 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // After a group is created, switches to Your Groups and refreshes it.
                selectTab(CommunityTabPagerAdapter.CommunityTab.YourGroup.getPosition());
                // instantiateItem is used to get the fragment for the current page.
                Object currentFragment = pagerAdapter.instantiateItem(mMainViewPager, mMainViewPager.getCurrentItem());
                if (currentFragment instanceof YourGroupsFragment) {
                    ((YourGroupsFragment) currentFragment).refreshDisplay();
                }

                // Sends the returned intent, with its extras, on to GroupProfileActivity.
                data.setClass(getContext(), GroupProfileActivity.class);
                startActivity(data);
            }
        } else if (3769 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // For this other handled request code, an OK result only refreshes the visible
                // page.
                refreshCurrentPage();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_community, container, false);
        ButterKnife.bind(this, parentView);
        // Must be set before setupContent, which restores the saved sort index from it.
        preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
        setupContent();
        return parentView;
    }

    @Override
    public void onDestroyView() {
        if (pagerAdapter != null) {
            // Called before super so the adapter is handled while the view is still in place.
            pagerAdapter.refreshTabs();
        }
        super.onDestroyView();
    }

    private void setSearchButtonVisible(boolean visible) {
        if (visible) {
            searchBtn.setVisibility(View.VISIBLE);
            searchBtn.setOnClickListener(clickListener);
        } else {
            // Hiding also detaches the listener and closes any open search, which sends an empty
            // query.
            searchBtn.setVisibility(View.INVISIBLE);
            searchBtn.setOnClickListener(null);
            closeSearch();
        }
    }

    private void showProgress(String message) {
        // Each call makes a new dialog that cannot be cancelled, so only dismissProgress closes
        // it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    private void dismissProgress() {
        // The reference is only cleared when the dialog was showing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void showErrorDialog(String message) {

        // Uses the framework AlertDialog, and the dialog cannot be cancelled; the confirm button
        // does nothing beyond closing it.
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.lbl_common_error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();


    }

    @Override
    public void onExploreClicked() {
        // Explore jumps to the All Groups tab.
        selectTab(CommunityTabPagerAdapter.CommunityTab.AllGroup.getPosition());
    }

    public void showGroupLimitDialog(String message) {
        // A new dialog is built only when none is showing; if one is already up, it is shown again
        // with its old message and the new one is not applied.
        if (null == alertDialog || !alertDialog.isShowing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.lbl_community_create_group_max_dialog_title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog = builder.create();
        }
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    public void selectTab(int position) {
        final UserAccountManager userAccountManager = UserAccountManager.getInstance();
        // A logged-out user picking Your Groups gets the login dialog after 200 ms on a Handler
        // for the calling thread's looper, but the tab still switches.
        if (!userAccountManager.isLoggedIn() && (position == CommunityTabPagerAdapter.CommunityTab.YourGroup.ordinal())) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() instanceof MainActivityNew) {
                        MainActivityNew mainActivity = (MainActivityNew) getActivity();
                        mainActivity.showLoginOrSignUpDialog();
                    }
                }
            }, 200);
        }
        // Ignored before the view is bound or when detached; the custom view is marked selected
        // because the tab listener does not do it.
        if (isAdded() && null != mMainViewPager) {
            mMainViewPager.setCurrentItem(position);
            TabLayout.Tab tab = mMainTab.getTabAt(position);
            if (null != tab && null != tab.getCustomView()) {
                tab.getCustomView().setSelected(true);
            }
        }
    }

    private void dispatchSearch(String criteria, int sortIndex) {
        // A no-op when no listener is registered.
        if (null != searchListener) {
            searchListener.onSearch(criteria, sortIndex);
        }
    }

    public static void setSearchListener(SearchListener listener) {
        CommunityFragment.searchListener = listener;
    }

    /**
     * Receives the query text and an index into sortCriteria.
     */
    interface SearchListener {

        void onSearch(String criteria, int sortIndex);
    }
    @Override
    public String getTitle(Context context) {
        // Returns the same fixed title whatever the context.
        return "CommunityFragment";
    }
}
