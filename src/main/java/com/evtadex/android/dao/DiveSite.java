package com.evtadex.android.dao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Row of DIVE_SITE, with its dive spots (DIVE_SPOT.DIVE_SITE_ID).
 */
public class DiveSite {

    private Long id;
    private String diveSiteName;
    private long diveCountryId;
    private Boolean isCustom;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<DiveSpot> diveSpots;

    public DiveSite() {
    }

    public DiveSite(Long id) {
        this.id = id;
    }

    public DiveSite(Long id, String diveSiteName, long diveCountryId, Boolean isCustom) {
        this.id = id;
        this.diveSiteName = diveSiteName;
        this.diveCountryId = diveCountryId;
        this.isCustom = isCustom;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDiveSiteName() {
        return diveSiteName;
    }

    public void setDiveSiteName(String diveSiteName) {
        this.diveSiteName = diveSiteName;
    }

    public long getDiveCountryId() {
        return diveCountryId;
    }

    public void setDiveCountryId(long diveCountryId) {
        this.diveCountryId = diveCountryId;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DiveSpot> getDiveSpots() {
        if (diveSpots == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<DiveSpot> diveSpotsNew = daoSession.getDiveSpotDao()._queryDiveSite_DiveSpots(id);
            synchronized (this) {
                if (diveSpots == null) {
                    diveSpots = diveSpotsNew;
                }
            }
        }
        return diveSpots;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDiveSpots() {
        diveSpots = null;
    }

}
