/*
 * Gson-mapped user entry as it appears in group member lists. It holds name parts, image, owner
 * id, type strings and a nested license record.
 */
package app.group.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    @SerializedName("userName")
    public String userName;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("userImageUrl")
    public String userImageUrl;
    @SerializedName("resellerType")
    protected String resellerType;
    @SerializedName("ownerId")
    public String ownerId;
    /**
     * Read from the JSON object under the DiveID key. It is null when that key is absent.
     */
    @SerializedName("DiveID")
    public LicenseInfo license;
    @SerializedName("userDiveType")
    protected String userDiveType;

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * Plain holder for that nested object. issuingOrg and issueNumber are read from the shorter
     * JSON keys issueOrg and issueNo.
     */
    public static class LicenseInfo {
        @SerializedName("version")
        public String version;
        @SerializedName("issueOrg")
        public String issuingOrg;
        @SerializedName("level")
        public String level;
        @SerializedName("role")
        public String role;
        @SerializedName("issueUrl")
        public String issueUrl;
        @SerializedName("issueNo")
        public String issueNumber;
        @SerializedName("issueStatus")
        public String issueStatus;
    }

    public String getUserDiveType() {
        return userDiveType;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }
}
