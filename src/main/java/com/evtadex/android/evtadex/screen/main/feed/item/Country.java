/*
 * Holds one country as Gson reads it and exposes it two ways: plain getters for the country
 * profile, and MapItem methods for cards, search results and list entries. The country code serves
 * three roles: the id, the key passed to CountryProfileActivity, and the name looked up in
 * CountryRegion for a flag drawable. A missing code therefore leaves the item with no id and no
 * flag drawable. Counts absent from the JSON stay 0, and absent strings stay null.
 */
package com.evtadex.android.evtadex.screen.main.feed.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.planet.activity.CountryProfileActivity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A country of the planet (Gson model of the country API): its facts, the counts of what it holds,
 * and its card as a MapItem. The country code is its id.
 */
public class Country implements MapItem {

    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("countryName")
    private String countryName;
    @SerializedName("continent")
    private String continent;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("flagUrl")
    private String flagUrl;
    @SerializedName("staticMapUrl")
    private String staticMapUrl;
    @SerializedName("divingSummary")
    private String divingSummary;
    @SerializedName("language")
    private String language;
    @SerializedName("currency")
    private String currency;
    @SerializedName("climate")
    private String climate;
    @SerializedName("whenToGo")
    private String whenToGo;
    @SerializedName("animals")
    private ArrayList<String> animals;
    @SerializedName("healthAndSafety")
    private String healthAndSafety;
    @SerializedName("beAware")
    private String beAware;
    @SerializedName("costs")
    private String costs;
    @SerializedName("features")
    private ArrayList<String> features;
    /**
     * Counts of regions, spots, logs, shops and services in the country; each is 0 when its key is
     * absent.
     */
    @SerializedName("regionsCount")
    private int regionsCount;
    @SerializedName("spotsCount")
    private int spotsCount;
    @SerializedName("logsCount")
    private int logsCount;
    @SerializedName("shopCount")
    private int shopCount;
    @SerializedName("serviceCount")
    private int serviceCount;

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getContinent() {
        return continent;
    }

    public String getStaticMapUrl() {
        return staticMapUrl;
    }

    public String getDivingSummary() {
        return divingSummary;
    }

    public String getLanguage() {
        return language;
    }

    public String getCurrency() {
        return currency;
    }

    public String getClimate() {
        return climate;
    }

    public String getWhenToGo() {
        return whenToGo;
    }

    /**
     * The animals one can see there, joined with ", "; null when there are none.
     */
    public String getAnimalsText() {
        return animals != null && !animals.isEmpty() ? TextUtils.join(", ", animals) : null;
    }

    public String getHealthAndSafety() {
        return healthAndSafety;
    }

    public String getBeAware() {
        return beAware;
    }

    public String getCosts() {
        return costs;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public int getRegionsCount() {
        return regionsCount;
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

    public void shareProfile() {
        // Only records an analytics event, whose parameters name the country category as source
        // and the country code as target.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePlanetProfileEvent, new HashMap<String, String>() {{
            put("source", PlanetCategory.COUNTRY.value);
            put("target", countryCode);
        }});
    }

    @Override
    public String getId() {
        // The same value openDetails sends as an intent extra, so an id taken from a list opens
        // the matching profile.
        return countryCode;
    }

    @Override
    public String getTitle() {
        return countryName;
    }

    @Override
    public String getSubtitle() {
        // A fixed label from the app's string resources, the same for every country.
        return EvtadexApplication.getInstance().getString(R.string.lbl_common_country);
    }

    @Override
    public String getDescription() {
        return continent;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public float getImageRatio() {
        // 0 because a country has no rating; only a dive spot puts its rating here.
        return 0;
    }

    @Override
    public String getExtraInfo() {
        // A country card has no extra line of text.
        return null;
    }

    @Override
    public int getColorRes() {
        return R.color.planet_country;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_searched_country;
    }

    @Override
    public int getMarkerRes() {
        // No marker drawable for a country.
        return 0;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    /**
     * The flag drawable of a known country code, or -1, and then the flag comes from its URL.
     */
    @Override
    public int getStatusIconRes() {
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                // Enum constant names are upper case, so "mx" is looked up as "MX". valueOf throws
                // IllegalArgumentException for a code with no constant, which is caught below.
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
        return countryName;
    }

    @Override
    public boolean isSpot() {
        return false;
    }

    @Override
    public void openDetails(Context context, Bundle extras) {
        // With no context, nothing is opened.
        if (context != null) {
            Intent intent = new Intent(context, CountryProfileActivity.class);
            if (extras != null) {
                // Extras are copied first, so the country code put next replaces any value under
                // the same key.
                intent.putExtras(extras);
            }
            intent.putExtra("key.country.code", countryCode);
            context.startActivity(intent);
        }
    }
}
