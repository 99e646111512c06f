/*
 * Gson model of one raw dive log record, with nested static beans for conditions, gear, devices,
 * geolocation and profile samples. Numeric values are kept as Number and most text as String, and
 * only the id, key and owner have getters. The create factories of AirTankBean and GearItemBean
 * return null when every input is empty, so gear lists can be built without blank entries. Each
 * single-item setter replaces its list with a new list holding zero or one element.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DbRawFenveTix {

    /**
     * Gson maps this field to the JSON key "_id"; the capitalised Java name plays no part in the
     * mapping, and getId returns it.
     */
    @SerializedName("_id")
    protected String Id;

    @SerializedName("ownerId")
    protected String ownerId;

    @SerializedName("certificationMetaId")
    protected String certificationMetaId;

    @SerializedName("isTrainingLog")
    protected String isTrainingLog;
    @SerializedName("sourceType")
    protected String sourceType;
    @SerializedName("approveStatus")
    protected String approveStatus;

    @SerializedName("status")
    protected String status;

    /**
     * Number lets Gson accept whole or decimal JSON numbers here without fixing int or double up
     * front.
     */
    @SerializedName("version")
    protected Number version;

    /**
     * diveDTRaw and diveDTRawUTC share a stem but differ in type: one is text, the other a number.
     */
    @SerializedName("diveDTRaw")
    protected String diveDTRaw;

    @SerializedName("diveDTRawUTC")
    protected Number diveDTRawUTC;

    @SerializedName("diveDT")
    protected String diveDT;
    @SerializedName("hide")
    protected Number hide;

    @SerializedName("macAddress")
    protected String macAddress;

    @SerializedName("approveBy")
    protected String approveBy;

    @SerializedName("dataFromThirdParty")
    protected Number dataFromThirdParty;

    @SerializedName("diveMinTemperature")
    protected Number diveMinTemperature;

    @SerializedName("diveMaxDepth")
    protected Number diveMaxDepth;

    @SerializedName("diveSampleInterval")
    protected Number diveSampleInterval;
    /**
     * Keys with a leading underscore hold nested objects: _DiveCondition and _DiveGear map to the
     * beans below, and _diveProfile maps to a list of samples.
     */
    @SerializedName("_DiveCondition")
    protected DiveConditionBean DiveCondition;

    @SerializedName("diveDuration")
    protected Number diveDuration;
    @SerializedName("_DiveGear")
    protected DiveGearBean DiveGear;

    @SerializedName("diveType")
    protected String diveType;

    @SerializedName("diveInType")
    protected String diveInType;

    @SerializedName("notes")
    protected String notes;

    @SerializedName("key")
    protected String key;

    @SerializedName("groupIndex")
    protected Number groupIndex;
    @SerializedName("groupTotal")
    protected Number groupTotal;

    /**
     * Plain string lists, left null when the JSON omits the key.
     */
    @SerializedName("spotFeatures")
    protected List<String> spotFeatures;

    @SerializedName("diveSpotId")
    protected String diveSpotId;

    @SerializedName("altitude")
    protected String altitude;

    @SerializedName("diveRawHEX")
    protected String diveRawHEX;

    @SerializedName("_diveProfile")
    protected List<DiveProfileBean> diveProfile;

    @SerializedName("waterType")
    protected Number waterType;

    @SerializedName("divePurposes")
    protected List<String> divePurposes;

    @SerializedName("appVersion")
    protected String appVersion;
    @SerializedName("firmwareVersion")
    protected String firmwareVersion;

    @SerializedName("airPressure")
    protected Number airPressure;

    public String getId() {
        return Id;
    }

    public String getKey() {
        return key;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Device entry held in DiveGearBean.diveComputer; unlike the gear items, it has no factory or
     * setter.
     */
    public static class DeviceBean {
        @SerializedName("_id")
        protected String _id;
        @SerializedName("btName")
        protected String btName;
        @SerializedName("serialNumber")
        protected String serialNumber;
        @SerializedName("officialModel")
        protected String officialModel;
        @SerializedName("brand")
        protected String brand;
        @SerializedName("firmwareVersion")
        protected String firmwareVersion;

    }

    public static class GeoLocationBean {
        @SerializedName("coordinates")
        protected List<Double> coordinates;
        @SerializedName("type")
        protected String        type;
    }


    /**
     * Tank description placed in DiveGearBean.airTank.
     */
    public static class AirTankBean {
        @SerializedName("volume")
        protected Number volume;
        @SerializedName("material")
        protected String material;

        @Nullable
        static AirTankBean create(Number volume, String material) {

            // Returns null only when both inputs are absent: create(null, "") returns null, while
            // create(12, null) returns a bean with volume 12 and material "".
            if (null == volume && TextUtils.isEmpty(material)) {
                return null;
            }

            AirTankBean bean = new AirTankBean();
            bean.volume = volume;
            // Once the bean exists, material is normalised to "" rather than null, so a tank with
            // only a volume still carries a material value.
            bean.material = (TextUtils.isEmpty(material)) ? "" : material;

            return bean;
        }
    }

    /**
     * Brand and model pair reused for fins, BCD, lights, camera parts and each regulator stage.
     */
    public static class GearItemBean {
        @SerializedName("brand")
        protected String brand;

        @SerializedName("model")
        protected String model;

        @Nullable
        static GearItemBean create(String brand, String model) {
            // Returns null when both strings are null or empty, so the setters below record an
            // empty list instead of a blank item.
            if (TextUtils.isEmpty(brand) && TextUtils.isEmpty(model)) {
                return null;
            }

            GearItemBean bean = new GearItemBean();

            // Empty strings are not copied, so create("", "X") leaves brand null and sets model to
            // "X".
            if (!TextUtils.isEmpty(brand)) {
                bean.brand = brand;
            }

            if (!TextUtils.isEmpty(model)) {
                bean.model = model;
            }

            return bean;
        }
    }

    /**
     * Condition readings kept as Number, with no setters or factory.
     */
    public static class DiveConditionBean {
        @SerializedName("visibility")
        protected Number visibility;

        @SerializedName("averageDepth")
        protected Number averageDepth;

        @SerializedName("current")
        protected Number current;

        @SerializedName("wave")
        protected Number wave;

        @SerializedName("weather")
        protected Number weather;

        @SerializedName("avgTemperature")
        protected Number avgTemperature;

        @SerializedName("minWaterTemperature")
        protected Number minWaterTemperature;
        @SerializedName("avgWaterTemperature")
        protected Number avgWaterTemperature;
    }

    /**
     * Two stages, each stored as a list even though the setters put at most one item in it.
     */
    public static class RegulatorBean {
        @SerializedName("firstStage")
        protected List<GearItemBean> firstStage;
        @SerializedName("secondStage")
        protected List<GearItemBean> secondStage;

        /**
         * Always replaces the list, so a null stage becomes an empty list rather than null or a
         * list holding null.
         */
        void setFirstStage(GearItemBean firstStage) {
            this.firstStage = new ArrayList<>();
            if (null != firstStage) {
                this.firstStage.add(firstStage);
            }
        }

        void setSecondStage(GearItemBean secondStage) {
            this.secondStage = new ArrayList<>();
            if (null != secondStage) {
                this.secondStage.add(secondStage);
            }
        }

        /**
         * Unlike the other factories, this one never returns null: create(null, null) yields a
         * bean with two empty stage lists.
         */
        static RegulatorBean create(GearItemBean firstStage, GearItemBean secondStage) {
            RegulatorBean bean = new RegulatorBean();
            bean.setFirstStage(firstStage);
            bean.setSecondStage(secondStage);

            return bean;
        }
    }
    /**
     * Gear used on the dive. Item kinds that may hold several entries are lists, while the tank
     * and regulator are single objects.
     */
    public static class DiveGearBean {

        @SerializedName("suitType")
        protected String suitType;
        @SerializedName("thickness")
        protected Number thickness;
        @SerializedName("weight")
        protected Number weight;
        @SerializedName("startedBar")
        protected Number startedBar;
        @SerializedName("endBar")
        protected Number endBar;

        @SerializedName("airTank")
        protected AirTankBean airTank;
        @SerializedName("airMix")
        protected Number airMix;
        @SerializedName("diveComputer")
        protected List<DeviceBean> diveComputer;
        @SerializedName("fins")
        protected List<GearItemBean> fins;

        @SerializedName("lightTorch")
        protected List<GearItemBean> lightTorch;

        @SerializedName("BCD")
        protected List<GearItemBean> BCD;
        @SerializedName("regulator")
        protected RegulatorBean         regulator;
        @SerializedName("camera")
        protected List<GearItemBean>    camera;
        @SerializedName("cameraHousing")
        protected List<GearItemBean>    cameraHousing;
        @SerializedName("cameraLens")
        protected List<GearItemBean>    cameraLens;
        @SerializedName("cameraLight")
        protected List<GearItemBean>    cameraLight;
        @SerializedName("cameraStrobe")
        protected List<GearItemBean>    cameraStrobe;
        @SerializedName("safetyCondition")
        protected Number                safetyCondition;

        /**
         * Each single-item setter discards the earlier list and stores a new one holding the item,
         * or an empty list for null. So setFins(null) clears fins to [] and never leaves it null.
         */
        public void setFins(GearItemBean finsBean) {
            this.fins = new ArrayList<>();
            if (null != finsBean) {
                this.fins.add(finsBean);
            }
        }

        public void setBCD(GearItemBean bdcBean) {
            this.BCD = new ArrayList<>();
            if (null != bdcBean) {
                this.BCD.add(bdcBean);
            }
        }



        public void setLightTorch(GearItemBean lightTorch) {
            this.lightTorch = new ArrayList<>();
            if (null != lightTorch) {
                this.lightTorch.add(lightTorch);
            }
        }

        /**
         * Stored as given, so null here leaves regulator null, not an empty bean.
         */
        public void setRegulator(RegulatorBean regulator) {
            this.regulator = regulator;
        }

        public void setCamera(GearItemBean camera) {
            this.camera = new ArrayList<>();
            if (null != camera) {
                this.camera.add(camera);
            }
        }

        public void setCameraHousing(GearItemBean cameraHousing) {
            this.cameraHousing = new ArrayList<>();
            if (null != cameraHousing) {
                this.cameraHousing.add(cameraHousing);
            }
        }

        public void setCameraLens(GearItemBean cameraLens) {
            this.cameraLens = new ArrayList<>();
            if (null != cameraLens) {
                this.cameraLens.add(cameraLens);
            }
        }

        public void setCameraLight(GearItemBean cameraLight) {
            this.cameraLight = new ArrayList<>();
            if (null != cameraLight) {
                this.cameraLight.add(cameraLight);
            }
        }

        public void setCameraStrobe(GearItemBean cameraStrobe) {
            this.cameraStrobe = new ArrayList<>();
            if (null != cameraStrobe) {
                this.cameraStrobe.add(cameraStrobe);
            }
        }
    }

    /**
     * One profile sample: time, pressure and temperature are kept as raw Number values, and id as
     * a string.
     */
    public static class DiveProfileBean {

        @SerializedName("id")
        protected String id;
        @SerializedName("time")
        protected Number time;
        @SerializedName("pressure")
        protected Number pressure;
        @SerializedName("temperature")
        protected Number temperature;
    }
}
