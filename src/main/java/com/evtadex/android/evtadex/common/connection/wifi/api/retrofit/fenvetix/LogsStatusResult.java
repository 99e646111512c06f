/*
 * Holds the status of each log asked about in getLogStatus, and turns the raw hide number and
 * status text into booleans.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.fenvetix;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogsStatusResult {

    @SerializedName("logs")
    List<LogStatus> logs;

    public List<LogStatus> getLogs() {
        return logs;
    }

    public class LogStatus {
        @SerializedName("_id")
        String id;

        @SerializedName("status")
        String status;

        @SerializedName("hide")
        Number hide;

        public String getId() {
            return id;
        }

        public Boolean isHidden() {
            // Only the value 1 counts as hidden; null, 0 or 2 all give false.
            return hide != null ? hide.intValue() == 1 : false;
        }

        public Boolean isHiddenOrNotRaw() {
            // For example, hide 0 with status "Done" gives true, because the log is not raw.
            return isHidden() || !isRaw();
        }

        public Boolean isRaw() {
            // The match ignores case, so "RAW" counts; a null status does not.
            return status != null ? "Raw".equalsIgnoreCase(status) : false;
        }
    }
}
