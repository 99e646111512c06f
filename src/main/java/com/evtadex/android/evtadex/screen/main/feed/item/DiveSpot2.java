/*
 * Wraps a dive spot as Gson reads it. Names, location and rating come from the fields and methods
 * of DiveSpotReview, and this class adds the country, images, features and counts. The same object
 * serves three uses: the spot profile through plain getters, cards and search results through
 * MapItem, and the map through MapMarkerItem. On the map, the marker swaps between an unselected
 * and a selected drawable with different anchors. The inherited id is the key for both the
 * analytics share event and the profile screen.
 */
package com.evtadex.android.evtadex.screen.main.feed.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.feed.model.MapMarkerItem;
import com.evtadex.android.evtadex.screen.main.planet.activity.DiveSpotProfileActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A dive spot of the planet (Gson model of the dive-spot API): the spot with its rating summary
 * (DiveSpotReview), its place in a region and country, its counts, its card as a MapItem and its
 * map marker.
 */
public class DiveSpot2 extends DiveSpotReview implements MapItem, MapMarkerItem {
    /**
     * Anchors are fractions of the marker image: (0.5, 1) pins the bottom centre to the point, and
     * (0.5, 0.5) pins the centre.
     */
    private static final PointF MAP_MARKER_SELECTED_ANCHOR = new PointF(0.5f, 1f);
    private static final PointF MAP_MARKER_UNSELECTED_ANCHOR = new PointF(0.5f, 0.5f);

    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("flagUrl")
    private String flagUrl;
    @SerializedName("staticMapUrl")
    private String staticMapUrl;
    @SerializedName("features")
    private ArrayList<String> features;
    /**
     * Counts are 0 when their key is absent from the JSON.
     */
    @SerializedName("logCount")
    private int logCount;
    @SerializedName("shopCount")
    private int shopCount;
    @SerializedName("serviceCount")
    private int serviceCount;

    public String getSpotName() {
        return divespot;
    }

    public String getAreaName() {
        return divesite;
    }

    public String getRegionName() {
        return region;
    }

    public String getCountryName() {
        return country;
    }

    public String getContinentName() {
        return continent;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The text the map's search box shows when the map opens on this spot's region.
     */
    public String getEntryTitle() {
        // Same value as getRegionName.
        return region;
    }

    public String getStaticMapUrl() {
        return staticMapUrl;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public float getRating() {
        // getRating and getReviewCount are plain aliases of the inherited rating summary.
        return getRatingAvg();
    }

    public int getReviewCount() {
        return getRatingCount();
    }

    public int getLogCount() {
        return logCount;
    }

    public int getShopCount() {
        return shopCount;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public int getDiveExperiencesCount() {
        // Same value as getServiceCount.
        return serviceCount;
    }

    public void shareSpot() {
        // Only records an analytics event, with the spot category as source and the inherited spot
        // id as target.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePlanetProfileEvent, new HashMap<String, String>() {{
            put("source", PlanetCategory.SPOT.value);
            put("target", id);
        }});
    }

    @Override
    public String getTitle() {
        return divespot;
    }

    @Override
    public String getSubtitle() {
        return EvtadexApplication.getInstance().getString(R.string.lbl_common_dive_spot);
    }

    @Override
    public String getDescription() {
        // The location line is built by DiveSpotReview from its own fields.
        return getLocationDescription();
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * For a spot card this is the rating average.
     */
    @Override
    public float getImageRatio() {
        return getRatingAvg();
    }

    /**
     * The rating average and the number of reviews, e.g. "4.5 (12)".
     */
    @Override
    public String getExtraInfo() {
        // Locale.US keeps a dot as the decimal sign on any device; an average of 3 with no reviews
        // gives "3.0 (0)".
        return String.format(Locale.US, "%.1f (%d)", getRatingAvg(), getRatingCount());
    }

    @Override
    public int getColorRes() {
        return R.color.planet_dive_spot;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_searched_dive_spot;
    }

    @Override
    public int getMarkerRes() {
        // The same drawable as the selected marker.
        return R.drawable.marker_dive_spot_md;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    /**
     * The flag drawable of the spot's country, or -1, and then the flag comes from its URL.
     */
    @Override
    public int getStatusIconRes() {
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                // Enum constant names are upper case, so the code is upper-cased first. A code
                // with no constant throws IllegalArgumentException, which is caught below so the
                // method returns -1.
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
        return divespot;
    }

    @Override
    public boolean isSpot() {
        return true;
    }

    @Override
    public void openDetails(Context context, Bundle extras) {
        if (context != null) {
            Intent intent = new Intent(context, DiveSpotProfileActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // Put after the extras are copied, so it replaces any spot id they carried.
            intent.putExtra("key.spot.id", id);
            context.startActivity(intent);
        }
    }

    @Override
    public int getUnselectedMarkerRes() {
        return R.drawable.marker_dive_spot_unselected;
    }

    @Override
    public int getSelectedMarkerRes() {
        return R.drawable.marker_dive_spot_md;
    }

    @Override
    public PointF getIconAnchor() {
        // The unselected icon is centred on the spot's position, while the info anchor is the
        // bottom centre.
        return MAP_MARKER_UNSELECTED_ANCHOR;
    }

    @Override
    public PointF getInfoAnchor() {
        return MAP_MARKER_SELECTED_ANCHOR;
    }

    @Override
    public boolean isHighlighted() {
        // Unlike a region, a spot is not highlighted and reports rank 0.
        return false;
    }

    @Override
    public int getRank() {
        return 0;
    }

    @Override
    public String getStatusTextValue() {
        // A spot has no status text.
        return null;
    }
}
