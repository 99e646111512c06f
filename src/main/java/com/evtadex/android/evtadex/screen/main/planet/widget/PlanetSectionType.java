/*
 * Enumerates the section kinds of the planet screens, each pairing a header string resource with
 * an integer category code. Several constants share a header string or a category code. Header
 * text is looked up through the application singleton each time it is asked for. The predicates
 * sort the constants into groups: special areas and continents by explicit case lists, nearby
 * sections by identity checks, and service sections by category code.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

public enum PlanetSectionType {
	FEATURE_SERVICE(R.string.lbl_featured_dive_experiences, 293356),
	FEATURE_COUNTRY(R.string.lbl_planet_recommend_featured_country, 293350),
	FEATURE_REGION(R.string.lbl_featured_dive_regions, 293350),
	FEATURE_DIVE_SPOT(R.string.lbl_planet_recommend_featured_spot, 293350),
	FEATURE_BUSINESS(R.string.lbl_featured_dive_business, 293354),
	COUNTRY_ASIA(R.string.lbl_planet_world_continent_asia, 293351),
	COUNTRY_NORTH_AMERICA(R.string.lbl_planet_world_continent_north_america, 293351),
	COUNTRY_CENTRAL_AMERICA(R.string.lbl_planet_world_continent_central_america, 293351),
	COUNTRY_SOUTH_AMERICA(R.string.lbl_planet_world_continent_south_america, 293351),
	COUNTRY_EUROPE(R.string.lbl_planet_world_continent_europe, 293351),
	COUNTRY_OCEANIA(R.string.lbl_planet_world_continent_oceania, 293351),
	COUNTRY_AFRICA(R.string.lbl_planet_world_continent_africa, 293351),
	COUNTRY_ANTARCTICA(R.string.lbl_planet_world_continent_antarctica, 293351),
	COUNTRY_AREA_RED_SEA(R.string.lbl_planet_world_continent_red_sea, 293351),
	COUNTRY_AREA_CARIBBEAN(R.string.lbl_planet_world_continent_caribbean, 293351),
	COUNTRY_PROFILE_REGION(R.string.lbl_planet_recommend_featured_region, 293352),
	REGION_PROFILE_SPOT(R.string.lbl_planet_recommend_featured_spot, 293353),
	NEAR_BY_COUNTRY(R.string.lbl_planet_recommend_nearby_countries, 293351),
	NEAR_BY_REGION(R.string.lbl_planet_recommend_nearby_regions, 293352),
	NEAR_BY_DIVE_SPOT(R.string.lbl_planet_recommend_nearby_spots, 293353),

	COUNTRY_PROFILE_MEDIA(R.string.lbl_common_gallery, 293355),
	REGION_PROFILE_MEDIA(R.string.lbl_common_gallery, 293355),
	SPOT_PROFILE_MEDIA(R.string.lbl_common_gallery, 293355),

	COUNTRY_PROFILE_BUSINESS(R.string.lbl_planet_recommend_featured_business, 293354),
	REGION_PROFILE_BUSINESS(R.string.lbl_planet_recommend_featured_business, 293354),
	SPOT_PROFILE_BUSINESS(R.string.lbl_planet_recommend_featured_business, 293354),

	COUNTRY_SERVICE(R.string.lbl_booking_dive_experiences, 293356),
	REGION_SERVICE(R.string.lbl_booking_dive_experiences, 293356),
	SPOT_SERVICE(R.string.lbl_booking_dive_experiences, 293356),

	SERVICE_SIMILAR(R.string.lbl_planet_recommend_you_may_like, 293356);

	/**
	 * Integer code that several constants share; isService tests it rather than the constant's
	 * identity.
	 */
	private int category;

	@StringRes
	private int headerString;

	PlanetSectionType(@StringRes int headerString, int category) {
		this.headerString = headerString;
		this.category = category;
	}

	public int getCategory() {
		return this.category;
	}
	/**
	 * Looks up the string through the application instance on every call. An id that is not
	 * positive, such as 0, yields an empty string instead of a resource lookup.
	 */
	public String getHeaderString() {
		if (headerString > 0) {
			return EvtadexApplication.getInstance().getString(headerString);
		} else {
			return "";
		}
	}

	/**
	 * Only the two area constants match; every other constant falls through the switch, which has
	 * no default, and returns false.
	 */
	public boolean isSpecialArea() {
		boolean result = false;
		switch(this){
			case COUNTRY_AREA_CARIBBEAN:
			case COUNTRY_AREA_RED_SEA:
				result = true;
				break;
		}
		return result;
	}
	/**
	 * True for the eight continent constants only; the Red Sea and Caribbean constants share their
	 * category code but are excluded here.
	 */
	public boolean isContinent() {
		boolean result = false;
		switch(this){
			case COUNTRY_AFRICA:
			case COUNTRY_ASIA:
			case COUNTRY_EUROPE:
			case COUNTRY_NORTH_AMERICA:
			case COUNTRY_OCEANIA:
			case COUNTRY_SOUTH_AMERICA:
			case COUNTRY_CENTRAL_AMERICA:
			case COUNTRY_ANTARCTICA:
				result = true;
				break;
		}
		return result;
	}

	public boolean isNearby() {
		return this == NEAR_BY_COUNTRY ||
				this == NEAR_BY_REGION ||
				this == NEAR_BY_DIVE_SPOT;
	}

	/**
	 * Matches by category, so five constants qualify: FEATURE_SERVICE, COUNTRY_SERVICE,
	 * REGION_SERVICE, SPOT_SERVICE and SERVICE_SIMILAR.
	 */
	public boolean isService() {
		return category == 293356;
	}
}
