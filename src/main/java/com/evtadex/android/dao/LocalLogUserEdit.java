/*
 * Holds one user's edits to a dive log as a greenDAO entity: story, conditions, gear, dive spot,
 * buddies, privacy and tags. It also has two to-many relations, media and mentions, that load
 * lazily through the DaoSession. __setDaoSession must attach a session before those relation
 * getters or delete, update or refresh are called; otherwise they throw DaoException. Gear helpers
 * copy brand/model pairs from FenveTix items into flat string columns. List helpers store string
 * lists as one separator-joined string and split them back out. getBaseMediaBeanList turns the
 * stored media rows into display beans and writes video thumbnails as it goes.
 */
package com.evtadex.android.dao;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import app.discover.media.BaseMediaBean;
import app.fenvetix.model.FenveTix;

import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.FileUtils;

import de.greenrobot.dao.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * User Edit
 */
public class LocalLogUserEdit {

    /** story */
    private String userEditStory;
    //environment: weather
    private Integer userConditionsWeather;
    //average temperature
    private Integer userConditionsAvgTemp;
    //wave height
    private Float userConditionsWaves;
    /** current */
    private Integer userConditionsCurrent;
    /** visibility */
    private Integer userConditionsVisibility;
    /** lowest water temperature */
    private Integer userConditionsLowestWaterTemp;
    /** gear: air / mix */
    private Integer userGearAirMix;
    /** gear: starting pressure */
    private Integer userGearStartPressure;
    /** gear: ending pressure */
    private Integer userGearEndPressure;
    /** gear: suit type */
    private String userGearSuitType;
    /** gear: suit thickness */
    private Integer userGearSuitThickness;
    /** edit timestamp*/
    private java.util.Date userEditDate;
    /** log privacy mode */
    private Integer userLogPrivacy;
    /** server dive country ID */
    private String userDiveCountryServerId;
    /** dive site name */
    private String userDiveSiteName;
    /** server dive spot ID */
    private String userDiveSpotServerId;
    /** dive instructor */
    private String userDiveInstructor;
    /** dive buddies, joined by DIVE_BUDDIES_SEPARATOR */
    private String userDiveBuddies;
    /** confirm dive instructor or not*/
    private Boolean isDiveInstructorConfirm = false;

    /** gear: air tank volume  */
    private Double airTankVolume;
    /** gear: air tank material  */
    private String airTankMaterial;
    /** gear: BCD brand name */
    private String gearBcdBrand;
    /** gear: BCD model */
    private String gearBcdModel;
    /** gear: camera brand name */
    private String gearCameraBrand;
    /** gear: camera model */
    private String gearCameraModel;
    /** gear: camera housing brand name */
    private String gearCameraHousingBrand;
    /** gear: camera housing model */
    private String gearCameraHousingModel;
    /** gear: camera lens brand name */
    private String gearCameraLensBrand;
    /** gear: camera lens model */
    private String gearCameraLensModel;
    /** gear: camera light brand name */
    private String gearCameraLightBrand;
    /** gear: camera light model */
    private String gearCameraLightModel;
    /** gear: camera strobe brand name */
    private String gearCameraStrobeBrand;
    /** gear: camera strobe model */
    private String gearCameraStrobeModel;
    /** gear: fins brand name */
    private String gearFinsBrand;
    /** gear: fins model */
    private String gearFinsModel;
    /** gear: torch brand name */
    private String gearLightTorchBrand;
    /** gear: torch model */
    private String gearLightTorchModel;
    /** gear: regulator [first stage] brand name */
    private String gearRegulator1stStageBrand;
    /** gear: regulator [first stage] model */
    private String gearRegulator1stStageModel;
    /** gear: regulator [second stage] brand name */
    private String gearRegulator2ndStageBrand;
    /** gear: regulator [second stage] model */
    private String gearRegulator2ndStageModel;
    /** gear: Weight   */
    private Double gearWeight;
    /** dive-in type   */
    private String userDiveInType;
    /** dive purpose   */
    private String userDivePurpose;
    /** spot features, joined by SPOT_FEATURE_SEPARATOR   */
    private String userSpotFeatureList;
    /** spot latitude   */
    private Double spotGpsLat;
    /** spot longitude   */
    private Double spotGpsLng;
    /** average air temperature   */
    private Double userConditionsAvgAirTemp;
    /** hashtags as a string  */
    private String userHashTags;

    /** spot: spot name  */
    private String spotDiveSpotName;
    /** spot: site name  */
    private String spotDiveSiteName;
    /**
     * Tab-joined dive purposes, kept apart from the single userDivePurpose string;
     * getDivePurposeList and setDivePurposeList convert between this string and a list.
     */
    private String userDivePurposeList;

    // KEEP FIELDS - put your custom fields here
    private static final String HASH_TAG_SEPARATOR = "\t";
    /**
     * Used as a String.split regex when reading; a tab matches only itself, so a feature name that
     * contains a tab comes back as two entries.
     */
    private static final String SPOT_FEATURE_SEPARATOR = "\t";
    /**
     * Dive purposes are joined and split on a tab in the same way as spot features, so the same
     * limit holds: a purpose that contains a tab splits into two.
     */
    private static final String DIVE_PURPOSE_SEPARATOR = "\t";
    /**
     * Passed to String.split as a regex, but it holds no regex metacharacters, so it matches
     * literally; a buddy name containing this exact sequence would split into two entries on
     * reading.
     */
    private static final String DIVE_BUDDIES_SEPARATOR = "__,__";
    // KEEP FIELDS END

    private Long id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LocalLogUserEditDao myDao;

    /**
     * A null value means "not loaded yet". getLocalUserMedias fills it on first access and keeps
     * it until resetLocalUserMedias sets it back to null.
     */
    private List<LocalLogUserMedia> localUserMedias;
    /**
     * Cached the same way as localUserMedias, but filled by getMentionModels and cleared by
     * resetMentionModels.
     */
    private List<MentionModel> mentionModels;

    /**
     * Leaves every column null except isDiveInstructorConfirm, which starts as false; a session
     * must still be attached before relations or persistence calls work.
     */
    public LocalLogUserEdit() {
    }

    /**
     * Sets only the key. That key is the value the two relation queries pass to their DAOs.
     */
    public LocalLogUserEdit(Long id) {
        this.id = id;
    }

    // KEEP CONSTRUCTOR - put your constructor here

    public LocalLogUserEdit(Long id, String userEditStory, Integer userConditionsWeather, Integer userConditionsAvgTemp, Float userConditionsWaves, Integer userConditionsCurrent, Integer userConditionsVisibility, Integer userConditionsLowestWaterTemp, Integer userGearAirMix, Integer userGearStartPressure, Integer userGearEndPressure, String userGearSuitType, Integer userGearSuitThickness, java.util.Date userEditDate, Integer userLogPrivacy, String userDiveCountryServerId, String userDiveSiteName, String userDiveSpotServerId, String userDiveInstructor, String userDiveBuddies, Boolean isDiveInstructorConfirm, Double airTankVolume, String airTankMaterial, String gearBcdBrand, String gearBcdModel, String gearCameraBrand, String gearCameraModel, String gearCameraHousingBrand, String gearCameraHousingModel, String gearCameraLensBrand, String gearCameraLensModel, String gearCameraLightBrand, String gearCameraLightModel, String gearCameraStrobeBrand, String gearCameraStrobeModel, String gearFinsBrand, String gearFinsModel, String gearLightTorchBrand, String gearLightTorchModel, String gearRegulator1stStageBrand, String gearRegulator1stStageModel, String gearRegulator2ndStageBrand, String gearRegulator2ndStageModel, Double gearWeight, String userDiveInType, String userDivePurpose, String userSpotFeatureList, Double userConditionsAvgAirTemp, String userHashTags, String spotDiveSpotName, String spotDiveSiteName, Double spotGpsLat, Double spotGpsLng, String userDivePurposeList) {
        // Assigns each column positionally. The parameter order differs from the field declaration
        // order, so swapping same-typed arguments still compiles but stores wrong values; examples
        // are the two spot names or latitude and longitude.
        this.id = id;
        this.userEditStory = userEditStory;
        this.userConditionsWeather = userConditionsWeather;
        this.userConditionsAvgTemp = userConditionsAvgTemp;
        this.userConditionsWaves = userConditionsWaves;
        this.userConditionsCurrent = userConditionsCurrent;
        this.userConditionsVisibility = userConditionsVisibility;
        this.userConditionsLowestWaterTemp = userConditionsLowestWaterTemp;
        this.userGearAirMix = userGearAirMix;
        this.userGearStartPressure = userGearStartPressure;
        this.userGearEndPressure = userGearEndPressure;
        this.userGearSuitType = userGearSuitType;
        this.userGearSuitThickness = userGearSuitThickness;
        this.userEditDate = userEditDate;
        this.userLogPrivacy = userLogPrivacy;
        this.userDiveCountryServerId = userDiveCountryServerId;
        this.userDiveSiteName = userDiveSiteName;
        this.userDiveSpotServerId = userDiveSpotServerId;
        this.userDiveInstructor = userDiveInstructor;
        this.userDiveBuddies = userDiveBuddies;
        // A null argument here replaces the false default, so getIsDiveInstructorConfirm can
        // return null afterwards.
        this.isDiveInstructorConfirm = isDiveInstructorConfirm;
        this.airTankVolume = airTankVolume;
        this.airTankMaterial = airTankMaterial;
        this.gearBcdBrand = gearBcdBrand;
        this.gearBcdModel = gearBcdModel;
        this.gearCameraBrand = gearCameraBrand;
        this.gearCameraModel = gearCameraModel;
        this.gearCameraHousingBrand = gearCameraHousingBrand;
        this.gearCameraHousingModel = gearCameraHousingModel;
        this.gearCameraLensBrand = gearCameraLensBrand;
        this.gearCameraLensModel = gearCameraLensModel;
        this.gearCameraLightBrand = gearCameraLightBrand;
        this.gearCameraLightModel = gearCameraLightModel;
        this.gearCameraStrobeBrand = gearCameraStrobeBrand;
        this.gearCameraStrobeModel = gearCameraStrobeModel;
        this.gearFinsBrand = gearFinsBrand;
        this.gearFinsModel = gearFinsModel;
        this.gearLightTorchBrand = gearLightTorchBrand;
        this.gearLightTorchModel = gearLightTorchModel;
        this.gearRegulator1stStageBrand = gearRegulator1stStageBrand;
        this.gearRegulator1stStageModel = gearRegulator1stStageModel;
        this.gearRegulator2ndStageBrand = gearRegulator2ndStageBrand;
        this.gearRegulator2ndStageModel = gearRegulator2ndStageModel;
        this.gearWeight = gearWeight;
        this.userDiveInType = userDiveInType;
        this.userDivePurpose = userDivePurpose;
        this.userSpotFeatureList = userSpotFeatureList;
        this.userConditionsAvgAirTemp = userConditionsAvgAirTemp;
        this.userHashTags = userHashTags;
        this.spotDiveSpotName = spotDiveSpotName;
        this.spotDiveSiteName = spotDiveSiteName;
        this.spotGpsLat = spotGpsLat;
        this.spotGpsLng = spotGpsLng;
        this.userDivePurposeList = userDivePurposeList;
    }

    // KEEP CONSTRUCTOR END

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps the session so the relation getters can reach the media and mention DAOs.
        this.daoSession = daoSession;
        // Passing null detaches the entity, and later delete, update or refresh calls then throw;
        // lists already cached in the relation fields are not cleared by this.
        myDao = daoSession != null ? daoSession.getLocalLogUserEditDao() : null;
    }

    public Long getId() {
        // This is the key both relation queries look up by, so related rows are found only through
        // this value.
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserEditStory() {
        return userEditStory;
    }

    public void setUserEditStory(String userEditStory) {
        this.userEditStory = userEditStory;
    }

    public Integer getUserConditionsWeather() {
        return userConditionsWeather;
    }

    public void setUserConditionsWeather(Integer userConditionsWeather) {
        this.userConditionsWeather = userConditionsWeather;
    }

    public Integer getUserConditionsAvgTemp() {
        return userConditionsAvgTemp;
    }

    public void setUserConditionsAvgTemp(Integer userConditionsAvgTemp) {
        this.userConditionsAvgTemp = userConditionsAvgTemp;
    }

    public Float getUserConditionsWaves() {
        return userConditionsWaves;
    }

    public void setUserConditionsWaves(Float userConditionsWaves) {
        this.userConditionsWaves = userConditionsWaves;
    }

    public Integer getUserConditionsCurrent() {
        return userConditionsCurrent;
    }

    public void setUserConditionsCurrent(Integer userConditionsCurrent) {
        this.userConditionsCurrent = userConditionsCurrent;
    }

    public Integer getUserConditionsVisibility() {
        return userConditionsVisibility;
    }

    public void setUserConditionsVisibility(Integer userConditionsVisibility) {
        this.userConditionsVisibility = userConditionsVisibility;
    }

    public Integer getUserConditionsLowestWaterTemp() {
        return userConditionsLowestWaterTemp;
    }

    public void setUserConditionsLowestWaterTemp(Integer userConditionsLowestWaterTemp) {
        this.userConditionsLowestWaterTemp = userConditionsLowestWaterTemp;
    }

    public Integer getUserGearAirMix() {
        return userGearAirMix;
    }

    public void setUserGearAirMix(Integer userGearAirMix) {
        this.userGearAirMix = userGearAirMix;
    }

    public Integer getUserGearStartPressure() {
        return userGearStartPressure;
    }

    public void setUserGearStartPressure(Integer userGearStartPressure) {
        this.userGearStartPressure = userGearStartPressure;
    }

    public Integer getUserGearEndPressure() {
        return userGearEndPressure;
    }

    public void setUserGearEndPressure(Integer userGearEndPressure) {
        this.userGearEndPressure = userGearEndPressure;
    }

    public String getUserGearSuitType() {
        return userGearSuitType;
    }

    public void setUserGearSuitType(String userGearSuitType) {
        this.userGearSuitType = userGearSuitType;
    }

    public Integer getUserGearSuitThickness() {
        return userGearSuitThickness;
    }

    public void setUserGearSuitThickness(Integer userGearSuitThickness) {
        this.userGearSuitThickness = userGearSuitThickness;
    }

    public java.util.Date getUserEditDate() {
        return userEditDate;
    }

    public void setUserEditDate(java.util.Date userEditDate) {
        this.userEditDate = userEditDate;
    }

    public Integer getUserLogPrivacy() {
        return userLogPrivacy;
    }

    public void setUserLogPrivacy(Integer userLogPrivacy) {
        this.userLogPrivacy = userLogPrivacy;
    }

    public String getUserDiveCountryServerId() {
        return userDiveCountryServerId;
    }

    public void setUserDiveCountryServerId(String userDiveCountryServerId) {
        this.userDiveCountryServerId = userDiveCountryServerId;
    }

    public String getUserDiveSiteName() {
        return userDiveSiteName;
    }

    public void setUserDiveSiteName(String userDiveSiteName) {
        this.userDiveSiteName = userDiveSiteName;
    }

    public String getUserDiveSpotServerId() {
        return userDiveSpotServerId;
    }

    public void setUserDiveSpotServerId(String userDiveSpotServerId) {
        this.userDiveSpotServerId = userDiveSpotServerId;
    }

    public String getUserDiveInstructor() {
        return userDiveInstructor;
    }

    public void setUserDiveInstructor(String userDiveInstructor) {
        this.userDiveInstructor = userDiveInstructor;
    }

    public String getUserDiveBuddies() {
        return userDiveBuddies;
    }

    /**
     * Stores the raw joined string as given. It must use DIVE_BUDDIES_SEPARATOR between names, or
     * getDiveBuddiesList returns one long entry.
     */
    public void setUserDiveBuddies(String userDiveBuddies) {
        this.userDiveBuddies = userDiveBuddies;
    }

    public Boolean getIsDiveInstructorConfirm() {
        // Returns the boxed value. It may be null if a null was set, so unboxing callers need a
        // null check.
        return isDiveInstructorConfirm;
    }

    public void setIsDiveInstructorConfirm(Boolean isDiveInstructorConfirm) {
        this.isDiveInstructorConfirm = isDiveInstructorConfirm;
    }

    public Double getAirTankVolume() {
        return airTankVolume;
    }

    public void setAirTankVolume(Double airTankVolume) {
        this.airTankVolume = airTankVolume;
    }

    public String getAirTankMaterial() {
        return airTankMaterial;
    }

    public void setAirTankMaterial(String airTankMaterial) {
        this.airTankMaterial = airTankMaterial;
    }

    public String getGearBcdBrand() {
        return gearBcdBrand;
    }

    public void setGearBcdBrand(String gearBcdBrand) {
        this.gearBcdBrand = gearBcdBrand;
    }

    public String getGearBcdModel() {
        return gearBcdModel;
    }

    public void setGearBcdModel(String gearBcdModel) {
        this.gearBcdModel = gearBcdModel;
    }

    public String getGearCameraBrand() {
        return gearCameraBrand;
    }

    public void setGearCameraBrand(String gearCameraBrand) {
        this.gearCameraBrand = gearCameraBrand;
    }

    public String getGearCameraModel() {
        return gearCameraModel;
    }

    public void setGearCameraModel(String gearCameraModel) {
        this.gearCameraModel = gearCameraModel;
    }

    public String getGearCameraHousingBrand() {
        return gearCameraHousingBrand;
    }

    public void setGearCameraHousingBrand(String gearCameraHousingBrand) {
        this.gearCameraHousingBrand = gearCameraHousingBrand;
    }

    public String getGearCameraHousingModel() {
        return gearCameraHousingModel;
    }

    public void setGearCameraHousingModel(String gearCameraHousingModel) {
        this.gearCameraHousingModel = gearCameraHousingModel;
    }

    public String getGearCameraLensBrand() {
        return gearCameraLensBrand;
    }

    public void setGearCameraLensBrand(String gearCameraLensBrand) {
        this.gearCameraLensBrand = gearCameraLensBrand;
    }

    public String getGearCameraLensModel() {
        return gearCameraLensModel;
    }

    public void setGearCameraLensModel(String gearCameraLensModel) {
        this.gearCameraLensModel = gearCameraLensModel;
    }

    public String getGearCameraLightBrand() {
        return gearCameraLightBrand;
    }

    public void setGearCameraLightBrand(String gearCameraLightBrand) {
        this.gearCameraLightBrand = gearCameraLightBrand;
    }

    public String getGearCameraLightModel() {
        return gearCameraLightModel;
    }

    public void setGearCameraLightModel(String gearCameraLightModel) {
        this.gearCameraLightModel = gearCameraLightModel;
    }

    public String getGearCameraStrobeBrand() {
        return gearCameraStrobeBrand;
    }

    public void setGearCameraStrobeBrand(String gearCameraStrobeBrand) {
        this.gearCameraStrobeBrand = gearCameraStrobeBrand;
    }

    public String getGearCameraStrobeModel() {
        return gearCameraStrobeModel;
    }

    public void setGearCameraStrobeModel(String gearCameraStrobeModel) {
        this.gearCameraStrobeModel = gearCameraStrobeModel;
    }

    public String getGearFinsBrand() {
        return gearFinsBrand;
    }

    public void setGearFinsBrand(String gearFinsBrand) {
        this.gearFinsBrand = gearFinsBrand;
    }

    public String getGearFinsModel() {
        return gearFinsModel;
    }

    public void setGearFinsModel(String gearFinsModel) {
        this.gearFinsModel = gearFinsModel;
    }

    public String getGearLightTorchBrand() {
        return gearLightTorchBrand;
    }

    public void setGearLightTorchBrand(String gearLightTorchBrand) {
        this.gearLightTorchBrand = gearLightTorchBrand;
    }

    public String getGearLightTorchModel() {
        return gearLightTorchModel;
    }

    public void setGearLightTorchModel(String gearLightTorchModel) {
        this.gearLightTorchModel = gearLightTorchModel;
    }

    public String getGearRegulator1stStageBrand() {
        return gearRegulator1stStageBrand;
    }

    public void setGearRegulator1stStageBrand(String gearRegulator1stStageBrand) {
        this.gearRegulator1stStageBrand = gearRegulator1stStageBrand;
    }

    public String getGearRegulator1stStageModel() {
        return gearRegulator1stStageModel;
    }

    public void setGearRegulator1stStageModel(String gearRegulator1stStageModel) {
        this.gearRegulator1stStageModel = gearRegulator1stStageModel;
    }

    public String getGearRegulator2ndStageBrand() {
        return gearRegulator2ndStageBrand;
    }

    public void setGearRegulator2ndStageBrand(String gearRegulator2ndStageBrand) {
        this.gearRegulator2ndStageBrand = gearRegulator2ndStageBrand;
    }

    public String getGearRegulator2ndStageModel() {
        return gearRegulator2ndStageModel;
    }

    public void setGearRegulator2ndStageModel(String gearRegulator2ndStageModel) {
        this.gearRegulator2ndStageModel = gearRegulator2ndStageModel;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<LocalLogUserMedia> getLocalUserMedias() {
        // The cached list is returned as is on every later call, so rows added to the database
        // after the first load stay invisible until resetLocalUserMedias.
        if (localUserMedias == null) {
            // Without a session there is no DAO to query, so a detached entity fails here on first
            // access rather than returning null.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads that arrive together may both query
            // the database.
            List<LocalLogUserMedia> localUserMediasNew = daoSession.getLocalLogUserMediaDao()._queryLocalLogUserEdit_LocalUserMedias(id);
            // The second null check under the lock keeps only the first finished result, so all
            // callers end up sharing one list instance.
            synchronized (this) {
                if (localUserMedias == null) {
                    localUserMedias = localUserMediasNew;
                }
            }
        }
        return localUserMedias;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLocalUserMedias() {
        // Synchronized on the same monitor as the lazy load, so a reset cannot interleave with the
        // cache assignment in getLocalUserMedias.
        localUserMedias = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<MentionModel> getMentionModels() {
        // Uses the same lazy, double-checked loading as getLocalUserMedias, but queries mentions
        // keyed by this entity's id.
        if (mentionModels == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // As with media, this query runs unlocked, so concurrent first calls may both hit the
            // database before one result is kept.
            List<MentionModel> mentionModelsNew = daoSession.getMentionModelDao()._queryLocalLogUserEdit_MentionModels(id);
            synchronized (this) {
                if (mentionModels == null) {
                    mentionModels = mentionModelsNew;
                }
            }
        }
        return mentionModels;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMentionModels() {
        // The next getMentionModels call queries again instead of returning the stale list.
        mentionModels = null;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession runs with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this entity's row through the attached DAO.
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // The same attachment check as delete; a detached entity throws instead of writing.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current values of all columns to this entity's row. Relation lists are not
        // written, as the relation getters' comments note.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's column fields with the values currently stored in the database.
        myDao.refresh(this);
    }

    public Double getGearWeight() {
        return gearWeight;
    }

    public void setGearWeight(Double gearWeight) {
        this.gearWeight = gearWeight;
    }

    public String getUserDiveInType() {
        return userDiveInType;
    }

    public void setUserDiveInType(String userDiveInType) {
        this.userDiveInType = userDiveInType;
    }

    public String getUserDivePurpose() {
        return userDivePurpose;
    }

    public void setUserDivePurpose(String userDivePurpose) {
        this.userDivePurpose = userDivePurpose;
    }

    public String getUserSpotFeatureList() {
        return userSpotFeatureList;
    }

    /**
     * Stores the raw tab-joined string; the list form is read through getSpotFeatureList.
     */
    public void setUserSpotFeatureList(String userSpotFeatureList) {
        this.userSpotFeatureList = userSpotFeatureList;
    }

    public Double getSpotGpsLat() {
        return spotGpsLat;
    }

    public void setSpotGpsLat(Double spotGpsLat) {
        this.spotGpsLat = spotGpsLat;
    }

    public Double getSpotGpsLng() {
        return spotGpsLng;
    }

    public void setSpotGpsLng(Double spotGpsLng) {
        this.spotGpsLng = spotGpsLng;
    }

    public Double getUserConditionsAvgAirTemp() {
        return userConditionsAvgAirTemp;
    }

    public void setUserConditionsAvgAirTemp(Double userConditionsAvgAirTemp) {
        this.userConditionsAvgAirTemp = userConditionsAvgAirTemp;
    }

    public String getUserHashTags() {
        return userHashTags;
    }

    public void setUserHashTags(String userHashTags) {
        this.userHashTags = userHashTags;
    }

    // KEEP METHODS - put your custom methods here

    public String getSpotDiveSpotName() {
        return spotDiveSpotName;
    }

    public void setSpotDiveSpotName(String spotDiveSpotName) {
        this.spotDiveSpotName = spotDiveSpotName;
    }

    public String getSpotDiveSiteName() {
        return spotDiveSiteName;
    }

    public void setSpotDiveSiteName(String spotDiveSiteName) {
        this.spotDiveSiteName = spotDiveSiteName;
    }

    /**
     * A null item clears both columns. Otherwise brand and model are copied as they are, even when
     * one of them is null.
     */
    public void setBcd(FenveTix.GearItem bcd) {
        String brand = null;
        String model = null;
        if (bcd != null) {
            brand = bcd.getBrand();
            model = bcd.getModel();
        }
        setBcd(brand, model);
    }

    public Pair<String, String> getBcd() {
        // Builds a new Pair on every call, and either element may be null; changing the Pair does
        // not touch this entity.
        return new Pair<>(gearBcdBrand, gearBcdModel);
    }

    /**
     * The single place where the two BCD columns are written, so both always change together.
     */
    private void setBcd(String brand, String model) {
        gearBcdBrand = brand;
        gearBcdModel = model;
    }

    /**
     * Same null-clears-both rule as setBcd, applied to the camera brand and model columns.
     */
    public void setCamera(FenveTix.GearItem camera) {
        String brand = null;
        String model = null;
        if (camera != null) {
            brand = camera.getBrand();
            model = camera.getModel();
        }
        setCamera(brand, model);
    }

    /**
     * A fresh Pair of the two stored camera columns; either element may be null.
     */
    public Pair<String, String> getCamera() {
        return new Pair<>(gearCameraBrand, gearCameraModel);
    }

    private void setCamera(String brand, String model) {
        gearCameraBrand = brand;
        gearCameraModel = model;
    }

    /**
     * A null housing item resets the housing brand and model to null together.
     */
    public void setCameraHousing(FenveTix.GearItem cameraHousing) {
        String brand = null;
        String model = null;
        if (cameraHousing != null) {
            brand = cameraHousing.getBrand();
            model = cameraHousing.getModel();
        }
        setCameraHousing(brand, model);
    }

    public Pair<String, String> getCameraHousing() {
        return new Pair<>(gearCameraHousingBrand, gearCameraHousingModel);
    }

    private void setCameraHousing(String brand, String model) {
        gearCameraHousingBrand = brand;
        gearCameraHousingModel = model;
    }

    /**
     * A null lens item resets the lens brand and model to null together.
     */
    public void setCameraLens(FenveTix.GearItem cameraLens) {
        String brand = null;
        String model = null;
        if (cameraLens != null) {
            brand = cameraLens.getBrand();
            model = cameraLens.getModel();
        }
        setCameraLens(brand, model);
    }

    public Pair<String, String> getCameraLens() {
        return new Pair<>(gearCameraLensBrand, gearCameraLensModel);
    }

    private void setCameraLens(String brand, String model) {
        gearCameraLensBrand = brand;
        gearCameraLensModel = model;
    }

    /**
     * A null light item resets the light brand and model to null together.
     */
    public void setCameraLight(FenveTix.GearItem cameraLight) {
        String brand = null;
        String model = null;
        if (cameraLight != null) {
            brand = cameraLight.getBrand();
            model = cameraLight.getModel();
        }
        setCameraLight(brand, model);
    }

    public Pair<String, String> getCameraLight() {
        return new Pair<>(gearCameraLightBrand, gearCameraLightModel);
    }

    private void setCameraLight(String brand, String model) {
        gearCameraLightBrand = brand;
        gearCameraLightModel = model;
    }

    /**
     * A null strobe item resets the strobe brand and model to null together.
     */
    public void setCameraStrobe(FenveTix.GearItem cameraStrobe) {
        String brand = null;
        String model = null;
        if (cameraStrobe != null) {
            brand = cameraStrobe.getBrand();
            model = cameraStrobe.getModel();
        }
        setCameraStrobe(brand, model);
    }

    public Pair<String, String> getCameraStrobe() {
        return new Pair<>(gearCameraStrobeBrand, gearCameraStrobeModel);
    }

    private void setCameraStrobe(String brand, String model) {
        gearCameraStrobeBrand = brand;
        gearCameraStrobeModel = model;
    }

    /**
     * A null fins item resets the fins brand and model to null together.
     */
    public void setFins(FenveTix.GearItem fins) {
        String brand = null;
        String model = null;
        if (fins != null) {
            brand = fins.getBrand();
            model = fins.getModel();
        }
        setFins(brand, model);
    }

    public Pair<String, String> getFins() {
        return new Pair<>(gearFinsBrand, gearFinsModel);
    }

    private void setFins(String brand, String model) {
        gearFinsBrand = brand;
        gearFinsModel = model;
    }

    /**
     * A null torch item resets the torch brand and model to null together.
     */
    public void setLightTorch(FenveTix.GearItem lightTorch) {
        String brand = null;
        String model = null;
        if (lightTorch != null) {
            brand = lightTorch.getBrand();
            model = lightTorch.getModel();
        }
        setLightTorch(brand, model);
    }

    public Pair<String, String> getLightTorch() {
        return new Pair<>(gearLightTorchBrand, gearLightTorchModel);
    }

    private void setLightTorch(String brand, String model) {
        gearLightTorchBrand = brand;
        gearLightTorchModel = model;
    }

    /**
     * Always writes all four regulator columns. A null regulator clears both stages, and a
     * regulator with only a first stage clears the second-stage columns.
     */
    public void setRegulator(FenveTix.Regulator regulator) {
        FenveTix.GearItem firstStage = null;
        FenveTix.GearItem secondStage = null;
        if (regulator != null) {
            firstStage = regulator.getFirstStage();
            secondStage = regulator.getSecondStage();
        }
        setRegulator1stStage(firstStage);
        setRegulator2ndStage(secondStage);
    }

    /**
     * There is no combined regulator getter; each stage is read as its own brand/model Pair.
     */
    public Pair<String, String> getRegulator1stStage() {
        return new Pair<>(gearRegulator1stStageBrand, gearRegulator1stStageModel);
    }

    /**
     * Turns one stage item into its two strings, or into two nulls when that stage is missing.
     */
    private void setRegulator1stStage(FenveTix.GearItem firstStage) {
        String brand = null;
        String model = null;
        if (firstStage != null) {
            brand = firstStage.getBrand();
            model = firstStage.getModel();
        }
        setRegulator1stStage(brand, model);
    }

    private void setRegulator1stStage(String brand, String model) {
        gearRegulator1stStageBrand = brand;
        gearRegulator1stStageModel = model;
    }

    /**
     * The second-stage counterpart of getRegulator1stStage; either element may be null.
     */
    public Pair<String, String> getRegulator2ndStage() {
        return new Pair<>(gearRegulator2ndStageBrand, gearRegulator2ndStageModel);
    }

    /**
     * The second-stage counterpart of the first-stage helper, with the same null handling.
     */
    private void setRegulator2ndStage(FenveTix.GearItem secondStage) {
        String brand = null;
        String model = null;
        if (secondStage != null) {
            brand = secondStage.getBrand();
            model = secondStage.getModel();
        }
        setRegulator2ndStage(brand, model);
    }

    private void setRegulator2ndStage(String brand, String model) {
        gearRegulator2ndStageBrand = brand;
        gearRegulator2ndStageModel = model;
    }

    /**
     * Returns null only when the field is null. An empty string splits into one empty entry, so it
     * yields a one-element list holding "".
     */
    @Nullable
    public List<String> getSpotFeatureList() {
        if (userSpotFeatureList != null) {
            // String.split drops trailing empty entries. For example, "Reef\tWall\t\t" gives
            // ["Reef", "Wall"].
            String[] spotFeatureListArr = userSpotFeatureList.split(SPOT_FEATURE_SEPARATOR);
            if (spotFeatureListArr.length > 0) {
                // Arrays.asList returns a fixed-size view of the array: set works, but add or
                // remove throw UnsupportedOperationException.
                return Arrays.asList(spotFeatureListArr);
            }
        }
        return null;
    }

    /**
     * A null or empty list stores null, so an empty list read back through getSpotFeatureList
     * comes back as null.
     */
    public void setSpotFeatureList(List<String> spotFeatureList) {
        String newSpotFeatureList = null;
        if (spotFeatureList != null && !spotFeatureList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Iterator<String> it = spotFeatureList.iterator(); it.hasNext(); ) {
                // A null element is appended as the text "null". Separators go only between
                // elements, so ["Reef", "Wall"] becomes "Reef\tWall".
                stringBuilder.append(it.next());
                if (it.hasNext()) {
                    stringBuilder.append(SPOT_FEATURE_SEPARATOR);
                }
            }
            newSpotFeatureList = stringBuilder.toString();
        }
        this.userSpotFeatureList = newSpotFeatureList;
    }

    /**
     * Splits like getSpotFeatureList: a null field gives null, while an empty string gives a
     * one-element list holding "".
     */
    @Nullable
    public List<String> getDivePurposeList() {
        if (userDivePurposeList != null) {
            String[] divePurposeListArr = userDivePurposeList.split(DIVE_PURPOSE_SEPARATOR);
            if (divePurposeListArr.length > 0) {
                return Arrays.asList(divePurposeListArr);
            }
        }
        return null;
    }

    /**
     * Works like setSpotFeatureList but writes userDivePurposeList; a null or empty input stores
     * null.
     */
    public void setDivePurposeList(List<String> divePurposeList) {
        String newDivePurposeList = null;
        if (divePurposeList != null && !divePurposeList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Iterator<String> it = divePurposeList.iterator(); it.hasNext(); ) {
                stringBuilder.append(it.next());
                if (it.hasNext()) {
                    stringBuilder.append(DIVE_PURPOSE_SEPARATOR);
                }
            }
            newDivePurposeList = stringBuilder.toString();
        }
        this.userDivePurposeList = newDivePurposeList;
    }

    /**
     * Unlike the two tab-split getters, this one uses TextUtils.isEmpty, so an empty string also
     * returns null rather than [""].
     */
    @Nullable
    public List<String> getDiveBuddiesList() {
        if (!TextUtils.isEmpty(userDiveBuddies)) {
            String[] diveBuddyArr = userDiveBuddies.split(DIVE_BUDDIES_SEPARATOR);
            if (diveBuddyArr.length > 0) {
                return Arrays.asList(diveBuddyArr);
            }
        }
        return null;
    }

    /**
     * Separators go only between names, so ["A", "B"] is stored as "A__,__B", and a null or empty
     * list stores null.
     */
    public void setDiveBuddiesList(List<String> diveBuddiesList) {
        String newDiveBuddies = null;
        if (diveBuddiesList != null && !diveBuddiesList.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Iterator<String> it = diveBuddiesList.iterator(); it.hasNext(); ) {
                stringBuilder.append(it.next());
                if (it.hasNext()) {
                    stringBuilder.append(DIVE_BUDDIES_SEPARATOR);
                }
            }
            newDiveBuddies = stringBuilder.toString();
        }
        this.userDiveBuddies = newDiveBuddies;
    }

    /**
     * Returns the raw tab-joined string; use getDivePurposeList for the split form.
     */
    public String getUserDivePurposeList() {
        return userDivePurposeList;
    }

    public void setUserDivePurposeList(String userDivePurposeList) {
        this.userDivePurposeList = userDivePurposeList;
    }

    /**
     * Calls getLocalUserMedias, so a detached entity throws DaoException here. The result is never
     * null, but it may be empty.
     */
    public List<BaseMediaBean> getBaseMediaBeanList() {
        List<BaseMediaBean> baseMediaBeanList = new ArrayList<>();
        // Uses the cached relation list, so media added since the first load are missing until
        // resetLocalUserMedias is called.
        List<LocalLogUserMedia> localLogUserMediaList = getLocalUserMedias();
        if (localLogUserMediaList != null) {
            for (LocalLogUserMedia media : localLogUserMediaList) {
                // Null rows in the relation list are skipped rather than failing the whole
                // conversion.
                if (media == null) {
                    continue;
                }
                Boolean mediaRemote = media.getIsMediaRemote();
                // Writes false into the cached media object so the unboxing in the next check
                // cannot throw. The change is not saved unless that media is updated.
                if (mediaRemote == null) {
                    media.setIsMediaRemote(false);
                }
                // A missing order becomes 0. This normalized value, not the raw Integer, is what
                // gets set on the resulting bean.
                int order = media.getMediaOrder() != null ? media.getMediaOrder() : 0;
                // Local media with a file name is read from disk. Anything else, including local
                // media without a file name, falls through to the status check below.
                if (!media.getIsMediaRemote() && media.getMediaFileName() != null) {
                    // A stored URI string wins; only when it is null or empty is a file URI built
                    // from mediaLocalPath.
                    Uri uri = TextUtils.isEmpty(media.getMediaLocalUri()) ?
                            Uri.fromFile(new File(media.getMediaLocalPath())) :
                            Uri.parse(media.getMediaLocalUri());
                    // The file is built from the URI's path part. The item is kept only when that
                    // path names an existing, non-empty file.
                    File imageFile = new File(uri.getPath());

                    MediaFile mediaFile = null;
                    // A missing or zero-length file leaves mediaFile null, so this media row adds
                    // nothing to the result.
                    if (imageFile.exists() && imageFile.length() > 0) {
                        // The match is exact and case-sensitive; any other media type, including
                        // null, takes the image path below.
                        if ("Video".equals(media.getMediaType())) {
                            // The thumbnail bitmap may be null, for example when no frame can be
                            // read; then no thumbnail image is saved.
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imageFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
                            String imagePath = media.getMediaFileName();
                            // Each call builds a new name from a unique id, the media file name
                            // and "_thumbnail.jpg", so repeated calls write new thumbnail files to
                            // the upload directory.
                            File thumbnailFile = new File(FileUtils.ensureUploadDir(), FileUtils.uniqueId() + "_" + imagePath + "_thumbnail" + ".jpg");
                            // When the bitmap is null nothing is written, yet this path is still
                            // passed to MediaFile below.
                            if (bitmap != null) {
                                BitmapUtils.saveBitmap(bitmap, thumbnailFile);
                            }
                            // Falls back to the current time when the stored timestamp cannot be
                            // parsed.
                            Date videoDate = Calendar.getInstance().getTime();
                            try {
                                // The stored value is treated as seconds and scaled to
                                // milliseconds; for example, "60" becomes 60000 ms. A null or
                                // non-numeric value makes Long.parseLong throw
                                // NumberFormatException, which is logged while the fallback time
                                // is kept.
                                videoDate = new Date(Long.parseLong(media.getMediaTimestamp()) * 1000);
                            } catch (NumberFormatException e) {
                                AppLogger.logError("LocalLogUserEdit", "parse video date fail", e);
                            }
                            // Passes the raw getMediaOrder value, while the bean built from it
                            // later gets the normalized order.
                            mediaFile = new MediaFile(media.getMediaOrder(), imagePath, uri, videoDate.getTime(), 0, thumbnailFile.getAbsolutePath());
                        } else {
                            // Images need only the order, the file name and the URI.
                            mediaFile = new MediaFile(media.getMediaOrder(), media.getMediaFileName(), uri);
                        }
                    }
                    if (mediaFile != null) {
                        // The factory may return null, and such items are dropped silently.
                        BaseMediaBean localLogFileMedia = BaseMediaBean.MediaState.createFromFileInfo(order, mediaFile);
                        if (localLogFileMedia != null) {
                            // The cover flag becomes the bean's selected state. The normalized
                            // order overrides whatever the factory set, and the caption is copied
                            // across.
                            localLogFileMedia.setSelected(media.getMediaIsCover());
                            localLogFileMedia.setOrder(order);
                            localLogFileMedia.setCaption(media.getMediaCaption());
                            baseMediaBeanList.add(localLogFileMedia);
                        }
                    }
                } else if ("Active".equals(media.getMediaStatus())) {
                    BaseMediaBean localLogMedia;
                    // Builds the bean straight from the media row, without reading any file; a
                    // null result is skipped.
                    localLogMedia = BaseMediaBean.MediaState.fromLocalLogMedia(media);
                    if (localLogMedia != null) {
                        localLogMedia.setSelected(media.getMediaIsCover());
                        localLogMedia.setOrder(order);
                        localLogMedia.setCaption(media.getMediaCaption());
                        baseMediaBeanList.add(localLogMedia);
                    }
                }
            }
        }
        // Items keep the order in which the relation returned them. Nothing here sorts them by
        // their order value.
        return baseMediaBeanList;
    }
// KEEP METHODS END

}
