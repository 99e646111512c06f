/*
 * Builds one database session holding twelve DAOs, one per entity table, and hands them out
 * through getters. The constructor runs in three fixed passes: it clones each DAO's configuration
 * from the supplied map and gives the clone a fresh identity scope of the requested type, then
 * builds each DAO from its clone and this session, then registers each DAO under its entity class.
 * Because every configuration is cloned, sessions made from the same map never share cached
 * entities.
 */
package com.evtadex.android.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * One session over the database: a DAO for each table DaoMaster registers, all sharing the
 * session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session clones of the shared configurations, each carrying this session's own identity
     * scope.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig sybevexLogDaoConfig;
    private final DaoConfig sybevexLogProfileDaoConfig;
    private final DaoConfig localLogUserEditDaoConfig;
    private final DaoConfig localLogUserMediaDaoConfig;
    private final DaoConfig sybevexDeviceDaoConfig;
    private final DaoConfig logSourceDaoConfig;
    private final DaoConfig computerInfoDaoConfig;
    private final DaoConfig mentionModelDaoConfig;
    private final DaoConfig diveCountryDaoConfig;
    private final DaoConfig diveSiteDaoConfig;
    private final DaoConfig diveSpotDaoConfig;

    /**
     * One DAO per table, each built over the matching clone above and kept for the life of the
     * session; the getters return these same instances on every call.
     */
    private final UserDao userDao;
    private final SybevexLogDao sybevexLogDao;
    private final SybevexLogProfileDao sybevexLogProfileDao;
    private final LocalLogUserEditDao localLogUserEditDao;
    private final LocalLogUserMediaDao localLogUserMediaDao;
    private final SybevexDeviceDao sybevexDeviceDao;
    private final LogSourceDao logSourceDao;
    private final ComputerInfoDao computerInfoDao;
    private final MentionModelDao mentionModelDao;
    private final DiveCountryDao diveCountryDao;
    private final DiveSiteDao diveSiteDao;
    private final DiveSpotDao diveSpotDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the twelve DAO classes, because
     * config dereferences the looked-up value without a check.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        userDaoConfig = config(daoConfigMap, UserDao.class, type);
        sybevexLogDaoConfig = config(daoConfigMap, SybevexLogDao.class, type);
        sybevexLogProfileDaoConfig = config(daoConfigMap, SybevexLogProfileDao.class, type);
        localLogUserEditDaoConfig = config(daoConfigMap, LocalLogUserEditDao.class, type);
        localLogUserMediaDaoConfig = config(daoConfigMap, LocalLogUserMediaDao.class, type);
        sybevexDeviceDaoConfig = config(daoConfigMap, SybevexDeviceDao.class, type);
        logSourceDaoConfig = config(daoConfigMap, LogSourceDao.class, type);
        computerInfoDaoConfig = config(daoConfigMap, ComputerInfoDao.class, type);
        mentionModelDaoConfig = config(daoConfigMap, MentionModelDao.class, type);
        diveCountryDaoConfig = config(daoConfigMap, DiveCountryDao.class, type);
        diveSiteDaoConfig = config(daoConfigMap, DiveSiteDao.class, type);
        diveSpotDaoConfig = config(daoConfigMap, DiveSpotDao.class, type);

        // DAOs must come after the configs they take; passing this lets each DAO reach the
        // session, and DiveSiteDao keeps it to attach loaded DiveSite rows so their spot lists can
        // be fetched.
        userDao = new UserDao(userDaoConfig, this);
        sybevexLogDao = new SybevexLogDao(sybevexLogDaoConfig, this);
        sybevexLogProfileDao = new SybevexLogProfileDao(sybevexLogProfileDaoConfig, this);
        localLogUserEditDao = new LocalLogUserEditDao(localLogUserEditDaoConfig, this);
        localLogUserMediaDao = new LocalLogUserMediaDao(localLogUserMediaDaoConfig, this);
        sybevexDeviceDao = new SybevexDeviceDao(sybevexDeviceDaoConfig, this);
        logSourceDao = new LogSourceDao(logSourceDaoConfig, this);
        computerInfoDao = new ComputerInfoDao(computerInfoDaoConfig, this);
        mentionModelDao = new MentionModelDao(mentionModelDaoConfig, this);
        diveCountryDao = new DiveCountryDao(diveCountryDaoConfig, this);
        diveSiteDao = new DiveSiteDao(diveSiteDaoConfig, this);
        diveSpotDao = new DiveSpotDao(diveSpotDaoConfig, this);

        // Registration maps each entity class to its DAO; without it, session calls that take only
        // an entity or its class, such as insert or load, could not find the DAO for that type.
        registerDao(User.class, userDao);
        registerDao(SybevexLog.class, sybevexLogDao);
        registerDao(SybevexLogProfile.class, sybevexLogProfileDao);
        registerDao(LocalLogUserEdit.class, localLogUserEditDao);
        registerDao(LocalLogUserMedia.class, localLogUserMediaDao);
        registerDao(SybevexDevice.class, sybevexDeviceDao);
        registerDao(LogSource.class, logSourceDao);
        registerDao(ComputerInfo.class, computerInfoDao);
        registerDao(MentionModel.class, mentionModelDao);
        registerDao(DiveCountry.class, diveCountryDao);
        registerDao(DiveSite.class, diveSiteDao);
        registerDao(DiveSpot.class, diveSpotDao);
    }

    /**
     * The session's own copy of a DAO's configuration, so that its identity scope is the
     * session's.
     */
    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the map's entry untouched, so one map can seed any number of sessions; a
        // class absent from the map makes get return null and the clone call throw a
        // NullPointerException.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // Gives the clone a new identity scope of the given type; with type NONE it gets no scope,
        // so each load builds a new object.
        config.initIdentityScope(type);
        return config;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SybevexLogDao getSybevexLogDao() {
        return sybevexLogDao;
    }

    public SybevexLogProfileDao getSybevexLogProfileDao() {
        return sybevexLogProfileDao;
    }

    public LocalLogUserEditDao getLocalLogUserEditDao() {
        return localLogUserEditDao;
    }

    public LocalLogUserMediaDao getLocalLogUserMediaDao() {
        return localLogUserMediaDao;
    }

    public SybevexDeviceDao getSybevexDeviceDao() {
        return sybevexDeviceDao;
    }

    public LogSourceDao getLogSourceDao() {
        return logSourceDao;
    }

    public ComputerInfoDao getComputerInfoDao() {
        return computerInfoDao;
    }

    public MentionModelDao getMentionModelDao() {
        return mentionModelDao;
    }

    public DiveCountryDao getDiveCountryDao() {
        return diveCountryDao;
    }

    public DiveSiteDao getDiveSiteDao() {
        return diveSiteDao;
    }

    /**
     * DiveSite.getDiveSpots reaches the spot query through this getter, on the session the site
     * was attached to.
     */
    public DiveSpotDao getDiveSpotDao() {
        return diveSpotDao;
    }
}
