/*
 * Models one dive log as Gson reads it from JSON, with each field's @SerializedName giving the
 * JSON key it is filled from. Nested static classes hold the sub-objects for conditions, gear,
 * profile samples, buddies and location. Most numeric values are boxed Number fields that start at
 * a sentinel, usually Integer.MIN_VALUE and sometimes Long.MIN_VALUE or Float.MIN_VALUE. Their
 * getters return that same sentinel when the field is null, so an absent value stays distinct from
 * a real zero. Gear that arrives as a JSON array is exposed only through its first entry. Identity
 * comes from getId, which takes the first non-null of three ID fields, and equals compares those
 * IDs.
 */
package app.fenvetix.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix.BasicFenveTixBean;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * No setters or constructor are declared, so values reach the fields through deserialization or
 * subclasses; getId reads the _id field inherited from BasicFenveTixBean.
 */
public class FenveTix extends BasicFenveTixBean {

    @SerializedName("appVersion")
    protected String appVersion;

    @SerializedName("firmwareVersion")
    protected String firmwareVersion;

    @SerializedName("ownerId")
    protected String ownerId;

    @SerializedName("_geoLocation")
    protected GeoLocation geoLocation;

    @SerializedName("_DiveGear")
    protected DiveGear diveGear;

    @SerializedName("_DiveCondition")
    protected DiveCondition diveCondition;

    @SerializedName("approveByUserId")
    protected String approveByUserId;

    @SerializedName("approveByUserName")
    protected String approveByUserName;

    @SerializedName("approveByUserImageUrl")
    protected String approveByUserImageUrl;

    @SerializedName("approveByUserDiveType")
    protected String approveByUserDiveType;

    @SerializedName("approveDT")
    protected String approveDT;

    @SerializedName("approveStatus")
    protected String approveStatus;

    @SerializedName("sourceType")
    protected String sourceType;

    @SerializedName("diveInType")
    protected String diveInType;

    /**
     * Kept as a string flag rather than a boolean; isTrainingLog decides what counts as true.
     */
    @SerializedName("isTrainingLog")
    protected String isTrainingLog;

    @SerializedName("certificationMetaId")
    protected String certificationMetaId;

    @SerializedName("divePurposes")
    protected List<String> divePurposes;

    @SerializedName("spotFeatures")
    protected List<String> spotFeatures;

    @SerializedName("fenvetixId")
    protected String fenvetixId;

    @SerializedName("divespot")
    protected DiveSpotReview divespot;

    /**
     * The JSON key "id" lands in recordId, which getId checks before fenvetixId and the inherited
     * _id.
     */
    @SerializedName("id")
    protected String recordId;

    @SerializedName("entityId")
    protected String entityId;

    @SerializedName("entityIcon")
    protected String entityIcon;

    @SerializedName("notes")
    protected String notes;

    @SerializedName("diveDT")
    protected String diveDT;

    @SerializedName("diveDTRaw")
    protected String diveDTRaw;

    /**
     * Seconds since the Unix epoch, as getDiveDate multiplies it by 1000 to build a millisecond
     * Date.
     */
    @SerializedName("diveDTRawUTC")
    protected Number diveDTRawUTC;

    @SerializedName("diveSpotId")
    protected String diveSpotId;

    @SerializedName("badge")
    protected String badge;

    @SerializedName("badgeUrl")
    protected String badgeUrl;

    @SerializedName("badgeDescriptionUrl")
    protected String badgeDescriptionUrl;

    @SerializedName("diveSiteName")
    protected String diveSiteName;

    @SerializedName("diveSpotName")
    protected String diveSpotName;

    @SerializedName("liked")
    protected String liked;

    @SerializedName("macAddress")
    protected String macAddress;

    /**
     * No default, so a missing key leaves it null and getAirPressure then returns
     * Integer.MIN_VALUE.
     */
    @SerializedName("airPressure")
    protected Number airPressure;

    @SerializedName("diveRawHEX")
    protected String diveRawHEX;

    @SerializedName("error")
    protected Object error = null;

    /**
     * The initializer only takes effect when the object is built through its constructor, and an
     * explicit JSON null can still overwrite it; that is why getLogCount tests for null as well.
     */
    @SerializedName("logCount")
    protected Number logCount = Integer.MIN_VALUE;

    /**
     * Plain user ID strings, read by getBuddyIds; the richer buddy records are in diveBuddiesObj.
     */
    @SerializedName("diveBuddies")
    protected List<String> diveBuddies = new ArrayList<>();

    /**
     * Read by getDiveBuddies, despite that getter's name matching the diveBuddies field instead.
     */
    @SerializedName("diveBuddiesObj")
    protected List<DiveBuddy> diveBuddiesObj = new ArrayList<>();

    @SerializedName("diveBuddiesWaitList")
    protected List<String> diveBuddiesWaitList = new ArrayList<>();

    @SerializedName("diveMinTemperature")
    protected Number diveMinTemperature = Integer.MIN_VALUE;

    @SerializedName("ratingSummary")
    protected Number ratingSummary = Integer.MIN_VALUE;

    @SerializedName("likeSummary")
    protected Number likeSummary = Integer.MIN_VALUE;

    @SerializedName("commentSummary")
    protected Number commentSummary = Integer.MIN_VALUE;

    /**
     * Raw depth units per metre; Integer.MIN_VALUE when the log gives none.
     */
    @SerializedName("depthDivisor")
    protected Number depthDivisor = Integer.MIN_VALUE;

    @SerializedName("diveSampleInterval")
    protected Number diveSampleInterval = Integer.MIN_VALUE;

    @SerializedName("version")
    protected Number version = Integer.MIN_VALUE;

    /**
     * Uses Long.MIN_VALUE instead of Integer.MIN_VALUE because getCreateDTUTC returns a long.
     */
    @SerializedName("createDTUTC")
    protected Number createDTUTC = Long.MIN_VALUE;

    /**
     * Each entry is one DiveProfilePoint sample, and getDiveProfile hands out this list object
     * itself.
     */
    @SerializedName("_diveProfile")
    protected List<DiveProfilePoint> diveProfile = new ArrayList<>();

    /**
     * Gson matches names exactly, so "Comments" here and "comments" on commentList are two
     * separate JSON keys feeding two separate lists.
     */
    @SerializedName("Comments")
    protected List<Object> comments = new ArrayList<>();

    /**
     * Kept as a number code; getWaterType turns null back into the sentinel.
     */
    @SerializedName("waterType")
    protected Number waterType = Integer.MIN_VALUE;

    @SerializedName("privacySetting")
    protected String privacySetting;

    @SerializedName("createDT")
    protected String createDT;

    @SerializedName("postDT")
    protected String postDT;

    /**
     * Distinct from the "Comments" key above; the two lists are filled independently.
     */
    @SerializedName("comments")
    protected ArrayList<Object> commentList = new ArrayList<>();


// ---------------------------------------------------------------------
//     1 Get
// ---------------------------------------------------------------------

    /**
     * Get Dive Spot ID
     */
    public String getDiveSpotId() {

        return diveSpotId;
    }


    /**
     * @deprecated Get Dive Spot Name
     */
    @Deprecated
    public String getDiveSpotName() {

        return diveSpotName;
    }


    /**
     * Get Dive Spot Object
     */
    public DiveSpotReview getDiveSpot() {

        return divespot;
    }


    /**
     * Get EntityIcon
     */
    public String getEntityIcon() {

        return entityIcon;
    }


    /**
     * Get EntityId
     */
    public String getEntityId() {

        return entityId;
    }


    /**
     * Get firmwareVersion
     */
    public String getFirmwareVersion() {

        return firmwareVersion;
    }


    /**
     * @deprecated Get GeoLocation
     */
    @Deprecated
    public GeoLocation getGeoLocation() {

        return geoLocation;
    }


    /**
     * @deprecated Get Training log flag
     */
    @Deprecated
    public String getTrainingLog() {

        return isTrainingLog;
    }


    /**
     * Get log count
     * If unavailable, return a MIN_VALUE
     */
    public int getLogCount() {

        if (logCount != null) {

            // intValue drops any fraction, so a count parsed as 12.9 is returned as 12.
            return logCount.intValue();
        }

        return Integer.MIN_VALUE;
    }


    /**
     * Get MAC Address
     */
    public String getMacAddress() {

        return macAddress;
    }


    /**
     * Get Notes
     */
    public String getNotes() {

        return notes;
    }


    /**
     * Get OwnerId
     */
    public String getOwnerId() {

        return ownerId;
    }


    /**
     * Get Post Datetime
     */
    public String getPostDT() {

        return postDT;
    }


    /**
     * Get Privacy setting
     */
    public String getPrivacySetting() {

        return privacySetting;
    }


    /**
     * Get device type in ComputerType format
     */
    public ComputerType getSourceType() {

        // Converts the stored string on every call; what comes back for a null or unrecognised
        // string is whatever ComputerType.fromValue yields.
        return ComputerType.fromValue(sourceType);
    }


    /**
     * Get SpotFeatures
     */
    public List<String> getSpotFeatures() {

        // Returned as the field itself; it has no initializer, so it is null when the key was
        // absent.
        return spotFeatures;
    }


    /**
     * Get Version
     * If unavailable, return a MIN_VALUE
     */
    public int getVersion() {

        if (version != null) {

            return version.intValue();
        }

        return Integer.MIN_VALUE;
    }


    /**
     * Get Water Type
     */
    public int getWaterType() {

        if (waterType != null) {

            return waterType.intValue();
        }

        return Integer.MIN_VALUE;
    }

// ---------------------------------------------------------------------
//     2 Methods that are specific to fenveTix class
// ---------------------------------------------------------------------

    /**
     * Check if this fenvetix has an approver and its approval is done
     */
    public boolean isApproved() {

        // All three checks must pass. TextUtils.isEmpty treats null and "" alike, and the status
        // match is case-sensitive, so an approver with status "Done" still gives false.
        return !TextUtils.isEmpty(approveByUserDiveType)
                && !TextUtils.isEmpty(approveByUserId)
                && "done".equals(approveStatus);
    }

    /**
     * Check if an instructor (the approver) is named for this fenvetix
     */
    public boolean hasInstructor() {

        // Looser than isApproved: only the approver ID is tested, so this can be true while
        // approveStatus is not "done".
        return !TextUtils.isEmpty(approveByUserId);
    }

    /**
     * Check if an organization is named for this fenvetix's instructor
     */
    public boolean hasInstructorOrg() {

        // Only entityId is tested; entityIcon plays no part.
        return !TextUtils.isEmpty(entityId);
    }

    /**
     * Get depth divisor
     * If unavailable, return a MIN_VALUE
     */
    public int getDepthDivisor() {

        // Same null-to-sentinel rule as the other numeric getters, written as a conditional
        // expression.
        return depthDivisor != null ? depthDivisor.intValue() : Integer.MIN_VALUE;
    }

    /**
     * Check if this fenvetix is created for training
     */
    public boolean isTrainingLog() {

        // equalsIgnoreCase returns false for a null argument, so a missing flag means false. "Y"
        // and "y" count as true, while "yes" or "true" do not.
        if ("y".equalsIgnoreCase(isTrainingLog)) {

            return true;
        }

        return false;
    }


// ---------------------------------------------------------------------
//     3 Overrides
// ---------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {

        // Any non-FenveTix argument falls back to the superclass equality. hashCode is not
        // overridden to match this ID-based rule.
        if (obj instanceof FenveTix) {

            String sId = ((FenveTix) obj).getId();

            // Comparison is by resolved ID ignoring case, so two logs with IDs "AB12" and "ab12"
            // are equal. If this log has no ID at all, it equals only itself; a null ID on the
            // other log just yields false.
            String id = getId();
            return id != null ? id.equalsIgnoreCase(sId) : this == obj;
        }

        return super.equals(obj);
    }


    /**
     * Get the dive log ID.
     *
     * Returns the first available of id, fenvetixId and _id.
     *
     * If ID is unavailable, return null.
     */
    @Override
    public String getId() {

        // A non-null value wins even when it is empty: recordId "" is returned although fenvetixId
        // is set. Example: recordId null and fenvetixId "F7" gives "F7" without reading _id.
        String id;

        // Get recordId
        id = this.recordId;

        // Always use recordId if one exists
        if (id == null) {

            // Get fenvetixId
            id = this.fenvetixId;

            // Use fenvetixId if one exists
            if (id == null) {

                // Get _id
                id = this._id; // use _id
            }
        }

        return id; // return one of them, or return null if all are null
    }


// ---------------------------------------------------------------------
//     4 Get
// ---------------------------------------------------------------------

    /**
     * Get Air Pressure
     * If the value is outside 600..3000, return a MIN_VALUE
     */
    public Integer getAirPressure() {

        // Starts at the sentinel, so the boxed result is never null.
        Integer retValue = Integer.MIN_VALUE;

        if (airPressure != null) {

            int value = airPressure.intValue();

            // Both bounds are inclusive and are applied after intValue truncation. So 599.9
            // becomes 599 and is rejected, 3000.5 becomes 3000 and passes, and 3001 yields
            // Integer.MIN_VALUE.
            if (value >= 600 && value <= 3000) {

                retValue = value;
            }
        }

        return retValue;
    }


    /**
     * Get fenveTix's approver dive type
     */
    public String getApproveByUserDiveType() {

        return approveByUserDiveType;
    }


    /**
     * Get fenveTix's approver UserId
     */
    public String getApproveByUserId() {

        return approveByUserId;
    }


    /**
     * Get fenveTix's approver user image url
     */
    public String getApproveByUserImageUrl() {

        return approveByUserImageUrl;
    }


    /**
     * Get CertificationMetaId
     */
    public String getCertificationMetaId() {

        return certificationMetaId;
    }


    /**
     * Get Create Datetime UTC
     * If unavailable, return a MIN_VALUE
     */
    public long getCreateDTUTC() {

        if (createDTUTC != null) {

            // longValue drops any fraction, so a stored 12.9 becomes 12.
            return createDTUTC.longValue();
        }

        return Long.MIN_VALUE;
    }


    /**
     * Get fenveTix Buddies
     */
    public List<DiveBuddy> getDiveBuddies() {

        // Returns the live list of DiveBuddy objects from "diveBuddiesObj", not the ID strings
        // under "diveBuddies"; adding to it changes this log.
        return diveBuddiesObj;
    }


    /**
     * Get fenveTix buddies' user ids
     */
    public List<String> getBuddyIds() {

        // Live list of ID strings; it may differ in length from getDiveBuddies, since the two come
        // from separate JSON keys.
        return diveBuddies;
    }


    /**
     * Get fenveTix Buddy waiting list
     */
    public List<String> getDiveBuddiesWaitList() {

        // Live list returned as is; nothing here links wait-list entries to the confirmed buddies.
        return diveBuddiesWaitList;
    }


    /**
     * Get DiveCondition
     */
    public DiveCondition getDiveCondition() {

        return diveCondition;
    }


    /**
     * @deprecated Get Log Datetime
     */
    @Deprecated
    public String getDiveDT() {

        return diveDT;
    }


    /**
     * Get Log Datetime
     */
    public String getDiveDTRaw() {

        return diveDTRaw;
    }

    /**
     * Get Log Datetime from the UTC seconds value
     */
    public Date getDiveDate() {

        if (diveDTRawUTC != null) {
            // longValue cuts fractional seconds: 90.7 becomes 90, giving a Date 90000 ms after the
            // epoch.
            long longValue = diveDTRawUTC.longValue();
            return new Date(longValue * 1000L);
        }

        // A missing timestamp is signalled by null here, not by a sentinel as in the numeric
        // getters.
        return null;
    }


    /**
     * Get DiveGear
     */
    public DiveGear getDiveGear() {

        return diveGear;
    }


    /**
     * Get fenveTix diveInType
     */
    public String getDiveInType() {

        return diveInType;
    }


    /**
     * Get diveMin Temperature
     * If unavailable, return a MIN_VALUE
     */
    public int getDiveMinTemperature() {

        if (diveMinTemperature != null) {

            return diveMinTemperature.intValue();
        }

        return Integer.MIN_VALUE;
    }


    /**
     * Get DiveProfile
     */
    public List<DiveProfilePoint> getDiveProfile() {

        return diveProfile;
    }


    /**
     * Get fenveTix Purposes
     */
    public List<String> getDivePurposes() {

        // No initializer, so this is null rather than empty when the key was absent.
        return divePurposes;
    }


    /**
     * Get Dive Sample Interval
     * If unavailable, return a MIN_VALUE
     */
    public int getDiveSampleInterval() {

        if (diveSampleInterval != null) {

            return diveSampleInterval.intValue();
        }

        return Integer.MIN_VALUE;
    }


    /**
     * @deprecated Get Dive Site Name
     */
    @Deprecated
    public String getDiveSiteName() {

        return diveSiteName;
    }


// ---------------------------------------------------------------------
//     5 Nested models
// ---------------------------------------------------------------------

    public static class DiveBuddy {

        /**
         * The JSON keys carry a "diveBuddy" prefix, which the field names drop.
         */
        @SerializedName("diveBuddyUserId")
        protected String userId;

        @SerializedName("diveBuddyUserName")
        protected String userName;

        @SerializedName("diveBuddyUserImageUrl")
        protected String userImageUrl;

        @SerializedName("diveBuddyUserDiveType")
        protected String userDiveType;

        public String getUserDiveType() {

            return userDiveType;
        }

        public String getUserId() {

            return userId;
        }

        public String getUserImageUrl() {

            return userImageUrl;
        }
    }


    /**
     * One profile sample. time has no default and returns Integer.MIN_VALUE when missing. pressure
     * and temperature start at that sentinel and fall back to it when null.
     */
    public static class DiveProfilePoint {

        @SerializedName("time")
        protected Number time;

        @SerializedName("id")
        protected String id;

        @SerializedName("pressure")
        protected Number pressure = Integer.MIN_VALUE;

        @SerializedName("temperature")
        protected Number temperature = Integer.MIN_VALUE;

        public String getId() {

            return id;
        }

        public int getPressure() {

            if (pressure != null) {

                return pressure.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public int getTemperature() {

            if (temperature != null) {

                return temperature.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public int getTime() {

            if (time != null) {

                return time.intValue();
            }

            return Integer.MIN_VALUE;
        }
    }


    /**
     * Integer getters here fall back to Integer.MIN_VALUE, but getAvgTemperature and getWave fall
     * back to Float.MIN_VALUE. That is the smallest positive float, not a negative number, so a
     * missing-value check must compare with Float.MIN_VALUE exactly rather than test for values
     * below zero.
     */
    public static class DiveCondition {

        @SerializedName("avgWaterTemperature")
        protected Number avgWaterTemperature;

        @SerializedName("wave")
        protected Number wave;

        /**
         * No initializer, so an absent key reads as null and getAverageDepth returns
         * Integer.MIN_VALUE.
         */
        @SerializedName("averageDepth")
        protected Number averageDepth;

        @SerializedName("id")
        protected String id;

        @SerializedName("weather")
        protected Number weather = Integer.MIN_VALUE;

        /**
         * Starts as a boxed Float, so an absent key leaves getAvgTemperature returning
         * Float.MIN_VALUE unchanged.
         */
        @SerializedName("avgTemperature")
        protected Number avgTemperature = Float.MIN_VALUE;

        @SerializedName("minWaterTemperature")
        protected Number minWaterTemperature = Integer.MIN_VALUE;

        @SerializedName("current")
        protected Number current = Integer.MIN_VALUE;

        @SerializedName("visibility")
        protected Number visibility = Integer.MIN_VALUE;

        public int getAverageDepth() {

            if (averageDepth != null) {

                return averageDepth.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public float getAvgTemperature() {

            if (avgTemperature != null) {

                // floatValue may lose precision for a double parsed from JSON, but it keeps the
                // fraction that the int getters drop.
                return avgTemperature.floatValue();
            }

            return Float.MIN_VALUE;
        }

        public int getCurrent() {

            if (current != null) {

                return current.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public int getMinWaterTemperature() {

            if (minWaterTemperature != null) {

                return minWaterTemperature.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public int getVisibility() {

            if (visibility != null) {

                return visibility.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public float getWave() {

            // wave has no initializer, so this null branch supplies the Float.MIN_VALUE fallback
            // for a missing key.
            if (wave != null) {

                return wave.floatValue();
            }

            return Float.MIN_VALUE;
        }

        public int getWeather() {

            if (weather != null) {

                return weather.intValue();
            }

            return Integer.MIN_VALUE;
        }
    }


    /**
     * Most gear categories are JSON arrays, and their getters expose only the first entry. airTank
     * and regulator are single objects, suitType is one string, and the numeric fields follow the
     * sentinel rule.
     */
    public static class DiveGear {

        @SerializedName("airTank")
        protected AirTank airTank;

        @SerializedName("suitType")
        protected String suitType;

        @SerializedName("diveComputer")
        protected List<DiveComputer> diveComputer;

        @SerializedName("camera")
        protected List<GearItem> camera;

        @SerializedName("cameraHousing")
        protected List<GearItem> cameraHousing;

        @SerializedName("cameraLens")
        protected List<GearItem> cameraLens;

        @SerializedName("cameraLight")
        protected List<GearItem> cameraLight;

        @SerializedName("cameraStrobe")
        protected List<GearItem> cameraStrobe;

        @SerializedName("regulator")
        protected Regulator regulator;

        @SerializedName("BCD")
        protected List<GearItem> bcd;

        @SerializedName("fins")
        protected List<GearItem> fins;

        @SerializedName("lightTorch")
        protected List<GearItem> lightTorch;

        /**
         * Stored as a number code, and getAirMix returns it after intValue.
         */
        @SerializedName("airMix")
        protected Number airMix = Integer.MIN_VALUE;

        @SerializedName("startedBar")
        protected Number startedBar = Integer.MIN_VALUE;

        @SerializedName("endBar")
        protected Number endBar = Integer.MIN_VALUE;

        @SerializedName("thickness")
        protected Number thickness = Integer.MIN_VALUE;

        @SerializedName("safetyCondition")
        protected Number safetyCondition = Integer.MIN_VALUE;

        /**
         * Uses Float.MIN_VALUE because getWeight returns a float; the same exact-match check
         * applies as for DiveCondition.
         */
        @SerializedName("weight")
        protected Number weight = Float.MIN_VALUE;

        public int getAirMix() {

            if (airMix != null) {

                return airMix.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public AirTank getAirTank() {

            return airTank;
        }

        /**
         * Get the first BCD, or null if there is none
         */
        @Nullable
        public GearItem getBcd() {

            // A null list and an empty list both give null. Later entries are never returned, so a
            // log listing two BCDs shows only the first. The camera, lens, housing, light, strobe,
            // fins, torch and computer getters below follow the same rule.
            if (bcd != null && !bcd.isEmpty()) {

                return bcd.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getCamera() {

            if (camera != null && !camera.isEmpty()) {

                return camera.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getCameraHousing() {

            if (cameraHousing != null && !cameraHousing.isEmpty()) {

                return cameraHousing.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getCameraLens() {

            if (cameraLens != null && !cameraLens.isEmpty()) {

                return cameraLens.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getCameraLight() {

            if (cameraLight != null && !cameraLight.isEmpty()) {

                return cameraLight.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getCameraStrobe() {

            if (cameraStrobe != null && !cameraStrobe.isEmpty()) {

                return cameraStrobe.get(0);
            }

            return null;
        }

        @Nullable
        public DiveComputer getDiveComputer() {

            // Same first-entry rule as getBcd, returning the richer DiveComputer type instead of
            // GearItem.
            if (diveComputer != null && !diveComputer.isEmpty()) {

                return diveComputer.get(0);
            }

            return null;
        }

        public int getEndBar() {

            if (endBar != null) {

                return endBar.intValue();
            }

            return Integer.MIN_VALUE;
        }

        @Nullable
        public GearItem getFins() {

            if (fins != null && !fins.isEmpty()) {

                return fins.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getLightTorch() {

            if (lightTorch != null && !lightTorch.isEmpty()) {

                return lightTorch.get(0);
            }

            return null;
        }

        @Nullable
        public Regulator getRegulator() {

            // Returned without a check, so callers must handle null; its two stages follow the
            // first-entry rule.
            return regulator;
        }

        public int getSafetyCondition() {

            if (safetyCondition != null) {

                return safetyCondition.intValue();
            }

            return Integer.MIN_VALUE;
        }

        /**
         * startedBar and endBar fall back independently to Integer.MIN_VALUE, so check both before
         * subtracting one from the other.
         */
        public int getStartedBar() {

            if (startedBar != null) {

                return startedBar.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public String getSuitType() {

            return suitType;
        }

        public int getThickness() {

            if (thickness != null) {

                return thickness.intValue();
            }

            return Integer.MIN_VALUE;
        }

        public float getWeight() {

            if (weight != null) {

                // floatValue keeps the fraction, so a weight of 4.5 stays 4.5.
                return weight.floatValue();
            }

            return Float.MIN_VALUE;
        }
    }


    /**
     * coordinates defaults to an empty list, and getCoordinates returns that same list object.
     */
    public static class GeoLocation {

        @SerializedName("type")
        protected String type;

        @SerializedName("id")
        protected String id;

        @SerializedName("coordinates")
        protected List<Double> coordinates = new ArrayList<>();

        public List<Double> getCoordinates() {

            return coordinates;
        }
    }


    /**
     * volume has no default; getVolume substitutes Float.MIN_VALUE when it is absent.
     */
    public static class AirTank {

        @SerializedName("volume")
        protected Number volume;

        @SerializedName("material")
        protected String material;

        public String getMaterial() {

            return material;
        }

        public float getVolume() {

            if (volume != null) {

                return volume.floatValue();
            }

            return Float.MIN_VALUE;
        }
    }


    /**
     * Shared brand and model pair used by every array-typed gear category and by both regulator
     * stages.
     */
    public static class GearItem {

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
    }


    /**
     * Each stage is a JSON array, and the getters return only its first GearItem, or null when the
     * array is empty or absent.
     */
    public static class Regulator {

        @SerializedName("firstStage")
        protected List<GearItem> firstStage;

        @SerializedName("secondStage")
        protected List<GearItem> secondStage;

        @Nullable
        public GearItem getFirstStage() {

            if (firstStage != null && !firstStage.isEmpty()) {

                return firstStage.get(0);
            }

            return null;
        }

        @Nullable
        public GearItem getSecondStage() {

            if (secondStage != null && !secondStage.isEmpty()) {

                return secondStage.get(0);
            }

            return null;
        }
    }


    /**
     * Its ID comes from the JSON key "_id", unlike the "id" key used by the other nested models.
     */
    public static class DiveComputer {

        @SerializedName("_id")
        protected String id;

        @SerializedName("brand")
        protected String brand;

        @SerializedName("officialModel")
        protected String officialModel;

        @SerializedName("serialNumber")
        protected String serialNumber;

        @SerializedName("firmwareVersion")
        protected String firmwareVersion;

        @SerializedName("btName")
        protected String btName;

        public String getBrand() {

            return brand;
        }

        public String getBtName() {

            return btName;
        }

        public String getFirmwareVersion() {

            return firmwareVersion;
        }

        public String getId() {

            return id;
        }

        public String getOfficialModel() {

            return officialModel;
        }

        public String getSerialNumber() {

            return serialNumber;
        }
    }
}
