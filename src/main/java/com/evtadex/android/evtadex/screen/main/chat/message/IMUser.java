/*
 * Serializable user or group record for the IM layer. Its public fields are filled directly, and
 * Gson maps two of them from differently named JSON keys. A few helpers turn string flags into
 * booleans. Nested enums hold the string codes for user types and friend relations.
 */
package com.evtadex.android.evtadex.screen.main.chat.message;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

public class IMUser implements Serializable {

    public String firstName;
    public String lastName;
    public String role;
    public String phoneCountry;
    public String phone;
    public String welcome;
    /**
     * Gson reads this field from the JSON key yun_uid rather than userId.
     */
    @SerializedName("yun_uid")
    public String userId;
    public String mute;
    @SerializedName("nickname")
    public String nickname;
    public String followingStatus;
    public String servingUrl;
    public String blocked;
    public int userIdentity;
    /**
     * Defaults to an empty string, while the other string fields start as null.
     */
    public String groupId = "";

    /**
     * True for group conversations; only the two-argument constructor can set it to true.
     */
    public boolean group;
    public int groupMemberNum;
    public String master;
    public String clientVersion;
    public UserType userType;

    public String relation;
    public String followed;

    public String draft;

    public enum UserType {
        Normal ("im_normal_user"),
        Organization ("im_organization");

        String value;
        public static List<UserType> typeList = null;
        private static HashSet<String> accountList = null;

        /**
         * Builds the set of type value strings on the first call and caches it. Any value equal to
         * im_butler, ignoring case, is left out, so with the two constants shown the set holds
         * im_normal_user and im_organization.
         */
        public static HashSet<String> getAccountIds() {
            if (accountList == null) {
                accountList = new HashSet<String>();
                for (UserType type : UserType.values()) {
                    if (!type.getValue().equalsIgnoreCase("im_butler")) {
                        accountList.add(type.getValue());
                    }
                }
            }
            return accountList;
        }

        UserType(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public enum RelationType {
        Stranger ("stranger"),
        Friend ("friend"),
        ReceivedFriendRequest ("receivedfriendrequest"),
        SentFriendRequest ("sentfriendrequest");

        String value;
        public static List<RelationType> typeList = null;

        RelationType(String value){
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public IMUser(String uuid) {
        this.userId = uuid;
        this.group = false;
        // A new user starts with the stranger relation string and a null userType.
        this.relation = RelationType.Stranger.getValue();
    }

    public IMUser(String uuid, boolean isGroup) {
        this.userId = uuid;
        this.group = isGroup;
        this.relation = RelationType.Stranger.getValue();
    }

    public RelationType getRelationType() {
        return RelationType.Friend;
    }

    public UserType getUserType() {
        return userType;
    }

    public boolean isBlocked () {
        // Only the exact string "1" counts as blocked; null, "0" or "true" give false, and putting
        // the constant first avoids a null dereference.
        return "1".equals(this.blocked);
    }

    public boolean isMute () {
        // Applies the same rule as isBlocked to the mute string.
        return "1".equals(this.mute);
    }

    /**
     * Some labels differ from the field names: nickname prints as username and blocked as
     * isBlocked.
     */
    @Override
    public String toString() { return "IMUser{" +
            "firstname='" + firstName + '\'' +
            ", lastname='" + lastName + '\'' +
            ", role='" + role + '\'' +
            ", phoneCountry='" + phoneCountry + '\'' +
            ", phone='" + phone + '\'' +
            ", welcome='" + welcome + '\'' +
            ", userid='" + userId + '\'' +
            ", username='" + nickname + '\'' +
            ", isfollowing='" + followingStatus + '\'' +
            ", servingUrl='" + servingUrl + '\'' +
            ", isBlocked='" + blocked + '\'' +
            ", isMute='" + mute + '\'' +
            ", isFollowed='" + followed + '\'' +
            ", relation='" + relation + '\'' +
            ", isGroup=" + group +
            ", groupId='" + groupId + '\'' +
            ", clientVersion='" + clientVersion + '\'' +
            ", draft='" + draft + '\'' +
            ", userIdentity=" + userIdentity +
            ", groupMemberNum=" +groupMemberNum +
            ", master='" +master +'\'' +
            ", userType=" + userType +
            '}';
    }
}
