/*
 * Shows a full-screen list of MapItem cards for one PlanetSectionType taken from the fragment
 * arguments. Featured types copy data already held by singleton holders and turn off
 * pull-to-refresh. Other types ask the DetailCardRecyclerView to load by country and id, by
 * bounding box, or by target, and refresh repeats a request. Arguments must be read before
 * setupToolbar because every branch there depends on cardViewType. onResume sends a country-list
 * event and a page-view event for the current type.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import com.evtadex.android.evtadex.common.utility.options.ContinentType;
import com.evtadex.android.evtadex.common.utility.options.AreaType;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.FeatureListManager;
import com.evtadex.android.evtadex.common.manager.DiveSpotFeatureHolder;
import com.evtadex.android.evtadex.common.manager.FeatureRegionHolder;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.item.Country;
import com.evtadex.android.evtadex.screen.main.feed.item.DiveSpot2;
import com.evtadex.android.evtadex.screen.main.feed.item.Region2;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.widget.DetailCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryPageViewAllFragment extends BaseFragment {
    @BindView(R.id.swipe_refresh_layout) protected SwipeRefreshLayout refreshLayout = null;
    @BindView(R.id.toolbar_title) protected TextView toolbarTitle = null;
    @BindView(R.id.country_page_view_all_toolbar) protected Toolbar toolbar = null;
    @BindView(R.id.country_page_view_all_list) protected DetailCardRecyclerView recyclerView = null;
    @BindView(R.id.country_page_view_all_app_bar) protected AppBarLayout appBarLayout = null;
    @BindView(R.id.country_page_view_all_collapsing_toolbar) protected CollapsingToolbarLayout collapsingToolbarLayout = null;

    private PlanetSectionType cardViewType = null;
    private String countryCode = null;
    private String pageId = null;

    /**
     * These defaults cover the whole globe. They are overwritten whenever arguments exist, and
     * Bundle.getDouble returns 0.0 for a missing key.
     */
    private double boundTop    =   90.0;
    private double boundLeft   = -180.0;
    private double boundBottom =  -90.0;
    private double boundRight  =  180.0;

    public CountryPageViewAllFragment() {}

    /**
     * Sets no arguments; the caller must supply a bundle with key.card.view.type and any keys that
     * type needs.
     */
    public static CountryPageViewAllFragment newInstance() {
        return new CountryPageViewAllFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_page_view_all, container, false);

        ButterKnife.bind(this, view);

        // Set parameters, if available...
        Bundle args = getArguments();

        // Without arguments cardViewType stays null, yet setupToolbar, onResume and getPageName
        // use it without a check.
        if (args != null) {
            cardViewType = (PlanetSectionType) args.getSerializable("key.card.view.type");
            countryCode = args.getString("key.country.code");
            pageId = args.getString("key.id");
            boundTop = args.getDouble("key.bound.top");
            boundLeft = args.getDouble("key.bound.left");
            boundBottom = args.getDouble("key.bound.bottom");
            boundRight = args.getDouble("key.bound.right");
        }

        setupToolbar();

        return view;
    }

    private void setupToolbar() {
        // Turns off the collapsing title so that only toolbarTitle shows a heading.
        collapsingToolbarLayout.setTitleEnabled(false);

        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBack();
            }
        });

        ArrayList<MapItem> list;

        toolbarTitle.setText(cardViewType.getHeaderString());

        // Featured lists are copied from in-memory holders, so there is nothing to reload and
        // refresh is disabled.
        if (cardViewType == PlanetSectionType.FEATURE_COUNTRY) {
            ArrayList<Country> countries = FeatureListManager.getInstance().getCountries(cardViewType);

            list = new ArrayList<>();
            list.addAll(countries);

            recyclerView.setCards(cardViewType, list);

            refreshLayout.setEnabled(false);
        } else if (cardViewType == PlanetSectionType.FEATURE_REGION) {
            ArrayList<Region2> regions = FeatureRegionHolder.getInstance().getRegions(cardViewType);

            list = new ArrayList<>();
            list.addAll(regions);

            recyclerView.setCards(cardViewType, list);

            refreshLayout.setEnabled(false);
        } else if (cardViewType == PlanetSectionType.FEATURE_DIVE_SPOT) {
            ArrayList<DiveSpot2> spots = DiveSpotFeatureHolder.getInstance().getFeatures(cardViewType);

            list = new ArrayList<>();
            list.addAll(spots);

            recyclerView.setCards(cardViewType, list);

            refreshLayout.setEnabled(false);
        } else if ((cardViewType == PlanetSectionType.COUNTRY_PROFILE_REGION) ||
                   (cardViewType == PlanetSectionType.REGION_PROFILE_SPOT) ||
                   (cardViewType == PlanetSectionType.COUNTRY_PROFILE_BUSINESS)) {
            // Profile lists load by country code and page id, and a refresh repeats exactly the
            // same request.
            recyclerView.setCountryAndRequest(cardViewType, countryCode, pageId);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    recyclerView.setCountryAndRequest(cardViewType, countryCode, pageId);

                    // The spinner stops as soon as the request is issued, not when its result
                    // arrives.
                    refreshLayout.setRefreshing(false);
                }
            });
        } else if ((cardViewType == PlanetSectionType.REGION_PROFILE_BUSINESS) ||
                   (cardViewType == PlanetSectionType.SPOT_PROFILE_BUSINESS)) {
            // The search area is set only here; the refresh handler calls only setTypeAndRequest.
            recyclerView.setSearchArea(boundTop, boundLeft, boundBottom, boundRight, pageId);
            recyclerView.setTypeAndRequest(cardViewType);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    recyclerView.setTypeAndRequest(cardViewType);

                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            // Every other type loads through setTargetAndRequest with the country code, but its
            // refresh calls setTypeAndRequest with the type alone.
            recyclerView.setTargetAndRequest(cardViewType, countryCode);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    recyclerView.setTypeAndRequest(cardViewType);

                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Back finishes the whole hosting activity rather than popping a fragment.
     */
    private void onClickBack() {
        Activity activity = getActivity();

        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Google Analytics: Log the page enter event.
        sendCountryViewEvent(this.cardViewType);
        sendPageViewEvent(this.cardViewType, this.countryCode, this.pageId);
    }

    @Override
    public String getPageName() {
        // Continent and special-area types count as country lists, so they share that page name.
        if (PlanetSectionType.FEATURE_COUNTRY == this.cardViewType ||
                this.cardViewType.isContinent() ||
                this.cardViewType.isSpecialArea()) {
            return "viewPlanetCountryListPage";
        } else if (PlanetSectionType.FEATURE_REGION == this.cardViewType ||
                PlanetSectionType.COUNTRY_PROFILE_REGION == this.cardViewType) {
            return "viewPlanetRegionListPage";
        } else if (PlanetSectionType.FEATURE_DIVE_SPOT == this.cardViewType ||
                PlanetSectionType.REGION_PROFILE_SPOT == this.cardViewType) {
            return "viewPlanetSpotListPage";
        }

        // Types not matched above use the base class page name.
        return super.getPageName();
    }

    @Override
    public String getTitle(Context context) {
        // The title comes from the application instance; the context argument is not used.
        return EvtadexApplication.getInstance().getString(R.string.btn_main_bar_map);
    }

    private void sendPageViewEvent(PlanetSectionType type, String countryCode, String id) {
        String logMessage = "sendGAViewPageEventToCloud() - " +
                "cardViewType = " + type + ", " +
                "countryCode = " + countryCode + ", " +
                "id = " + id;

        AppLogger.logMessage(tag, logMessage);

        // GA: View Planet Page
        AnalyticsEvent2 eventName = null;
        String target = null;

        // Only these four types choose an event. For any other type the method logs the debug
        // message and sends nothing.
        switch (type) {
            case FEATURE_REGION: {
                eventName = AnalyticsEvent2.viewPlanetRegionListPlainEvent;
                target = null;
            } break;
            // Country profile regions report the country code as the target, while the featured
            // variant carries no target.
            case COUNTRY_PROFILE_REGION: {
                eventName = AnalyticsEvent2.viewPlanetRegionListEvent;
                target = countryCode;
            } break;

            case FEATURE_DIVE_SPOT: {
                eventName = AnalyticsEvent2.viewPlanetSpotListPlainEvent;
                target = null;
            } break;
            case REGION_PROFILE_SPOT: {
                eventName = AnalyticsEvent2.viewPlanetSpotListEvent;
                target = id;
            } break;

            default:
                break;
        }

        if (eventName != null) {
            // A null target falls back to the event without parameters. For example,
            // COUNTRY_PROFILE_REGION with a null countryCode logs the plain form.
            if (target != null) {
                // target is reassigned in the switch, so the anonymous map can capture only this
                // final copy.
                final String finalTarget = target;

                EvtadexApplication.getInstance().logEventWithParams(eventName, new HashMap<String, String>() {{
                    put("target", finalTarget);
                }});
            } else {
                EvtadexApplication.getInstance().logEvent(eventName);
            }
        }
    }

    private void sendCountryViewEvent(@NonNull PlanetSectionType type) {
        String logMessage = "sendGAViewCountryEventToCloud() - " +
                "cardViewType = " + type;

        AppLogger.logMessage(tag, logMessage);

        // GA: View Planet Country
        ContinentType continentType;
        AreaType areaType;

        if (PlanetSectionType.FEATURE_COUNTRY == type) {
            EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.viewPlanetCountryListPlainEvent);
        } else if (type.isContinent()) {
            continentType = ContinentType.fromPlanetWidget(type);
            // A continent type with no matching ContinentType logs nothing.
            if (continentType == null) return;

            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetCountryListEvent, new HashMap<String, String>() {{
                put("target", continentType.value);
            }});
        } else if (type.isSpecialArea()) {
            areaType = AreaType.fromPlanetWidget(type);
            // Likewise, a special area with no AreaType mapping sends no event.
            if (areaType == null) return;

            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewPlanetCountryListEvent, new HashMap<String, String>() {{
                put("target", areaType.value);
            }});
        }
    }
}
