/*
 * Carries group fields, topics and two local image files between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, because a
 * parcel is read back strictly in sequence. Subclasses call super first and append their own data
 * after these fields. Topics go through GroupTopic.CREATOR and the File fields through Java
 * serialization.
 */
package app.group.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.group.model.GroupTopic;

import java.io.File;
import java.util.ArrayList;

public class GroupParcel implements Parcelable {
    protected String groupId;
    protected String ownerId;
    protected String groupName;
    protected String groupDescription;
    protected String groupImg;
    protected String backgroundImg;
    protected ArrayList<GroupTopic> topics;
    /**
     * Local files kept alongside the groupImg and backgroundImg strings. A null file is written as
     * null and reads back as null.
     */
    protected File imageFile;
    protected File backgroundFile;


    /**
     * Empty constructor for building an instance through the setters before it is parcelled.
     */
    public GroupParcel(){}

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public File getImageFile() {
        return imageFile;
    }

    public String getOwnerId () {
        return this.ownerId;
    }

    public  ArrayList<GroupTopic> getTopics() {
        return topics;
    }

    /**
     * This order is the wire format. Changing it without changing the constructor below the same
     * way corrupts every field read after the change.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(groupId);
        out.writeString(ownerId);
        out.writeString(groupName);
        out.writeString(groupDescription);
        out.writeString(groupImg);
        out.writeString(backgroundImg);
        // A null topics list is written as a null marker and reads back as null.
        out.writeTypedList(topics);
        out.writeSerializable(imageFile);
        out.writeSerializable(backgroundFile);
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them. It is protected so subclasses can
     * read this shared prefix before their own data.
     */
    protected GroupParcel(Parcel in) {
        groupId = in.readString();
        ownerId = in.readString();
        groupName = in.readString();
        groupDescription = in.readString();
        groupImg = in.readString();
        backgroundImg = in.readString();
        topics = in.createTypedArrayList(GroupTopic.CREATOR);
        imageFile = (File)in.readSerializable();
        backgroundFile = (File)in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract. Each subclass declares its own CREATOR so that the
     * subclass type is rebuilt.
     */
    public static final Creator<GroupParcel> CREATOR = new Creator<GroupParcel>() {
        public GroupParcel createFromParcel(Parcel source) {
            return new GroupParcel(source);
        }

        public GroupParcel[] newArray(int size) {
            return new GroupParcel[size];
        }
    };


    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setImageFile (File imageFile) {
        this.imageFile = imageFile;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setTopics(ArrayList<GroupTopic> topics) {
        this.topics = topics;
    }

    public File getBackgroundFile() {
        return backgroundFile;
    }

    public void setBackgroundFile(File backgroundFile) {
        this.backgroundFile = backgroundFile;
    }

}
