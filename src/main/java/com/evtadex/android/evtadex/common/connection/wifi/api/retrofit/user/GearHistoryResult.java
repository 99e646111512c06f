/*
 * Per-category lists of gear from the server, keyed by JSON names such as "fins" and "BCD". Most
 * categories hold HistoryBean brand/model pairs, dive computers hold DeviceBean records, and the
 * regulator is a nested object with first-stage and second-stage lists. Each list has a plain
 * getter that can return null, plus a getFirst helper that returns the first entry, or null when
 * the list is missing or empty. A caller showing one item per category can therefore use the
 * helpers and skip the list checks.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GearHistoryResult {

    @SerializedName("fins")
    protected List<HistoryBean> fins;

    /**
     * The field name matches the upper-case JSON key, and its getters are named getBcd and
     * getFirstBcd.
     */
    @SerializedName("BCD")
    protected List<HistoryBean> BCD;

    @SerializedName("camera")
    protected List<HistoryBean> camera;

    @SerializedName("cameraHousing")
    protected List<HistoryBean> cameraHousing;

    @SerializedName("cameraLens")
    protected List<HistoryBean> cameraLens;

    @SerializedName("cameraLight")
    protected List<HistoryBean> cameraLight;

    @SerializedName("cameraStrobe")
    protected List<HistoryBean> cameraStrobe;

    /**
     * Unlike the other categories, entries here are DeviceBean records, which carry identity
     * fields such as serialNumber and btName.
     */
    @SerializedName("diveComputer")
    protected List<DeviceBean> diveComputer;

    @SerializedName("lightTorch")
    protected List<HistoryBean> lightTorch;

    /**
     * A single object rather than a list; its two stages are lists reached through RegulatorBean.
     */
    @SerializedName("regulator")
    protected RegulatorBean regulator;


    /**
     * Brand and model of one piece of gear; the setters let code fill in or change an entry after
     * Gson has built it.
     */
    public static class HistoryBean {

        @SerializedName("brand")
        protected String brand;

        @SerializedName("model")
        protected String model;

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setModel(String model) {
            this.model = model;
        }
    }


    /**
     * Dive computer record: only brand and officialModel have getters, while _id, firmwareVersion,
     * btName and serialNumber are read from JSON but have no getter here.
     */
    public static class DeviceBean {

        @SerializedName("_id")
        protected String _id;

        @SerializedName("brand")
        protected String brand;

        @SerializedName("firmwareVersion")
        protected String firmwareVersion;

        @SerializedName("btName")
        protected String btName;

        @SerializedName("serialNumber")
        protected String serialNumber;

        @SerializedName("officialModel")
        protected String officialModel;


        public String getBrand() {
            return brand;
        }

        public String getOfficialModel() {
            return officialModel;
        }
    }


    /**
     * Regulator split into first and second stage; each stage is a list that can be null or empty.
     */
    public static class RegulatorBean {
        @SerializedName("firstStage")
        protected List<HistoryBean> firstStage;

        @SerializedName("secondStage")
        protected List<HistoryBean> secondStage;

        @Nullable
        public HistoryBean getFirstStageItem() {
            // Returns the first entry, or null when the list is absent or empty, so callers check
            // one nullable item instead of the list.
            return (firstStage == null || firstStage.isEmpty()) ? null : firstStage.get(0);
        }

        @Nullable
        public List<HistoryBean> getFirstStage() {
            return firstStage;
        }

        @Nullable
        public HistoryBean getSecondStageItem() {
            // Same first-or-null rule as getFirstStageItem, applied to the second stage.
            return (secondStage == null || secondStage.isEmpty()) ? null : secondStage.get(0);
        }

        @Nullable
        public List<HistoryBean> getSecondStage() {
            return secondStage;
        }
    }


    /**
     * First BCD entry, or null when the list is null or empty; every getFirst method below follows
     * the same rule for its own category.
     */
    @Nullable
    public HistoryBean getFirstBcd() {
        return (BCD == null || BCD.isEmpty()) ? null : BCD.get(0);
    }

    /**
     * Unlike getFirstBcd, this returns the list itself, which can be null; no empty list is put in
     * its place.
     */
    public List<HistoryBean> getBcd() {
        return BCD;
    }

    @Nullable
    public HistoryBean getFirstCamera() {
        return (camera == null || camera.isEmpty()) ? null : camera.get(0);
    }

    @Nullable
    public HistoryBean getFirstCameraHousing() {
        return (cameraHousing == null || cameraHousing.isEmpty()) ? null : cameraHousing.get(0);
    }

    public List<HistoryBean> getCameraHousing() {
        return cameraHousing;
    }

    @Nullable
    public HistoryBean getFirstCameraLens() {
        return (cameraLens == null || cameraLens.isEmpty()) ? null : cameraLens.get(0);
    }

    public List<HistoryBean> getCameraLens() {
        return cameraLens;
    }

    @Nullable
    public HistoryBean getFirstCameraLight() {
        return (cameraLight == null || cameraLight.isEmpty()) ? null : cameraLight.get(0);
    }

    public List<HistoryBean> getCameraLight() {
        return cameraLight;
    }

    public List<HistoryBean> getCamera() {
        return camera;
    }

    @Nullable
    public HistoryBean getFirstCameraStrobe() {
        return (cameraStrobe == null || cameraStrobe.isEmpty()) ? null : cameraStrobe.get(0);
    }

    public List<HistoryBean> getCameraStrobe() {
        return cameraStrobe;
    }

    /**
     * Same first-or-null rule, but the result is a DeviceBean.
     */
    @Nullable
    public DeviceBean getFirstDiveComputer() {
        return (diveComputer == null || diveComputer.isEmpty()) ? null : diveComputer.get(0);
    }

    public List<DeviceBean> getDiveComputer() {
        return diveComputer;
    }

    @Nullable
    public HistoryBean getFirstFins() {
        return (fins == null || fins.isEmpty()) ? null : fins.get(0);
    }

    public List<HistoryBean> getFins() {
        return fins;
    }

    @Nullable
    public HistoryBean getFirstLightTorch() {
        return (lightTorch == null || lightTorch.isEmpty()) ? null : lightTorch.get(0);
    }

    public List<HistoryBean> getLightTorch() {
        return lightTorch;
    }

    /**
     * Null when the response has no "regulator" key, so check it before calling the stage getters.
     */
    @Nullable
    public RegulatorBean getRegulator() {
        return regulator;
    }

}
