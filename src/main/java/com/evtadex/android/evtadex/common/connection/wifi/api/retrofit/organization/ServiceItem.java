/*
 * Holds one priced option of a service as Gson parses it, with numeric fields kept as Number so
 * that missing values stay null. getPrice and getOriginalPrice convert them to int, with 0 for
 * null. getPriceText formats them as display text using the item's currency symbol.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Currency;

public class ServiceItem implements Serializable {
    @SerializedName("serviceItemId")
    private String itemId;

    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private Number price;

    @SerializedName("oriPrice")
    private Number oriPrice;

    @SerializedName("currency")
    private String currency;

    @SerializedName("saleType")
    private String saleType;

    @SerializedName("promoteStartDate")
    private String promoteStartDate;

    @SerializedName("promoteEndDate")
    private String promoteEndDate;

    @SerializedName("gearIncluded")
    private GearIncludedFlag gearIncluded;

    @SerializedName("duration")
    private Number duration;

    @SerializedName("unit")
    private DiveBookingUnit unit;

    public static final String SALE_TYPE_NORMAL = "normal";

    public static final String SALE_TYPE_PROMOTE = "promote";

    public String getItemId() {
        return itemId;
    }

    public int getOriginalPrice() {
        int result = 0;
        if (oriPrice != null) {
            result = oriPrice.intValue();
        }
        return result;
    }

    /**
     * intValue truncates toward zero, so 499.9 becomes 499. A missing price becomes 0, which
     * getPriceText shows as free.
     */
    public int getPrice() {
        int result = 0;
        if (price != null) {
            result = price.intValue();
        }
        return result;
    }

    public DiveBookingUnit getUnit() {
        return unit;
    }

    /**
     * Compares saleType with SALE_TYPE_PROMOTE ignoring case; a null saleType gives false.
     */
    public boolean isPromotion() {
        return SALE_TYPE_PROMOTE.equalsIgnoreCase(saleType);
    }

    /**
     * A positive price needs currency to be a valid ISO 4217 code, because Currency.getInstance
     * throws on null or unknown codes. With currency USD and both flags true, the result is USD, a
     * space, the symbol and the original price. A negative price returns an empty string.
     */
    public String getPriceText(boolean promotion, boolean includeCurrencyCode) {
        String price = "";
        if (getPrice() > 0) {
            Currency priceCurrency = Currency.getInstance(currency);
            if (includeCurrencyCode) {
                price += currency + " ";
            }
            if (promotion) {
                price = price + priceCurrency.getSymbol() + getOriginalPrice();
            } else {
                price = price + priceCurrency.getSymbol() + getPrice();
            }
        } else if (getPrice() == 0) {
            price += EvtadexApplication.getInstance().getString(R.string.lbl_entity_business_service_features_free);
        }
        return price;
    }
}
