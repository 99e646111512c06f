/*
 * Plain mutable record: seventeen fields, all String or wrapper types so each can hold null, three
 * constructors, and a getter and setter for every field. No field is checked, defaulted or derived
 * from another; values go in and come out exactly as given.
 */
package com.evtadex.android.dao;

/**
 * Row of COMPUTER_INFO: one dive computer model of the catalogue (scanName holds a JSON array of BLE names).
 */
public class ComputerInfo {

    /**
     * Long rather than long, so an entry built with the no-arg constructor has a null id.
     */
    private Long id;
    private String serverDeviceInfoId;
    private String brand;
    private String officialModel;
    /**
     * Kept as raw text; nothing here parses it, so callers must decode it and handle malformed
     * content themselves.
     */
    private String scanName;
    private String scanImageUrl;
    private String selectorImageUrl;
    /**
     * Integer and may be null; unboxing it into an int without a check throws
     * NullPointerException.
     */
    private Integer libSettingIndex;
    /**
     * Version text is stored as given; no comparison or format check happens here.
     */
    private String minimumVersion;
    private String androidVersion;
    private Integer displayIndex;
    /**
     * Both flags are Boolean with three states: true, false, and null when unset.
     */
    private Boolean support;
    private Boolean isNew;
    /**
     * Timestamps stay as Strings; their format is whatever the caller stores.
     */
    private String modifyDT;
    private String createDT;
    private String scanImageLocalName;
    private String selectorImageLocalName;

    /**
     * Leaves every field null.
     */
    public ComputerInfo() {
    }

    /**
     * Sets only id; the other sixteen fields stay null.
     */
    public ComputerInfo(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field order exactly; with runs of adjacent String parameters, swapping two
     * compiles silently and stores values in the wrong fields.
     */
    public ComputerInfo(Long id, String serverDeviceInfoId, String brand, String officialModel, String scanName, String scanImageUrl, String selectorImageUrl, Integer libSettingIndex, String minimumVersion, String androidVersion, Integer displayIndex, Boolean support, Boolean isNew, String modifyDT, String createDT, String scanImageLocalName, String selectorImageLocalName) {
        this.id = id;
        this.serverDeviceInfoId = serverDeviceInfoId;
        this.brand = brand;
        this.officialModel = officialModel;
        this.scanName = scanName;
        this.scanImageUrl = scanImageUrl;
        this.selectorImageUrl = selectorImageUrl;
        this.libSettingIndex = libSettingIndex;
        this.minimumVersion = minimumVersion;
        this.androidVersion = androidVersion;
        this.displayIndex = displayIndex;
        this.support = support;
        this.isNew = isNew;
        this.modifyDT = modifyDT;
        this.createDT = createDT;
        this.scanImageLocalName = scanImageLocalName;
        this.selectorImageLocalName = selectorImageLocalName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerDeviceInfoId() {
        return serverDeviceInfoId;
    }

    public void setServerDeviceInfoId(String serverDeviceInfoId) {
        this.serverDeviceInfoId = serverDeviceInfoId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOfficialModel() {
        return officialModel;
    }

    public void setOfficialModel(String officialModel) {
        this.officialModel = officialModel;
    }

    public String getScanName() {
        return scanName;
    }

    public void setScanName(String scanName) {
        this.scanName = scanName;
    }

    public String getScanImageUrl() {
        return scanImageUrl;
    }

    public void setScanImageUrl(String scanImageUrl) {
        this.scanImageUrl = scanImageUrl;
    }

    public String getSelectorImageUrl() {
        return selectorImageUrl;
    }

    public void setSelectorImageUrl(String selectorImageUrl) {
        this.selectorImageUrl = selectorImageUrl;
    }

    public Integer getLibSettingIndex() {
        return libSettingIndex;
    }

    public void setLibSettingIndex(Integer libSettingIndex) {
        this.libSettingIndex = libSettingIndex;
    }

    public String getMinimumVersion() {
        return minimumVersion;
    }

    public void setMinimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public Integer getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(Integer displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * Returns the boxed value; using it directly in a condition throws NullPointerException when
     * support is null.
     */
    public Boolean getSupport() {
        return support;
    }

    public void setSupport(Boolean support) {
        this.support = support;
    }

    /**
     * Same null rule as getSupport: an unset isNew yields null, not false.
     */
    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public String getModifyDT() {
        return modifyDT;
    }

    public void setModifyDT(String modifyDT) {
        this.modifyDT = modifyDT;
    }

    public String getCreateDT() {
        return createDT;
    }

    public void setCreateDT(String createDT) {
        this.createDT = createDT;
    }

    /**
     * Returned as stored; no link to scanImageUrl is kept or checked here.
     */
    public String getScanImageLocalName() {
        return scanImageLocalName;
    }

    public void setScanImageLocalName(String scanImageLocalName) {
        this.scanImageLocalName = scanImageLocalName;
    }

    public String getSelectorImageLocalName() {
        return selectorImageLocalName;
    }

    /**
     * Overwrites the previous value unconditionally, null included.
     */
    public void setSelectorImageLocalName(String selectorImageLocalName) {
        this.selectorImageLocalName = selectorImageLocalName;
    }

}
