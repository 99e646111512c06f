/*
 * Shows one dive package (an organization service) and lets a signed-in client start booking it.
 * onCreateView reads the ids from the arguments, wires the toolbar, menu and banner, and calls
 * loadService. loadService fetches ServiceData either by entity and service id or by order id. Its
 * success callback stores the result in serviceData and calls populateViews, which fans out to
 * setupBreadcrumb, updateSelectButton, setupPhotos and bindShop. The select button opens
 * BookingOrderingActivity, and onActivityResult turns the returned order into a chat message to
 * the shop owner. serviceData, the three ids and mediaAdapter are the state these steps share.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrderData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceCertification;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceData;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceDiveSpot;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.ServiceItem;
import com.evtadex.android.evtadex.common.manager.OrganizationProfileManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.booking.activity.BookingOrderingActivity;
import com.evtadex.android.evtadex.screen.main.session.ImManager;
import com.evtadex.android.evtadex.screen.main.message.im.attachment.BookingOrderAttachment;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.evtadex.android.evtadex.screen.main.im.activity.IMMessageActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.ExpandState;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.profile.adapter.SimpleDbMediaAdapter;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.evtadex.android.evtadex.screen.main.profile.widget.DiveSpotsOverviewView;
import com.evtadex.android.evtadex.screen.main.profile.widget.SectionItemListView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class DivePackageProfileFragment extends BaseFragment {

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;
    @BindView(R.id.dive_spot_profile_app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.dive_spot_profile_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.dive_spot_profile_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.breadcrumb_view)
    protected BreadcrumbView breadcrumbView;

    @BindView(R.id.rv_dive_package_photo_banner)
    protected BannerGalleryRecycleView packagePhotoBanner;
    @BindView(R.id.tv_dive_package_photo_number_indicator)
    protected TextView packagePhotoNumberIndicator;
    @BindView(R.id.dive_package_photo_number_indicator_container)
    protected CardView packagePhotoNumberIndicatorContainer;
    @BindView(R.id.dive_package_for_whom_view)
    protected SectionItemListView forWhomView;
    @BindView(R.id.dive_package_what_included_view)
    protected SectionItemListView whatIncludedView;
    @BindView(R.id.dive_spot_profile_rating_bar)
    protected MaterialRatingBar ratingBar;
    @BindView(R.id.dive_spot_profile_rating_value)
    protected AppCompatTextView ratingValueText;

    @BindView(R.id.tv_dive_package_name)
    protected AppCompatTextView tvName;
    @BindView(R.id.tv_dive_package_about_section_description)
    protected ExpandableTextView tvPackageDescription;
    @BindView(R.id.tv_dive_shop_name)
    protected AppCompatTextView tvShopName;
    @BindView(R.id.tv_dive_shop_description)
    protected AppCompatTextView tvShopDescription;
    @BindView(R.id.tv_dive_package_price)
    protected AppCompatTextView tvPrice;

    @BindView(R.id.dive_package_pricing_view)
    protected SectionItemListView pricingView;
    @BindView(R.id.dive_spots_overview_view)
    protected DiveSpotsOverviewView diveSpotsOverviewView;
    @BindView(R.id.dive_package_similar_packages_view)
    protected SimpleCardRecyclerView similarDivePackages;
    @BindView(R.id.dive_package_select_button)
    protected AppCompatTextView selectButton;
    @BindView(R.id.dive_package_profile_footer)
    protected View footerContainer;
    @BindView(R.id.dive_shop_avatar_icon)
    protected OrganizationAvatarIcon shopIcon;

    private MenuItem shareMenuItem;
    /**
     * Starts as null, so the first offset callback never equals the current state and always
     * applies that state's toolbar look.
     */
    private ExpandState expandState;

    /**
     * Filled from the arguments in onCreateView; an empty string means the id was not supplied,
     * and the methods below use that to choose between the service path and the order path.
     */
    private String entityId;
    private String serviceId;
    private String orderId;
    /**
     * Stays null until loadService succeeds; click handlers and populateViews check it before use,
     * and setupBreadcrumb and updateSelectButton rely on populateViews having done that check.
     */
    private ServiceData serviceData;

    private SimpleDbMediaAdapter mediaAdapter;

    /**
     * An instance field rather than a local, so the view-service analytics event is logged at most
     * once per fragment object, even if the view is created again and loadService runs again.
     */
    private boolean viewEventSent = false;

    public static DivePackageProfileFragment newInstance() {
        return new DivePackageProfileFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dive_package_profile, container, false);
        ButterKnife.bind(this, view);

        Bundle data = getArguments();
        if (data != null) {
            // Missing keys fall back to an empty string rather than null, so the TextUtils.isEmpty
            // checks below treat absent and empty ids the same way.
            entityId = data.getString("key.entity.id", "");
            serviceId = data.getString("key.service.id", "");
            orderId = data.getString("key.order.id", "");

            // A usable screen needs either both entityId and serviceId, or an orderId. For
            // example, entityId "a" with an empty serviceId and an empty orderId closes the
            // activity.
            if ((TextUtils.isEmpty(entityId) || TextUtils.isEmpty(serviceId)) && TextUtils.isEmpty(orderId)) {
                // finish() only asks the activity to close; this method keeps running, and
                // loadService sends no request when neither id combination is present.
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }

        // setupMenu must run right after setupToolbar because the offset listener calls
        // setShareVisible, which needs shareMenuItem. setupViews must run before loadService so
        // that mediaAdapter exists when populateViews fills the photos.
        setupToolbar();
        setupMenu();
        setupViews();
        loadService();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reacts only to this exact request and result code pair; every other result goes straight
        // to the superclass call at the end.
        if (987 == requestCode && 1031 == resultCode) {
            if (data == null) {
                return;
            }

            Bundle extras = data.getExtras();
            if (extras != null && !extras.isEmpty()) {
                // Extract the order data
                final OrderData orderData = (OrderData) extras.getSerializable("result.extra.order.data");
                if (orderData != null) {
                    // Reads the shop profile from OrganizationProfileManager by entityId rather
                    // than from serviceData. If no profile is held for that entity, no message is
                    // sent and no chat is opened.
                    final OrganizationProfile profile = OrganizationProfileManager.getInstance().getProfile(entityId);
                    if (profile != null) {
                        // Add entity information to the sending message
                        ImManager imManager = EvtadexApplication.getInstance().getImManager();
                        BookingOrderAttachment attachment = new BookingOrderAttachment(orderData);

                        User loadUser = UserCache.getInstance().loadUser(profile.getOwnerId());
                        // Uses the cached user for the shop owner when one exists; otherwise it
                        // builds a bare IMUser from the owner id alone.
                        IMUser sendTo = loadUser != null ? loadUser.toMapItem() : new IMUser(profile.getOwnerId());

                        AppLogger.logDebug(tag, "onActivityResult() - Send booking order message");
                        imManager.getListener().sendMessage(sendTo, attachment, new HashMap<String, Object>() {{
                            put("entityId", entityId);
                            put("ownerId", profile.getOwnerId());
                            // The comparison ignores case. When the signed-in user owns the shop,
                            // the message is tagged "shop", otherwise "user".
                            if (UserAccountManager.getInstance().getUserId().equalsIgnoreCase(profile.getOwnerId())) {
                                put("identity", "shop");
                            } else {
                                put("identity", "user");
                            }
                        }});

                        // Opens the conversation with the shop owner after the message send has
                        // been requested.
                        IMMessageActivity.launchWithOrganization(getActivity(), profile.getOwnerId(), profile.getEntityId(), profile.getOwnerId());
                    } else {
                        AppLogger.logDebug(tag, "onActivityResult() - profile is null, skip the process");
                    }
                } else {
                    AppLogger.logDebug(tag, "onActivityResult() - orderData is null, skip the process");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.dive_package_select_button)
    protected void onClickSelectButton() {
        AppLogger.logMessage(tag, "onClickSelectButton()");

        // Without a network connection an error dialog is shown and nothing else happens.
        if (NetworkUtils.isNetworkConnected()) {
            if (serviceData != null) {
                ArrayList<ServiceItem> tmpList = null;
                ServiceItem defaultItem = null;

                Bundle args = new Bundle();
                args.putSerializable("extra.identity", BookingOrderingActivity.Identity.CLIENT);

                tmpList = serviceData.getServiceItems();
                if (tmpList != null && !tmpList.isEmpty()) {
                    // The first service item is used as the default selection for the order; a
                    // service with no items cannot be ordered from here.
                    defaultItem = tmpList.get(0);
                }

                if (defaultItem != null) {
                    EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.clickSeePackageDate, new HashMap<String, String>() {{
                        put("source", "service");
                    }});
                    // Starts booking as a client creating a new order for this entity, service and
                    // default item, on behalf of the signed-in user; the order comes back through
                    // onActivityResult.
                    BookingOrderingActivity.startOrdering(this, BookingOrderingActivity.buildOrderArgs(
                            BookingOrderingActivity.Identity.CLIENT,
                            BookingOrderingActivity.Purpose.CREATE_ORDER,
                            entityId,
                            serviceId,
                            defaultItem.getItemId(),
                            UserAccountManager.getInstance().getUserId()));
                } else {
                    AppLogger.logDebug(tag, "onClickSelectButton() - serviceItem is null, skip the process");
                }
            } else {
                AppLogger.logDebug(tag, "onClickSelectButton() - serviceData is null, skip the process");
            }
        } else {
            showErrorDialog();
        }
    }

    protected void onClickShare() {
        AppLogger.logMessage(tag, "onClickShare()");

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        } else if (!TextUtils.isEmpty(serviceId) && !TextUtils.isEmpty(entityId)) {
            ShareUtils.sharePackage(activity, entityId, serviceId);

            if (serviceData != null) {
                // Runs only after the service has loaded; ShareUtils.sharePackage above is called
                // even when serviceData is still null.
                serviceData.share();
            }
        }
    }

    private void onClickBack() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public String getTitle(Context context) {
        return "";
    }

    @Override
    public String getScreenName() {
        return "";
    }

    private void setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded over the photo banner. In
                // that state the white back icon is used and the share action is shown.
                if (verticalOffset == 0){
                    if (expandState != ExpandState.EXPANDED){
                        expandState = ExpandState.EXPANDED;
                        toolbar.setTitle("");
                        toolbar.setNavigationIcon(R.drawable.btn_back_white);
                        setShareVisible(true);
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
                    if (expandState != ExpandState.COLLAPSED){
                        toolbar.setTitle("");
                        expandState = ExpandState.COLLAPSED;
                        toolbar.setNavigationIcon(R.drawable.btn_back);
                        setShareVisible(false);
                    }
                } else {
                    // The intermediate state only updates expandState and leaves the icon and
                    // share visibility as they were, so they change only at the two ends of the
                    // scroll.
                    if (expandState != ExpandState.INTERMEDIATE) {
                        ExpandState oldExpandState = expandState;
                        expandState = ExpandState.INTERMEDIATE;
                    }
                }
            }
        });
        collapsingToolbarLayout.setTitleEnabled(true);
    }

    private void setupMenu() {
        // Inflate the ToolBar menu
        toolbar.inflateMenu(R.menu.menu_profile);
        // Stored so that setShareVisible can toggle it later as the app bar expands and collapses.
        shareMenuItem = toolbar.getMenu().findItem(R.id.share_profile);
        shareMenuItem.setVisible(true);
        // The share action is drawn with a custom action view, so the click is handled on that
        // view rather than through the menu item callback.
        shareMenuItem.setActionView(R.layout.menu_icon_share_white);
        shareMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickShare();
            }
        });

        MenuItem viewOnMapItem = toolbar.getMenu().findItem(R.id.view_on_map);
        // The view-on-map entry from the shared profile menu is kept hidden on this screen.
        viewOnMapItem.setVisible(false);
        viewOnMapItem.setActionView(R.layout.menu_icon_view_on_map);
        viewOnMapItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setShareVisible(boolean visible) {
        shareMenuItem.setVisible(visible);
    }

    private void setCollapsingTitle(String title){
        collapsingToolbarLayout.setTitle(title);
    }

    private void setupViews() {
        // Pull-to-refresh is disabled; if a refresh is triggered anyway, the listener just clears
        // the spinner without reloading.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        Resources res = getResources();
        // Each banner item is sized to the full screen width and the banner's fixed height from
        // the dimension resource.
        mediaAdapter = new SimpleDbMediaAdapter(res.getDisplayMetrics().widthPixels, res.getDimensionPixelSize(R.dimen.fragment_dive_package_profile_package_photo_banner_height));
        mediaAdapter.setClickListener(new SimpleDbMediaAdapter.MediaClickListener() {
            @Override
            public void onMediaClick(@NonNull DbMedia media) {
                // Opens the viewer at the banner's currently snapped index, not at the position of
                // the tapped media.
                final int currentPosition = packagePhotoBanner.getCurrentSnapViewIndex();

                AppLogger.logMessage(tag, "onThumbnailClick() - index = " + currentPosition);

                List<DbMedia> mediaList = mediaAdapter.getMediaList();
                if (!mediaList.isEmpty()) {
                    // Stores the whole banner list under this entry point's media list type, then
                    // starts the viewer with the same entry point.
                    MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_BUSINESS_PACKAGE_PROFILE.getMediaListType(), mediaList);
                    ImmersiveMediaListActivity.start(getContext(), currentPosition, MediaEntryPoint.FROM_BUSINESS_PACKAGE_PROFILE);
                }
            }
        });
        packagePhotoBanner.setEnableAutoScroll(false);
        packagePhotoBanner.setSlideChangeListener(new BannerView.SlideChangeListener() {
            @Override
            public void onSlideChanged(int currentIndex) {
                updatePhotoIndicator(currentIndex);
            }
        });
        packagePhotoBanner.setAdapter(mediaAdapter);

        // Similar packages are looked up by serviceId, so the section is hidden when the screen
        // was opened by orderId alone.
        if (!TextUtils.isEmpty(serviceId)) {
            similarDivePackages.loadWithServiceId(PlanetSectionType.SERVICE_SIMILAR, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, CountryPageViewAllActivity.class);
                    intent.putExtra("key.card.view.type", PlanetSectionType.SERVICE_SIMILAR);
                    // The "view all" page receives the same section type and service id used to
                    // load the preview cards.
                    intent.putExtra("key.id", serviceId);
                    activity.startActivity(intent);
                }
            }, null, null, null, serviceId);
            similarDivePackages.setVisibility(View.VISIBLE);
        } else {
            similarDivePackages.setVisibility(View.GONE);
        }

        // Hidden until the service has loaded; updateSelectButton then decides whether to show it.
        selectButton.setVisibility(View.GONE);
    }

    private void loadService() {
        retrofit2.Call<ApiResponse<ServiceData>> api = null;

        OrganizationService service = ApiRequester.create(OrganizationService.class);
        // The entity and service pair takes priority over an order id. The order id alone loads
        // the service snapshot stored with that order.
        if (!TextUtils.isEmpty(entityId) && !TextUtils.isEmpty(serviceId)) {
            api = service.getService(entityId, serviceId);
        } else if (!TextUtils.isEmpty(orderId)) {
            api = service.getServiceOrderSnapshot(orderId);
        }

        if (api != null) {
            ApiRequester
                    .request(api)
                    .subscribe(new BaseErrorSubscriber<ApiResponse<ServiceData>>() {
                        @Override
                        public void onSuccess(ApiResponse<ServiceData> info) {
                            serviceData = info.getResult();
                            if (!viewEventSent) {
                                // Send view service page event
                                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewServiceSinglePage, new HashMap<String, String>() {{
                                    // Runs inside the map's initializer. The "type" parameter is
                                    // added only when the service carries an entity profile, so
                                    // the event may be logged without it.
                                    OrganizationProfile profile = serviceData.getEntityProfile();
                                    if (profile != null) {
                                        put("type", profile.getType().getKeyGA());
                                    }
                                }});
                                viewEventSent = true;
                            }
                            // All views are filled from this single response; nothing is populated
                            // before it arrives.
                            populateViews();
                        }
                    });
        }
    }

    private void setupPhotos(List<DbMedia> list) {
        if (list != null) {
            mediaAdapter.setMediaList(list);
            // The banner is told how many items it holds, and the indicator is reset to the first
            // photo. For example, three photos show "1 / 3".
            packagePhotoBanner.setSize(list.size());
            updatePhotoIndicator(0);
            // The counter badge is hidden for an empty list as well as for a null one.
            packagePhotoNumberIndicatorContainer.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            packagePhotoNumberIndicatorContainer.setVisibility(View.GONE);
        }
    }

    private void bindShop(OrganizationProfile profile) {
        // With no profile, the shop section keeps whatever it showed before.
        if (profile == null) {
            return;
        }

        shopIcon.setOrganizationProfile(profile);
        shopIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    profile.openDetails(activity, null);
                }
            }
        });

        tvShopName.setText(profile.getName());
        tvShopDescription.setText(profile.getShortBio());

        // Passes the shop's type and GPS location to the dive spot overview, which also receives
        // the spots themselves from populateViews.
        diveSpotsOverviewView.setOrganizationLocation(profile.getType(), profile.getGpsLocation());
    }

    private void updatePhotoIndicator(int currentIndex) {
        // The count comes from the adapter, so this must run after setMediaList. For example,
        // index 2 with five items shows "3 / 5".
        String text = (currentIndex + 1) + " / " + mediaAdapter.getItemCount();
        packagePhotoNumberIndicator.setText(text);
    }

    private void updateSelectButton() {
        boolean shouldVisible = false;

        // The button can only appear on the entity and service path. It needs a profile, a
        // signed-in user (non-empty id), a user who is not the shop owner (compared ignoring
        // case), and a service with at least one item. An order snapshot never shows it.
        if (! TextUtils.isEmpty(entityId) && ! TextUtils.isEmpty(serviceId)) {
            // serviceData is not null-checked here; it is only reached through populateViews,
            // which returns early when serviceData is null.
            OrganizationProfile profile = serviceData.getEntityProfile();

            if (profile != null) {
                shouldVisible = !TextUtils.isEmpty(UserAccountManager.getInstance().getUserId())
                        && !UserAccountManager.getInstance().getUserId().equalsIgnoreCase(profile.getOwnerId())
                        && serviceData.hasServiceItems();
            }

            selectButton.setVisibility(shouldVisible ? View.VISIBLE : View.GONE);
        } else if (!TextUtils.isEmpty(orderId)) {
            selectButton.setVisibility(View.GONE);
        } else {
            selectButton.setVisibility(View.GONE);
        }
    }

    private void setupBreadcrumb() {
        final OrganizationProfile profile = serviceData.getEntityProfile();
        if (profile != null) {
            breadcrumbView.setItems(new ArrayList<BreadcrumbView.BreadcrumbItem>() {{
                // The first crumb is the EMPTY placeholder; the country crumb follows it.
                add(BreadcrumbView.BreadcrumbItem.EMPTY);
                add(new BreadcrumbView.BreadcrumbItem(profile.getCountryName(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, CountryProfileActivity.class);
                        // The country page is keyed by the upper-case country code of the shop's
                        // profile.
                        intent.putExtra("key.country.code", profile.getCountryCodeUpper());
                        activity.startActivity(intent);
                    }
                }));
            }});
        }
    }

    private void populateViews() {
        if (serviceData == null) {
            return;
        }

        setCollapsingTitle(serviceData.getTitle());
        // The breadcrumb and the select button both read serviceData.getEntityProfile() and are
        // set before the body text.
        setupBreadcrumb();
        updateSelectButton();

        tvName.setText(serviceData.getTitle());
        tvPackageDescription.setText(serviceData.getDescription());

        // What included view
        ArrayList<String> descriptions = serviceData.getIncluded();
        if (descriptions != null && !descriptions.isEmpty()) {
            whatIncludedView.setVisibility(View.VISIBLE);
            whatIncludedView.setItems(descriptions);
        } else {
            whatIncludedView.setVisibility(View.GONE);
        }

        // Certification section
        ServiceCertification certification = serviceData.getCertification();
        // This list always receives exactly one entry: the certification level, or the localized
        // "none" label when the service has no certification.
        ArrayList<String> certificationList = new ArrayList<>();
        if (certification != null) {
            certificationList.add(certification.getCertificationLevel());
        } else {
            certificationList.add(EvtadexApplication.getInstance().getString(R.string.lbl_certification_none));
        }
        if (!certificationList.isEmpty()) {
            forWhomView.setItems(certificationList);
            forWhomView.setVisibility(View.VISIBLE);
        } else {
            forWhomView.setVisibility(View.GONE);
        }

        ArrayList<ServiceItem> items = serviceData.getServiceItems();
        ArrayList<String> pricingDescriptions = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (ServiceItem item : items) {
                // Each service item contributes its own price line, and items whose price text is
                // empty are skipped. For example, two items where one has an empty price text give
                // a single pricing line.
                String description = item.getPriceText(false, true);
                if (!TextUtils.isEmpty(description)) {
                    pricingDescriptions.add(description);
                }
            }

            if (!pricingDescriptions.isEmpty()) {
                pricingView.setItems(pricingDescriptions);
                pricingView.setVisibility(View.VISIBLE);
            } else {
                pricingView.setVisibility(View.GONE);
            }

            // The footer holding the price and the select button is shown whenever the service has
            // items, even if none produced a price line.
            footerContainer.setVisibility(View.VISIBLE);
        } else {
            pricingView.setVisibility(View.GONE);
            footerContainer.setVisibility(View.GONE);
        }

        // Package photos followed by the photos of every dive spot
        List<DbMedia> mediaList = serviceData.getMedias();
        List<ServiceDiveSpot> diveSpots = serviceData.getDiveSpots();
        for (ServiceDiveSpot diveSpot : diveSpots) {
            mediaList.addAll(diveSpot.getMedias());
        }
        setupPhotos(mediaList);

        diveSpotsOverviewView.setDiveSpots(diveSpots);

        // The headline price is the cheapest item's price, formatted with the same two flags as
        // the per-item price lines above.
        String totalPrice = serviceData.getCheapestItemPrice(false, true);
        tvPrice.setText(totalPrice);

        // The shop section is bound last, from the same entity profile the breadcrumb and the
        // select button used.
        bindShop(serviceData.getEntityProfile());
    }
}
