/*
 * Gson-mapped group record: each field is filled from the JSON key named in its annotation, and
 * getters expose the values read-only. The two count getters return 0 when the number is missing
 * and otherwise narrow it with intValue. Subclasses add member data on top of these fields.
 */
package app.group.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupInfo {
    @SerializedName("groupId")
    protected String groupId;
    @SerializedName("ownerId")
    protected String ownerId;
    @SerializedName("groupName")
    protected String groupName;
    @SerializedName("groupDescription")
    protected String groupDescription;
    @SerializedName("groupImg")
    protected String groupImg;
    @SerializedName("backgroundImg")
    protected String backgroundImg;
    @SerializedName("groupPrivacy")
    protected String groupPrivacy;
    @SerializedName("memberCount")
    public Number memberCount;
    @SerializedName("postCount")
    public Number postCount;
    @SerializedName("topics")
    protected ArrayList<GroupTopic> topics;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPrivacy() {
        return groupPrivacy;
    }

    /**
     * Returns 0 when the key was absent or null. Otherwise it narrows with intValue, so any
     * fractional part is dropped.
     */
    public int getMemberCount() {
        if (memberCount != null)
            return memberCount.intValue();
        return 0;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getPostCount() {
        if (postCount != null) {
            return postCount.intValue();
        }
        return 0;
    }

    /**
     * Returns the list itself, not a copy, so callers share it. It is null when the JSON had no
     * topics key.
     */
    public ArrayList<GroupTopic> getTopics() {
        return topics;
    }
}
