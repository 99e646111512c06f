/*
 * Holds one dive region as Gson reads it. It offers getters for the region profile, MapItem
 * methods for cards and search results, and MapMarkerItem methods for the map. On the map a region
 * is highlighted, and its rank is its spot count; its position comes from gpsLocation. The id is
 * shared by the analytics share event and the profile screen, and the country code drives the flag
 * drawable lookup in CountryRegion.
 */
package com.evtadex.android.evtadex.screen.main.feed.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.landing.ViewPort;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.feed.model.MapMarkerItem;
import com.evtadex.android.evtadex.screen.main.planet.activity.RegionProfileActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A dive region of a country (Gson model of the dive-region API): its facts, counts and viewport,
 * its card as a MapItem, and its map marker, labelled with the number of spots it holds.
 */
public class Region2 implements MapItem, MapMarkerItem {
    /**
     * Fractions of the marker image: (0.5, 1) puts the bottom centre on the point, and (0.5, 0.5)
     * puts the centre there.
     */
    private static final PointF MAP_MARKER_SELECTED_ANCHOR = new PointF(0.5f, 1f);
    private static final PointF MAP_MARKER_UNSELECTED_ANCHOR = new PointF(0.5f, 0.5f);

    /**
     * Gson fills this from either the "_id" key or the "id" key, so both payload shapes load.
     */
    @SerializedName(value = "_id", alternate = {"id"})
    private String id;
    @SerializedName("regionName")
    private String regionName;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("country")
    private String country;
    @SerializedName("description")
    private String description;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("flagUrl")
    private String flagUrl;
    @SerializedName("staticMapUrl")
    private String staticMapUrl;
    /**
     * Null when the JSON has no gpsLocation key.
     */
    @SerializedName("gpsLocation")
    private GpsLocation gpsLocation;
    @SerializedName("viewport")
    private ViewPort viewport;
    @SerializedName("features")
    private ArrayList<String> features;
    /**
     * 0 when absent. It is exposed only through getRatingAvg; getImageRatio returns 0 for a
     * region.
     */
    @SerializedName("ratingAvg")
    private float ratingAvg;
    @SerializedName("spotsCount")
    private int spotsCount;
    @SerializedName("logsCount")
    private int logsCount;
    @SerializedName("shopCount")
    private int shopCount;
    @SerializedName("serviceCount")
    private int serviceCount;

    public String getRegionName() {
        return regionName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountry() {
        return country;
    }

    public String getStaticMapUrl() {
        return staticMapUrl;
    }

    public ViewPort getViewport() {
        return viewport;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public float getRatingAvg() {
        return ratingAvg;
    }

    public int getSpotsCount() {
        return spotsCount;
    }

    public int getLogsCount() {
        return logsCount;
    }

    public int getShopCount() {
        return shopCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void trackShare() {
        // Only logs an analytics event, with the region category as source and the region id as
        // target.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePlanetProfileEvent, new HashMap<String, String>() {{
            put("source", PlanetCategory.REGION.value);
            put("target", id);
        }});
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return regionName;
    }

    @Override
    public String getSubtitle() {
        // A fixed label from the app's string resources, the same for every region.
        return EvtadexApplication.getInstance().getString(R.string.lbl_common_region);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public float getImageRatio() {
        return 0;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public int getColorRes() {
        return R.color.planet_region;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_searched_region;
    }

    @Override
    public int getMarkerRes() {
        // 0 here; the region's marker drawables come from getUnselectedMarkerRes and
        // getSelectedMarkerRes.
        return 0;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    /**
     * The flag drawable of the region's country, or -1, and then the flag comes from its URL.
     */
    @Override
    public int getStatusIconRes() {
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                // Upper-cased because enum constant names are. An unknown code throws
                // IllegalArgumentException, which is caught below so the method falls back to -1.
                return CountryRegion.valueOf(countryCode.toUpperCase()).getCountryFlagDrawableRes();
            } catch (IllegalArgumentException e) {
                // unknown country code: no flag drawable
            }
        }
        return -1;
    }

    @Override
    public String getFlagUrl() {
        return flagUrl;
    }

    @Override
    public String getName() {
        return regionName;
    }

    @Override
    public boolean isSpot() {
        return false;
    }

    @Override
    public void openDetails(Context context, Bundle extras) {
        if (context != null) {
            Intent intent = new Intent(context, RegionProfileActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Put after the extras, so it overrides any region id they held.
            intent.putExtra("key.region.id", id);
            context.startActivity(intent);
        }
    }

    @Override
    public GpsLocation getGpsLocation() {
        // Null when the JSON carried no location.
        return gpsLocation;
    }

    @Override
    public int getUnselectedMarkerRes() {
        return R.drawable.marker_region_unselected;
    }

    @Override
    public int getSelectedMarkerRes() {
        return R.drawable.marker_region_md;
    }

    @Override
    public PointF getIconAnchor() {
        // The unselected icon is centred on the point; the info anchor is the bottom centre.
        return MAP_MARKER_UNSELECTED_ANCHOR;
    }

    @Override
    public PointF getInfoAnchor() {
        return MAP_MARKER_SELECTED_ANCHOR;
    }

    @Override
    public boolean isHighlighted() {
        // Regions are highlighted, unlike dive spots, which return false.
        return true;
    }

    /**
     * The number on a region's marker: how many spots it holds.
     */
    @Override
    public int getRank() {
        return spotsCount;
    }

    @Override
    public String getStatusTextValue() {
        // No status text; the marker's number comes from getRank.
        return null;
    }
}
