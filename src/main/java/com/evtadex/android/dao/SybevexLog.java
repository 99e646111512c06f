/*
 * Holds one dive log row persisted through greenDAO: readings reported by the device,
 * dive-computer identity, site details and server sync identifiers. The constructors fill flag
 * defaults. A session attached through __setDaoSession enables delete, refresh and update, and the
 * lazy loading of the linked LocalLogUserEdit and of the SybevexLogProfile list. The dive start
 * arrives as a comma-separated raw string, which setDiveDtColumns parses into three matching
 * columns: the raw string, an ISO string and a Date. The server log key is either a random UUID,
 * when the log has no profile samples, or a tab-joined tuple of owner, raw date, pressure, depth
 * and dive time. Because the profile check queries the database, key calculation needs an attached
 * session.
 */
package com.evtadex.android.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.options.ComputerType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogType;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class SybevexLog {

    /**
     * Both DAO references are transient, so Java serialization skips them. They stay null until
     * __setDaoSession runs, and every method below that reaches the database throws DaoException
     * while they are null.
     */
    private transient DaoSession daoSession;
    private transient SybevexLogDao myDao;
    private Long id;
    private String serverOwnerId;
    private String sourceType;
    private Integer devDiveMode;
    private Integer devOxygenSetting;
    private Integer devDiveSetting;
    private Date devDiveDateTime;
    /**
     * Raw start time in the form year,month,day,hour,minute,second with a 1-based month, so month
     * 3 means March. It is written together with devDiveDateTime and newDevDiveDateTimeString by
     * setDiveDtColumns.
     */
    private String rawDiveDateTimeString;
    private Integer diveTime;
    /**
     * Dive time in seconds, which feeds the server log key. A null value counts as 0 there.
     */
    private Integer diveTimeSec;
    private Integer devDiveEvent;
    private Integer devNotFlightTime;
    private Integer devNotDivingTime;
    private Integer devDecoTime;
    /**
     * Maximum depth, which feeds the server log key. A null value counts as 1000 there.
     */
    private Integer devMaxDepth;
    private Integer devMinTemperature;
    private Integer devLogPeriod;
    private Integer devLogLength;
    private Integer devLogStartSector;
    private Integer devLogEndSector;
    private Integer devLogCheckSum;
    private Integer riskFactor;
    /**
     * Air pressure, which feeds the server log key. A null value counts as 1000 there.
     */
    private Integer airPressure;
    private String logPayloadRaw;

    private Integer reservedSetting;

    private String diveComputer;
    private String diveComputerBrandDisplay;
    private String diveComputerId;
    private String macAddress;

    private String firmwareVersion;

    private String diveType;

    private String diveComputerBtName;

    private String diveComputerSerialNumber;

    private Integer waterType;

    private Integer safetyCondition;
    private Integer averageDepth;
    private Double avgAirTemp;
    private Integer CNSStart;
    private Integer CNSEnd;
    private String altitude;
    private String parserVersion;

    private Integer startedBar;
    private Integer endBar;
    /**
     * The getter reports false when this is null, but the getters of the other Boolean flags
     * return null as it stands.
     */
    private Boolean isInitManualLog;

    private Boolean isUnderEdit;
    private Boolean isOneShotLog;

    // 3rd Party computer generated log
    private Boolean is3rdPartyLog;

    private String country;
    private String diveSite;
    private String diveSpot;

    private Integer logType;

    private Integer countHalfDay;
    private Integer indexHalfDay;

    /**
     * ISO-formatted form of devDiveDateTime, produced by DateUtil.formatIsoDateTime inside
     * setDiveDtColumns.
     */
    private String newDevDiveDateTimeString;

    private String serverLogId;

    private String serverPostId;

    private Integer logVersion;

    private Date logCreateDateTime;
    /**
     * Holds "y" or "n". isTrainingLog compares case-insensitively with "y", so null or any other
     * value counts as not a training log.
     */
    private String trainingLogStatus;

    /**
     * Filled lazily by checkServerLogKey only when it is null or empty, so a stored key is never
     * replaced there.
     */
    private String serverLogKey;
    private Integer logCount;

    private String certificationMetaId;

    private Long dbOwnerId;

    private Long deviceId;

    private Long localLogUserEditId;
    /**
     * Foreign key value for which localUserEdit was last loaded. getLocalUserEdit compares it with
     * localLogUserEditId to decide whether to query again.
     */
    private Long localUserEdit__resolvedKey;

    private LocalLogUserEdit localUserEdit;


    /**
     * Cached profile rows for this log. Null means not loaded yet or reset, and the next
     * getLogProfiles call queries the database.
     */
    private List<SybevexLogProfile> logProfiles;

    private Boolean isRiskFactorAvailable = false;
    private Boolean isAirPressureAvailable = false;

    /**
     * Starts every flag at false, reservedSetting at 0 and training status at "n". All other
     * fields stay null, including id, until they are set or loaded.
     */
    public SybevexLog() {
        reservedSetting = 0;
        trainingLogStatus = "n";
        isRiskFactorAvailable = false;
        isAirPressureAvailable = false;
        isInitManualLog = false;
        isUnderEdit = false;
        isOneShotLog = false;
        is3rdPartyLog = false;
    }

    /**
     * Generates a key only when none exists. For a log without profiles the generated key is a
     * UUID, so keeping the first one matters: a second calculation would give a different key.
     */
    private void checkServerLogKey() {
        if (null == serverLogKey || serverLogKey.length() == 0) {
            serverLogKey = recalculateNewServerLogKey();
        }
    }

    /**
     * Joins the owner id, the raw date string and the three numbers with tabs. Locale.US keeps the
     * digits ASCII whatever the device locale. For example, a logged-out user, raw string R,
     * pressure 1000, depth 250 and time 1800 give a key of a tab followed by R, then 1000, 250 and
     * 1800, each tab-separated.
     */
    public static String recalculateServerLogKey(String rawDiveDateTimeString,
                                                 int safePressureReference,
                                                 int maxDepthReference,
                                                 int diveTimeReference) {
        String ownerUserId = "";
        // The owner part depends on the login state at call time, so the same dive gives a
        // different key when logged in than when logged out.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            ownerUserId = UserAccountManager.getInstance().getUserId();
        }
        return String.format(Locale.US, "%s\t%s\t%d\t%d\t%d",
                ownerUserId,
                rawDiveDateTimeString,
                safePressureReference,
                maxDepthReference,
                diveTimeReference);
    }

    /**
     * Deletes every LogSource row whose LogId equals the log's id, using the session from
     * CoreDatabaseManager rather than the entity's own session. It therefore also works for a log
     * that has no attached session.
     */
    public static void removeRelativeLogSource(SybevexLog log) {
        LogSourceDao logSourceDao = CoreDatabaseManager.getInstance().getDaoSession(false).getLogSourceDao();
        QueryBuilder<LogSource> queryBuilder = logSourceDao.queryBuilder();
        queryBuilder.where(LogSourceDao.Properties.LogId.eq(log.getId()));
        List<LogSource> list = queryBuilder.list();
        // An empty or null result skips the transactional delete entirely.
        if (list != null && !list.isEmpty()) {
            logSourceDao.deleteInTx(list);
        }
    }

    /**
     * Maps the dive type case-sensitively. "Free" gives LogType.Free, while "Scuba", "Diving" and
     * "Gauge" give LogType.Scuba. A null or empty string, or any other value such as "free", gives
     * null.
     */
    @Nullable
    public static LogType getLogMode(String diveType) {
        LogType logMode;

        if (!TextUtils.isEmpty(diveType)) {
            switch (diveType) {
                case "Free":
                    logMode = LogType.Free;
                    break;
                case "Scuba":
                case "Diving":
                case "Gauge":
                    logMode = LogType.Scuba;
                    break;
                default:
                    logMode = null;
                    break;
            }
        } else {
            logMode = null;
        }

        return logMode;
    }

    /**
     * Searches the firmware string case-insensitively for the letter p anywhere. For example,
     * "1.2P" gives "SYBEVEX+" and "1.20" gives "SYBEVEX". A null or empty firmware also gives
     * "SYBEVEX".
     */
    @Deprecated
    public static String recalculateDiveComputerModel(String firmwareVersion) {
        String lowerCaseModeString = "P".toLowerCase();
        if (null != firmwareVersion && firmwareVersion.length() != 0) {
            if (firmwareVersion.toLowerCase().contains(lowerCaseModeString)) {
                return "SYBEVEX+";
            } else {
                return "SYBEVEX";
            }
        } else {
            return "SYBEVEX";
        }
    }

    /**
     * Calendar.MONTH is 0-based, so 1 is added here, and parseDiveDtRaw subtracts it back.
     * HOUR_OF_DAY gives the 24-hour value, and all fields are read in the calendar's own time
     * zone.
     */
    public static String generateRawDiveDateTimeFormat(Calendar calendar) {
        return generateRawDiveDateTimeFormat(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    public static String generateRawDiveDateTimeFormat(int year, int month, int day, int hour,
                                                       int minute, int second) {
        // Fields have no zero padding, so minute 7 is written "7" rather than "07". The comma
        // split in parseDiveDtRaw does not depend on field width, so both forms parse alike.
        return String.format(Locale.US,
                "%d,%d,%d,%d,%d,%d",
                year,
                month,
                day,
                hour,
                minute,
                second);
    }

    /**
     * Reverses generateRawDiveDateTimeFormat by reading the first six comma-separated fields and
     * ignoring any extra ones. A null input throws NullPointerException, which both callers catch
     * along with the other parse failures.
     */
    @Deprecated
    private Calendar parseDiveDtRaw(String rawDiveDtString) throws Exception {
        String[] temp = rawDiveDtString.split(",");
        // The calendar is built in UTC, so the stored Date treats the device's wall-clock fields
        // as UTC rather than local time. A missing field throws ArrayIndexOutOfBoundsException and
        // a non-numeric field throws NumberFormatException. Milliseconds are cleared to zero.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // 默认从0开始, 1为2月份
        calendar.set(Integer.valueOf(temp[0]),
                Integer.valueOf(temp[1]) - 1,
                Integer.valueOf(temp[2]),
                Integer.valueOf(temp[3]),
                Integer.valueOf(temp[4]),
                Integer.valueOf(temp[5]));
        // Calendar.getInstance carries the current time's milliseconds, and set() leaves them
        // untouched. Without this line, two parses of the same string would give Dates that
        // differ.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Applies the same defaults as the no-argument constructor, then sets only the id.
     */
    public SybevexLog(Long id) {
        reservedSetting = 0;
        trainingLogStatus = "n";
        isRiskFactorAvailable = false;
        isAirPressureAvailable = false;
        isInitManualLog = false;
        isUnderEdit = false;
        isOneShotLog = false;
        is3rdPartyLog = false;
        this.id = id;
    }

    /**
     * The defaults assigned first are overwritten by the arguments. Passing null for a flag or for
     * trainingLogStatus therefore leaves it null rather than false or "n".
     */
    public SybevexLog(Long id, String serverOwnerId, String sourceType, Integer devDiveMode, Integer devOxygenSetting,
                     Integer devDiveSetting, Date devDiveDateTime, String rawDiveDateTimeString, Integer diveTime,
                     Integer diveTimeSec, Integer devDiveEvent, Integer devNotFlightTime, Integer devNotDivingTime,
                     Integer devDecoTime, Integer devMaxDepth, Integer devMinTemperature, Integer devLogPeriod,
                     Integer devLogLength, Integer devLogStartSector, Integer devLogEndSector, Integer devLogCheckSum,
                     Integer riskFactor, Boolean isRiskFactorAvailable, Integer airPressure, Boolean isAirPressureAvailable,
                     String logPayloadRaw, Integer reservedSetting, String diveComputer, String diveComputerBrandDisplay,
                     String diveComputerId, String macAddress, String firmwareVersion, String diveType,
                     String diveComputerBtName, String diveComputerSerialNumber, Integer waterType, Integer safetyCondition,
                     Integer averageDepth, Double avgAirTemp, Integer CNSStart, Integer CNSEnd, String altitude,
                     String parserVersion, Integer startedBar, Integer endBar, Boolean isInitManualLog, Boolean isUnderEdit,
                     Boolean isOneShotLog, Boolean is3rdPartyLog, String country, String diveSite, String diveSpot,
                     Integer logType, Integer countHalfDay, Integer indexHalfDay, String newDevDiveDateTimeString,
                     String serverLogId, String serverPostId, String serverLogKey, Integer logCount, Integer logVersion,
                     Date logCreateDateTime, String trainingLogStatus, String certificationMetaId, Long dbOwnerId, Long deviceId,
                     Long localLogUserEditId) {
        this.isRiskFactorAvailable = false;
        this.isAirPressureAvailable = false;
        this.isInitManualLog = false;
        this.isUnderEdit = false;
        this.isOneShotLog = false;
        this.is3rdPartyLog = false;
        this.reservedSetting = 0;
        this.trainingLogStatus = "n";
        this.id = id;
        this.serverOwnerId = serverOwnerId;
        this.sourceType = sourceType;
        this.devDiveMode = devDiveMode;
        this.devOxygenSetting = devOxygenSetting;
        this.devDiveSetting = devDiveSetting;
        this.devDiveDateTime = devDiveDateTime;
        this.rawDiveDateTimeString = rawDiveDateTimeString;
        this.diveTime = diveTime;
        this.diveTimeSec = diveTimeSec;
        this.devDiveEvent = devDiveEvent;
        this.devNotFlightTime = devNotFlightTime;
        this.devNotDivingTime = devNotDivingTime;
        this.devDecoTime = devDecoTime;
        this.devMaxDepth = devMaxDepth;
        this.devMinTemperature = devMinTemperature;
        this.devLogPeriod = devLogPeriod;
        this.devLogLength = devLogLength;
        this.devLogStartSector = devLogStartSector;
        this.devLogEndSector = devLogEndSector;
        this.devLogCheckSum = devLogCheckSum;
        this.riskFactor = riskFactor;
        this.isRiskFactorAvailable = isRiskFactorAvailable;
        this.airPressure = airPressure;
        this.isAirPressureAvailable = isAirPressureAvailable;
        this.logPayloadRaw = logPayloadRaw;
        this.reservedSetting = reservedSetting;
        this.diveComputer = diveComputer;
        this.diveComputerBrandDisplay = diveComputerBrandDisplay;
        this.diveComputerId = diveComputerId;
        this.macAddress = macAddress;
        this.firmwareVersion = firmwareVersion;
        this.diveType = diveType;
        this.diveComputerBtName = diveComputerBtName;
        this.diveComputerSerialNumber = diveComputerSerialNumber;
        this.waterType = waterType;
        this.safetyCondition = safetyCondition;
        this.averageDepth = averageDepth;
        this.avgAirTemp = avgAirTemp;
        this.CNSStart = CNSStart;
        this.CNSEnd = CNSEnd;
        this.altitude = altitude;
        this.parserVersion = parserVersion;
        this.startedBar = startedBar;
        this.endBar = endBar;
        this.isInitManualLog = isInitManualLog;
        this.isUnderEdit = isUnderEdit;
        this.isOneShotLog = isOneShotLog;
        this.is3rdPartyLog = is3rdPartyLog;
        this.country = country;
        this.diveSite = diveSite;
        this.diveSpot = diveSpot;
        this.logType = logType;
        this.countHalfDay = countHalfDay;
        this.indexHalfDay = indexHalfDay;
        this.newDevDiveDateTimeString = newDevDiveDateTimeString;
        this.serverLogId = serverLogId;
        this.serverPostId = serverPostId;
        this.serverLogKey = serverLogKey;
        this.logCount = logCount;
        this.logVersion = logVersion;
        this.logCreateDateTime = logCreateDateTime;
        this.trainingLogStatus = trainingLogStatus;
        this.certificationMetaId = certificationMetaId;
        this.dbOwnerId = dbOwnerId;
        this.deviceId = deviceId;
        this.localLogUserEditId = localLogUserEditId;
    }

    /**
     * Returns null for a null, short or non-numeric raw string. Unlike setDiveDtColumns, it
     * reports nothing on failure.
     */
    @Nullable
    public Calendar getDiveDtCalendar() {
        Calendar result = null;
        try {
            result = parseDiveDtRaw(getRawDiveDateTimeString());
        } catch (Exception exception) {
            // unparsable raw date, result stays null
        }
        return result;
    }

    /**
     * Parses and formats before touching any field, so a bad string leaves the previous three date
     * columns unchanged and returns false. On success the Date holds the raw fields read as UTC,
     * and the ISO string is formatted from that Date.
     */
    public boolean setDiveDtColumns(String rawDiveDtString) {
        Date diveDate;
        String diveDateString;
        try {
            diveDate = parseDiveDtRaw(rawDiveDtString).getTime();
            diveDateString = DateUtil.formatIsoDateTime(diveDate);
        } catch (Exception exception) {
            // The raw string is attached before the exception is logged, so the crash report shows
            // which input failed.
            Crashlytics.setString("rawDiveDateTimeString", rawDiveDtString);
            Crashlytics.logException(exception);
            AppLogger.logError("SYBEVEX_LOG", "parse date fail", exception);
            return false;
        }
        // The three columns are assigned only after parsing and formatting both succeed, which
        // keeps the raw, ISO and Date forms consistent with one another.
        setRawDiveDateTimeString(rawDiveDtString);
        setNewDevDiveDateTimeString(diveDateString);
        setDevDiveDateTime(diveDate);
        return true;
    }

    /**
     * The raw string is built from a Calendar in the device's default time zone. A null date makes
     * Calendar.setTime throw before any column is written, so the call returns false.
     */
    @Deprecated
    public boolean setDiveDtColumns(Date date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            setDevDiveDateTime(date);
            setNewDevDiveDateTimeString(DateUtil.formatIsoDateTime(date));
            setRawDiveDateTimeString(generateRawDiveDateTimeFormat(calendar));
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Manual logs get a random UUID; other logs are keyed by user id, raw dive date time,
     * air pressure, max depth and dive time in seconds, tab separated.
     */
    public String recalculateNewServerLogKey() {
        // isManualLog loads the profiles through the DAO session on first use, so on a detached
        // entity this throws DaoException. Each call for a log without profiles returns a new
        // UUID.
        if (isManualLog()) {
            return UUID.randomUUID().toString();
        }

        String rawDiveDtString = getRawDiveDateTimeString();
        Integer airPressureReference = getAirPressure() == null ? 1000 : getAirPressure();
        Integer maxDepthReference = getDevMaxDepth() == null ? 1000 : getDevMaxDepth();
        Integer diveTimeReference = getDiveTimeSec() == null ? 0 : getDiveTimeSec();

        return recalculateServerLogKey(
                rawDiveDtString,
                airPressureReference,
                maxDepthReference,
                diveTimeReference);
    }

    @Deprecated
    @Nullable
    public static Integer getDiveTimeSec(@Nullable Integer unit,
                                         @Nullable Integer diveTimeReference,
                                         @Nullable String diveComputerReference) {
        Integer result;
        // Returns null when either input is null. Non-SYBEVEX computers already report seconds and
        // pass straight through.
        if (unit == null || diveTimeReference == null) {
            result = null;
        } else if (ComputerType.fromName(diveComputerReference)
                != ComputerType.SYBEVEX) {
            result = diveTimeReference;
        } else {
            // Unit codes 2 and 3 mean minutes, which are multiplied by 60, so 45 becomes 2700.
            // Code 4 is already seconds. Codes 0, 1 and any other value give null.
            switch (unit) {
                case 0:
                case 1:
                    result = null;
                    break;
                case 2:
                case 3:
                    // 转換為秒為單位
                    result = diveTimeReference * 60;
                    break;
                case 4:
                    result = diveTimeReference;
                    break;
                default:
                    result = null;
            }
        }
        return result;
    }

    /**
     * Passing null detaches the entity and clears myDao as well, after which delete, refresh and
     * update throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSybevexLogDao() : null;
    }

    /**
     * Requires an attached session and removes this entity's row through its DAO.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads the fields from the database, discarding any unsaved changes on this object.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Writes all current field values to this entity's existing row.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerOwnerId() {
        return this.serverOwnerId;
    }

    public void setServerOwnerId(String serverOwnerId) {
        this.serverOwnerId = serverOwnerId;
    }

    public String getSourceType() {
        return this.sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }


    public Integer getDevDiveMode() {
        return this.devDiveMode;
    }

    public void setDevDiveMode(Integer devDiveMode) {
        this.devDiveMode = devDiveMode;
    }


    public Integer getDevOxygenSetting() {
        return this.devOxygenSetting;
    }

    public void setDevOxygenSetting(Integer devOxygenSetting) {
        this.devOxygenSetting = devOxygenSetting;
    }


    public Integer getDevDiveSetting() {
        return this.devDiveSetting;
    }

    public void setDevDiveSetting(Integer devDiveSetting) {
        this.devDiveSetting = devDiveSetting;
    }


    public Date getDevDiveDateTime() {
        return this.devDiveDateTime;
    }

    public void setDevDiveDateTime(Date devDiveDateTime) {
        this.devDiveDateTime = devDiveDateTime;
    }

    public String getRawDiveDateTimeString() {
        return this.rawDiveDateTimeString;
    }

    public void setRawDiveDateTimeString(String rawDiveDateTimeString) {
        this.rawDiveDateTimeString = rawDiveDateTimeString;
    }

    public Integer getDiveTime() {
        return this.diveTime;
    }

    public void setDiveTime(Integer diveTime) {
        this.diveTime = diveTime;
    }

    public Integer getDiveTimeSec() {
        return this.diveTimeSec;
    }

    public void setDiveTimeSec(Integer diveTimeSec) {
        this.diveTimeSec = diveTimeSec;
    }


    public Integer getDevDiveEvent() {
        return this.devDiveEvent;
    }

    public void setDevDiveEvent(Integer devDiveEvent) {
        this.devDiveEvent = devDiveEvent;
    }


    public Integer getDevNotFlightTime() {
        return this.devNotFlightTime;
    }

    public void setDevNotFlightTime(Integer devNotFlightTime) {
        this.devNotFlightTime = devNotFlightTime;
    }


    public Integer getDevNotDivingTime() {
        return this.devNotDivingTime;
    }

    public void setDevNotDivingTime(Integer devNotDivingTime) {
        this.devNotDivingTime = devNotDivingTime;
    }


    public Integer getDevDecoTime() {
        return this.devDecoTime;
    }

    public void setDevDecoTime(Integer devDecoTime) {
        this.devDecoTime = devDecoTime;
    }


    public Integer getDevMaxDepth() {
        return this.devMaxDepth;
    }

    public void setDevMaxDepth(Integer devMaxDepth) {
        this.devMaxDepth = devMaxDepth;
    }


    public Integer getDevMinTemperature() {
        return this.devMinTemperature;
    }

    public void setDevMinTemperature(Integer devMinTemperature) {
        this.devMinTemperature = devMinTemperature;
    }


    public Integer getDevLogPeriod() {
        return this.devLogPeriod;
    }

    public void setDevLogPeriod(Integer devLogPeriod) {
        this.devLogPeriod = devLogPeriod;
    }


    public Integer getDevLogLength() {
        return this.devLogLength;
    }

    public void setDevLogLength(Integer devLogLength) {
        this.devLogLength = devLogLength;
    }


    public Integer getDevLogStartSector() {
        return this.devLogStartSector;
    }

    public void setDevLogStartSector(Integer devLogStartSector) {
        this.devLogStartSector = devLogStartSector;
    }


    public Integer getDevLogEndSector() {
        return this.devLogEndSector;
    }

    public void setDevLogEndSector(Integer devLogEndSector) {
        this.devLogEndSector = devLogEndSector;
    }


    public Integer getDevLogCheckSum() {
        return this.devLogCheckSum;
    }

    public void setDevLogCheckSum(Integer devLogCheckSum) {
        this.devLogCheckSum = devLogCheckSum;
    }


    public Integer getRiskFactor() {
        return this.riskFactor;
    }

    public void setRiskFactor(Integer riskFactor) {
        this.riskFactor = riskFactor;
    }


    public Integer getAirPressure() {
        return this.airPressure;
    }

    public void setAirPressure(Integer airPressure) {
        this.airPressure = airPressure;
    }


    public String getLogPayloadRaw() {
        return this.logPayloadRaw;
    }

    public void setLogPayloadRaw(String logPayloadRaw) {
        this.logPayloadRaw = logPayloadRaw;
    }


    public Integer getReservedSetting() {
        return this.reservedSetting;
    }

    public void setReservedSetting(Integer reservedSetting) {
        this.reservedSetting = reservedSetting;
    }


    public String getDiveComputer() {
        return this.diveComputer;
    }

    @Deprecated
    public String recalculateDiveComputerModel() {
        // Unboxing is3rdPartyLog throws NullPointerException if it was set to null. Third-party
        // logs never get a SYBEVEX model name.
        if (is3rdPartyLog) {
            return "";
        } else {
            return recalculateDiveComputerModel(firmwareVersion);
        }
    }

    public void setDiveComputer(String diveComputer) {
        this.diveComputer = diveComputer;
    }


    public String getDiveComputerBrandDisplay() {
        return this.diveComputerBrandDisplay;
    }

    public void setDiveComputerBrandDisplay(String diveComputerBrandDisplay) {
        this.diveComputerBrandDisplay = diveComputerBrandDisplay;
    }

    public String getDiveComputerId() {
        return this.diveComputerId;
    }

    public void setDiveComputerId(String diveComputerId) {
        this.diveComputerId = diveComputerId;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }


    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }


    public String getDiveType() {
        return this.diveType;
    }

    public void setDiveType(String diveType) {
        this.diveType = diveType;
    }

    public String getDiveComputerBtName() {
        return this.diveComputerBtName;
    }

    public void setDiveComputerBtName(String diveComputerBtName) {
        this.diveComputerBtName = diveComputerBtName;
    }

    public String getDiveComputerSerialNumber() {
        return this.diveComputerSerialNumber;
    }

    public void setDiveComputerSerialNumber(String diveComputerSerialNumber) {
        this.diveComputerSerialNumber = diveComputerSerialNumber;
    }

    public Integer getWaterType() {
        return this.waterType;
    }

    public void setWaterType(Integer waterType) {
        this.waterType = waterType;
    }


    public Integer getSafetyCondition() {
        return this.safetyCondition;
    }

    public void setSafetyCondition(Integer safetyCondition) {
        this.safetyCondition = safetyCondition;
    }


    public Integer getAverageDepth() {
        return this.averageDepth;
    }

    public void setAverageDepth(Integer averageDepth) {
        this.averageDepth = averageDepth;
    }


    public Double getAvgAirTemp() {
        return this.avgAirTemp;
    }

    public void setAvgAirTemp(Double avgAirTemp) {
        this.avgAirTemp = avgAirTemp;
    }


    public Integer getCNSStart() {
        return this.CNSStart;
    }

    public void setCNSStart(Integer CNSStart) {
        this.CNSStart = CNSStart;
    }


    public Integer getCNSEnd() {
        return this.CNSEnd;
    }

    public void setCNSEnd(Integer CNSEnd) {
        this.CNSEnd = CNSEnd;
    }


    public String getAltitude() {
        return this.altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }


    public String getParserVersion() {
        return this.parserVersion;
    }

    public void setParserVersion(String parserVersion) {
        this.parserVersion = parserVersion;
    }


    public Integer getStartedBar() {
        return this.startedBar;
    }

    public void setStartedBar(Integer startedBar) {
        this.startedBar = startedBar;
    }


    public Integer getEndBar() {
        return this.endBar;
    }

    public void setEndBar(Integer endBar) {
        this.endBar = endBar;
    }

    /**
     * Turns a stored null into false, so callers can unbox the result without a null check.
     */
    public Boolean getIsInitManualLog() {
        return isInitManualLog != null ? isInitManualLog : false;
    }

    public void setIsInitManualLog(Boolean isInitManualLog) {
        this.isInitManualLog = isInitManualLog;
    }

    public Boolean getIsUnderEdit() {
        return this.isUnderEdit;
    }

    public void setIsUnderEdit(Boolean isUnderEdit) {
        this.isUnderEdit = isUnderEdit;
    }

    public Boolean getIsOneShotLog() {
        return this.isOneShotLog;
    }

    public void setIsOneShotLog(Boolean isOneShotLog) {
        this.isOneShotLog = isOneShotLog;
    }

    public Boolean getIs3rdPartyLog() {
        return this.is3rdPartyLog;
    }

    public void setIs3rdPartyLog(Boolean is3rdPartyLog) {
        this.is3rdPartyLog = is3rdPartyLog;
    }


    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public String getDiveSite() {
        return this.diveSite;
    }

    public void setDiveSite(String diveSite) {
        this.diveSite = diveSite;
    }


    public String getDiveSpot() {
        return this.diveSpot;
    }

    public void setDiveSpot(String diveSpot) {
        this.diveSpot = diveSpot;
    }


    public Integer getLogType() {
        return this.logType;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }


    public Integer getCountHalfDay() {
        return this.countHalfDay;
    }

    public void setCountHalfDay(Integer countHalfDay) {
        this.countHalfDay = countHalfDay;
    }


    public Integer getIndexHalfDay() {
        return this.indexHalfDay;
    }

    public void setIndexHalfDay(Integer indexHalfDay) {
        this.indexHalfDay = indexHalfDay;
    }


    public String getNewDevDiveDateTimeString() {
        return this.newDevDiveDateTimeString;
    }

    public void setNewDevDiveDateTimeString(String newDevDiveDateTimeString) {
        this.newDevDiveDateTimeString = newDevDiveDateTimeString;
    }


    public String getServerLogId() {
        return this.serverLogId;
    }

    public void setServerLogId(String serverLogId) {
        this.serverLogId = serverLogId;
    }

    public String getServerPostId() {
        return this.serverPostId;
    }

    public void setServerPostId(String serverPostId) {
        this.serverPostId = serverPostId;
    }


    public String getServerLogKey() {
        return this.serverLogKey;
    }

    public void setServerLogKey(String serverLogKey) {
        this.serverLogKey = serverLogKey;
    }

    public Integer getLogCount() {
        return this.logCount;
    }

    public void setLogCount(Integer logCount) {
        this.logCount = logCount;
    }


    public Integer getLogVersion() {
        return this.logVersion;
    }

    public void setLogVersion(Integer logVersion) {
        this.logVersion = logVersion;
    }

    public Date getLogCreateDateTime() {
        return this.logCreateDateTime;
    }

    public void setLogCreateDateTime(Date logCreateDateTime) {
        this.logCreateDateTime = logCreateDateTime;
    }


    public String getTrainingLogStatus() {
        return this.trainingLogStatus;
    }

    public void setTrainingLogStatus(String trainingLogStatus) {
        this.trainingLogStatus = trainingLogStatus;
    }


    public String getCertificationMetaId() {
        return this.certificationMetaId;
    }

    public void setCertificationMetaId(String certificationMetaId) {
        this.certificationMetaId = certificationMetaId;
    }


    public Long getDbOwnerId() {
        return this.dbOwnerId;
    }

    public void setDbOwnerId(Long dbOwnerId) {
        this.dbOwnerId = dbOwnerId;
    }


    public Long getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Long getLocalLogUserEditId() {
        return this.localLogUserEditId;
    }

    public void setLocalLogUserEditId(Long localLogUserEditId) {
        this.localLogUserEditId = localLogUserEditId;
    }

    /** To-one relationship, resolved on first access. */
    public LocalLogUserEdit getLocalUserEdit() {
        // Queries again whenever the foreign key differs from the key last resolved, which
        // includes the first call. While the key is null, the resolved key also stays null, so
        // each call repeats the lookup.
        Long __key = this.localLogUserEditId;
        if (localUserEdit__resolvedKey == null || !localUserEdit__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocalLogUserEditDao targetDao = daoSession.getLocalLogUserEditDao();
            LocalLogUserEdit localUserEditNew = targetDao.load(__key);
            // The entity and its resolved key are updated together under the lock, so a reader
            // never pairs one key with another key's entity. The load itself runs outside the
            // lock.
            synchronized (this) {
                localUserEdit = localUserEditNew;
                localUserEdit__resolvedKey = __key;
            }
        }
        return localUserEdit;
    }

    public void setLocalUserEdit(LocalLogUserEdit localUserEdit) {
        synchronized (this) {
            this.localUserEdit = localUserEdit;
            // Setting the entity also rewrites the foreign key and marks it resolved, so the next
            // get returns this object without a query. An entity whose id is still null sets the
            // key to null.
            localLogUserEditId = localUserEdit == null ? null : localUserEdit.getId();
            localUserEdit__resolvedKey = localLogUserEditId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SybevexLogProfile> getLogProfiles() {
        // The list is queried by this log's id only once, then cached until resetLogProfiles. The
        // check is repeated under the lock, so if two threads load at once, the first stored list
        // is kept.
        if (logProfiles == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SybevexLogProfileDao targetDao = daoSession.getSybevexLogProfileDao();
            List<SybevexLogProfile> logProfilesNew = targetDao._querySybevexLog_LogProfiles(id);
            synchronized (this) {
                if(logProfiles == null) {
                    logProfiles = logProfilesNew;
                }
            }
        }
        return logProfiles;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLogProfiles() {
        logProfiles = null;
    }

    public Boolean getIsRiskFactorAvailable() {
        return this.isRiskFactorAvailable;
    }

    public void setIsRiskFactorAvailable(Boolean isRiskFactorAvailable) {
        this.isRiskFactorAvailable = isRiskFactorAvailable;
    }

    public Boolean getIsAirPressureAvailable() {
        return this.isAirPressureAvailable;
    }

    public void setIsAirPressureAvailable(Boolean isAirPressureAvailable) {
        this.isAirPressureAvailable = isAirPressureAvailable;
    }

    /**
     * True if this log has no profile samples.
     */
    public boolean isManualLog() {
        // On first use this needs an attached session. After that it reads the cached list, so
        // profiles added later count only after resetLogProfiles.
        List<SybevexLogProfile> profileList = getLogProfiles();
        return profileList == null || profileList.isEmpty();
    }

    /**
     * Uses the same test as getIsTrainingLogStatus, so the two methods always agree.
     */
    public boolean isTrainingLog() {
        return "y".equalsIgnoreCase(trainingLogStatus);
    }

    /**
     * Stores only lowercase "y" or "n", which matches what the readers test for.
     */
    public void setIsTrainingLogStatus(boolean isTrainingLogStatus) {
        trainingLogStatus = isTrainingLogStatus ? "y" : "n";
    }

    public boolean getIsTrainingLogStatus() {
        return "y".equalsIgnoreCase(trainingLogStatus);
    }

    /**
     * Applies the static mapping to this log's stored dive type, and returns null for unknown or
     * missing types.
     */
    @Nullable
    public LogType getLogMode() {
        return getLogMode(getDiveType());
    }

    /**
     * Uses the same grouping as getLogMode but returns the string to send: "Diving", "Gauge" and
     * "Scuba" all become "Scuba", and "Free" stays "Free". Null, empty and unknown values give
     * null, and the match is case-sensitive.
     */
    @Nullable
    private static String getDiveTypeServerString(String localString) {
        String serverString = null;
        if (null != localString) {
            switch (localString) {
                case "Free":
                    serverString = "Free";
                    break;
                case "Diving":
                case "Gauge":
                case "Scuba":
                    serverString = "Scuba";
                    break;
                default:
                    serverString = null;
            }
        }
        return serverString;
    }


    /**
     * Converts the stored dive type into the string sent for it, with null when there is no match.
     */
    @Nullable
    public String getDiveTypeServerString() {
        return getDiveTypeServerString(getDiveType());
    }

}
