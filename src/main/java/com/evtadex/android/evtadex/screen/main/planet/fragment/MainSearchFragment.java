/*
 * Hosts a search field above a tabbed pager of search pages. Every text change, page switch and
 * keyboard search action sends the field's text to the page currently shown. onCreateView binds
 * the views, wires the field, builds the pager and tabs, then clears the field so an empty query
 * reaches the first page. A tab tap goes through selectTab, which moves the pager. The pager's
 * page-change listener then re-submits the current text, so the new page gets the same query. The
 * adapter can also pick a tab through onPositionSelected.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.planet.adapter.SearchPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

public class MainSearchFragment extends BaseFragment implements BaseTabPagerAdapter.TabPageListener {

    @BindView(R.id.dive_spot_search_bar) protected AppCompatEditText searchEditText;

    @BindView(R.id.clear_button) protected AppCompatTextView clearButton;

    @BindView(R.id.tab_layout) protected TabLayout mainTabLayout;

    @BindView(R.id.main_pager) protected InterruptibleViewPager mainViewPager;

    /**
     * Created in setupPager and read by getCurrentFragment, so a query submitted before setupPager
     * runs would dereference null; released in onDestroyView.
     */
    private SearchPagerAdapter pagerAdapter;

    @OnClick(R.id.cancel_button)
    protected void onClickCancel() {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @OnClick(R.id.clear_button)
    protected void onClickClear() {
        // Setting the text fires the text watcher, which submits the empty query and hides this
        // button.
        searchEditText.setText("");
    }

    @Nullable
    private SearchFragment getCurrentFragment() {
        // Maps the pager's current position to the adapter's page for it; the annotation means
        // callers must handle a null result.
        return (SearchFragment)pagerAdapter.getFragment(mainViewPager.getCurrentItem());
    }

    private void setupPager() {
        pagerAdapter = new SearchPagerAdapter(getChildFragmentManager(), getContext(), this, null);
        mainViewPager.setAdapter(pagerAdapter);
        // Switching pages re-runs the field's current text on the newly shown page, so every page
        // is searched with the same query.
        mainViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                submitQuery(searchEditText.getText().toString());
            }

        });

        // This call builds the tabs from the adapter, so the loop below that attaches custom tab
        // views must come after it.
        mainTabLayout.setupWithViewPager(mainViewPager);
        mainTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPosition = tab.getPosition();
                selectTab(tabPosition);
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
                // Custom tab views show selection through their own selected state; selectTab sets
                // it back to true for the newly chosen tab.
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {
                reloadCurrentFragment();
            }
        });

        for (int i = 0; i<mainTabLayout.getTabCount(); i++){
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }

        // Opens on the ALL tab and marks its custom view as selected.
        selectTab(SearchPagerAdapter.SearchTab.ALL.ordinal());


    }

    private void setupSearchBar() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit submits a search straight away, with no delay or batching.
                submitQuery(editable.toString());

                // The clear button shows only while there is text; INVISIBLE keeps its space in
                // the layout, so the bar does not shift.
                if (!TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitQuery(searchEditText.getText().toString());
                    handled = true;
                }

                return handled;
            }
        });
        // Starts hidden because the field starts empty.
        clearButton.setVisibility(View.INVISIBLE);
    }

    private void selectTab(int tabPosition) {
        // Guards calls that come through onPositionSelected before the view exists or after the
        // fragment is detached.
        if (isAdded() && mainViewPager != null) {
            // Moving the pager fires onPageSelected, which re-submits the current query to the
            // page now shown.
            mainViewPager.setCurrentItem(tabPosition);
            TabLayout.Tab tab = mainTabLayout.getTabAt(tabPosition);
            if (tab != null && tab.getCustomView() != null)
                tab.getCustomView().setSelected(true);
        }
    }

    private void submitQuery(String queryString) {
        // Every query goes through performSearch with reset set to true.
        performSearch(queryString, true);
    }

    // Forwards a tab reselection to the search page currently shown
    public void reloadCurrentFragment() {
        // Unlike getCurrentFragment, this checks the type, so a page that is not a SearchFragment
        // is ignored.
        Fragment fragment = pagerAdapter.getFragment(mainViewPager.getCurrentItem());
        if (fragment != null && fragment instanceof SearchFragment) {
            ((SearchFragment) fragment).reload();
        }
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public HashMap<String, String> getExtraParams() { return null; }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_search, container, false);
        ButterKnife.bind(this, view);
        setupSearchBar();
        setupPager();

        // Runs after setupPager, so the watcher's submitQuery finds a non-null adapter; it also
        // sets the clear button's starting state.
        searchEditText.setText("");

        return view;
    }

    @Override
    public void onDestroyView() {
        if (pagerAdapter != null) {
            // The adapter is released before the base class tears the view down.
            pagerAdapter.release();
        }
        super.onDestroyView();
    }

    @Override public void onResume() { super.onResume(); }

    @Override
    public void onTabSelected(int position) {
        // A tab change driven by the adapter goes through the same path as a tap.
        selectTab(position);
    }

    private void performSearch(String queryString, boolean reset) {

        AppLogger.logMessage(tag, "onQuery() - queryString = " + queryString + ", reset = " + reset);
        // Logs the query, then hands it to the page currently shown; nothing is searched when that
        // page is absent.
        SearchFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.search(queryString, true);
        }
    }
}
