/*
 * Models a user profile as Gson maps it from server JSON, with nested types for a mailing address,
 * entities the user holds a role in, reseller business details, sales ambassador data and a
 * birthday. Most string getters turn a missing value into "", and every int getter turns null into
 * 0, with all but getBuddyCount also turning negatives into 0. List, object and a few string
 * getters hand back the raw field, which may be null. Three setters change buddy state in place,
 * and toUser() copies a subset of fields, including that buddy state, into a User. Every class
 * here implements Serializable.
 */
package app.model.profile;

import android.text.TextUtils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.GpsLocation;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserDiveCert;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public class UserProfile implements Serializable
{
    /**
     * Filled from "access_token"; getAccessToken() below reads the separate token field instead of
     * this one.
     */
    @SerializedName("access_token")
    protected String accessToken;

    /**
     * Returns "" instead of null so callers need no null check before using the URL.
     */
    public String getUserImageUrl()
    {
        return userImageUrl != null ? userImageUrl : "";
    }

    public String getUserName()
    {
        return userName != null ? userName : "";
    }

    /**
     * May return null when the JSON had no whereIBeenSummary object, so callers must check before
     * reading region counts.
     */
    public RegionDiveCounts getWhereIBeenSummary()
    {
        return whereIBeenSummary != null ? whereIBeenSummary : null;
    }

    @SerializedName("shortBio")
    protected String shortBio;

    @SerializedName("Birthday")
    protected Birthday birthday;

    @SerializedName("backgroundUrl")
    protected String backgroundUrl;

    @SerializedName("yearOfTeaching")
    protected Number yearOfTeaching;

    @SerializedName("yearOfCertification")
    protected Number yearOfCertification;

    @SerializedName("totalDives")
    protected Number totalDives;

    @SerializedName("region")
    protected String region;

    @SerializedName("_mailAddress")
    protected Address mailAddress;

    @SerializedName("_salesAmbassdor")
    protected SalesAmbassador salesAmbassador;

    @SerializedName("_reseller")
    protected Reseller reseller;

    @SerializedName("evtadexId")
    protected String evtadexId;

    @SerializedName("firstName")
    protected String firstName;

    @SerializedName("id")
    protected String userId;

    /**
     * A single string from "DiveCertification", separate from the diveCerts list;
     * getPrimaryDiveCert() does not read it.
     */
    @SerializedName("DiveCertification")
    protected String diveCertification;

    @SerializedName("countryCode")
    protected String countryCode;

    @SerializedName("diveSpecialties")
    protected List<Number> diveSpecialties;

    @SerializedName("userName")
    protected String userName;

    @SerializedName("buddyCount")
    protected Number buddyCount;

    @SerializedName("userDiveType")
    protected String userDiveType;

    @SerializedName("lastName")
    protected String lastName;

    @SerializedName("deleteRawCount")
    protected Number deleteRawCount;

    @SerializedName("token")
    protected String token;

    @SerializedName("gender")
    protected String gender;

    @SerializedName("userImageUrl")
    protected String userImageUrl;

    @SerializedName("lastLoginTime")
    protected String lastLoginTime;

    @SerializedName("logDiveInBuddiesCount")
    protected Number logDiveInBuddiesCount;

    @SerializedName("likeSummary")
    protected Number likeSummary;

    @SerializedName("whereIBeenSummary")
    protected RegionDiveCounts whereIBeenSummary;

    @SerializedName("ownerId")
    protected String ownerId;

    @SerializedName("unit")
    protected String unit;

    @SerializedName("pressureUnit")
    protected String pressureUnit;

    @SerializedName("modifyDT")
    protected String modifyDt;

    @SerializedName("ratingSummary")
    protected Number ratingSummary;

    @SerializedName("userDiveID")
    protected List<Object> userDiveIds;

    @SerializedName("createDT")
    protected String createDt;

    @SerializedName("ratingCount")
    protected Number ratingCount;

    @SerializedName("lastFenveTixCount")
    protected Number lastFenveTixCount;

    @SerializedName("status")
    protected String status;

    @SerializedName("email")
    protected String email;

    /**
     * Raw string from "isMyBuddy"; setMyBuddy() replaces it and toUser() passes it on unchanged.
     */
    @SerializedName("isMyBuddy")
    protected String myBuddy;

    @SerializedName("hasRequest")
    protected String hasRequest;

    /**
     * Read from "divecount", a different key from "totalDives", so getDiveCount() and
     * getTotalDives() can return different numbers.
     */
    @SerializedName("divecount")
    protected Number diveCount;

    @SerializedName("emailVerified")
    protected String emailVerified;

    @SerializedName("deletePostCount")
    protected Number deletePostCount;

    @SerializedName("entities")
    protected ArrayList<Entity> entities;

    @SerializedName("role")
    protected String role;

    @SerializedName("userLoginDeviceType")
    protected String userLoginDeviceType;

    @SerializedName("followersSummary")
    protected Number followersSummary;

    /**
     * Kept as Object so Gson fills it with whatever JSON type arrives, e.g. a string or a map;
     * getError() returns it raw.
     */
    @SerializedName("error")
    protected Object error;

    @SerializedName("resellerType")
    protected String resellerType;

    @SerializedName("followingsSummary")
    protected Number followingsSummary;

    @SerializedName("gpsLocation")
    protected GpsLocation gpsLocation;

    @SerializedName("userDeviceARNs")
    protected List<Object> userDeviceArns;

    @SerializedName("userLoginDeviceEndPoint")
    protected String userLoginDeviceEndPoint;

    @SerializedName("followerCount")
    protected Number followerCount;

    @SerializedName("divehours")
    protected Number diveHours;

    @SerializedName("diveCert")
    protected List<UserDiveCert> diveCerts;

    @SerializedName("followingCount")
    protected Number followingCount;

    @SerializedName("buddyStatus")
    protected String buddyStatus;

    @SerializedName("favspot")
    protected List<String> favoriteSpots;

    /**
     * Reads the field filled from the "token" key, not from "access_token"; null becomes "".
     */
    public String getAccessToken()
    {
        return token != null ? token : "";
    }

    public String getBackgroundUrl()
    {
        return backgroundUrl != null ? backgroundUrl : "";
    }

    /**
     * Returns null when the Birthday object was absent, so its own getters can only be reached
     * after a null check.
     */
    public Birthday getBirthday()
    {
        return birthday != null ? birthday : null;
    }

    /**
     * Returns the field itself, possibly null; getPrimaryDiveCert() reads only its first element.
     */
    public List<UserDiveCert> getDiveCerts()
    {
        return diveCerts;
    }

    /**
     * Null becomes 0, but unlike the other counters a negative value is returned as is.
     */
    public int getBuddyCount()
    {
        return buddyCount != null ? buddyCount.intValue() : 0;
    }

    /**
     * Returns the raw status, possibly null, unlike the name getters that default to "".
     */
    public String getBuddyStatus()
    {
        return buddyStatus;
    }

    public String getEvtadexId()
    {
        return evtadexId != null ? evtadexId : "";
    }

    public List<Number> getDiveSpecialties()
    {
        return diveSpecialties;
    }

    public String getEmail()
    {
        return email != null ? email : "";
    }

    /**
     * Clamps to zero: null or a negative count such as -1 gives 0, while 12 gives 12;
     * getLikeCount, getTotalDives and getYearOfTeaching follow the same rule.
     */
    public int getDiveCount()
    {
        return diveCount != null && diveCount.intValue() >= 0 ? diveCount.intValue() : 0;
    }

    public String getUserId()
    {
        return userId != null ? userId : "";
    }

    public String getEmailVerified()
    {
        return emailVerified;
    }

    public Object getError()
    {
        return error;
    }

    public String getFirstName()
    {
        return firstName != null ? firstName : "";
    }

    public String getGender()
    {
        return gender != null ? gender : "";
    }

    public String getLastName()
    {
        return lastName != null ? lastName : "";
    }

    /**
     * Reads "likeSummary"; with the same clamp, a missing or negative summary reads as 0.
     */
    public int getLikeCount()
    {
        return likeSummary != null && likeSummary.intValue() >= 0 ? likeSummary.intValue() : 0;
    }

    public Address getMailAddress()
    {
        return mailAddress;
    }

    /**
     * Returns the same list object Gson built, possibly null, so a change made through it shows on
     * this profile too.
     */
    public ArrayList<Entity> getEntities()
    {
        return entities;
    }

    public String getShortBio()
    {
        return shortBio != null ? shortBio : "";
    }

    public String getOwnerId()
    {
        return ownerId != null ? ownerId : "";
    }

    /**
     * Takes the display name of the first certificate only; a null list, an empty list or a null
     * first entry all give "".
     */
    public String getPrimaryDiveCert()
    {
        return (diveCerts != null) && !diveCerts.isEmpty() && (diveCerts.get(0) != null)
            ? diveCerts.get(0).getDisplayName() : "";
    }

    /**
     * Unit strings are returned raw and may be null; no default unit is applied here.
     */
    public String getPressureUnit()
    {
        return pressureUnit;
    }

    public Reseller getReseller()
    {
        return reseller;
    }

    /**
     * Changes buddy state in place; toUser() copies buddyStatus as is and also derives the isBuddy
     * flag from it, so call this before toUser() for the User to reflect it.
     */
    public void setBuddyStatus(String buddyStatus)
    {
        this.buddyStatus = buddyStatus;
    }

    /**
     * hasRequest has no getter and toUser() does not copy it, so this value stays on this object
     * only.
     */
    public void setHasRequest(String hasRequest)
    {
        this.hasRequest = hasRequest;
    }

    /**
     * Replaces the raw "isMyBuddy" value that toUser() passes to the User.
     */
    public void setMyBuddy(String myBuddy)
    {
        this.myBuddy = myBuddy;
    }

    public int getTotalDives()
    {
        return totalDives != null && totalDives.intValue() >= 0 ? totalDives.intValue() : 0;
    }

    public String getUnit()
    {
        return unit;
    }

    /**
     * Same clamp as getDiveCount(); a missing or negative value gives 0, which callers cannot tell
     * apart from a real zero.
     */
    public int getYearOfTeaching()
    {
        return yearOfTeaching != null && yearOfTeaching.intValue() >= 0 ? yearOfTeaching.intValue() : 0;
    }

    /**
     * Accepts null, after which getWhereIBeenSummary() returns null.
     */
    public void setWhereIBeenSummary(RegionDiveCounts whereIBeenSummary)
    {
        this.whereIBeenSummary = whereIBeenSummary;
    }

    /**
     * Builds a new User from a subset of fields each time it is called; the raw fields are passed,
     * so nulls reach the User without the "" or 0 defaults the getters apply.
     */
    public User toUser()
    {
        final User user = new User();
        // Both the user id and the owner id of the User come from ownerId; the "id" field (userId)
        // is not used here.
        user.setUserId(ownerId);
        user.setOwnerId(ownerId);
        user.setUserName(userName);
        user.setFirstName(firstName);
        user.setLastName(lastName);
        user.setEvtadexId(evtadexId);
        user.setUserImageUrl(userImageUrl);
        user.setUserDiveType(userDiveType);
        user.setBuddyStatus(buddyStatus);
        user.setDiveCerts(diveCerts);
        // isBuddy is 1 only when buddyStatus equals "buddy" ignoring case, e.g. "Buddy" gives 1,
        // while "pending", "" or null give 0; the isEmpty check keeps equalsIgnoreCase from
        // running on null.
        user.setIsBuddy(Integer.valueOf(!TextUtils.isEmpty(buddyStatus) ? buddyStatus.equalsIgnoreCase("buddy") ? 1 : 0 : 0));
        user.setIsMyBuddy(myBuddy);
        user.setBuddyCount(buddyCount);
        user.setFollowerCount(followerCount);
        user.setFollowingCount(followingCount);
        user.setMailAddress(mailAddress);
        return user;
    }

    public String getUserDiveType()
    {
        return this.userDiveType;
    }

    /**
     * Postal address from "_mailAddress"; only city, country and line1 have getters, and each
     * returns the raw value, possibly null.
     */
    public static class Address implements Serializable
    {
        @SerializedName("line1")
        protected String line1;

        @SerializedName("line2")
        protected String line2;

        @SerializedName("city")
        protected String city;

        @SerializedName("state")
        protected String state;

        @SerializedName("country")
        protected String country;

        @SerializedName("zipCode")
        protected String zipCode;

        public String getCity()
        {
            return city;
        }

        public String getCountry()
        {
            return country;
        }

        public String getLine1()
        {
            return line1;
        }
    }

    /**
     * One entry of the "entities" list, linking the user to an entity by id, type and role; every
     * role test here ignores case.
     */
    public static class Entity implements Serializable
    {
        @SerializedName("role")
        protected String role;

        @SerializedName("token")
        protected String token;

        @SerializedName("isReseller")
        protected String resellerFlag;

        @SerializedName("status")
        protected String status;

        @SerializedName("entityId")
        protected String entityId;

        @SerializedName("entityType")
        protected String entityType;

        @SerializedName("name")
        protected String name;

        @SerializedName("imageUrl")
        protected String imageUrl;

        /**
         * True only for the role "owner" in any case; the isEmpty check handles a null or empty
         * role before equalsIgnoreCase runs on it.
         */
        public boolean isOwner()
        {
            return !TextUtils.isEmpty(role) && role.equalsIgnoreCase("owner");
        }

        /**
         * Widens isOwner() to include "admin"; "staff" or any other role gives false.
         */
        public boolean isOwnerOrAdmin()
        {
            return !TextUtils.isEmpty(role) && (role.equalsIgnoreCase("owner") || role.equalsIgnoreCase("admin"));
        }

        /**
         * Reads the "isReseller" key; only "y" or "Y" counts, and null or empty gives false.
         */
        public boolean isReseller()
        {
            return !TextUtils.isEmpty(resellerFlag) ? resellerFlag.equalsIgnoreCase("y") : false;
        }

        /**
         * The plain getters of this class return raw values, possibly null.
         */
        public String getEntityId()
        {
            return entityId;
        }

        public String getImageUrl()
        {
            return imageUrl;
        }

        public String getName()
        {
            return name;
        }

        /**
         * Passes the raw entityType together with the flag from isReseller() to
         * OrganizationType.fromServerKey, so both keys feed the result.
         */
        public OrganizationType getOrganizationType()
        {
            return OrganizationType.fromServerKey(entityType, isReseller());
        }

        /**
         * Maps the role to a label from string resources through the application instance, which
         * must exist when this runs; an unknown or null role gives "".
         */
        public String getRoleTitle()
        {
            // Calling equalsIgnoreCase on the literal keeps a null role from throwing.
            if ("owner".equalsIgnoreCase(role))
            {
                return EvtadexApplication.getInstance().getString(R.string.lbl_entity_profile_role_primary_owner_title);
            }
            else if ("admin".equalsIgnoreCase(role))
            {
                return EvtadexApplication.getInstance().getString(R.string.lbl_entity_profile_role_admin_title);
            }
            else if ("staff".equalsIgnoreCase(role))
            {
                return EvtadexApplication.getInstance().getString(R.string.lbl_entity_profile_role_staff_title);
            }

            return "";
        }

        /**
         * Orders roles for comparison: owner 3, admin 2, staff 1, and any other or null role 0, so
         * a descending sort by this number puts owners first.
         */
        public int getRoleRank()
        {
            if ("owner".equalsIgnoreCase(role))
            {
                return 3;
            }
            else if ("admin".equalsIgnoreCase(role))
            {
                return 2;
            }
            else if ("staff".equalsIgnoreCase(role))
            {
                return 1;
            }

            return 0;
        }
    }

    /**
     * Business details from "_reseller"; for each of the seven weekdays it keeps a start string,
     * an end string and an availability flag.
     */
    public static class Reseller implements Serializable
    {
        /**
         * Primitive int, so it stays 0 when the key is absent or null, unlike the nullable Number
         * fields of the outer class.
         */
        @SerializedName("yearOfOperation")
        protected int yearOfOperation;

        @SerializedName("fridayEnd")
        private String fridayEnd;

        @SerializedName("fridayStart")
        private String fridayStart;

        @SerializedName("mondayEnd")
        private String mondayEnd;

        @SerializedName("mondayStart")
        private String mondayStart;

        @SerializedName("saturdayEnd")
        private String saturdayEnd;

        @SerializedName("saturdayStart")
        private String saturdayStart;

        @SerializedName("businessName")
        protected String businessName;

        @SerializedName("sundayStart")
        private String sundayStart;

        @SerializedName("sundayEnd")
        private String sundayEnd;

        @SerializedName("shortIntro")
        private String shortIntro;

        @SerializedName("website")
        protected String website;

        @SerializedName("aboutDescription")
        private String aboutDescription;

        @SerializedName("tuesdayEnd")
        private String tuesdayEnd;

        @SerializedName("tuesdayStart")
        private String tuesdayStart;

        @SerializedName("aboutTitle")
        private String aboutTitle;

        @SerializedName("businessLicenseNumber")
        protected String businessLicenseNumber;

        @SerializedName("wednesdayStart")
        private String wednesdayStart;

        @SerializedName("wednesdayEnd")
        private String wednesdayEnd;

        @SerializedName("thursdayEnd")
        private String thursdayEnd;

        @SerializedName("thursdayStart")
        private String thursdayStart;

        @SerializedName("contactPerson")
        protected String contactPerson;

        @SerializedName("popularReview")
        private String popularReview;

        @SerializedName("mobilePhone")
        protected Object mobilePhone;

        @SerializedName("phone")
        protected String phone;

        @SerializedName("email")
        protected Object email;

        @SerializedName("businessLicenseImage")
        protected String businessLicenseImage;

        @SerializedName("destination")
        private ArrayList <String> destinations;

        @SerializedName("servicesOfferings")
        protected String servicesOfferings;

        @SerializedName("avgCustomerPerM")
        protected String avgCustomerPerMonth;

        @SerializedName("createDT")
        protected String createDt;

        @SerializedName("verifyStatus")
        protected String verifyStatus;

        @SerializedName("address")
        private String address;

        @SerializedName("mondayAvailable")
        private String mondayAvailable;

        @SerializedName("saturdayAvailable")
        private String saturdayAvailable;

        @SerializedName("sundayAvailable")
        private String sundayAvailable;

        @SerializedName("thursdayAvailable")
        private String thursdayAvailable;

        @SerializedName("tuesdayAvailable")
        private String tuesdayAvailable;

        @SerializedName("wednesdayAvailable")
        private String wednesdayAvailable;

        @SerializedName("fridayAvailable")
        private String fridayAvailable;

        @SerializedName("aboutImageUrl")
        private String aboutImageUrl;

        /**
         * Start and end times are returned exactly as received; no format is parsed and no check
         * is made that start comes before end.
         */
        public String getFridayEnd() {
            return this.fridayEnd;
        }

        public String getFridayStart() {
            return this.fridayStart;
        }

        public String getMondayEnd() {
            return this.mondayEnd;
        }

        public String getMondayStart() {
            return this.mondayStart;
        }

        public String getSaturdayEnd() {
            return this.saturdayEnd;
        }

        public String getSaturdayStart() {
            return this.saturdayStart;
        }

        public String getSundayEnd() {
            return this.sundayEnd;
        }

        public String getSundayStart() {
            return this.sundayStart;
        }

        public String getThursdayEnd() {
            return this.thursdayEnd;
        }

        public String getThursdayStart() {
            return this.thursdayStart;
        }

        public String getTuesdayEnd() {
            return this.tuesdayEnd;
        }

        public String getTuesdayStart() {
            return this.tuesdayStart;
        }

        public String getWednesdayEnd() {
            return this.wednesdayEnd;
        }

        public String getWednesdayStart() {
            return this.wednesdayStart;
        }

        public int getYearOfOperation() {
            return this.yearOfOperation;
        }

        /**
         * Only "y" in any case means available; "n", "" or a missing flag give false, since
         * equalsIgnoreCase on the literal returns false for null.
         */
        public boolean isFridayAvailable() {
            return "y".equalsIgnoreCase(this.fridayAvailable);
        }

        public boolean isMondayAvailable() {
            return "y".equalsIgnoreCase(this.mondayAvailable);
        }

        public boolean isSaturdayAvailable() {
            return "y".equalsIgnoreCase(this.saturdayAvailable);
        }

        public boolean isSundayAvailable() {
            return "y".equalsIgnoreCase(this.sundayAvailable);
        }

        public boolean isThursdayAvailable() {
            return "y".equalsIgnoreCase(this.thursdayAvailable);
        }

        public boolean isTuesdayAvailable() {
            return "y".equalsIgnoreCase(this.tuesdayAvailable);
        }

        public boolean isWednesdayAvailable() {
            return "y".equalsIgnoreCase(this.wednesdayAvailable);
        }
    }

    /**
     * Data from "_salesAmbassdor" with no accessors, so only code in this package or in subclasses
     * can read its protected fields.
     */
    public static class SalesAmbassador implements Serializable
    {
        @SerializedName("certificationAgency")
        protected String certificationAgency;

        @SerializedName("certificationRole")
        protected String certificationRole;

        @SerializedName("certificationLevel")
        protected String certificationLevel;

        @SerializedName("instructorNumber")
        protected String instructorNumber;

        @SerializedName("dateOfIssue")
        protected String dateOfIssue;

        @SerializedName("licenseAttachment")
        protected String licenseAttachment;

        @SerializedName("licenseAttachment1")
        protected String licenseAttachment1;

        @SerializedName("licenseAttachment2")
        protected Object licenseAttachment2;

        @SerializedName("nationality")
        protected String nationality;

        @SerializedName("phone")
        protected String phone;

        @SerializedName("mobilePhone")
        protected Object mobilePhone;

        @SerializedName("facebookURL")
        protected String facebookUrl;

        @SerializedName("diveStudentNumberEstimation")
        protected String diveStudentNumberEstimation;

        @SerializedName("diveComputerUsage")
        protected String diveComputerUsage;

        @SerializedName("createDT")
        protected String createDt;

        @SerializedName("verifyStatus")
        protected String verifyStatus;

        @SerializedName("modifyDT")
        protected String modifyDt;

        @SerializedName("note")
        protected Object note;

        @SerializedName("emailSended")
        protected String emailSent;

        @SerializedName("referralBy")
        protected Object referralBy;

        @SerializedName("id")
        protected String ambassadorId;

        @SerializedName("language")
        protected Object language;
    }

    /**
     * Birthday parts from "Birthday", kept as the strings the JSON gives; each getter turns a
     * missing part into "" and does no date parsing or range check.
     */
    public static class Birthday implements Serializable
    {
        @SerializedName("Year")
        protected String year;

        @SerializedName("Month")
        protected String month;

        @SerializedName("Day")
        protected String day;

        public String getDay()
        {
            return day != null ? day : "";
        }

        public String getMonth()
        {
            return month != null ? month : "";
        }

        public String getYear()
        {
            return year != null ? year : "";
        }
    }
}
