/*
 * Holds a business profile read from JSON and adapts it to the app's map and list item interfaces,
 * so one object can be drawn as a map marker, shown as a card and opened as a detail screen. Most
 * display values are derived on each call from raw fields: the type from entityType plus the
 * reseller flag, and the location text from city, state and country code. Languages, payment
 * methods, phones and business hours are each joined into a single text. The parsed GPS location
 * is the one cached value; it is transient, so it is rebuilt lazily after deserialization. Follow
 * state and follower count are the only fields with setters.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.feed.model.MapMarkerItem;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class OrganizationProfile implements MapItem, MapMarkerItem, Serializable {
    /**
     * The selected anchor sits half way across and at the bottom edge; the unselected one is
     * centred. getInfoAnchor and getIconAnchor return these shared instances.
     */
    private static final PointF MAP_MARKER_SELECTED_ANCHOR = new PointF(0.5f, 1f);
    private static final PointF MAP_MARKER_UNSELECTED_ANCHOR = new PointF(0.5f, 0.5f);
    /**
     * Values returned by getRole, one for each entityStatus word declared below.
     */
    public static final int ROLE_ADMIN = 0;
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_STAFF = 2;
    public static final int ROLE_INVITE = 3;
    public static final int ROLE_NONE = 4;
    /**
     * Only an exact lower-case match of YES makes isReseller() true.
     */
    public static final String YES = "y";
    public static final String NO = "n";

    /**
     * These are constant strings initialised with literals, which is what lets getRole use them as
     * switch case labels even though they are instance fields.
     */
    private final String ENTITY_STATUS_ADMIN = "admin";
    private final String ENTITY_STATUS_OWNER = "owner";
    private final String ENTITY_STATUS_STAFF = "staff";
    private final String ENTITY_STATUS_INVITE = "invite";
    private final String ENTITY_STATUS_NONE = "none";

    @SerializedName("entityId")
    private String entityId;
    @SerializedName("ownerId")
    private String ownerId;
    @SerializedName("name")
    private String name;
    @SerializedName("shortBio")
    private String shortBio;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("backgroundUrl")
    private String backgroundUrl;
    @SerializedName("addressLine1")
    private String addressLine1;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("entityType")
    private String entityType;
    @SerializedName("isReseller")
    private String isReseller;
    @SerializedName("entityStatus")
    private String entityStatus;
    /**
     * Only the number 1 counts as following; setFollow writes back 1 or 0.
     */
    @SerializedName("isFollow")
    private Number isFollow;
    @SerializedName("followerCount")
    private int followerCount;
    @SerializedName("geolocation")
    private String geoLocation;
    @SerializedName("closeToCity")
    private String closeToCity;
    /**
     * getBusinessHoursText reads one entry per weekday, with Sunday at index 0, each holding an
     * opening and a closing time. businessHoursSec holds an optional second range for the same day
     * at the same index.
     */
    @SerializedName("businessHours")
    private ArrayList<ArrayList<String>> businessHours;
    @SerializedName("businessHoursSec")
    private ArrayList<ArrayList<String>> businessHoursSec;
    @SerializedName("license")
    private ArrayList<String> license;
    @SerializedName("mapCode")
    private String mapCode;
    /**
     * isServiceMonthAvailable treats a list that contains 0 as not available.
     */
    @SerializedName("serviceMonth")
    private ArrayList<Integer> serviceMonth;
    @SerializedName("languages")
    private ArrayList<Language> languages;
    @SerializedName("services")
    private Services services;
    @SerializedName("staffs")
    private ArrayList<StaffData> staffs;
    @SerializedName("paymentMethods")
    private ArrayList<PaymentMethod> paymentMethods;
    @SerializedName("phone1")
    private String phone1;
    @SerializedName("phoneType1")
    private String phoneType1;
    @SerializedName("phone2")
    private String phone2;
    @SerializedName("phoneType2")
    private String phoneType2;
    @SerializedName("status")
    private String status;
    @SerializedName("minPrice")
    private Number minPrice;
    @SerializedName("businessName")
    private String businessName;

    /**
     * Transient, so serialization skips it, and getGpsLocation parses it again from geoLocation on
     * first use.
     */
    private transient GpsLocation gpsLocationObj;

    public OrganizationProfile() {

    }

    /**
     * Joins English names with ", ", so two languages give "A, B" and one gives just its name; a
     * null or empty list gives "".
     */
    public String getLanguagesText() {
        StringBuilder languagesTextBuilder = new StringBuilder();
        if (languages != null && !languages.isEmpty()) {
            Iterator<Language> it = languages.iterator();
            if (it.hasNext()) {
                languagesTextBuilder.append(it.next().getEnglishName());

                while (it.hasNext()) {
                    languagesTextBuilder.append(", ");
                    languagesTextBuilder.append(it.next().getEnglishName());
                }
            }
        }
        return languagesTextBuilder.toString();
    }

    /**
     * Same joining as getLanguagesText, using each payment method's name.
     */
    public String getPaymentMethodsText() {
        StringBuilder paymentMethodsTextBuilder = new StringBuilder();
        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            Iterator<PaymentMethod> it = paymentMethods.iterator();
            if (it.hasNext()) {
                paymentMethodsTextBuilder.append(it.next().getName());

                while (it.hasNext()) {
                    paymentMethodsTextBuilder.append(", ");
                    paymentMethodsTextBuilder.append(it.next().getName());
                }
            }
        }
        return paymentMethodsTextBuilder.toString();
    }

    public String getEntityId() {
        return entityId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * The match is exact and case-sensitive, and unknown words fall through to ROLE_NONE: "guest"
     * and "Admin" both give 4, the same as "none".
     */
    public int getRole() {
        switch (entityStatus) {
            case ENTITY_STATUS_ADMIN:
                return ROLE_ADMIN;

            case ENTITY_STATUS_OWNER:
                return ROLE_OWNER;

            case ENTITY_STATUS_STAFF:
                return ROLE_STAFF;

            case ENTITY_STATUS_INVITE:
                return ROLE_INVITE;

            case ENTITY_STATUS_NONE:
                return ROLE_NONE;
        }

        return ROLE_NONE;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int count) {
        followerCount = count;
    }

    /**
     * Returns imageUrl, while getImageUrl from the map item interface returns backgroundUrl
     * instead.
     */
    public String getImageUrl2() {
        return imageUrl;
    }

    public ArrayList<String> getLicense() {
        return license;
    }

    public String getMapCode() {
        return mapCode;
    }

    public String getMapCodeLabel() {
        return "Mapcode: " + mapCode;
    }

    /**
     * A missing price gives -1, kept apart from 0 so getMinPriceText can tell "free" from "not
     * given"; intValue truncates 12.5 to 12.
     */
    public int getMinPrice() {
        return minPrice != null ? minPrice.intValue() : -1;
    }

    /**
     * Three cases: 25 gives "25", 0 gives the free label, and -1 (no price) gives an empty text.
     */
    public String getMinPriceText() {
        int minPrice = getMinPrice();
        if (minPrice > 0) {
            return String.valueOf(minPrice);
        } else if (minPrice == 0) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_free);
        } else {
            return "";
        }
    }

    /**
     * Gives the type label, then " · " and getLocationText when that is not empty, for example
     * "<label> · city, state, region"; with no location only the label remains.
     */
    public String getSubtitle2() {
        StringBuilder subtitle = new StringBuilder(getType().getLabel());
        String locationText = getLocationText();
        if (!TextUtils.isEmpty(locationText)) {
            subtitle.append(" \u00b7 ");
            subtitle.append(locationText);
        }
        return subtitle.toString();
    }

    @ColorInt
    public int getTypeColor() {
        // A null type falls back to the Unknown type's colour.
        OrganizationType type = getType() != null ? getType() : OrganizationType.Unknown;
        return type.getColor();
    }

    @Override
    public PointF getInfoAnchor() {
        return MAP_MARKER_SELECTED_ANCHOR;
    }

    @Override
    public String getSubtitle() {
        return getType().getLabel();
    }

    /**
     * Equality covers identity and display fields only; hashCode uses the same fields.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof OrganizationProfile) {
            OrganizationProfile organ = (OrganizationProfile) object;
            return TextUtils.equals(this.entityId, organ.entityId) &&
                    TextUtils.equals(this.name, organ.name) &&
                    TextUtils.equals(this.imageUrl, organ.imageUrl) &&
                    TextUtils.equals(this.shortBio, organ.shortBio) &&
                    TextUtils.equals(this.backgroundUrl, organ.backgroundUrl) &&
                    TextUtils.equals(this.city, organ.city) &&
                    TextUtils.equals(this.state, organ.state) &&
                    TextUtils.equals(this.country, organ.country) &&
                    TextUtils.equals(this.countryCode, organ.countryCode) &&
                    TextUtils.equals(this.ownerId, organ.ownerId) &&
                    TextUtils.equals(this.entityType, organ.entityType);
        } else {
            // Any other type or null reaches Object.equals, which compares identity, so the result
            // is false.
            return super.equals(object);
        }
    }

    @Override
    public int hashCode() {
        // Hashes exactly the eleven fields compared in equals, so equal profiles hash alike; a
        // field added to or removed from one must be changed in both.
        return Objects.hash(entityId, name, imageUrl, shortBio, backgroundUrl, city, state,
                country, countryCode, ownerId, entityType);
    }

    @Override
    public String getDescription() {
        return getLocationText();
    }

    @Override
    public String getId() {
        return entityId;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int getIconRes() {
        OrganizationType type = getType();
        // A null type falls back to the default shop icon.
        if (type != null) {
            return type.getSmallIcon();
        }
        return R.drawable.ic_default_shop_sm;
    }

    @Override
    public int getSelectedMarkerRes() {
        return getType().markerSelected;
    }

    @Override
    public int getRank() {
        return 0;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    @Override
    public int getMarkerRes() {
        return getType().cardTypeIcon;
    }

    @Override
    public int getUnselectedMarkerRes() {
        return getType().markerUnselected;
    }

    @Override
    public PointF getIconAnchor() {
        return MAP_MARKER_UNSELECTED_ANCHOR;
    }

    @Override
    public String getStatusTextValue() {
        return null;
    }

    /**
     * Looks up the CountryRegion constant named by the upper-cased code, so a code in any letter
     * case finds its flag; an empty or unrecognised code gives -1.
     */
    @Override
    public int getStatusIconRes() {
        if (!TextUtils.isEmpty(countryCode)) {
            try {
                return CountryRegion.valueOf(countryCode.toUpperCase()).getCountryFlagDrawableRes();
            } catch (IllegalArgumentException e) {
                // unknown country code: no flag
            }
        }
        return -1;
    }

    @Override
    public int getColorRes() {
        return R.color.common_green;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public GpsLocation getGpsLocation() {
        // Parsing happens at most once while it succeeds; null also means "not parsed yet", so a
        // value that parses to null is parsed again on every call.
        if (gpsLocationObj == null) {
            gpsLocationObj = geoLocation != null ? ConvertUtils.parseGpsLocation(geoLocation) : null;
        }
        return gpsLocationObj;
    }

    @Override
    public float getImageRatio() {
        return 0.0f;
    }

    @Override
    public String getImageUrl() {
        // The map item image is the background picture, not the imageUrl logo.
        return backgroundUrl;
    }

    @Override
    public boolean isSpot() {
        return false;
    }

    @Override
    public boolean isHighlighted() {
        return false;
    }

    public OrganizationType getType() {
        // The reseller flag is passed along with entityType, so the same entityType can yield
        // different types.
        return OrganizationType.fromServerKey(entityType, isReseller());
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getCity() {
        return city;
    }

    /**
     * Builds "city, state, region name", skipping empty parts. The country code is looked up
     * upper-cased in the region map, and a code not in the map leaves the country out. If every
     * part is missing, the result is "".
     */
    public String getLocationText() {
        List<String> locations = new ArrayList<String>();
        if (!TextUtils.isEmpty(getCity())) {
            locations.add(getCity());
        }

        if (!TextUtils.isEmpty(getState())) {
            locations.add(getState());
        }
        if (!TextUtils.isEmpty(getCountryCodeUpper())) {
            CountryRegion countryRegion = (CountryRegion) CountryRegion.getRegionMap().get(getCountryCodeUpper());
            if (countryRegion != null) {
                locations.add(countryRegion.getRegionName());
            }
        }

        return TextUtils.join(", ", locations);
    }

    public String getCloseToCity() {
        return closeToCity;
    }

    /**
     * Prefers the server's country text, and otherwise derives the region name from the
     * upper-cased country code.
     */
    public String getCountryName() {
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        return CountryRegion.valueOf(countryCode.toUpperCase()).getRegionName();
    }

    /**
     * Upper-cases a non-empty code; null and "" are returned as they are.
     */
    public String getCountryCodeUpper() {
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        }
        return countryCode;
    }

    /**
     * Each phone becomes "number (type)" followed by a newline; phone1 "123" of type "mobile" and
     * no phone2 gives "123 (mobile)" once the final newline is removed.
     */
    public String getPhoneText() {
        StringBuilder phonesBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(this.phone1)) {
            phonesBuilder.append(this.phone1);
            phonesBuilder.append(" (").append(this.phoneType1).append(")");
            phonesBuilder.append("\n");
        }

        if (!TextUtils.isEmpty(this.phone2)) {
            phonesBuilder.append(this.phone2);
            phonesBuilder.append(" (").append(this.phoneType2).append(")");
            phonesBuilder.append("\n");
        }

        // Removes only the newline after the last phone; with no phones the builder is empty and
        // nothing is removed.
        if (phonesBuilder.length() >= 1) {
            phonesBuilder.deleteCharAt(phonesBuilder.length() - 1);
        }

        return phonesBuilder.toString();
    }

    /**
     * The list index picks the weekday label, from Sunday at 0 to Saturday at 6. An entry that
     * does not hold exactly two times is skipped whole. Index 1 with 09:00 to 17:00 and a second
     * range of 19:00 to 21:00 gives "<Mon label>, 09:00 - 17:00, 19:00 - 21:00". Days are
     * separated by newlines.
     */
    public String getBusinessHoursText() {
        StringBuilder texts = new StringBuilder();
        if (businessHours != null && !businessHours.isEmpty()) {
            for (int i = 0; i < businessHours.size(); ++i) {
                ArrayList<String> times = businessHours.get(i);
                if (times != null && times.size() == 2) {
                    switch (i) {
                        case 0:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_sun));
                            break;
                        case 1:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_mon));
                            break;
                        case 2:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_tue));
                            break;
                        case 3:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_wed));
                            break;
                        case 4:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_thu));
                            break;
                        case 5:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_fri));
                            break;
                        case 6:
                            texts.append(EvtadexApplication.getInstance().getString(R.string.lbl_entity_overview_business_hours_sat));
                            break;
                    }
                    texts.append(", ").append(times.get(0)).append(" - ").append(times.get(1));

                    // The second range is added only on days whose first range was shown, and it
                    // is read from the same index.
                    if (businessHoursSec != null && !businessHoursSec.isEmpty()) {
                        ArrayList<String> secTimes = businessHoursSec.get(i);
                        if (secTimes != null && secTimes.size() == 2) {
                            texts.append(", ").append(secTimes.get(0)).append(" - ").append(secTimes.get(1));
                        }
                    }

                    texts.append("\n");
                }
            }

            // Drops the newline after the last shown day; if no day was shown, nothing is removed.
            if (texts.length() >= 1) {
                texts.deleteCharAt(texts.length() - 1);
            }
        }

        return texts.toString();
    }

    public Services getServices() {
        return services;
    }

    public String getServiceMonthText() {
        // Month list formatting is handed to FormatUtil.
        return FormatUtil.formatMonthRanges(serviceMonth);
    }

    public String getShortBio() {
        return shortBio;
    }

    public ArrayList<StaffData> getStaffs() {
        return staffs;
    }

    public String getState() {
        return state;
    }

    public boolean isFollow() {
        // Null, 0 and any value other than 1 all read as not following.
        return (isFollow != null ? isFollow.intValue() : 0) == 1;
    }

    public boolean isReseller() {
        // The check is case-sensitive, so "Y" or a missing value gives false.
        return !TextUtils.isEmpty(isReseller) && isReseller.equals(YES);
    }

    public boolean isServiceMonthAvailable() {
        // A null list, or one containing 0, gives false.
        return serviceMonth != null && !serviceMonth.contains(0);
    }

    public void sharePlanetProfile() {
        // Logs the share event with the business category as source and entityId as target.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePlanetProfileEvent, new HashMap<String, String>() {{
            put("source", PlanetCategory.BUSINESS.value);
            put("target", getId());
        }});
    }

    /**
     * Records that this business profile was displayed.
     */
    public void markViewed() {
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.viewBusiness, new HashMap<String, String>() {{
            put("source", PlanetCategory.BUSINESS.value);
        }});
    }

    public void setFollow(boolean follow) {
        // The int autoboxes to an Integer, which is a Number, so isFollow() reads 1 back as true.
        this.isFollow = follow ? 1 : 0;
    }

    @Override
    public void openDetails(Context context, Bundle bundle) {
        // Does nothing without a context. A caller's bundle gets custom animation turned off,
        // while a fresh bundle never gets that key. Both kinds of bundle then get the from-planet
        // flag before launch.
        if (context != null) {
            if (bundle != null) {
                bundle.putBoolean("key.use.custom.animation", false);
            } else {
                bundle = new Bundle();
            }
            bundle.putBoolean("key.from.planet", true);
            OrganizationProfileActivity.launchWithBundle(context, entityId, bundle);
        }
    }
}
