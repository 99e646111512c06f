/*
 * Describes one supported dive device as listed by the device-info endpoint: brand, model, scan
 * names, images and version requirements. Gson fills each field from the JSON key in its
 * annotation, and the getters return the fields as stored. A missing key therefore reads as null,
 * except scanName, which starts empty. getScanNameArray copies the scan names into a Gson
 * JsonArray for code that needs them in JSON form.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.firmware;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

    /**
     * Held as a string, the same type as the androidVersion field.
     */
    public static final String ANDROID_VERSION_MIN = "19";
    /**
     * Device ids in the same form as _id: two five-digit groups joined by a dash.
     */
    public static final String NERD2_DEVICE_INFO_ID = "00004-00002";
    public static final String SYBEVEX_DEVICE_INFO_ID = "00000-00000";
    /**
     * Matches the first group of an id; NERD2_DEVICE_INFO_ID begins with it.
     */
    public static final String SHEAR_WATER_DEVICE_INFO_PREFIX = "00004";

    @SerializedName("_id")
    protected String _id;
    @SerializedName("androidVersion")
    protected String androidVersion;
    @SerializedName("brand")
    protected String brand;
    @SerializedName("createDT")
    protected String createDT;
    /**
     * A Number rather than an int, so an absent key stays null instead of becoming 0;
     * libSettingIndex works the same way.
     */
    @SerializedName("displayIndex")
    protected Number displayIndex;
    @SerializedName("modifyDT")
    protected String modifyDT;
    @SerializedName("isNew")
    protected Boolean isNew;
    @SerializedName("officialModel")
    protected String officialModel;
    /**
     * Initialized empty so that getScanNameArray can iterate when the response has no "scanName"
     * key.
     */
    @SerializedName("scanName")
    protected List<String> scanName = new ArrayList<String>();
    @SerializedName("scanImageUrl")
    protected String scanImageUrl;
    @SerializedName("libSettingIndex")
    protected Number libSettingIndex;
    @SerializedName("selectorImageUrl")
    protected String selectorImageUrl;
    @SerializedName("support")
    protected Boolean support;
    @SerializedName("minimumVersion")
    protected String minimumVersion;


    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getBrand() {
        return brand;
    }

    public String getCreateDT() {
        return createDT;
    }

    public Number getDisplayIndex() {
        return displayIndex;
    }

    /**
     * Exposes the "_id" key under a conventional getter name.
     */
    public String getId() {
        return _id;
    }

    public Number getLibSettingIndex() {
        return libSettingIndex;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public String getModifyDT() {
        return modifyDT;
    }

    /**
     * A boxed Boolean, so null means the key was absent; unboxing it straight into a boolean would
     * throw. getSupport behaves the same way.
     */
    public Boolean getIsNew() {
        return isNew;
    }

    public String getOfficialModel() {
        return officialModel;
    }

    public String getScanImageUrl() {
        return scanImageUrl;
    }

    public JsonArray getScanNameArray() {
        // Builds a new JsonArray on every call, adding the names in list order. An empty list
        // yields an empty array, and later changes to the returned array leave scanName untouched.
        JsonArray array = new JsonArray();
        for (String name : scanName) {
            array.add(name);
        }
        return array;
    }

    public String getSelectorImageUrl() {
        return selectorImageUrl;
    }

    public Boolean getSupport() {
        return support;
    }
}
