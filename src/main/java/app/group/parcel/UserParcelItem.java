/*
 * Carries a group member's identity and display fields between Android components as a Parcelable.
 * Setters fill it, writeToParcel writes the seven strings, and the Parcel constructor reads them
 * back in the same sequence. It has no JSON mapping, and every field is a plain string that may be
 * null.
 */
package app.group.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The part of a group member that travels with a group between screens.
 */
public class UserParcelItem implements Parcelable {

    private String userId;
    private String userName;
    private String firstName;
    private String lastName;
    private String evtadexId;
    private String userImageUrl;
    private String userDiveType;

    public UserParcelItem() {
    }

    /**
     * The read order matches writeToParcel field by field: userId, userName, firstName, lastName,
     * evtadexId, userImageUrl, userDiveType. Since all of them are strings, a swap would not fail;
     * it would silently put, say, the last name into the first name.
     */
    protected UserParcelItem(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        evtadexId = in.readString();
        userImageUrl = in.readString();
        userDiveType = in.readString();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEvtadexId() {
        return evtadexId;
    }

    public void setEvtadexId(String evtadexId) {
        this.evtadexId = evtadexId;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getUserDiveType() {
        return userDiveType;
    }

    public void setUserDiveType(String userDiveType) {
        this.userDiveType = userDiveType;
    }

    /**
     * The flags are not used. A new field must be written here and read in the constructor at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(evtadexId);
        dest.writeString(userImageUrl);
        dest.writeString(userDiveType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when it unparcels this type; newArray sizes typed arrays
     * of it.
     */
    public static final Creator<UserParcelItem> CREATOR = new Creator<UserParcelItem>() {
        @Override
        public UserParcelItem createFromParcel(Parcel source) {
            return new UserParcelItem(source);
        }

        @Override
        public UserParcelItem[] newArray(int size) {
            return new UserParcelItem[size];
        }
    };
}
