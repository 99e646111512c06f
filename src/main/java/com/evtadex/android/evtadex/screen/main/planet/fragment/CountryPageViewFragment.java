/*
 * Shows a scrollable page of country cards grouped by region, one card list per region, with a
 * banner image, a back control and a search bar. onCreateView inflates the layout, lets
 * ButterKnife fill the annotated fields and click handlers, then setupViews loads each region list
 * with a listener built by createCardClickListener. Tapping a card in a region opens a view-all
 * screen that carries that region's section type as an extra. The back control finishes the host
 * activity, the search bar opens a search screen, and pull-to-refresh is switched off.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryPageViewAllActivity;
import com.evtadex.android.evtadex.screen.main.planet.activity.SearchActivity;
import com.evtadex.android.evtadex.screen.main.planet.widget.SimpleCardRecyclerView;
import com.evtadex.android.evtadex.screen.main.planet.widget.PlanetSectionType;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * CountryPageView fragment
 */

public class CountryPageViewFragment extends BaseFragment {
    /**
     * ButterKnife fills these fields in onCreateView and sets them back to null on unbind, so they
     * hold views only between those two calls.
     */
    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout refreshLayout;

    @BindView(R.id.landing_explore_the_world)
    protected SimpleDraweeView exploreTheWorld;

    @BindView(R.id.country_page_view_asia_list)
    protected SimpleCardRecyclerView asiaRecyclerView;

    @BindView(R.id.country_page_view_north_america_list)
    protected SimpleCardRecyclerView northAmericaRecyclerView;

    @BindView(R.id.country_page_view_south_america_list)
    protected SimpleCardRecyclerView southAmericaRecyclerView;

    @BindView(R.id.country_page_view_central_america_list)
    protected SimpleCardRecyclerView centralAmericaRecyclerView;

    @BindView(R.id.country_page_view_caribbean_list)
    protected SimpleCardRecyclerView caribbeanRecyclerView;

    @BindView(R.id.country_page_view_europe_list)
    protected SimpleCardRecyclerView europeRecyclerView;

    @BindView(R.id.country_page_view_red_sea_list)
    protected SimpleCardRecyclerView redSeaRecyclerView;

    @BindView(R.id.country_page_view_oceania_list)
    protected SimpleCardRecyclerView oceaniaRecyclerView;

    @BindView(R.id.country_page_view_africa_list)
    protected SimpleCardRecyclerView africaRecyclerView;

    @BindView(R.id.country_page_view_antarctica_list)
    protected SimpleCardRecyclerView antarcticaRecyclerView;

    /**
     * Sets no arguments bundle, because the fragment needs no input state.
     */
    public static CountryPageViewFragment newInstance() {
        CountryPageViewFragment fragment = new CountryPageViewFragment();

        return fragment;
    }

    @Override
    public String getTitle(Context context) {
        // The passed context is ignored; the title comes from the application instance, so the
        // result does not depend on which context the caller gives.
        return EvtadexApplication.getInstance().getString(R.string.btn_main_bar_map);
    }

    @OnClick(R.id.country_page_view_back)
    protected void onClickBack() {
        // getActivity returns null once the fragment is detached, so the click does nothing
        // instead of throwing.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @OnClick(R.id.country_page_view_search_bar)
    protected void onClickSearch() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.startActivity(new Intent(activity, SearchActivity.class));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_country_page_view, container, false);
        // Binding must come before setupViews, because setupViews dereferences the bound fields
        // and would throw a NullPointerException on unbound ones.
        ButterKnife.bind(this, rootView);
        setupViews();

        return rootView;
    }

    private void setupViews() {
        // The pull gesture is disabled; if it is ever enabled, the listener only hides the
        // spinner, so a refresh ends at once without reloading any list.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });

        // Loads a fixed remote image into the banner view.
        exploreTheWorld.setImageURI("https://images.example/XZ.jpg");
        // Each list passes its section type twice, once to load and once to its click listener, so
        // the screen a card opens always matches the list it sits in.
        asiaRecyclerView.load(PlanetSectionType.COUNTRY_ASIA, createCardClickListener(PlanetSectionType.COUNTRY_ASIA));
        northAmericaRecyclerView.load(PlanetSectionType.COUNTRY_NORTH_AMERICA, createCardClickListener(PlanetSectionType.COUNTRY_NORTH_AMERICA));
        centralAmericaRecyclerView.load(PlanetSectionType.COUNTRY_CENTRAL_AMERICA, createCardClickListener(PlanetSectionType.COUNTRY_CENTRAL_AMERICA));
        southAmericaRecyclerView.load(PlanetSectionType.COUNTRY_SOUTH_AMERICA, createCardClickListener(PlanetSectionType.COUNTRY_SOUTH_AMERICA));
        caribbeanRecyclerView.load(PlanetSectionType.COUNTRY_AREA_CARIBBEAN, createCardClickListener(PlanetSectionType.COUNTRY_AREA_CARIBBEAN));
        europeRecyclerView.load(PlanetSectionType.COUNTRY_EUROPE, createCardClickListener(PlanetSectionType.COUNTRY_EUROPE));
        redSeaRecyclerView.load(PlanetSectionType.COUNTRY_AREA_RED_SEA, createCardClickListener(PlanetSectionType.COUNTRY_AREA_RED_SEA));
        oceaniaRecyclerView.load(PlanetSectionType.COUNTRY_OCEANIA, createCardClickListener(PlanetSectionType.COUNTRY_OCEANIA));
        africaRecyclerView.load(PlanetSectionType.COUNTRY_AFRICA, createCardClickListener(PlanetSectionType.COUNTRY_AFRICA));
        antarcticaRecyclerView.load(PlanetSectionType.COUNTRY_ANTARCTICA, createCardClickListener(PlanetSectionType.COUNTRY_ANTARCTICA));
    }

    /**
     * Returns a new listener for each call, and the final parameter is captured per listener; for
     * example, the Asia list's listener always sends COUNTRY_ASIA.
     */
    private View.OnClickListener createCardClickListener(final PlanetSectionType sectionType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                Intent intent = new Intent(activity, CountryPageViewAllActivity.class);
                // The enum goes in as a Serializable extra, since every Java enum is Serializable;
                // the key must match the one the view-all activity reads.
                intent.putExtra("key.card.view.type", sectionType);
                activity.startActivity(intent);
            }
        };
    }

    @Override
    public String getScreenName() {
        // Fixed identifier for this screen returned through the BaseFragment override.
        return "viewPlanetWorldCountryPage";
    }
}
