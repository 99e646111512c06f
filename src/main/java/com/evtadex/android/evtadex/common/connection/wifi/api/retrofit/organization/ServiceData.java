/*
 * Holds one service offering as Gson parses it from JSON, and shows it in feed and map lists
 * through the MapItem getters. Display text is built on demand from the raw fields. The subtitle
 * and location come from the nested organization profile, the price label from the flat price,
 * currency and duration strings, and the cheapest-price text from the ServiceItem list. Identity
 * for equals and hashCode rests on serviceId alone. serviceId is also sent in the share analytics
 * event and, together with entityId, to the details screen.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.options.PlanetCategory;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.evtadex.android.evtadex.screen.main.profile.organization.DivePackageProfileActivity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ServiceData implements MapItem, Serializable {
    @SerializedName("position")
    private int position;

    @SerializedName("serviceId")
    private String serviceId;

    @SerializedName("entityId")
    private String entityId;

    @SerializedName("currency")
    private String currency;

    @SerializedName("duration")
    private String duration;

    @SerializedName("imageUrls")
    private ArrayList<String> imageUrls;

    @SerializedName("included")
    private ArrayList<String> included;

    @SerializedName("price")
    private String price;

    @SerializedName("certification")
    private ServiceCertification certification;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("serviceItems")
    private ArrayList<ServiceItem> serviceItems;

    /**
     * The JSON key is entityInfo; this organization supplies the name and location used by
     * getSubtitle and getEntityLocation.
     */
    @SerializedName("entityInfo")
    private OrganizationProfile entityProfile;

    @SerializedName("diveSpots")
    private ArrayList<ServiceDiveSpot> diveSpots;

    @SerializedName("createTime")
    private Number createTime;

    @SerializedName("updateTime")
    private Number updateTime;

    @SerializedName("medias")
    private ArrayList<DbMedia> medias;

    public ServiceCertification getCertification() {
        return certification;
    }

    @Override
    public int getColorRes() {
        return R.color.common_green;
    }

    public String getEntityId() {
        return entityId;
    }

    @NonNull
    public String getEntityLocation() {
        // Returns an empty string rather than null when no profile was parsed, matching the
        // @NonNull contract.
        return entityProfile != null ? entityProfile.getLocationText() : "";
    }

    public OrganizationProfile getEntityProfile() {
        return entityProfile;
    }

    /**
     * Takes the first entry in list order, or null when the list is missing or empty; unlike
     * getCheapestItem it does not compare prices.
     */
    @Nullable
    public ServiceItem getFirstItem() {
        if (serviceItems != null && !serviceItems.isEmpty()) {
            return serviceItems.get(0);
        }

        return null;
    }

    @Deprecated
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getIncluded() {
        return included;
    }


    @Override
    public float getImageRatio() {
        return 0;
    }

    /**
     * Looks only at the first media entry. For a type equal to Video in any letter case it returns
     * the thumbnail URL, otherwise the media URL itself. It returns null when there are no medias
     * or the first entry is null.
     */
    @Override
    public String getImageUrl() {
        if (medias != null && !medias.isEmpty()) {
            DbMedia media = medias.get(0);
            if (media != null) {
                return "Video".equalsIgnoreCase(media.getType()) ? media.getThumbnailUrl() : media.getUrl();
            }
        }
        return null;
    }

    @Override
    public int getBadgeRes() {
        return 0;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getExtraInfo() {
        return null;
    }

    @Override
    public String getFlagUrl() {
        return null;
    }

    @Override
    public String getId() {
        return serviceId;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_searched_location_default;
    }

    @Override
    public int getMarkerRes() {
        return 0;
    }

    public ArrayList<DbMedia> getMedias() {
        return medias;
    }

    @Override
    public int getStatusIconRes() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public ArrayList<ServiceDiveSpot> getDiveSpots() {
        return diveSpots;
    }

    /**
     * Builds the organization name, then a middle dot and the location when the location is
     * non-empty: name A and location B give "A · B". Without a profile the result is an empty
     * string.
     */
    @Override
    public String getSubtitle() {
        String result = "";
        if (entityProfile != null) {
            result += entityProfile.getName();
            String location = entityProfile.getLocationText();
            if (!TextUtils.isEmpty(location)) {
                result += " · " + location;
            }
        }

        return result;
    }

    /**
     * Delegates formatting to the cheapest item's getPriceText with the same two flags, and
     * returns an empty string when there are no items.
     */
    public String getCheapestItemPrice(boolean promotion, boolean includeCurrencyCode) {
        String result = "";
        ServiceItem item = getCheapestItem();
        if (item != null) {
            return item.getPriceText(promotion, includeCurrencyCode);
        }

        return result;
    }

    @Nullable
    public ServiceItem getCheapestItem() {
        // A linear scan keeps the lowest getPrice. The strict less-than keeps the earlier item on
        // ties, so prices 800, 500, 500 pick the second entry. An item with a null price counts as
        // 0 through getPrice and so is chosen over any positive price.
        ServiceItem result = null;
        if (serviceItems != null && !serviceItems.isEmpty()) {
            for(ServiceItem item : serviceItems) {
                if (result == null || item.getPrice() < result.getPrice()) {
                    result = item;
                }
            }
        }

        return result;
    }

    /**
     * Builds the label from the flat price, currency and duration strings, not from serviceItems.
     */
    public String getPriceLabel() {
        boolean isFree = false;
        String msg = "";
        if (!TextUtils.isEmpty(price)) {
            try {
                // Only a price that parses to exactly 0 is free. Text such as 12.5 fails to parse,
                // the exception is swallowed, and the value falls through to the currency form.
                int priceValue = Integer.parseInt(price);
                if (priceValue == 0) {
                    msg += EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_free);
                    isFree = true;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // When the price is not free, a missing currency or price returns the still-empty msg at
        // once, so the duration is dropped too. A free price ignores currency and gives the free
        // label plus any duration.
        if (!isFree) {
            // no price
            if (TextUtils.isEmpty(currency) || TextUtils.isEmpty(price)) return msg;
            // 'TWD 500'
            msg = currency + " " + price;
        }  // else 'Free'

        if (!TextUtils.isEmpty(duration)) {
            // 'TWD 500 / 1 day' OR 'Free / 1 day'
            msg += " / " + duration;
        }
        return msg;
    }


    public String getServiceId() {
        return serviceId;
    }

    public ArrayList<ServiceItem> getServiceItems() {
        return serviceItems;
    }

    /**
     * Checks only the first item's sale type, not every item, and returns false when the list is
     * missing or empty.
     */
    public boolean isFirstItemPromoted() {
        if (this.serviceItems != null && !this.serviceItems.isEmpty()) {
            ServiceItem item = serviceItems.get(0);
            return item.isPromotion();
        }
        return false;
    }

    @Override
    public boolean isSpot() {
        return false;
    }

    public boolean hasServiceItems() {
        return serviceItems != null && !serviceItems.isEmpty();
    }

    /**
     * Opens the details screen with entityId and serviceId only when the context is an Activity;
     * any other context does nothing, and extras are never read.
     */
    @Override
    public void openDetails(Context context, Bundle extras) {
        if (context instanceof Activity) {
            DivePackageProfileActivity.start((Activity) context, entityId, serviceId);
        }
    }

    /**
     * Records a share analytics event whose source is the dive-service category value and whose
     * target is getId, that is serviceId.
     */
    public void share() {
        // The parameter map is an anonymous HashMap subclass filled in its instance initializer;
        // ServiceData.this is needed there because a plain this would refer to the map.
        EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.sharePlanetProfileEvent, new HashMap<String, String>() {
            {
                put("source", PlanetCategory.DIVE_SERVICE.value);
                put("target", ServiceData.this.getId());
            }
        });
    }

    /**
     * Equal only when this instance has a non-empty serviceId and the other has the same id; with
     * a null or empty serviceId this returns false for every argument.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ServiceData && !TextUtils.isEmpty(serviceId)) {
            ServiceData that = (ServiceData) o;
            return serviceId.equals(that.serviceId);
        }
        return false;
    }

    /**
     * Stays consistent with equals, since equal objects share serviceId and so share this hash; a
     * null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return serviceId != null ? serviceId.hashCode() : 0;
    }
}
