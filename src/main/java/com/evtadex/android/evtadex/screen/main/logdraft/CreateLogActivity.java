/*
 * A screen that hosts the dive log creation tabs in a ViewPager and passes the final outcome back
 * to whoever opened it. start stores the caller's source in a static field and launches the screen
 * for a result. onCreate builds the toolbar and tabs, then fetches gear history and last-used gear
 * from the server and caches both as JSON in preferences. Closing through the toolbar or the back
 * button reports result -10. Child screens that return request code 10248 have their result passed
 * straight through, and result 20 ends this screen.
 */
package com.evtadex.android.evtadex.screen.main.logdraft;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import app.fenvetix.model.FenveTix;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.GearHistoryResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.LogDraftPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import app.api.observer.BaseErrorSubscriber;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class CreateLogActivity extends BaseActivity {

    /**
     * Static, so it holds the value from the most recent start call and is shared by every
     * instance; onActivityResult reads it to decide where to go after result 20.
     */
    private static int fromSource;

    @BindView(R.id.activity_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.activity_toolbar_title)
    protected AutoResizeTextView toolbarTitle;

    // Main content
    @BindView(R.id.tab_layout)
    protected TabLayout tabLayout;
    @BindView(R.id.create_dive_log_main_pager)
    protected ViewPager mMainViewPager;

    protected LogDraftPagerAdapter pagerAdapter;

    private ProgressDialog progressDialog;


    private void setupTabs() {
        toolbarTitle.setText(R.string.lbl_profile_your_dive_log);
        // The minimum text size is given in pixels, so 18sp is converted for the current screen
        // density.
        toolbarTitle.setMinTextSize(DrawableUtils.spToPx(this, 18f));

        // Setup Toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The built-in title is hidden because toolbarTitle shows the text instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setupCloseButton();

        // Setup viewPager
        pagerAdapter = new LogDraftPagerAdapter(getSupportFragmentManager(), this);
        mMainViewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the custom views below can only
        // be attached after this call.
        tabLayout.setupWithViewPager(mMainViewPager);

        // Listen to tabLayout
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                selectTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Custom tab views are marked selected and unselected by hand, here and in
                // selectTab.
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // To populate custom view
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }

        int targetIndex = 0;
        Intent intent = getIntent();
        if (intent != null) {
            // A caller may open a specific tab by passing its index under this extra; without it,
            // the first tab is shown.
            targetIndex = intent.getIntExtra("gotoTargetTabFragmentPosition", 0);
        }

        // Called directly rather than left to the listener: tab 0 is already current when the
        // listener is added, so selecting it again fires no onTabSelected and its custom view
        // would not be marked.
        selectTab(targetIndex);

    }

    private void selectTab(int position) {
        mMainViewPager.setCurrentItem(position);
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().setSelected(true);
        }
    }

    private void loadGearHistory() {
        // Skipped silently when offline or logged out, leaving any value cached by an earlier run
        // in place.
        if (NetworkUtils.isNetworkConnected() && UserAccountManager.getInstance().isLoggedIn()) {
            final UserService service = ApiRequester.create(UserService.class);
            // The two requests started in onCreate run independently; either may finish first, and
            // each writes its own preference key.
            ApiRequester.request(service.getGearHistory()).subscribe(new BaseErrorSubscriber<ApiResponse<GearHistoryResult>>() {
                @Override
                public void onSuccess(ApiResponse<GearHistoryResult> response) {
                    GearHistoryResult result = response.getResult();
                    // A response without a result leaves the cached history unchanged.
                    if (result != null) {
                        saveGearHistory(result);
                    }
                }
            });
        }
    }

    private void loadLastTimeUsed() {
        if (NetworkUtils.isNetworkConnected() && UserAccountManager.getInstance().isLoggedIn()) {
            final UserService service = ApiRequester.create(UserService.class);
            ApiRequester.request(service.getGearLastTimeUsed()).subscribe(new BaseErrorSubscriber<ApiResponse<FenveTix.DiveGear>>() {
                @Override
                public void onSuccess(ApiResponse<FenveTix.DiveGear> response) {
                    FenveTix.DiveGear result = response.getResult();
                    if (result != null) {
                        saveLastTimeUsed(result);
                    }
                }
            });
        }
    }

    /**
     * Sets up the toolbar close button.
     */
    public void setupCloseButton() {
        toolbar.setNavigationIcon(R.drawable.btn_close);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same result the back button reports, so the caller cannot tell the
                // two ways of leaving apart.
                setResult(-10);
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10248 is the request code used by start. Results for it are copied onto this activity
        // with setResult, so this screen's caller sees the child screen's result code.
        if (requestCode == 10248) {
            setResult(resultCode);
            if (resultCode == 20) {
                // Any source other than 1 just closes and returns to the caller. Source 1 instead
                // opens MainActivityNew in a new task with the fenvetix.return extra before
                // closing.
                if (fromSource != 1) {
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("fenvetix.return", true);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so it is in place
        // when the screen closes.
        setResult(-10);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window resizes when the keyboard opens, keeping the fields on the pages visible
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_createlog);
        // Views must be bound before setupTabs, which uses the toolbar, title, tab layout and
        // pager fields.
        ButterKnife.bind(this);
        setupTabs();

        loadGearHistory();
        loadLastTimeUsed();
    }

    @Override
    protected void onDestroy() {
        if (pagerAdapter != null) {
            pagerAdapter.refreshTabs();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null)
            progressDialog.dismiss();

    }

    // @formatter:off
    // --------------------------------------------------------------------
    // Internal methods
    // --------------------------------------------------------------------
    // @formatter:on
    private void saveGearHistory(GearHistoryResult gearHistoryResult) {

        Gson gson = new Gson();
        // Serialised with Gson and stored under "dive.log.gear.history", replacing any earlier
        // copy in the gear history sync preferences.
        String gearHistoryResultString = gson.toJson(gearHistoryResult, GearHistoryResult.class);
        // apply updates the in-memory preferences at once and writes to storage asynchronously.
        PrefsUtils.gearHistoryServerSyncEditor().putString("dive.log.gear.history", gearHistoryResultString).apply();
    }

    /**
     * Save last time used data
     * @param diveGear
     */
    private void saveLastTimeUsed(FenveTix.DiveGear diveGear) {

        Gson gson = new Gson();
        String gearHistoryResultString = gson.toJson(diveGear, FenveTix.DiveGear.class);
        // Stored under its own key next to the gear history, so the two caches are updated
        // separately.
        PrefsUtils.gearHistoryServerSyncEditor().putString("dive.log.gear.last.time.used", gearHistoryResultString).apply();
    }


    public static void start(Activity activity, int sourceFrom) {
        // Set before the launch, so onActivityResult sees this caller's source.
        fromSource = sourceFrom;
        Intent starter = new Intent(activity, CreateLogActivity.class);

        // The screen slides in from the left and out to the right, using the platform's stock
        // animations.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(activity,
                android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        // Started with request code 10248, so the calling activity can recognise this screen's
        // result.
        activity.startActivityForResult(starter, 10248, options.toBundle());
    }
}
