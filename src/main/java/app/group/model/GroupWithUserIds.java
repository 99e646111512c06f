/*
 * Adds to the group record the userIds JSON key, read as plain strings.
 */
package app.group.model;

import com.google.gson.annotations.SerializedName;

public class GroupWithUserIds extends GroupInfo {
    @SerializedName("userIds")
    protected String[] userIds;
}
