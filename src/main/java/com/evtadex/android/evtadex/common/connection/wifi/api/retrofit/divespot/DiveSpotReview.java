/*
 * Gson model of a dive spot as seen from its reviews: name, place, rating counts, the viewer's own
 * review, a diver review and server flags. Number fields may be null, so the numeric getters turn
 * null into 0 and the boolean getters compare against 1. getLocationDescription builds on
 * getSiteAndRegion to join site, region and country into one display line, skipping empty parts.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import android.text.TextUtils;

import com.evtadex.android.evtadex.screen.main.feed.model.Locatable;
import com.google.gson.annotations.SerializedName;

public class DiveSpotReview implements Locatable {
    /**
     * Read from either the _id key or the id key, so both response shapes fill it.
     */
    @SerializedName(value = "_id", alternate = "id")
    protected String id;
    /**
     * Either review object may be null when its key is missing; the getters return it as is.
     */
    @SerializedName("diverReview")
    protected DiveSpotSingleReview diverReview;
    @SerializedName("selfReview")
    protected DiveSpotSingleReview selfReview;

    @SerializedName("divesite")
    protected String divesite;  // site name
    @SerializedName("divespot")
    protected String divespot;  // spot name
    @SerializedName("continent")
    protected String continent;
    @SerializedName("country")
    protected String country;
    @SerializedName("region")
    protected String region;
    @SerializedName("regionId")
    protected String regionId;
    @SerializedName("spottype")
    protected String spottype;  // System or User generated spot
    @SerializedName("createDT")
    protected String createDT;
    @SerializedName("createDTUTC")
    protected String createDTUTC;
    @SerializedName("modifyUser")
    protected String modifyUser;
    @SerializedName("modifyDT")
    protected String modifyDT;
    @SerializedName("modifyDTUTC")
    protected String modifyDTUTC;

    @SerializedName("gpsLocation")
    protected GpsLocation gpsLocation;
    @SerializedName("timezone")
    protected TimeZone timezone;
    /**
     * Kept as Number because the JSON may carry integers or decimals; getRatingAvg converts it to
     * float.
     */
    @SerializedName("ratingAvg")
    protected Number ratingAvg;
    @SerializedName("ratingCount")
    protected Number ratingCount;
    @SerializedName("ratingStar1")
    protected Number ratingStar1;
    @SerializedName("ratingStar2")
    protected Number ratingStar2;
    @SerializedName("ratingStar3")
    protected Number ratingStar3;
    @SerializedName("ratingStar4")
    protected Number ratingStar4;
    @SerializedName("ratingStar5")
    protected Number ratingStar5;

    /**
     * Numeric flags; isReviewable treats only an int value of 1 as true.
     */
    @SerializedName("canReview")
    protected Number canReview;
    @SerializedName("hide")
    protected Number hide;


    @Override
    public GpsLocation getGpsLocation() {
        return gpsLocation;
    }

    /**
     * Returns an empty string instead of null when divespot is null or empty, so callers can
     * display the result directly.
     */
    public String getDiveSpotName() {
        if (!TextUtils.isEmpty(divespot)) {
            return divespot;
        }
        return "";
    }

    /**
     * Falls back to 0 when the key was absent or null.
     */
    public float getRatingAvg() {
        if (ratingAvg != null) {
            return ratingAvg.floatValue();
        }
        return 0;
    }

    /**
     * intValue truncates, so a decimal count such as 12.9 becomes 12, and null gives 0.
     */
    public int getRatingCount() {
        if (ratingCount != null) {
            return ratingCount.intValue();
        }
        return 0;
    }

    /**
     * Each star getter follows the same rule: null gives 0, otherwise the value is truncated to
     * int.
     */
    public int getRatingStar1() {
        if (ratingStar1 != null) {
            return ratingStar1.intValue();
        }
        return 0;
    }

    public int getRatingStar2() {
        if (ratingStar2 != null) {
            return ratingStar2.intValue();
        }
        return 0;
    }

    public int getRatingStar3() {
        if (ratingStar3 != null) {
            return ratingStar3.intValue();
        }
        return 0;
    }

    public int getRatingStar4() {
        if (ratingStar4 != null) {
            return ratingStar4.intValue();
        }
        return 0;
    }

    public int getRatingStar5() {
        if (ratingStar5 != null) {
            return ratingStar5.intValue();
        }
        return 0;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionId() {
        return regionId;
    }

    public DiveSpotSingleReview getSelfReview() {
        return selfReview;
    }

    public String getSpottype() {
        return spottype;
    }

    /**
     * Matches System without regard to case, so system or SYSTEM also count, and null or empty
     * spottype gives false. The text is the same as DiveSpotService.VALUE_SPOT_TYPE_SYSTEM.
     */
    public boolean isSystemSpot() {
        return !TextUtils.isEmpty(spottype) && spottype.equalsIgnoreCase("System");
    }

    public String getId() {
        return id;
    }


    public boolean isReviewable() {
        // Any Number whose int part is 1 counts, so 1.0 is true, while 0, 2 or a missing key give
        // false.
        return canReview != null && canReview.intValue() == 1;
    }

    public String getContinent() {
        return continent;
    }

    public String getCountry() {
        return country;
    }

    public DiveSpotSingleReview getDiverReview() {
        return diverReview;
    }

    public String getDivesite() {
        return divesite;
    }

    public String getDivespot() {
        return divespot;
    }

    /**
     * Starts from getSiteAndRegion and appends the country, adding a comma only when something is
     * already in the builder. For example, site Tulamben, region Bali and country Indonesia give
     * Tulamben, Bali, Indonesia, while an empty site and region give just Indonesia.
     */
    public String getLocationDescription() {
        StringBuilder builder = new StringBuilder();
        builder.append(getSiteAndRegion());
        if (!TextUtils.isEmpty(country)) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            builder.append(country);
        }
        return builder.toString();
    }

    /**
     * Returns an empty string when both site and region are empty, whichever one is present when
     * the other is empty, and a combination of the two otherwise.
     */
    public String getSiteAndRegion() {
        final StringBuilder builder = new StringBuilder();
        boolean isSiteEmpty = TextUtils.isEmpty(divesite);
        boolean isRegionEmpty = TextUtils.isEmpty(region);

        if (!isSiteEmpty && !isRegionEmpty) {
            // Avoids repeating the region: site Bali North with region Bali yields just Bali,
            // while site Tulamben with region Bali yields Tulamben, Bali. The prefix check is
            // case-sensitive.
            if (divesite.startsWith(region)) {    // divesite begins with region
                builder.append(region);
            } else {
                builder.append(divesite);
                builder.append(", ");
                builder.append(region);
            }
        } else if (isRegionEmpty && !isSiteEmpty) {
            builder.append(divesite);
        } else if (!isRegionEmpty && isSiteEmpty) {
            builder.append(region);
        }
        return builder.toString();
    }

    /**
     * Mirrors the timezone object in the JSON; rawOffset is numeric, while offset arrives as a
     * string.
     */
    public static class TimeZone {
        @SerializedName("timeZoneId")
        private String timeZoneId;
        @SerializedName("timeZoneName")
        private String timeZoneName;
        @SerializedName("rawOffset")
        private Number rawOffset;
        @SerializedName("offset")
        private String offset;

    }
}
