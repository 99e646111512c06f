/*
 * Shows one organization's profile: it fetches the profile by entity id on each resume, then
 * builds the tab pager, the toolbar menu and the header views from it. The pager and menu are
 * built only once, guarded by the pagerSetUp and menuInflated flags, while the header and child
 * tabs are refreshed on every load. The loaded profile is held in organizationProfile and shared
 * by the follow, messaging, map and share handlers. Results from launched comment, like and
 * post-editor screens are routed by request code to the News tab. An app bar offset listener
 * switches the toolbar icons between white and dark variants as the header expands or collapses.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.FollowService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.ExpandState;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfileTabAdapter;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class OrganizationProfileFragment extends BaseFragment implements ClickListener, BaseTabPagerAdapter.TabPageListener, CallPage {

    /**
     * The toolbar title is not taken from here; displayProfile sets it from the loaded profile
     * name.
     */
    @Override
    public String getTitle(Context context) {
        return null;
    }

    /**
     * Bound by ButterKnife in onCreateView, so these fields are null until then, and every method
     * that touches them depends on running after the view exists.
     */
    @BindView(R.id.entity_profile_toolbar) protected Toolbar toolbar;
    @BindView(R.id.entity_profile_collapsing_toolbar) protected CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.entity_profile_app_bar) protected AppBarLayout appBarLayout;

    @BindView(R.id.entity_profile_avatar) protected OrganizationAvatarIcon profilePicView;
    @BindView(R.id.entity_profile_background) protected SimpleDraweeView profileBackground;
    @BindView(R.id.entity_profile_entity_name) protected TextView textEntityName;
    @BindView(R.id.entity_profile_entity_type) protected TextView textEntityType;
    @BindView(R.id.breadcrumb_view) protected BreadcrumbView breadcrumbView;
    @BindView(R.id.entity_profile_follow_button) protected AppCompatTextView buttonFollow;
    @BindView(R.id.entity_profile_follow_button_icon) protected ImageView followIcon;

    @BindView(R.id.entity_profile_im_button) protected AppCompatTextView buttonIM;

    @BindView(R.id.entity_profile_im_button_container)
    protected RelativeLayout buttonIMContainer;

    @BindView(R.id.tab_layout) protected TabLayout mainTabLayout;
    @BindView(R.id.main_pager) protected InterruptibleViewPager mainViewPager;

    // data
    private ProgressDialog progressDialog;
    private ProfileTabAdapter pagerAdapter;
    /**
     * Last header state the offset listener saw; it starts null, so the first offset callback
     * always applies its icons.
     */
    private ExpandState appBarState;
    /**
     * closeOnMapIcon comes from the arguments and makes the map icon act as back; the other two
     * flags keep setUpMenu and setUpViewPager from repeating when the profile reloads on each
     * resume.
     */
    private boolean closeOnMapIcon, menuInflated, pagerSetUp;
    private MenuItem shareMenuItem;
    /**
     * Null until the first successful load and replaced on every later one; most handlers check it
     * before use.
     */
    private OrganizationProfile organizationProfile;
    private String entityId, entityName;
    /**
     * Role value from the profile; displayProfile treats 0 and 1 as admin and primary owner, and
     * any other value as a regular viewer.
     */
    private int userRole;

    /**
     * The id is written straight into the field; the arguments bundle, if the caller sets one, is
     * only read for the map flag and the starting tab.
     */
    public static OrganizationProfileFragment newInstance(String entityId) {
        OrganizationProfileFragment fragment = new OrganizationProfileFragment();
        fragment.entityId = entityId;
        return fragment;
    }

    /* Activities */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The default role set below is neither 0 nor 1, so before a load the follow gate treats
        // the user as a regular viewer, though it still needs a loaded profile to act.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // role until the profile is loaded
        userRole = 4;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization_profile, container, false);
        ButterKnife.bind(this, view);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // When true, openMap goes back instead of opening the map screen.
            closeOnMapIcon = bundle.getBoolean("key.close.when.click.map.icon", false);
        }

        // Must come after ButterKnife.bind, because it uses the bound toolbar.
        setUpToolbar();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes follow state and counts after returning from other
        // screens; the setup steps in the load guard themselves against running twice.
        if (entityId != null) loadOrganizationProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Comment-count result: a missing position extra defaults to -1 and is ignored, while a
        // missing count defaults to 0.
        if (requestCode == 8734) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int count = data.getIntExtra("launched.comment.count.new", 0);
                    int position = data.getIntExtra("launched.post.position", -1);
                    if (position != -1) updateCommentCount(position, count);
                }
            }
        }
        else if (requestCode == 8794) {
            // Like result: it carries the new count and whether the current user likes the post,
            // for the post at the given position.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int newLikeCount = data.getIntExtra("launched.like.count.new", 0);
                    boolean isMeLike = data.getBooleanExtra("launched.like.is.me.like", false);
                    int position = data.getIntExtra("launched.post.position", -1);
                    if (position != -1) updateLikeCount(position, newLikeCount, isMeLike);
                }
            }
        }
        else if (requestCode == 10249) {
            // result of the post editor
            switch (resultCode) {
                // Result codes 10 and 20 collapse the header and bring up News. If News is already
                // showing it is reloaded in place; otherwise only the tab is switched.
                case 10:
                case 20:
                    if (appBarLayout != null) appBarLayout.setExpanded(false, true);
                    if (mainViewPager.getCurrentItem() == ProfileTabAdapter.TabType.News.ordinal()) reloadNews();
                    else selectTab(ProfileTabAdapter.TabType.News.ordinal());
                    break;
                // Result code 30 refreshes a single post from the returned extras instead of
                // reloading the list.
                case 30:
                    if (data != null) refreshNewsPost(data.getExtras());
                    break;
            }
        }
    }

    /* Call Backs */

    @Override
    public void onLinkClicked(String message) {
        // Reuses the existing dialog if one is open, so repeated link clicks only change its
        // message.
        if (progressDialog == null) progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onClose() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onTabSelected(int position) {
        // Tab requests from child pages go through selectTab, so they get the same
        // attached-and-bound guard.
        selectTab(position);
    }

    /* Listeners */

    @Override
    public void openPostTypeSelector(@Nullable String id) {
        // Guests and empty ids are ignored silently. The editor's result comes back under request
        // code 10249 in onActivityResult.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            Context context = getContext();
            if (context != null && !TextUtils.isEmpty(id)) {
                Intent intent = new Intent(context, PostEditorActivity.class);
                intent.putExtra("post.entity.id", id);
                startActivityForResult(intent, 10249);
            }
        }
    }

    @OnClick(R.id.entity_profile_follow_button)
    protected void onClickFollow(View view) {
        // Toggles following based on the current isFollow flag. Clicks are ignored for roles 0 and
        // 1, whose button shows a role label instead, and guests get the sign-up popup.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            // Only when user is not admin or owner.
            if ((userRole != 0) && (userRole != 1)) {
                if (!TextUtils.isEmpty(entityId) && (organizationProfile != null)) {
                    FollowService followService = ApiRequester.create(FollowService.class);
                    if (!organizationProfile.isFollow()) {
                        ApiRequester.request(
                                followService.followEntity(entityId))
                                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                    @Override
                                    public void onSuccess(ApiResponse<String> apiResponse) {
                                        String statud = apiResponse.getResult();
                                        // Local state changes only when the server result equals
                                        // "success", ignoring case; any other result leaves the
                                        // button and count as they were.
                                        if (!TextUtils.isEmpty(statud) && "success".equalsIgnoreCase(statud)) {
                                            // The flag is set before updateFollowButton, which
                                            // reads it to choose the label.
                                            organizationProfile.setFollow(true);
                                            increaseFansCount();
                                            updateFollowButton();
                                        }
                                    }
                                });
                    } else {
                        ApiRequester.request(
                                followService.unFollowEntity(entityId))
                                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                    @Override
                                    public void onSuccess(ApiResponse<String> apiResponse) {
                                        String status = apiResponse.getResult();
                                        if (!TextUtils.isEmpty(status) && "success".equalsIgnoreCase(status)) {
                                            organizationProfile.setFollow(false);
                                            decreaseFansCount();
                                            updateFollowButton();
                                        }
                                    }
                                });
                    }
                }
            }
        }
        else {
            GuestAdPopup popup = new GuestAdPopup(getActivity());
            popup.initConfirmListener();
            popup.show();
        }
    }

    @OnClick(R.id.entity_profile_im_button)
    protected void onClickIM() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (organizationProfile != null) {
                // Logs the owner id that is passed to the messaging screen below.
                AppLogger.logValues("IMLogTag", "entity ownerId : ", organizationProfile.getOwnerId());
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Records an analytics event whose target is the organization's entity id
                    // before the chat opens.
                    EvtadexApplication.getInstance().logEventWithParams(
                            AnalyticsEvent2.clickBizMessage,
                            new HashMap<String, String>() {
                                {
                                    put("target", organizationProfile.getEntityId());
                                }
                            }
                    );
                    IMMessageActivity.launchWithOrganization(
                            activity, organizationProfile.getOwnerId(),
                            organizationProfile.getEntityId(), organizationProfile.getOwnerId()
                    );
                }
            }
        }
        else {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                GuestAdPopup popup = new GuestAdPopup(activity);
                popup.initConfirmListener();
                popup.show();
            }
        }
    }

    protected OrganizationProfile getOrganizationProfile() {
        return organizationProfile;
    }

    /**
     * Keeps the cached count in step with a successful follow without refetching; the next resume
     * replaces it with the server value.
     */
    private void increaseFansCount() {
        if (organizationProfile != null) {
            organizationProfile.setFollowerCount(organizationProfile.getFollowerCount() + 1);
        }
    }

    /**
     * Clamps at zero: a count of 3 becomes 2, and 0 stays 0.
     */
    private void decreaseFansCount() {
        if (organizationProfile != null) {
            int fansCount = organizationProfile.getFollowerCount();
            if (fansCount > 0) fansCount --;
            else fansCount = 0;
            organizationProfile.setFollowerCount(fansCount);
        }
    }

    /**
     * Opens the map centred on the organization only when both the profile and its GPS location
     * are known. Otherwise it logs a non-fatal exception with the id and null states to
     * Crashlytics and does not navigate.
     */
    public void openMap() {
        if (!closeOnMapIcon) {
            if (entityId != null && (organizationProfile != null
                    && organizationProfile.getGpsLocation() != null)) {
                final HashMap<String, String> params = new HashMap<String, String>() {{
                    put("target", "biz");
                }};
                EvtadexApplication.getInstance()
                        .logEventWithParams(
                                AnalyticsEvent2.viewPlanetMapViewPage, params
                        );
                // Tells the map screen it was entered from a business profile and which shop and
                // location to show.
                Bundle bundle = new Bundle();
                bundle.putSerializable("EXTRA_ENTRY_TYPE", PageType.BUSINESS_PROFILE);
                if (entityId != null) {
                    bundle.putString("EXTRA_SHOP_ID", entityId);
                    if (organizationProfile != null) {
                        bundle.putSerializable("EXTRA_SHOP_GPS_LOCATION", organizationProfile.getGpsLocation());
                    }
                }
                MapActivity.start(getActivity(), bundle);
            } else {
                Crashlytics.logException(new InvalidParameterException("entity = "
                        + entityId + ", organizationProfile is null ? "
                        + (organizationProfile == null) + ", gpsLocation = " + (organizationProfile != null
                        ? organizationProfile.getGpsLocation() : "null")));
            }
        }
        else {
            goBack();
        }
    }

    /**
     * Each branch is empty, so reselecting the current tab only looks up its fragment. The
     * listener that calls this is attached after pagerAdapter exists.
     */
    public void onCurrentTabReselected() {
        // Do nothing now.
        Fragment fragment = pagerAdapter.getFragment(mainViewPager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof NewsFragment) {
                // Do nothing ...
            }
            else if (fragment instanceof InformationFragment) {
                // Do nothing ...
            }
            else if (fragment instanceof AlbumFragment) {
                // Do nothing ...
            }
            else if (fragment instanceof ServiceFragment) {
                // Do nothing ...
            }
            else if (fragment instanceof TeamFragment) {
                // Do nothing ...
            }
        }
    }

    /* UI Methods */

    private void goBack() {
        // Leaves the screen through the activity's normal back handling, which the toolbar back
        // button and the close-on-map option both use.
        getActivity().onBackPressed();
    }

    /**
     * Fetches the profile for entityId. On error the base subscriber runs and the screen keeps
     * whatever it showed before.
     */
    private void loadOrganizationProfile() {
        ApiRequester.request(
                ApiRequester.create(OrganizationService.class)
                        .getEntity(entityId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<OrganizationProfile>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onSuccess(ApiResponse<OrganizationProfile> organizationProfileApiResponse) {
                        OrganizationProfile orgnizationProifle = organizationProfileApiResponse.getResult();
                        // A response that arrives after the fragment is detached is dropped, so
                        // the view code below never runs without a host.
                        if (orgnizationProifle != null && isAdded()) {
                            organizationProfile = orgnizationProifle;
                            // The pager is built before the profile is pushed to child fragments,
                            // so pages the pager has already created can receive it in the same
                            // pass.
                            setUpViewPager();
                            updateChildFragments();
                            setUpMenu();
                            displayProfile();
                        }
                    }
                });
    }

    /**
     * Runs once and needs a loaded profile for its type. The share icon starts white to match the
     * expanded header, and the map icon appears only for shop, liveaboard or resort types.
     */
    private void setUpMenu() {
        if (!menuInflated) {
            toolbar.inflateMenu(R.menu.menu_profile);
            shareMenuItem = toolbar.getMenu().findItem(R.id.share_profile);
            shareMenuItem.setVisible(true);
            updateShareMenuIcon(true);
            if (organizationProfile.getType().isShopLiveaboardOrResort()) {
                MenuItem mapIcon = toolbar.getMenu().findItem(R.id.view_on_map);
                mapIcon.setVisible(true);
                mapIcon.setActionView(R.layout.menu_icon_view_on_map);
                // The action view is a custom layout, so its click listener is attached directly
                // instead of going through options-menu callbacks.
                mapIcon.getActionView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openMap();
                    }
                });
            }
            menuInflated = true;
        }
    }

    /**
     * Builds the pager once, using the type from the first loaded profile; later loads do not
     * rebuild the tabs even if the type changes.
     */
    private void setUpViewPager() {
        if (pagerSetUp) return;
        pagerAdapter = new ProfileTabAdapter(getChildFragmentManager(), getContext(), entityId, organizationProfile.getType(), this, this);
        mainViewPager.setAdapter(pagerAdapter);
        mainTabLayout.setupWithViewPager(mainViewPager);
        mainTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                selectTab(position);
                // Any user tab change also collapses the header so the page content has room.
                if (appBarLayout != null) appBarLayout.setExpanded(false, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Selection on the custom views is managed by hand: selectTab sets it, and this
                // clears it.
                if (tab.getCustomView() != null) tab.getCustomView().setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onCurrentTabReselected();
            }
        });
        // Custom tab views are set after setupWithViewPager, because that call creates the tabs
        // from the adapter.
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);
            if (tab != null) tab.setCustomView(pagerAdapter.createTabView(i));
        }
        // Set current tab item.
        int currentIndex = ProfileTabAdapter.TabType.Information.ordinal();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getBoolean("key.from.planet", false)) currentIndex = ProfileTabAdapter.TabType.Service.ordinal();
            else currentIndex = bundle.getInt("extra.key.target.entity.profile.fragment.position", currentIndex);
        }
        selectTab(currentIndex);

        // An offset of 0 means fully expanded; an absolute offset at or beyond the total scroll
        // range means collapsed. For example, with a range of 300, -300 gives dark icons and -150
        // is intermediate with no icon change. Icons change only on a state transition.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (appBarState != ExpandState.EXPANDED) {
                        appBarState = ExpandState.EXPANDED;
                        toolbar.setNavigationIcon(R.drawable.btn_back_white);
                        updateShareMenuIcon(true);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != ExpandState.COLLAPSED) {
                        appBarState = ExpandState.COLLAPSED;
                        toolbar.setNavigationIcon(R.drawable.btn_back);
                        updateShareMenuIcon(false);
                    }
                } else {
                    if (appBarState != ExpandState.INTERMEDIATE) {
                        appBarState = ExpandState.INTERMEDIATE;
                    }
                }
            }
        });

        pagerSetUp = true;
    }

    private void setUpToolbar() {
        // back button
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
    }

    /**
     * Pushes the new profile into the pages already in the child fragment manager. Album pages are
     * not among the types handled, so they get nothing here.
     */
    private void updateChildFragments() {
        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            List<Fragment> fragments = fm.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof InformationFragment) {
                        ((InformationFragment) fragment).setProfile(organizationProfile);
                    }
                    else if (fragment instanceof TeamFragment) {
                        ((TeamFragment) fragment).setProfile(organizationProfile);
                    }
                    else if (fragment instanceof ServiceFragment) {
                        ((ServiceFragment) fragment).setProfile(organizationProfile);
                    }
                    else if (fragment instanceof NewsFragment) {
                        ((NewsFragment) fragment).setProfile(organizationProfile);
                    }
                }
            }
        }
    }

    /**
     * Resets, then reloads, the News tab's posts; it does nothing if the adapter item at the News
     * index is not a NewsFragment.
     */
    private void reloadNews() {
        BaseFragment fragment = pagerAdapter.getItem(ProfileTabAdapter.TabType.News.ordinal());
        if (fragment instanceof NewsFragment) {
            ((NewsFragment) fragment).resetPosts();
            ((NewsFragment) fragment).loadPosts();
        }
    }

    /**
     * Display styles.
     */

    private void displayProfile() {
        // Does nothing without a profile or a context, since the colour lookups below need a
        // context.
        Context context = getContext();
        if (organizationProfile != null && context != null) {
            toolbar.setTitle(organizationProfile.getName());
            // Marks the profile as viewed each time it is displayed, which happens on every
            // successful load.
            organizationProfile.markViewed();

            breadcrumbView.setItems(new ArrayList<BreadcrumbView.BreadcrumbItem>() {
                {
                    // The breadcrumb starts with the empty item, then a country item that opens
                    // that country's profile using the upper-case country code.
                    add(BreadcrumbView.BreadcrumbItem.EMPTY);
                    add(new BreadcrumbView.BreadcrumbItem(organizationProfile.getCountryName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Activity activity = getActivity();
                            if (activity != null) {
                                Intent intent = new Intent(activity, CountryProfileActivity.class);
                                intent.putExtra("key.country.code", organizationProfile.getCountryCodeUpper());
                                activity.startActivity(intent);
                            }
                        }
                    }));
                }
            });

            profilePicView.setOrganizationProfile(organizationProfile);
            // The background URL is passed through Uri.parse into the image view as is.
            profileBackground.setImageURI(Uri.parse(organizationProfile.getBackgroundUrl()));

            entityName = organizationProfile.getName();
            textEntityName.setText(entityName);

            OrganizationType orType = organizationProfile.getType();
            // The type's label is shown for known types; Unknown shows empty text.
            if (orType != OrganizationType.Unknown) {
                StringBuilder builder = new StringBuilder(orType.getLabel());
                textEntityType.setText(builder.toString());
            }
            else {
                textEntityType.setText("");
            }

            // role 0: admin, 1: primary owner
            userRole = organizationProfile.getRole();
            // Roles 0 and 1 get a fixed grey role label and no follow icon; any other role gets
            // the follow or unfollow button. The role stored here is what onClickFollow checks.
            if (userRole == 0) {
                buttonFollow.setText(R.string.lbl_entity_profile_role_admin_title);
                buttonFollow.setTextColor(ContextCompat.getColor(context, R.color.common_black_99));
                buttonFollow.setBackgroundResource(R.drawable.shape_round_rectangle_1dp_black_e5_stroke_white_bg);
                followIcon.setVisibility(View.GONE);
            }
            else if (userRole == 1) {
                buttonFollow.setText(R.string.lbl_entity_profile_role_primary_owner_title);
                buttonFollow.setTextColor(ContextCompat.getColor(context, R.color.common_black_99));
                buttonFollow.setBackgroundResource(R.drawable.shape_round_rectangle_1dp_black_e5_stroke_white_bg);
                followIcon.setVisibility(View.GONE);
            }
            else {
                updateFollowButton();
            }

            // The message button appears for shop, liveaboard or resort types unless the user is
            // the primary owner (1); admins (0) still see it.
            if (organizationProfile.getType().isShopLiveaboardOrResort() && userRole != 1) {
                buttonIM.setVisibility(View.VISIBLE);
                buttonIMContainer.setVisibility(View.VISIBLE);
            }
            else {
                buttonIM.setVisibility(View.GONE);
                buttonIMContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Needs a loaded profile. Both branches use the same colour, icon and background, so only the
     * label shows the follow state.
     */
    private void updateFollowButton() {
        followIcon.setVisibility(View.VISIBLE);
        if (organizationProfile.isFollow()) {
            buttonFollow.setText(R.string.btn_profile_unfollow);
            buttonFollow.setTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), android.R.color.white));
            followIcon.setImageResource(R.drawable.ic_follow_white);
            buttonFollow.setBackgroundResource(R.drawable.selector_bg_common_blue_button);
        }
        else {
            buttonFollow.setText(R.string.btn_user_profile_follow);
            buttonFollow.setTextColor(ContextCompat.getColor(EvtadexApplication.getInstance(), android.R.color.white));
            followIcon.setImageResource(R.drawable.ic_follow_white);
            buttonFollow.setBackgroundResource(R.drawable.selector_bg_common_blue_button);
        }
    }

    /**
     * Forwards the new comment count to the News tab for the post at the given list position.
     */
    private void updateCommentCount(final int position, final int newCount) {
        final BaseFragment fragment = pagerAdapter.getItem(ProfileTabAdapter.TabType.News.ordinal());
        if (fragment instanceof NewsFragment) {
            ((NewsFragment) fragment).updateLogPreview(position, newCount);
        }
    }

    /**
     * Passes the editor's extras through unchanged so the News tab can update the one edited post.
     */
    private void refreshNewsPost(Bundle bundle) {
        final BaseFragment fragment = pagerAdapter.getItem(ProfileTabAdapter.TabType.News.ordinal());
        if (fragment instanceof NewsFragment) {
            ((NewsFragment) fragment).refreshPost(bundle);
        }
    }

    /**
     * Ignored when the fragment is detached or the pager is not bound, so late callbacks from
     * child pages are safe no-ops.
     */
    private void selectTab(int position) {
        if (isAdded() && mainViewPager != null) {
            mainViewPager.setCurrentItem(position);
            TabLayout.Tab tab = mainTabLayout.getTabAt(position);
            // Marks the custom tab view as selected; the tab listener clears it on unselect.
            if (tab != null && tab.getCustomView() != null) tab.getCustomView().setSelected(true);
        }
    }

    /**
     * Replaces the share action view with the white or dark layout. A fresh click listener is
     * attached each time, because the new view has none.
     */
    private void updateShareMenuIcon(boolean whiteTheme) {
        if (shareMenuItem != null) {
            if (whiteTheme) shareMenuItem.setActionView(R.layout.menu_icon_share_white);
            else shareMenuItem.setActionView(R.layout.menu_icon_share);
            shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        // Shares by entity id and type, then records the share on the profile if
                        // one is loaded.
                        ShareUtils.shareOrganization(activity, entityId, organizationProfile.getType());
                        if (organizationProfile != null) organizationProfile.sharePlanetProfile();
                    }
                }
            });
        }
    }

    /**
     * Forwards the new like count and the current user's like flag to the News tab for the post at
     * the given position.
     */
    private void updateLikeCount(final int position, final int newCount, final boolean isMeLike) {
        final BaseFragment fragment = pagerAdapter.getItem(ProfileTabAdapter.TabType.News.ordinal());
        if (fragment instanceof NewsFragment) {
            ((NewsFragment) fragment).updateLogPreviewWithFlag(position, newCount, isMeLike);
        }
    }

}
