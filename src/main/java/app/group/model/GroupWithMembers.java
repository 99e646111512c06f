/*
 * Adds to the group record a member list read from the userIds JSON key.
 */
package app.group.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupWithMembers extends GroupInfo {
    @SerializedName("userIds")
    protected ArrayList<UserInfo> memberList;
}
