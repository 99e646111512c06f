/*
 * Models a user as Gson decodes it from server JSON, and adds display helpers over the raw fields.
 * Identity comes from getUserId, which falls back from userId to ownerId and then to an empty
 * string; equals and hashCode both build on it. Country helpers map the mail address's country
 * code through CountryRegion. Certificate badges and the first certificate's name read only the
 * first entry of diveCerts. fromJson3 and toJson3 convert through the application's shared Gson
 * and return null instead of throwing.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy;

import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.model.profile.UserProfile;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserDiveCert;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.UserNameComparator;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.chat.message.IMUser;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Evtadex user entity.
 *
 */
public class User implements Serializable {

    public static final String BUDDY_STATUS_NORMAL   = "normal";
    public static final String BUDDY_STATUS_BUDDY    = "buddy";

    /**
     * Log tag for the JSON conversion errors below.
     */
    private static final String TAG = User.class.getSimpleName();

    @SerializedName("evtadexId")
    protected String evtadexId;

    @SerializedName("firstName")
    protected String firstName;

    @SerializedName("lastName")
    protected String lastName;

    @SerializedName("userName")
    protected String userName;

    @SerializedName("userImageUrl")
    protected String userImageUrl;

    /**
     * Fallback id for getUserId when userId is empty.
     */
    @SerializedName("ownerId")
    protected String ownerId;

    @SerializedName("userId")
    protected String userId;

    @SerializedName("userDiveType")
    protected String userDiveType;

    @SerializedName("diveCert")
    protected List<UserDiveCert> diveCerts;

    @SerializedName("buddyCount")
    protected Number buddyCount;

    @SerializedName("isMyBuddy")
    protected String isMyBuddy;

    /**
     * Numeric flag that isBuddy() reads. Only a value whose intValue is 1 counts, so 1.0 is true,
     * while null and 2 are false.
     */
    @SerializedName("isBuddy")
    protected Number isBuddy;

    /**
     * Only its country code is read, and CountryRegion.valueOf must match that code by constant
     * name.
     */
    @SerializedName("_mailAddress")
    protected UserProfile.Address mailAddress;

    @SerializedName("buddyStatus")
    protected String buddyStatus;

    @Nullable
    public String getEvtadexId() {
        return evtadexId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Nullable
    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        // TextUtils.isEmpty treats null and "" alike, so an empty userId falls through to ownerId.
        // The result is never null, which equals and hashCode depend on.
        if (!TextUtils.isEmpty(this.userId)) return this.userId;
        if (!TextUtils.isEmpty(this.ownerId)) return this.ownerId;
        return "";
    }

    public String getUserDiveType() {
        return userDiveType;
    }

    public void setUserDiveType(String userDiveType) {
        this.userDiveType = userDiveType;
    }

    public void setDiveCerts(List<UserDiveCert> diveCerts) {
        this.diveCerts = diveCerts;
    }

    public List<UserDiveCert> getDiveCerts() {
        return diveCerts;
    }

    public String getFirstCertName() {
        // Only the first certificate is used. A null or empty list, or a null first entry, gives
        // "".
        if (this.diveCerts != null && !this.diveCerts.isEmpty()) {
            UserDiveCert diveCert = diveCerts.get(0);
            if (diveCert != null) {
                return diveCert.getDisplayName();
            }
        }
        return "";
    }

    public void setBuddyCount(Number buddyCount) {
        this.buddyCount = buddyCount;
    }

    public String getBuddyStatus() {
        return buddyStatus;
    }

    public void setBuddyStatus(String buddyStatus) {
        this.buddyStatus = buddyStatus;
    }

    public String getMailAddressLabel() {
        if (this.mailAddress != null && !TextUtils.isEmpty(this.mailAddress.getCountry())) {
            // valueOf throws IllegalArgumentException for a code with no matching constant, and
            // that case falls through to the empty label.
            try {
                CountryRegion region = CountryRegion.valueOf(this.mailAddress.getCountry());
                return region.getRegionName();
            } catch (IllegalArgumentException ignored) {
            }
        }
        return "";
    }

    public String getMailAddress() {
        // Returns the raw country code, not a formatted address, or "" when there is none.
        if (this.mailAddress != null && !TextUtils.isEmpty(this.mailAddress.getCountry())) {
            return this.mailAddress.getCountry();
        }
        return "";
    }

    public void setMailAddress(UserProfile.Address mailAddress) {
        this.mailAddress = mailAddress;
    }

    @DrawableRes
    public int getMailAddressIcon() {
        if (this.mailAddress != null && !TextUtils.isEmpty(this.mailAddress.getCountry())) {
            // An unknown country code is caught here as well and gives no flag.
            try {
                CountryRegion region = CountryRegion.valueOf(this.mailAddress.getCountry());
                return region.getCountryFlagDrawableRes();
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Here the no-icon value is 0, while getDiveCertIcon uses -1.
        return 0;
    }

    @CheckResult
    @DrawableRes
    public int getDiveCertIcon(boolean allowPendingUser) {
        // 0 = verified, 1 = pending, 2 = no certificate
        int status = UserDiveCert.DISPLAY_ISSUE_STATUS_NONE;

        // Without a usable first certificate, status stays NONE and the method returns -1, so
        // callers must check before using the result as a drawable.
        if (this.diveCerts != null && !this.diveCerts.isEmpty()) {
            UserDiveCert diveCert = diveCerts.get(0);
            if (diveCert != null) {
                String statusStr = diveCert.getIssueStatus();
                status = resolveCertStatus(statusStr, allowPendingUser);
            }
        }

        // Example: any issue status other than ISSUE_STATUS_ACTIVE gives -1 when allowPendingUser
        // is false, and the not-verified badge when it is true.
        switch (status) {
            case UserDiveCert.DISPLAY_ISSUE_STATUS_VERIFIED:
                return R.drawable.ic_profile_verified_sm;
            case UserDiveCert.DISPLAY_ISSUE_STATUS_NOT_VERIFIED:
                return R.drawable.ic_profile_not_verified_sm;
            case UserDiveCert.DISPLAY_ISSUE_STATUS_NONE:
            default:
                return -1;
        }
    }

    public void setIsMyBuddy(String isMyBuddy) {
        this.isMyBuddy = isMyBuddy;
    }

    /**
     * ユーザー： 認証情報
     *
     * @param issueStatus String
     * @return 0 when verified, 1 when pending, 2 when there is no certificate.
     */
    private int resolveCertStatus(String issueStatus, boolean allowPendingUser) {
        // Matching is case-insensitive. A non-active status becomes NOT_VERIFIED only when
        // allowPendingUser is set, and an empty status stays NONE even then.
        int result = UserDiveCert.DISPLAY_ISSUE_STATUS_NONE;
        if (!TextUtils.isEmpty(issueStatus)) {
            if (issueStatus.equalsIgnoreCase(UserDiveCert.ISSUE_STATUS_ACTIVE)) {
                result = UserDiveCert.DISPLAY_ISSUE_STATUS_VERIFIED;
            } else if (allowPendingUser) {
                result = UserDiveCert.DISPLAY_ISSUE_STATUS_NOT_VERIFIED;
            }
        }
        return result;
    }

    public void setFollowingCount(Number followingCount) {
        this.followingCount = followingCount;
    }

    public void setFollowerCount(Number followerCount) {
        this.followerCount = followerCount;
    }

    @SerializedName("followingCount")
    protected Number followingCount;

    @SerializedName("followerCount")
    protected Number followerCount;

    @SerializedName("isFollowing")
    protected Number isFollowing;

    public void setIsBuddy(Number isBuddy) {
        this.isBuddy = isBuddy;
    }

    public boolean isBuddy() {
        // Null-safe: a missing flag means not a buddy.
        return this.isBuddy != null && this.isBuddy.intValue() == 1;
    }

    /**
     * Converts this user to a chat user.
     *
     * @return The chat user.
     */
    public IMUser toMapItem() {

        // The chat user's id comes from getUserId, so it is empty when neither userId nor ownerId
        // is set.
        IMUser invitee = new IMUser(this.getUserId());
        invitee.firstName = this.firstName;
        invitee.lastName = this.lastName;
        invitee.nickname = this.userName;

        // Every converted user is typed Normal, and the profile image URL becomes servingUrl.
        invitee.userType = IMUser.UserType.Normal;
        invitee.servingUrl = this.userImageUrl;

        return invitee;
    }

    public boolean hasDiveMasterCert() {
        if (this.diveCerts != null) {
            // Unlike the badge helpers, every certificate is checked, not just the first. A null
            // list gives false.
            for (UserDiveCert item : this.diveCerts) {
                if (item.isDiveMaster()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean hasDiveInstructorCert() {
        if (this.diveCerts != null) {
            // Same scan as hasDiveMasterCert, but for instructor certificates.
            for (UserDiveCert item : this.diveCerts) {
                if (item.isDiveInstructor()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void setEvtadexId(String evtadexId) {
        this.evtadexId = evtadexId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Two users with both ids empty compare equal. hashCode follows the same id, so hash-based
     * collections treat equal users as the same key.
     */
    @Override
    public boolean equals(Object obj) {
        // getUserId never returns null, so this cannot throw. An instance of a User subclass can
        // also equal a plain User with the same id.
        return obj instanceof User && this.getUserId().equals(((User)obj).getUserId());
    }

    @Override
    public int hashCode() {
        return this.getUserId().hashCode();
    }

    /**
     * Sorts the caller's list in place with UserNameComparator and ignores a null list.
     */
    public static void sortUsers(List<User> default_users) {
        if (default_users != null) {
            Collections.sort(default_users, new UserNameComparator());
        }
    }

    public static User fromJson3(String json) {
        User result = null;
        // Null and empty input return null without calling Gson. Any exception, not only a parse
        // error, is logged and also yields null.
        if (json != null && !"".equals(json)) {
            try {
                Gson gson = EvtadexApplication.getGson();
                result = gson.fromJson(json, User.class);
            } catch (Exception e) {
                AppLogger.logError(TAG, "convert to object fail", e);
            }
        }
        return result;
    }

    public static String toJson3(User user) {
        String result = null;
        // A null user, or any failure during serialization, gives null, and the failure is logged.
        if (user != null) {
            try {
                Gson gson = EvtadexApplication.getGson();
                result = gson.toJson(user);
            } catch (Exception e) {
                AppLogger.logError(TAG, "convert to string fail", e);
            }
        }
        return result;
    }


}
