/*
 * Extends the group record with profile details read from JSON: timestamps, two alternative member
 * lists, unread count, the viewer's role string and join status. Helpers turn the role into a
 * localized title or a numeric rank. toJson2 and fromJson2 convert the whole object to and from
 * JSON through the application's shared Gson instance.
 */
package app.group.model;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupProfileData extends GroupWithMembers {
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("updateTime")
    public String updateTime;
    /**
     * Filled from the GroupMembersql key. getMembers prefers this list over members whenever it is
     * non-null.
     */
    @SerializedName("GroupMembersql")
    public List<UserInfo> groupMembers;
    @SerializedName("members")
    public List<UserInfo> members;
    @SerializedName("lastPostTime")
    public String lastPostTime;
    @SerializedName("unreadCount")
    public Number unreadCount;
    @SerializedName("identity")
    public String identity;
    /**
     * Starts at Integer.MIN_VALUE, so when isJoined is absent that value is what getJoinStatus
     * returns.
     */
    @SerializedName("isJoined")
    public Number joinStatus = Integer.MIN_VALUE;

    /**
     * Returns this so the call can be chained.
     */
    public GroupProfileData setJoinStatus(Number joinStatus) {
        this.joinStatus = joinStatus;
        return this;
    }

    /**
     * Gives groupMembers if it was present, otherwise members, which may itself be null.
     */
    public List<UserInfo> getMembers() {
        if (groupMembers != null) {
            return groupMembers;
        } else {
            return members;
        }
    }

    public int getJoinStatus() {
        return joinStatus.intValue();
    }

    /**
     * Compares identity case-insensitively and reads the title from the application's string
     * resources. Member, null or any other value yields an empty string.
     */
    public String getRoleTitle() {
        if ("owner".equalsIgnoreCase(identity)) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_entity_profile_role_primary_owner_title);
        } else if ("admin".equalsIgnoreCase(identity)) {
            return EvtadexApplication.getInstance().getString(R.string.lbl_entity_profile_role_admin_title);
        } else if ("member".equalsIgnoreCase(identity)) {
        }
        return "";
    }

    /**
     * Ranks owner 3, admin 2, member 1 and anything else, including null, 0, so roles can be
     * compared numerically.
     */
    public int getRoleRank() {
        if ("owner".equalsIgnoreCase(identity)) {
           return 3;
        } else if ("admin".equalsIgnoreCase(identity)) {
            return 2;
        } else if ("member".equalsIgnoreCase(identity)) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 0 when unreadCount is absent, otherwise its intValue.
     */
    public int getUnreadCount() {
        if (unreadCount != null)
            return unreadCount.intValue();
        return 0;
    }

    /**
     * 序列化 group profile data
     */
    public static String toJson2(GroupProfileData profileData) {
        // Null input gives null. A Gson failure is logged and also gives null rather than
        // throwing.
        String result = null;
        if (profileData != null) {
            try {
                Gson gson = EvtadexApplication.getGson();
                result = gson.toJson(profileData);
            } catch (Exception e) {
                AppLogger.logError("QueryGroupProfileData", "convert to string fail", e);
            }
        }
        return result;
    }

    /**
     * Null or empty input returns null. Unlike toJson2, exceptions from Gson parsing are not
     * caught here and reach the caller.
     */
    public static GroupProfileData fromJson2(String value) {
        GroupProfileData GroupProfileData = null;
        if (value != null && !value.isEmpty()) {
            Gson gson = EvtadexApplication.getGson();
            GroupProfileData = gson.fromJson(value, GroupProfileData.class);
        }
        return GroupProfileData;
    }


}
