/*
 * Holds one group topic read from JSON through Gson and passes it between Android components as a
 * Parcelable. The JSON key "topic" fills title and "position" fills order. writeToParcel and the
 * Parcel constructor handle the four fields in the same sequence, so a topic rebuilt through
 * CREATOR has the same field values as the one written.
 */
package app.group.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One topic of a dive group: a feed tab of the group and a choice when posting to it.
 */
public class GroupTopic implements Parcelable {

    @SerializedName("topicId")
    private String topicId;
    @SerializedName("groupId")
    private String groupId;
    @SerializedName("topic")
    private String title;
    @SerializedName("position")
    private int order;

    public GroupTopic() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other shifts every later value.
     */
    protected GroupTopic(Parcel in) {
        topicId = in.readString();
        groupId = in.readString();
        title = in.readString();
        order = in.readInt();
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The topic's name as shown.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topicId);
        dest.writeString(groupId);
        dest.writeString(title);
        dest.writeInt(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild topics, and arrays of them, from
     * a parcel.
     */
    public static final Creator<GroupTopic> CREATOR = new Creator<GroupTopic>() {
        @Override
        public GroupTopic createFromParcel(Parcel source) {
            return new GroupTopic(source);
        }

        @Override
        public GroupTopic[] newArray(int size) {
            return new GroupTopic[size];
        }
    };
}
