/*
 * Plain mutable holder of fifteen device-description fields. Six of them (Android version, brand,
 * lib setting index, official model, scan name and server device id) have a getter and setter that
 * store and return the value as given.
 */
package com.evtadex.library.ble.connect.model;

public class ThirdPartyComputerInfoItem {

    private String androidVersion;
    private String brand;
    private String createDT;
    /**
     * displayIndex, libSettingIndex, isNew and support are boxed and start null, so
     * getLibSettingIndex returns null until it is set, and unboxing that null throws
     * NullPointerException; id is a primitive long that starts at 0.
     */
    private Integer displayIndex;
    private long id;
    private Integer libSettingIndex;
    private String minimunVersion;
    private String officialModel;
    private String scanName;
    private Boolean isNew;
    private String scanImageUrl;
    private String selectorImageUrl;
    private Boolean support;
    private String updateDT;
    private String serverDeviceId;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getBrand() {
        return brand;
    }

    public Integer getLibSettingIndex() {
        return libSettingIndex;
    }

    public String getOfficialModel() {
        return officialModel;
    }

    public String getScanName() {
        return scanName;
    }

    public String getServerDeviceId() { return serverDeviceId; }

    public void setAndroidVersion(String value) { androidVersion = value; }

    public void setBrand(String value) { brand = value; }

    public void setLibSettingIndex(Integer value) { libSettingIndex = value; }

    public void setOfficialModel(String value) { officialModel = value; }

    public void setScanName(String value) { scanName = value; }

    public void setServerDeviceId(String value) { serverDeviceId = value; }
}
