/*
 * Gson model of the basic terms of a booking order: service, item, date range, amount, notes and
 * buyer. Start and end dates arrive as yyyy-MM-dd strings. They are parsed on each call into
 * Calendar objects, and a value that fails to parse gives null instead, so callers such as the
 * date-range text in OrderData must handle a missing start or end. The amount is kept as a Number
 * and read back as a double that defaults to zero.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseOrderData implements Serializable {

    private static String TAG = BaseOrderData.class.getSimpleName();
    /**
     * Shared by both date getters. It parses with a fixed US locale whatever the device settings
     * are.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    @SerializedName("serviceId")
    private String serviceId;

    @SerializedName("serviceItemId")
    private String serviceItemId;

    @SerializedName("startDate")
    private String startDate;

    @SerializedName("endDate")
    private String endDate;

    /**
     * Declared as Number rather than double so the field stays null when the JSON omits it;
     * getAmount turns that null into 0.0.
     */
    @SerializedName("amount")
    private Number amount;

    @SerializedName("shopNote")
    private String shopNote;

    @SerializedName("customerNote")
    private String customerNote;

    @SerializedName("buyer")
    private String buyer;

    public BaseOrderData() {
    }

    public BaseOrderData(String serviceId, String serviceItemId, String startDate, String endDate, double amount, String shopNote, String customerNote, String buyer) {
        this.serviceId = serviceId;
        this.serviceItemId = serviceItemId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.amount = amount;
        this.shopNote = shopNote;
        this.customerNote = customerNote;
        this.buyer = buyer;
    }

    public double getAmount() {
        return amount != null ? amount.doubleValue() : 0.0;
    }

    public String getBuyer() {
        return buyer;
    }

    public String getCustomerNote() {
        return customerNote;
    }

    @Nullable
    public Calendar getEndDate2() {
        Date theDate = null;
        try {
            // A ParseException is logged and swallowed, leaving theDate null, so the method
            // returns null instead of throwing.
            theDate = endDate != null ? DATE_FORMAT.parse(endDate) : null;
        } catch (ParseException e) {
            AppLogger.logError(TAG, "getEndDate() - Got parse exception, date string = " + endDate, e);
        }
        return theDate != null ? ConvertUtils.toCalendar(theDate) : null;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceItemId() {
        return serviceItemId;
    }

    public String getShopNote() {
        return shopNote;
    }

    @Nullable
    public Calendar getStartDate2() {
        Date theDate = null;
        try {
            theDate = startDate != null ? DATE_FORMAT.parse(startDate) : null;
        } catch (ParseException e) {
            AppLogger.logError(TAG, "getStartDate() - Got parse exception, date string = " + startDate, e);
        }
        return theDate != null ? ConvertUtils.toCalendar(theDate) : null;
    }

    /**
     * True when either note has at least one character; TextUtils.isEmpty treats null and empty
     * alike.
     */
    public boolean hasNotes() {
        boolean hasShopNote = !TextUtils.isEmpty(shopNote);
        boolean hasCustomNote = !TextUtils.isEmpty(customerNote);
        return hasShopNote || hasCustomNote;
    }

    @Override
    public String toString() {
        return "BaseOrderData{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceItemId='" + serviceItemId + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", amount=" + amount +
                ", shopNote='" + shopNote + '\'' +
                ", customerNote='" + customerNote + '\'' +
                ", buyer='" + buyer + '\'' +
                '}';
    }
}
