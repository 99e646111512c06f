/*
 * Holds one device record for the greenDAO library: identifiers, timestamps, naming, firmware and
 * numeric settings, plus a lazily loaded list of SybevexLog rows. Plain fields are read and
 * written through getters and setters with no checks. Database work needs the entity to be
 * attached first through __setDaoSession. Without that, getLogs, delete, update and refresh throw
 * DaoException. The log list is cached after its first query, and resetLogs clears it so the next
 * getLogs queries again.
 */
package com.evtadex.android.dao;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

public class SybevexDevice {

	/**
	 * The class never applies this value itself; a new instance leaves backlightBrightness null
	 * until a setter or the full constructor assigns it.
	 */
	public final static int DEFAULT_BACK_LIGHT_BRIGHTNESS = 0;

    /**
     * Nullable key; getLogs passes it as-is to the log query, so it should be set (for example
     * after an insert) before logs are read.
     */
    private Long id;
    private Date localLastAccessDT;
    private String macAddress;
    private String deviceName;
    private String rename;
    private Integer firmwareVersion;
    private Date createDT;
    private Date activeDT;
    private Date fwLastUpdateDate;
    /**
     * The false default only survives the no-argument and id-only constructors; the full
     * constructor overwrites it with whatever it is given, null included.
     */
    private Boolean hide = false;
    private String diveComputerBrand;
    /**
     * May still become null through the full constructor or the setter; getIsCreateFromLog turns
     * null into false, but getHide returns its field unchanged.
     */
    private Boolean isCreateFromLog = false;
    private String machineSerialId;
    private String ownerId;
    private Date purchaseDT;
    private String serverSybevexId;
    private Integer diveCount;
    private Integer screenTimeOut;
    private Integer displayCurrentTime;
    private Integer measureUnit;
    private Integer defaultUnderWaterMode;
    /**
     * Like hide, these start at 0 only for the two short constructors.
     */
    private Integer waterType = 0;
    private Integer highAltitudeType = 0;
    private Integer backlightBrightness;
    private Integer powerSavingMode;
    private Integer airMix;
    private Integer diveMaxDepth;
    private Integer diveMaxTime;
    private Integer ppo2;
    /**
     * Boolean wrappers returned unchanged by their getters, so callers must handle null before
     * unboxing.
     */
    private Boolean isPpo2Available;
    private Integer safetyFactor;
    private Boolean isSafetyFactorAvailable;
    private Integer freeMaxDepth;
    private Integer freeMaxDepth2;
    private Integer freeMaxDepth3;
    private Integer freeMaxTime;
    private Long userId;
    private Integer freeMaxDepth4;
    private Integer freeMaxDepth5;
    private Integer freeMaxDepth6;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SybevexDeviceDao myDao;

    /**
     * Null means not loaded yet (or reset); once filled it is returned as the same list object on
     * every call.
     */
    private List<SybevexLog> logs;

    /**
     * Leaves every field null except hide, isCreateFromLog, waterType and highAltitudeType, which
     * keep their initializers.
     */
    public SybevexDevice() {
    }

    /**
     * Only the key is set; the other fields keep the same values as with the no-argument
     * constructor.
     */
    public SybevexDevice(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow field declaration order, so freeMaxTime and userId come between
     * freeMaxDepth3 and freeMaxDepth4. Each one is copied directly, so passing null for hide,
     * waterType and similar fields replaces their defaults.
     */
    public SybevexDevice(Long id, Date localLastAccessDT, String macAddress, String deviceName, String rename, Integer firmwareVersion, Date createDT, Date activeDT, Date fwLastUpdateDate, Boolean hide, String diveComputerBrand, Boolean isCreateFromLog, String machineSerialId, String ownerId, Date purchaseDT, String serverSybevexId, Integer diveCount, Integer screenTimeOut, Integer displayCurrentTime, Integer measureUnit, Integer defaultUnderWaterMode, Integer waterType, Integer highAltitudeType, Integer backlightBrightness, Integer powerSavingMode, Integer airMix, Integer diveMaxDepth, Integer diveMaxTime, Integer ppo2, Boolean isPpo2Available, Integer safetyFactor, Boolean isSafetyFactorAvailable, Integer freeMaxDepth, Integer freeMaxDepth2, Integer freeMaxDepth3, Integer freeMaxTime, Long userId, Integer freeMaxDepth4, Integer freeMaxDepth5, Integer freeMaxDepth6) {
        this.id = id;
        this.localLastAccessDT = localLastAccessDT;
        this.macAddress = macAddress;
        this.deviceName = deviceName;
        this.rename = rename;
        this.firmwareVersion = firmwareVersion;
        this.createDT = createDT;
        this.activeDT = activeDT;
        this.fwLastUpdateDate = fwLastUpdateDate;
        this.hide = hide;
        this.diveComputerBrand = diveComputerBrand;
        this.isCreateFromLog = isCreateFromLog;
        this.machineSerialId = machineSerialId;
        this.ownerId = ownerId;
        this.purchaseDT = purchaseDT;
        this.serverSybevexId = serverSybevexId;
        this.diveCount = diveCount;
        this.screenTimeOut = screenTimeOut;
        this.displayCurrentTime = displayCurrentTime;
        this.measureUnit = measureUnit;
        this.defaultUnderWaterMode = defaultUnderWaterMode;
        this.waterType = waterType;
        this.highAltitudeType = highAltitudeType;
        this.backlightBrightness = backlightBrightness;
        this.powerSavingMode = powerSavingMode;
        this.airMix = airMix;
        this.diveMaxDepth = diveMaxDepth;
        this.diveMaxTime = diveMaxTime;
        this.ppo2 = ppo2;
        this.isPpo2Available = isPpo2Available;
        this.safetyFactor = safetyFactor;
        this.isSafetyFactorAvailable = isSafetyFactorAvailable;
        this.freeMaxDepth = freeMaxDepth;
        this.freeMaxDepth2 = freeMaxDepth2;
        this.freeMaxDepth3 = freeMaxDepth3;
        this.freeMaxTime = freeMaxTime;
        this.userId = userId;
        this.freeMaxDepth4 = freeMaxDepth4;
        this.freeMaxDepth5 = freeMaxDepth5;
        this.freeMaxDepth6 = freeMaxDepth6;
    }

    /** Attaches this entity to a DAO session, or detaches it when given null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears both references, which detaches the entity so the DAO-backed
        // methods throw instead of using a stale DAO.
        myDao = daoSession != null ? daoSession.getSybevexDeviceDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getLocalLastAccessDT() {
        return localLastAccessDT;
    }

    public void setLocalLastAccessDT(Date localLastAccessDT) {
        this.localLastAccessDT = localLastAccessDT;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRename() {
        return rename;
    }

    public void setRename(String rename) {
        this.rename = rename;
    }

    public Integer getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(Integer firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public Date getCreateDT() {
        return createDT;
    }

    public void setCreateDT(Date createDT) {
        this.createDT = createDT;
    }

    public Date getActiveDT() {
        return activeDT;
    }

    public void setActiveDT(Date activeDT) {
        this.activeDT = activeDT;
    }

    public Date getFwLastUpdateDate() {
        return fwLastUpdateDate;
    }

    public void setFwLastUpdateDate(Date fwLastUpdateDate) {
        this.fwLastUpdateDate = fwLastUpdateDate;
    }

    /**
     * The field can hold null after setHide(null) or construction, so unboxing the result with an
     * if (getHide()) check could throw NullPointerException.
     */
    public Boolean getHide() {
        return hide;
    }

    public void setHide(Boolean hide) {
        this.hide = hide;
    }

    public String getDiveComputerBrand() {
        return diveComputerBrand;
    }

    public void setDiveComputerBrand(String diveComputerBrand) {
        this.diveComputerBrand = diveComputerBrand;
    }

    /**
     * Returns a primitive, mapping null to false; returning the field directly would auto-unbox
     * and throw NullPointerException when it is null, e.g. after setIsCreateFromLog(null).
     */
    public boolean getIsCreateFromLog() {
		if (isCreateFromLog == null) {
			return false;
		} else {
			return isCreateFromLog;
		}
    }

    public void setIsCreateFromLog(Boolean isCreateFromLog) {
        this.isCreateFromLog = isCreateFromLog;
    }

    public String getMachineSerialId() {
        return machineSerialId;
    }

    public void setMachineSerialId(String machineSerialId) {
        this.machineSerialId = machineSerialId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public Date getPurchaseDT() {
        return purchaseDT;
    }

    public void setPurchaseDT(Date purchaseDT) {
        this.purchaseDT = purchaseDT;
    }

    public String getServerSybevexId() {
        return serverSybevexId;
    }

    public void setServerSybevexId(String serverSybevexId) {
        this.serverSybevexId = serverSybevexId;
    }

    public Integer getDiveCount() {
        return diveCount;
    }

    public void setDiveCount(Integer diveCount) {
        this.diveCount = diveCount;
    }

    public Integer getScreenTimeOut() {
        return screenTimeOut;
    }

    public void setScreenTimeOut(Integer screenTimeOut) {
        this.screenTimeOut = screenTimeOut;
    }

    public Integer getDisplayCurrentTime() {
        return displayCurrentTime;
    }

    public void setDisplayCurrentTime(Integer displayCurrentTime) {
        this.displayCurrentTime = displayCurrentTime;
    }

    public Integer getMeasureUnit() {
        return measureUnit;
    }

    public void setMeasureUnit(Integer measureUnit) {
        this.measureUnit = measureUnit;
    }

    public Integer getDefaultUnderWaterMode() {
        return defaultUnderWaterMode;
    }

    public void setDefaultUnderWaterMode(Integer defaultUnderWaterMode) {
        this.defaultUnderWaterMode = defaultUnderWaterMode;
    }

    public Integer getWaterType() {
        return waterType;
    }

    public void setWaterType(Integer waterType) {
        this.waterType = waterType;
    }

    public Integer getHighAltitudeType() {
        return highAltitudeType;
    }

    public void setHighAltitudeType(Integer highAltitudeType) {
        this.highAltitudeType = highAltitudeType;
    }

    public Integer getBacklightBrightness() {
        return backlightBrightness;
    }

    public void setBacklightBrightness(Integer backlightBrightness) {
        this.backlightBrightness = backlightBrightness;
    }

    public Integer getPowerSavingMode() {
        return powerSavingMode;
    }

    public void setPowerSavingMode(Integer powerSavingMode) {
        this.powerSavingMode = powerSavingMode;
    }

    public Integer getAirMix() {
        return airMix;
    }

    public void setAirMix(Integer airMix) {
        this.airMix = airMix;
    }

    public Integer getDiveMaxDepth() {
        return diveMaxDepth;
    }

    public void setDiveMaxDepth(Integer diveMaxDepth) {
        this.diveMaxDepth = diveMaxDepth;
    }

    public Integer getDiveMaxTime() {
        return diveMaxTime;
    }

    public void setDiveMaxTime(Integer diveMaxTime) {
        this.diveMaxTime = diveMaxTime;
    }

    public Integer getPpo2() {
        return ppo2;
    }

    public void setPpo2(Integer ppo2) {
        this.ppo2 = ppo2;
    }

    public Boolean getIsPpo2Available() {
        return isPpo2Available;
    }

    public void setIsPpo2Available(Boolean isPpo2Available) {
        this.isPpo2Available = isPpo2Available;
    }

    public Integer getSafetyFactor() {
        return safetyFactor;
    }

    public void setSafetyFactor(Integer safetyFactor) {
        this.safetyFactor = safetyFactor;
    }

    public Boolean getIsSafetyFactorAvailable() {
        return isSafetyFactorAvailable;
    }

    public void setIsSafetyFactorAvailable(Boolean isSafetyFactorAvailable) {
        this.isSafetyFactorAvailable = isSafetyFactorAvailable;
    }

    public Integer getFreeMaxDepth() {
        return freeMaxDepth;
    }

    public void setFreeMaxDepth(Integer freeMaxDepth) {
        this.freeMaxDepth = freeMaxDepth;
    }

    public Integer getFreeMaxDepth2() {
        return freeMaxDepth2;
    }

    public void setFreeMaxDepth2(Integer freeMaxDepth2) {
        this.freeMaxDepth2 = freeMaxDepth2;
    }

    public Integer getFreeMaxDepth3() {
        return freeMaxDepth3;
    }

    public void setFreeMaxDepth3(Integer freeMaxDepth3) {
        this.freeMaxDepth3 = freeMaxDepth3;
    }

    public Integer getFreeMaxTime() {
        return freeMaxTime;
    }

    public void setFreeMaxTime(Integer freeMaxTime) {
        this.freeMaxTime = freeMaxTime;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getFreeMaxDepth4() {
        return freeMaxDepth4;
    }

    public void setFreeMaxDepth4(Integer freeMaxDepth4) {
        this.freeMaxDepth4 = freeMaxDepth4;
    }

    public Integer getFreeMaxDepth5() {
        return freeMaxDepth5;
    }

    public void setFreeMaxDepth5(Integer freeMaxDepth5) {
        this.freeMaxDepth5 = freeMaxDepth5;
    }

    public Integer getFreeMaxDepth6() {
        return freeMaxDepth6;
    }

    public void setFreeMaxDepth6(Integer freeMaxDepth6) {
        this.freeMaxDepth6 = freeMaxDepth6;
    }
    
    /** To-many relationship, resolved on first access (and after reset). */
    public List<SybevexLog> getLogs() {
        // This first check runs without a lock, so two threads can both see null and both run the
        // query below.
        if (logs == null) {
            // A detached entity with no cached list cannot load one; an already loaded list is
            // still returned after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SybevexLogDao targetDao = daoSession.getSybevexLogDao();
            // Queries the logs whose device reference matches this entity's id at this moment; a
            // later id change does not refresh the cache.
            List<SybevexLog> logsNew = targetDao._querySybevexDevice_Logs(id);
            // Locks on this object, the same monitor resetLogs uses, so a reset cannot interleave
            // with this assignment.
            synchronized (this) {
                // Second check under the lock: if another thread already stored a list, this
                // thread's query result is dropped and the first list wins, so all callers share
                // one instance.
                if(logs == null) {
                    logs = logsNew;
                }
            }
        }
        // Read outside the lock, so a concurrent resetLogs right after the check could make this
        // return null.
        return logs;
    }    

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLogs() {
        // Does not delete any rows; it only drops the cached list so the next getLogs runs a fresh
        // query, which requires an attached session.
        logs = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Same attachment rule as update and refresh: the DAO comes from __setDaoSession, not from
        // the constructors.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Removes this entity's row through the DAO; the in-memory field values, including the
        // cached logs, are left as they were.
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        // Fails before touching the database, so an unattached entity's changes stay in memory
        // only.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Writes the current values of all fields to the existing row for this id; it does not
        // insert a new row.
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        // Throws when detached, like delete and update, since there is no DAO to reload from.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // Overwrites this object's fields with the stored row's values, discarding unsaved setter
        // changes; the cached logs list is not reloaded by this call.
        myDao.refresh(this);
    }

}
