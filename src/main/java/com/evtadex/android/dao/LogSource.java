/*
 * Data holder for one row of LOG_SOURCE: a nullable id, raw JSON text, a success flag and a log
 * id. LogSourceDao reads and writes it through the getters, the setters and the four-argument
 * constructor.
 */
package com.evtadex.android.dao;

public class LogSource {

    private Long id;
    private String jsonRaw;
    private Boolean isSuccessLog;
    private Long logId;

    public LogSource() {
    }

    public LogSource(Long id) {
        this.id = id;
    }

    /**
     * Argument order matches the column order LogSourceDao.readEntity passes values in.
     */
    public LogSource(Long id, String jsonRaw, Boolean isSuccessLog, Long logId) {
        this.id = id;
        this.jsonRaw = jsonRaw;
        this.isSuccessLog = isSuccessLog;
        this.logId = logId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getJsonRaw() {
        return jsonRaw;
    }

    public void setJsonRaw(String jsonRaw) {
        this.jsonRaw = jsonRaw;
    }

    public Boolean getIsSuccessLog() {
        return isSuccessLog;
    }

    public void setIsSuccessLog(Boolean isSuccessLog) {
        this.isSuccessLog = isSuccessLog;
    }

    public Long getLogId() {
        return logId;
    }

    public void setLogId(Long logId) {
        this.logId = logId;
    }

}
