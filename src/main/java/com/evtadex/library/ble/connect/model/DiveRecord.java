/*
 * Read-only model of one dive, filled from JSON by Gson through the @SerializedName keys, with
 * nested groups for conditions, gear with its list of dive computers, and depth profile samples.
 * Field names differ from the JSON keys in several places, so the annotation string, not the Java
 * name, decides what gets filled. There are no setters; values come from deserialization or from
 * code that can reach the protected fields.
 */
package com.evtadex.library.ble.connect.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiveRecord {

    /**
     * Numbers are boxed, so a key missing from the JSON leaves the field null and the getter
     * returns null; unboxing that into an int throws NullPointerException.
     */
    @SerializedName("airPressure")
    protected Integer airPressure;

    public Integer getAirPressure() {
        return airPressure;
    }

    @SerializedName("altitude")
    protected String altitude;

    public String getAltitude() {
        return altitude;
    }

    /**
     * The key is "diveDTRaw" with upper-case DT; Gson matches keys case-sensitively, so renaming
     * the field is harmless but editing this string stops it being filled.
     */
    @SerializedName("diveDTRaw")
    protected String diveDtRaw;

    public String getDiveDtRaw() {
        return diveDtRaw;
    }

    @SerializedName("diveDuration")
    protected Integer diveDuration;

    public Integer getDiveDuration() {
        return diveDuration;
    }

    @SerializedName("diveMaxDepth")
    protected Integer diveMaxDepth;

    public Integer getDiveMaxDepth() {
        return diveMaxDepth;
    }

    @SerializedName("diveRawHEX")
    protected String diveRawHex;

    public String getDiveRawHex() {
        return diveRawHex;
    }

    @SerializedName("diveSampleInterval")
    protected Integer diveSampleInterval;

    public Integer getDiveSampleInterval() {
        return diveSampleInterval;
    }

    @SerializedName("diveType")
    protected String diveType;

    public String getDiveType() {
        return diveType;
    }

    @SerializedName("groupTotal")
    protected Integer groupTotal;

    public Integer getGroupTotal() {
        return groupTotal;
    }

    @SerializedName("parserVersion")
    protected String parserVersion;

    public String getParserVersion() {
        return parserVersion;
    }

    @SerializedName("sourceType")
    protected String sourceType;

    public String getSourceType() {
        return sourceType;
    }

    @SerializedName("waterType")
    protected Integer waterType;

    public Integer getWaterType() {
        return waterType;
    }

    /**
     * Inner class for the "_DiveCondition" object; avgTemperature is a Double while averageDepth
     * and minWaterTemperature are Integer.
     */
    public class DiveConditions {

        @SerializedName("averageDepth")
        protected Integer averageDepth;

        public Integer getAverageDepth() {
            return averageDepth;
        }

        @SerializedName("avgTemperature")
        protected Double avgTemperature;

        public Double getAvgTemperature() {
            return avgTemperature;
        }

        @SerializedName("minWaterTemperature")
        protected Integer minWaterTemperature;

        public Integer getMinWaterTemperature() {
            return minWaterTemperature;
        }
    }

    /**
     * The key starts with an underscore and is singular, unlike the field name.
     */
    @SerializedName("_DiveCondition")
    protected DiveConditions conditions;

    public DiveConditions getConditions() {
        return conditions;
    }

    /**
     * One entry of the gear's "diveComputer" list; its "_id" key fills deviceId.
     */
    public class DeviceInfo2 {

        @SerializedName("brand")
        protected String brand;

        public String getBrand() {
            return brand;
        }

        @SerializedName("btName")
        protected String btName;

        public String getBtName() {
            return btName;
        }

        @SerializedName("firmwareVersion")
        protected String firmwareVersion;

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        @SerializedName("officialModel")
        protected String officialModel;

        public String getOfficialModel() {
            return officialModel;
        }

        @SerializedName("serialNumber")
        protected String serialNumber;

        public String getSerialNumber() {
            return serialNumber;
        }

        @SerializedName("_id")
        protected String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

    }

    public class DiveGear {

        @SerializedName("airMix")
        protected Integer airMix;

        public Integer getAirMix() {
            return airMix;
        }

        /**
         * The CNS keys are upper case ("CNSEnd", "CNSStart") while the fields are cnsEnd and
         * cnsStart.
         */
        @SerializedName("CNSEnd")
        protected Integer cnsEnd;

        public Integer getCnsEnd() {
            return cnsEnd;
        }

        @SerializedName("CNSStart")
        protected Integer cnsStart;

        public Integer getCnsStart() {
            return cnsStart;
        }

        /**
         * The singular key "diveComputer" holds a JSON array here; the list is null when the key
         * is absent.
         */
        @SerializedName("diveComputer")
        protected List<DeviceInfo2> diveComputers;

        public List<DeviceInfo2> getDiveComputers() {
            return diveComputers;
        }

        @SerializedName("endBar")
        protected Integer endBar;

        public Integer getEndBar() {
            return endBar;
        }

        @SerializedName("startedBar")
        protected Integer startedBar;

        public Integer getStartedBar() {
            return startedBar;
        }
    }

    @SerializedName("_DiveGear")
    protected DiveGear gear;

    public DiveGear getGear() {
        return gear;
    }

    /**
     * One point of the depth profile; the "id" key fills sampleId as a String, and pressure,
     * temperature and time are Integer values that stay null when missing.
     */
    public class ProfileSample {

        @SerializedName("id")
        protected String sampleId;

        public String getSampleId() {
            return sampleId;
        }

        @SerializedName("pressure")
        protected Integer pressure;

        public Integer getPressure() {
            return pressure;
        }

        @SerializedName("temperature")
        protected Integer temperature;

        public Integer getTemperature() {
            return temperature;
        }

        @SerializedName("time")
        protected Integer time;

        public Integer getTime() {
            return time;
        }

    }

    /**
     * "_diveProfile" starts with a lower-case d while "_DiveGear" and "_DiveCondition" start upper
     * case; each key must match the JSON exactly.
     */
    @SerializedName("_diveProfile")
    protected List<ProfileSample> profile;

    public List<ProfileSample> getProfile() {
        return profile;
    }
}
