package app.discover.media;

import app.model.profile.UserProfile;

import com.google.gson.annotations.SerializedName;

/**
 * A dive log entry of the older discover data: its author, its dive type ("Free" or "Scuba") and
 * its dive and display times (ISO text with a numeric zone).
 */
public class BaseDiscover {

    @SerializedName("user")
    private UserProfile userData;
    @SerializedName("logTitle")
    private String logTitle;
    @SerializedName("diveTime")
    private String diveTime;
    @SerializedName("displayTime")
    private String displayTime;

    public UserProfile getUserData() {
        return userData;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public String getDiveTime() {
        return diveTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }
}
