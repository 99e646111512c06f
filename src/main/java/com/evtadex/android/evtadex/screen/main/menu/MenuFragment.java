/*
 * Builds and runs the side menu shown as a ListView. onCreateView assembles a fixed list of
 * MenuItem2 entries once, based on the login state at that moment, and hands it to a MenuAdapter
 * that reads the same list object. Every onResume then fetches the user's profile and edits that
 * shared list in place, replacing, removing and inserting organization entries before telling the
 * adapter to redraw. Taps on entries go through createMenuClickListener, which maps each label
 * string id to an action; many actions check network and login state first, then start another
 * screen with a slide animation. Logout runs on an I/O thread behind a non-cancelable progress
 * dialog, which onPause also dismisses.
 */
package com.evtadex.android.evtadex.screen.main.menu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import app.model.profile.UserProfile;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.about.AboutActivity;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingListActivity;
import com.evtadex.android.evtadex.screen.main.connect.SearchBuddyActivity;
import com.evtadex.android.evtadex.screen.main.connect.YourBuddyActivity;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexActivity;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;
import com.evtadex.android.evtadex.screen.main.im.activity.ChatListActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;
import com.evtadex.android.evtadex.screen.main.menu.item.DividerItem;
import com.evtadex.android.evtadex.screen.main.menu.item.GeneralButtonItem;
import com.evtadex.android.evtadex.screen.main.menu.item.GeneralItem;
import com.evtadex.android.evtadex.screen.main.menu.item.MenuItem2;
import com.evtadex.android.evtadex.screen.main.menu.item.OrganizationProfileItem;
import com.evtadex.android.evtadex.screen.main.menu.item.UserProfileItem;
import com.evtadex.android.evtadex.screen.main.notifications.NotificationActivity;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is for managing all of the workflow related to the Menu
 * <br/>
 *
 */
public class MenuFragment extends BaseFragment {
    /**
     * Row kinds for the menu. MenuAdapter returns mValue as the view type and values().length (6)
     * as the type count, so each mValue must be unique and stay within 0 to 5. Otherwise the
     * ListView hands a recycled row of one layout to an item of another, or gets an out-of-range
     * type. mRes is the row's layout resource; DIVIDER carries -1 instead.
     */
    public enum MenuItemType {
        DIVIDER(0, -1),
        ITEM_USER_PROFILE(1, R.layout.item_menu_user_profile),
        ITEM_ORGANIZATION_PROFILE(2, R.layout.item_menu_organization_profile),
        ITEM_GENERAL(3, R.layout.item_menu_general),
        ITEM_GENERAL_AND_ONE_BUTTON(4, R.layout.item_menu_general_with_one_button),
        SUB_ITEM_ORGANIZATION(5, R.layout.sub_item_menu_organization);

        public int mValue;
        public int mRes;

        private MenuItemType(int value, int res) {
            mValue = value;
            mRes = res;
        }
    }

    /**
     * Filled by MenuFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and null
     * before that.
     */
    @BindView(R.id.menu_list)
    protected ListView mMenuListView;

    /**
     * The one list the adapter reads. buildMenuItems clears and refills it, and
     * syncOrganizationMenu edits it in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<MenuItem2> menuItems = new ArrayList<>();

    /**
     * Created in buildMenuItems, so it is null until onCreateView has run; syncOrganizationMenu
     * uses it without a null check.
     */
    private MenuAdapter menuAdapter;

    /**
     * Account singleton captured once when the fragment is constructed; some methods call
     * UserAccountManager.getInstance() directly instead.
     */
    UserAccountManager userManager = UserAccountManager.getInstance();

    /**
     * Set only while a logout is running, and cleared again by the logout's onSuccess or by
     * onPause, whichever comes first.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Reconciles the organization entries with the server profile. When logged out it only
     * redraws. Otherwise it requests the profile and, on success, stores it, drops entries whose
     * organization is no longer listed, refreshes matching ones, and inserts newly owned or
     * administered organizations after the last remaining organization entry.
     */
    private void syncOrganizationMenu() {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            menuAdapter.notifyDataSetChanged();
            return;
        }

        UserService userService = ApiRequester.create(UserService.class);
        // The reply is handled in the anonymous subscriber below; this method returns before the
        // reply arrives.
        ApiRequester.request(userService.getProfile(UserAccountManager.getInstance().getUserId()))
                .subscribe(new BaseErrorSubscriber<ApiResponse<UserProfile>>() {

                    @Override
                    public void onError(Throwable e) {
                        // On failure the base error handling runs first, then the list is redrawn
                        // unchanged.
                        super.onError(e);

                        menuAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(ApiResponse<UserProfile> response) {
                        // The reply can arrive after the fragment is detached; in that case
                        // nothing is touched.
                        if (!isAdded()) {
                            return;
                        }

                        if (response == null) {
                            return;
                        }

                        UserProfile userProfile = response.getResult();
                        if (userProfile == null) {
                            return;
                        }

                        // Persists the fetched profile through the account manager before the menu
                        // is edited.
                        UserAccountManager.getInstance().saveDuserProfile(userProfile, false, true);

                        ArrayList<UserProfile.Entity> entities = userProfile.getEntities();
                        // With no entities the existing organization entries are kept as they are,
                        // not removed.
                        if (entities == null || entities.isEmpty()) {
                            menuAdapter.notifyDataSetChanged();
                            return;
                        }

                        boolean found;
                        int numMenus = menuItems.size();
                        // Walks backwards so that menuItems.remove(i) only shifts entries already
                        // visited. Example: items [user, OrgA, OrgB, divider, ...] and entities
                        // [B, C]. At i=2, B matches; OrgB is refreshed and B is taken out of
                        // entities, leaving [C]. At i=1, nothing matches A, so OrgA is removed,
                        // giving [user, OrgB, divider, ...].
                        for (int i = numMenus - 1; i >= 0; i--) {
                            Object menuItem = menuItems.get(i);
                            if (!(menuItem instanceof OrganizationProfileItem)) {
                                continue;
                            }

                            OrganizationProfileItem orgMenuItem = (OrganizationProfileItem) menuItem;
                            UserProfile.Entity menuOrg = orgMenuItem.getOrganization();
                            found = false;
                            for (int j = entities.size() - 1; j >= 0; j--) {
                                UserProfile.Entity entity = entities.get(j);
                                // Matches by entity id, ignoring case; an entry whose stored
                                // organization is null never matches.
                                if (menuOrg == null || !entity.getEntityId().equalsIgnoreCase(menuOrg.getEntityId())) {
                                    continue;
                                }

                                found = true;
                                // Swaps in the fresh entity so the row shows current data; set(i,
                                // ...) puts the same object back.
                                orgMenuItem.setOrganization(entity);
                                menuItems.set(i, orgMenuItem);
                                AppLogger.logValues(tag, "found:", entity.getName());
                                // Removing from the list being scanned is safe here only because
                                // the loop breaks right after.
                                entities.remove(entity);   // remove from entities so that when new organizations are added we don't have duplicates
                                break;
                            }

                            // An entry with no matching entity is dropped from the menu.
                            if (!found) {
                                menuItems.remove(i);
                                AppLogger.logValues(tag, "remove:", orgMenuItem.getOrganization().getName());
                            }
                        }

                        // Index of the last organization entry after pruning. It starts at 0, so
                        // when no entry is left, new ones go to index 1, straight after the user
                        // profile entry that buildMenuItems always puts first. In the example
                        // above, OrgB sits at 1, so C is inserted at 2, ahead of the divider.
                        int lastOrgMenuItemIndex = 0;
                        numMenus = menuItems.size();
                        for (int i = 0; i < numMenus; i++) {
                            MenuItem2 menuItem = menuItems.get(i);
                            if (menuItem instanceof OrganizationProfileItem) {
                                lastOrgMenuItemIndex = i;
                            }
                        }
                        AppLogger.logValues(tag, "lastOrgMenuItemIndex:", lastOrgMenuItemIndex);

                        // add in any new organizations
                        if (!entities.isEmpty()) {
                            List<OrganizationProfileItem> newOrgMenuItems = new ArrayList<>();
                            // Whatever is left in entities has no menu entry yet.
                            // createOrganizationItem returns null for organizations the user
                            // neither owns nor administers, and those are skipped.
                            for (UserProfile.Entity entity : entities) {
                                OrganizationProfileItem orgMenuItem = createOrganizationItem(entity);
                                if (orgMenuItem != null) {
                                    newOrgMenuItems.add(orgMenuItem);
                                }
                            }
                            AppLogger.logValues(tag, "to add amount:", newOrgMenuItems.size());
                            // Inserts all new entries as one block, in the order they have in
                            // entities.
                            menuItems.addAll(lastOrgMenuItemIndex + 1, newOrgMenuItems);
                        }

                        // A single redraw after all removals and insertions.
                        menuAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Opens the login flow with the slide animation and passes the integer extra target.fragment
     * with the value 2.
     */
    private void openLoginProcess() {
        Intent loginProcessActivity = new Intent(getActivity(), LoginProcessActivity.class);
        loginProcessActivity.putExtra("target.fragment", 2);

        launchIntent(loginProcessActivity);
    }

    private void openLoginLanding() {
        Intent loginVideoActivity = new Intent();
        loginVideoActivity.setClass(getActivity(), LoginLandingActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces the current task, so the landing screen
        // becomes its only activity and back navigation cannot return to the menu after logout.
        loginVideoActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        launchIntent(loginVideoActivity);
    }


    /**
     * Fills menuItems from scratch in a fixed order, with dividers between groups: user profile;
     * organizations (logged in only); notifications; log drafts, dive computer and buddies; the
     * two web links and help; settings, about, feedback and a login or logout entry. Login state
     * is read only here, and onCreateView is the only caller, so the organization block and the
     * last entry reflect the state at build time.
     */
    private void buildMenuItems() {
        menuItems.clear();

        // Always first; syncOrganizationMenu relies on it sitting at index 0.
        menuItems.add(new UserProfileItem(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userManager.isLoggedIn()) {
                    UserProfileActivity.start(getActivity(), userManager.getLegacyUserId());
                }
                else {
                    showMainLoginPrompt();
                }
            }
        }));

        if (userManager.isLoggedIn()) {
            List<UserProfile.Entity> organizations = userManager.getOrganizations();
            // The divider is added whenever the stored list is non-empty, even if
            // createOrganizationItem filtered out every organization.
            if (organizations != null && !organizations.isEmpty()) {
                for (UserProfile.Entity organization : organizations) {
                    OrganizationProfileItem menuItem = createOrganizationItem(organization);
                    if (menuItem != null) {
                        menuItems.add(menuItem);
                    }
                }
                menuItems.add(new DividerItem());
            }
        }

        menuItems.add(new GeneralItem(R.drawable.ic_menu_notifications, R.string.btn_menu_notifications, createMenuClickListener(R.string.btn_menu_notifications)));

        menuItems.add(new DividerItem());
        menuItems.add(new GeneralItem(R.drawable.ic_menu_logs, R.string.btn_menu_log_drafts, createMenuClickListener(R.string.btn_menu_log_drafts)));
        menuItems.add(new GeneralItem(R.drawable.ic_menu_divecomputer, R.string.btn_menu_your_dive_computer, createMenuClickListener(R.string.btn_menu_your_dive_computer)));

        // A row with two tap targets: the row itself opens the buddies list, and its add button
        // opens buddy search.
        GeneralButtonItem buddiesMenuItem = new GeneralButtonItem(R.drawable.ic_menu_buddies, R.string.btn_menu_your_buddies, createMenuClickListener(R.string.btn_menu_your_buddies));
        View.OnClickListener addBuddyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When logged out, shows the login prompt. When logged in but offline, does
                // nothing. Otherwise starts search with REORDER_TO_FRONT, so an existing search
                // screen in the task is brought forward rather than stacked again.
                if (!UserAccountManager.getInstance().isLoggedIn()) {
                    showMainLoginPrompt();
                }
                else if (NetworkUtils.isNetworkAvailable()) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getContext(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    Intent searchBuddyActivity = new Intent(getContext(), SearchBuddyActivity.class);
                    searchBuddyActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(searchBuddyActivity, options.toBundle());
                }
            }
        };
        buddiesMenuItem.setButton(R.drawable.btn_add, addBuddyClickListener);
        menuItems.add(buddiesMenuItem);
        menuItems.add(new DividerItem());

        menuItems.add(new GeneralItem(R.drawable.ic_menu_evtadex_events, R.string.btn_menu_evtadex_events, createMenuClickListener(R.string.btn_menu_evtadex_events)));
        menuItems.add(new GeneralItem(R.drawable.ic_menu_evtadex_academy, R.string.btn_menu_evtadex_academy, createMenuClickListener(R.string.btn_menu_evtadex_academy)));

        menuItems.add(new GeneralItem(R.drawable.ic_menu_support, R.string.btn_menu_help, createMenuClickListener(R.string.btn_menu_help)));
        menuItems.add(new DividerItem());

        menuItems.add(new GeneralItem(R.drawable.ic_menu_app_settings, R.string.btn_menu_settings, createMenuClickListener(R.string.btn_menu_settings)));
        menuItems.add(new GeneralItem(R.drawable.ic_menu_about_app, R.string.btn_menu_about, createMenuClickListener(R.string.btn_menu_about)));
        menuItems.add(new GeneralItem(R.drawable.ic_menu_app_feedback, R.string.lbl_menu_feedback, createMenuClickListener(R.string.lbl_menu_feedback)));

        // The last entry depends on the login state at build time.
        if (userManager.isLoggedIn()) {
            menuItems.add(new GeneralItem(R.drawable.ic_menu_logout, R.string.btn_menu_logout, createMenuClickListener(R.string.btn_menu_logout)));
        }
        else {
            menuItems.add(new GeneralItem(R.drawable.ic_menu_login, R.string.btn_intro_log_in, createMenuClickListener(R.string.btn_intro_log_in)));
        }

        // Each build makes a new adapter over the same menuItems object.
        menuAdapter = new MenuAdapter(menuItems);
    }

    /**
     * Does nothing unless the host activity is MainActivityNew.
     */
    private void showMainLoginPrompt() {
        if (getActivity() instanceof MainActivityNew) {
            ((MainActivityNew)getActivity()).showLoginOrSignUpDialog();
        }
    }

    /**
     * When offline, it only shows a message dialog with an OK button. When online, it logs an
     * analytics event and asks for confirmation. OK runs uploadLogsAndLogout on the I/O scheduler
     * and delivers the result on the main thread; Cancel just closes the dialog.
     */
    private void confirmLogout() {
        if (NetworkUtils.isNetworkAvailable()) {
            EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.appLogoutPage);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Wraps the blocking logout so it runs off the main thread. The
                            // emitted Object carries nothing and only signals completion. If
                            // uploadLogsAndLogout throws, Single.create routes the error to the
                            // subscriber's onError, and onSuccess does not run.
                            Single.create(new SingleOnSubscribe<Object>() {
                                @Override
                                public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                                    userManager.uploadLogsAndLogout();
                                    emitter.onSuccess(new Object());
                                }
                            }).subscribeOn(ApiRequester.ioScheduler())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseErrorSubscriber<Object>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    super.onSubscribe(d);
                                    // Runs before the background work starts; without a context
                                    // the dialog is skipped, but logout still proceeds.
                                    if (getContext() == null) {
                                        return;
                                    }

                                    progressDialog = new ProgressDialog(getContext());
                                    progressDialog.setMessage(getString(R.string.lbl_sybevex_syncing));
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                }

                                @Override
                                public void onSuccess(Object o) {
                                    // The dialog may already be gone if onPause dismissed it and
                                    // cleared the field.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }

                                    // If the fragment is detached by the time logout finishes,
                                    // there is no activity to start from or finish.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    // Starts the login landing in a cleared task, then closes the
                                    // host activity.
                                    openLoginLanding();
                                    getActivity().finish();
                                }
                            });
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                }
            };

            builder.setPositiveButton(android.R.string.ok, dialogClickListener)
                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                    .setTitle(R.string.lbl_menu_log_out_title)
                    .setMessage(R.string.lbl_menu_log_out_msg)
                    .show();
        } else {
            new AlertDialog.Builder(getContext())
                    .setPositiveButton(android.R.string.ok, null)
                    .setMessage(R.string.msg_logout_internet_required)
                    .show();
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Binding must come before the list view is used, and buildMenuItems must run before
        // setAdapter because it is what creates menuAdapter.
        ButterKnife.bind(this, view);

        buildMenuItems();

        //need to override the ListView default dividers
        mMenuListView.setDivider(null);
        mMenuListView.setDividerHeight(0);

        mMenuListView.setAdapter(menuAdapter);

        return view;
    }

    @Override
    public void onPause() {
        // Dismisses a running logout's dialog; the logout itself continues, and its onSuccess
        // copes with the cleared field.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the organizations on every resume; onCreateView has already created
        // menuAdapter by this point.
        syncOrganizationMenu();
    }

    @Override
    public String getPageName() {
        return "menuPage";
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.menuEvent;
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    /**
     * Maps a label string id to its tap action, and returns null for ids without a case. Several
     * actions check network first and login second: offline they do nothing, and logged out they
     * show the login prompt.
     */
    private View.OnClickListener createMenuClickListener(@StringRes int stringResId) {
        switch (stringResId) {
            case R.string.btn_intro_log_in:
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLoginProcess();
                    }
                };
            case R.string.btn_menu_about: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent aboutActivity = new Intent(getActivity(), AboutActivity.class);
                        launchIntent(aboutActivity);
                    }
                };
            }
            case R.string.btn_menu_evtadex_academy: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Offline, the tap is ignored; online, ACTION_VIEW hands a fixed web
                        // address to whatever app handles it.
                        if (NetworkUtils.isNetworkAvailable()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://academy.divecorp.example/"));
                            startActivity(browserIntent);
                        }
                    }
                };
            }
            case R.string.btn_menu_evtadex_events: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.divecorp.example/events/"));
                            startActivity(browserIntent);
                        }
                    }
                };
            }
            case R.string.btn_menu_evtadex_shop: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.divecorp.example/"));
                            startActivity(browserIntent);
                        }
                    }
                };
            }
            case R.string.btn_menu_help: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            // Records an analytics event, then opens the in-app web view, passing
                            // the page address and the help label as title extras.
                            EvtadexApplication.getInstance().recordEvent(LegacyEvent.shotFAQEvent, null);

                            Intent helpIntent = new Intent(getActivity(), WebViewActivity.class);
                            helpIntent.putExtra("WebViewUrlTag", "https://www.divecorp.example/FAQ.html");
                            helpIntent.putExtra("WebViewTitleTag", getString(R.string.btn_menu_help));
                            launchIntent(helpIntent);
                        }
                    }
                };
            }
            case R.string.btn_menu_log_drafts: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userManager.isLoggedIn()) {
                            CreateLogActivity.start(getActivity(), 1);
                        }
                        else {
                            showMainLoginPrompt();
                        }
                    }
                };
            }
            case R.string.btn_menu_logout: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Logout always goes through the confirmation dialog in confirmLogout.
                        confirmLogout();
                    }
                };
            }
            case R.string.btn_menu_notifications: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Network is checked before login, so when offline and logged out the tap
                        // does nothing, not even the login prompt.
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (userManager.isLoggedIn()) {
                                Intent notificationActivity = new Intent(getActivity(), NotificationActivity.class);
                                notificationActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                launchIntent(notificationActivity);
                            }
                            else {
                                showMainLoginPrompt();
                            }
                        }
                    }
                };
            }
            case R.string.btn_menu_personal_inbox: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userManager.isLoggedIn()) {
                            Intent chatsActivity = new Intent(getActivity(), ChatListActivity.class);
                            chatsActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            launchIntent(chatsActivity);
                        }
                        else {
                            showMainLoginPrompt();
                        }
                    }
                };
            }
            case R.string.btn_menu_settings: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userManager.isLoggedIn()) {
                            Intent settingsActivity = new Intent(getActivity(), SettingsActivity.class);
                            launchIntent(settingsActivity);
                        }
                        else {
                            showMainLoginPrompt();
                        }
                    }
                };
            }
            case R.string.btn_menu_your_buddies: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (userManager.isLoggedIn()) {
                                Intent yourBuddiesActivity = new Intent(getActivity(), YourBuddyActivity.class);
                                launchIntent(yourBuddiesActivity);
                            }
                            else {
                                showMainLoginPrompt();
                            }
                        }
                    }
                };
            }
            case R.string.btn_menu_your_dive_computer: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens without any network or login check.
                        Intent sybevexActivity = new Intent(getActivity(), SybevexActivity.class);
                        sybevexActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        launchIntent(sybevexActivity);
                    }
                };
            }
            case R.string.btn_menu_your_trips: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (userManager.isLoggedIn()) {
                            // Passes the fragment itself, not its activity, to startBookingList.
                            BookingListActivity.startBookingList(MenuFragment.this, null);
                        }
                        else {
                            showMainLoginPrompt();
                        }
                    }
                };
            }
            case R.string.lbl_menu_feedback: {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (userManager.isLoggedIn()) {
                                FeedbackActivity.start(getActivity());
                            }
                            else {
                                showMainLoginPrompt();
                            }
                        }
                    }
                };
            }
            default:
                // Callers pass the result straight into the item constructors, so an id without a
                // case produces an item built with a null listener.
                return null;
        }
    }

    /**
     * Used by most screen launches here; starts the intent from the host activity with a
     * slide-in-left and slide-out-right animation.
     */
    private void launchIntent(Intent intent) {
        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(getActivity(), android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        startActivity(intent, options.toBundle());
    }

    @Nullable
    private OrganizationProfileItem createOrganizationItem(final UserProfile.Entity organization) {
        // Returns null unless the user owns or administers the organization; this is how both
        // buildMenuItems and syncOrganizationMenu keep other organizations out of the menu.
        if (!organization.isOwnerOrAdmin()) {
            return null;
        }

        // The listener captures this entity and opens the organization screen by its id.
        return new OrganizationProfileItem(organization, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrganizationProfileActivity.launch(getActivity(), organization.getEntityId());
            }
        });
    }
}
