/*
 * Holds one row of SYBEVEX_LOG_PROFILE: pressure, temp and index as required ints, an optional
 * time, and logId pointing to the owning log. SybevexLogProfileDao reads and writes it.
 */
package com.evtadex.android.dao;

/**
 * Entity mapped to table "SYBEVEX_LOG_PROFILE".
 */
public class SybevexLogProfile {

    /**
     * id stays null until the row is inserted. logId links the profile to its SybevexLog.
     */
    private Long id;
    private int pressure;
    private int temp;
    private int index;
    /**
     * Boxed so a missing time maps to a NULL TIME column. The int fields always hold a value, 0 by
     * default.
     */
    private Integer time;
    private long logId;

    public SybevexLogProfile() {
    }

    public SybevexLogProfile(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the table's column order, which is how
     * SybevexLogProfileDao.readEntity calls it.
     */
    public SybevexLogProfile(Long id, int pressure, int temp, int index, Integer time, long logId) {
        this.id = id;
        this.pressure = pressure;
        this.temp = temp;
        this.index = index;
        this.time = time;
        this.logId = logId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPressure() {
        return pressure;
    }

    public void setPressure(int pressure) {
        this.pressure = pressure;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public long getLogId() {
        return logId;
    }

    public void setLogId(long logId) {
        this.logId = logId;
    }

}
