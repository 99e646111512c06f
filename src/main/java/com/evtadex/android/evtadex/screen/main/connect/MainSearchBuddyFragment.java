/*
 * Searches users by the text in the search field and shows the results in a paged list. An IME
 * search action resets offset to 0 and starts the first query. The scroll listener asks for the
 * next page once the list end is visible. Both go through searchUsers, which replaces the adapter
 * contents when offset is 0, appends otherwise, and advances offset by the page size. isLoading is
 * set by both paths and cleared on success or error, so loads do not overlap; a new search first
 * cancels any request still in flight.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UsersResult;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.connect.adapter.BuddyListAdapter;

import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class MainSearchBuddyFragment extends BaseFragment {

    @BindView(R.id.search_input)
    protected EditText searchInputEditText;
    @BindView(R.id.search_result)
    protected RecyclerView searchResultRecyclerView;
    @BindView(R.id.bg_loading)
    protected ImageView loadingView;

    private BuddyListAdapter searchAdapter;
    /**
     * offset counts the results already shown and is sent as the paging start. The other three are
     * scratch values filled by the scroll listener.
     */
    private int visibleItemCount, totalItemCount, firstVisibleItem, offset = 0;
    private boolean isLoading = false;
    private Disposable searchDisposable;

    private void setupViews() {
        searchAdapter = new BuddyListAdapter();
        searchAdapter.setSelectedPosition(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        searchResultRecyclerView.setHasFixedSize(true);
        searchResultRecyclerView.setLayoutManager(layoutManager);
        searchResultRecyclerView.setAdapter(searchAdapter);
        searchResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (!isLoading) {
                        // Treats the list as scrolled to the end when the visible block reaches
                        // the last item. For example, 10 visible from position 20 with 30 items
                        // gives 30 >= 30 and loads more.
                        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                            // Set before the request so later idle events wait. The request's
                            // onSuccess or onError clears it.
                            isLoading = true;
                            searchUsers();
                        }
                    }
                }
            }
        });

        searchInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Change input font size depend on input characters length.
                if (editable.toString().length() > 0) {
                    searchInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                } else {
                    searchInputEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                }
            }
        });

        searchInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Resetting offset makes the next onSuccess replace the list rather than
                    // append to it.
                    offset = 0;
                    // Queries under two characters get a message instead of a search; "a" is
                    // refused and "ab" is searched. The action is consumed either way.
                    if (searchInputEditText.getText().toString().length() < 2) {
                        // Passing -1 leaves out the title, since showMessageDialog only sets ids
                        // above zero.
                        showMessageDialog(-1, R.string.lbl_searchlog_too_short_msg);
                    } else {
                    if (searchDisposable != null) {
                        searchDisposable.dispose();
                    }
                    isLoading = true;
                    searchUsers();}
                    return true;
                }
                return false;
            }
        });
    }

    private void searchUsers() {
        final String key = searchInputEditText.getText().toString();

        // Empty text sends nothing; this also covers reaching the list end before any search.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Logs every request, next-page loads included, with the query as the target parameter.
        EvtadexApplication.getInstance().logEventWithParams(
                AnalyticsEvent2.searchBuddyEvent,
                new HashMap<String, String>() {
                    {
                        put("target", key);
                    }
                });

        // Requests pages of 30 starting at offset, with 0 as the second argument.
        ApiRequester.request(
                ApiRequester.create(UserService.class).searchUsers(key, 0, offset, 30))
                .subscribe(new BaseErrorSubscriber<ApiResponse<UsersResult>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        searchDisposable = disposable;
                        // The loading indicator appears on subscribe and is hidden on both success
                        // and error.
                        loadingView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isLoading = false;
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ApiResponse<UsersResult> res) {
                        UsersResult usersResult = res.getResult();
                        if (usersResult != null) {
                            if (usersResult.getItems() != null) {
                                List resultList = usersResult.getItems();
                                // Offset 0 marks a new search, so old results are replaced; any
                                // other value marks a next page.
                                if (offset == 0) {
                                    searchAdapter.setBuddies(resultList);
                                } else {
                                    searchAdapter.addBuddies(resultList);
                                }
                                // A page of 30 moves offset from 0 to 30, so the next scroll load
                                // starts there. An empty page leaves offset unchanged.
                                offset += usersResult.getItems().size();
                            }
                        }
                        // Cleared even when the result or its items are null, so a later scroll
                        // can load again.
                        isLoading = false;
                        loadingView.setVisibility(View.GONE);
                    }
                });
    }

    public static MainSearchBuddyFragment newInstance() {
        return new MainSearchBuddyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_connect_search_buddy, container, false);
        ButterKnife.bind(this, v);
        setupViews();
        return v;
    }

    @Override
    public void onStop() {
        // Hides the keyboard as the fragment leaves the screen, using the search field's window
        // token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInputEditText.getWindowToken(), 0);
        super.onStop();
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.addEvtadexBuddyEvent;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.list_connect_add_evtadex);
    }

    private void showMessageDialog(@StringRes int titleId, @StringRes int messageId) {
        // Skipped when the fragment is not attached, since there is then no activity to build the
        // dialog with.
        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Non-positive ids such as -1 leave that part of the dialog out.
            if (titleId > 0) builder.setTitle(titleId);
            if (messageId > 0) builder.setMessage(messageId);
            builder.setPositiveButton(android.R.string.ok, null).show();
        }
    }

    @Override
    public String getPageName() {
        return "addEvtadexBuddyPage";
    }
}
