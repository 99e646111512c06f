/*
 * Extends the group parcel with members held as UserParcelItem entries, converting from and to the
 * API's User type. setMembers copies seven fields from each User into a new item. getMembers
 * builds fresh User objects from the items on every call, so edits to the returned users do not
 * reach the parcel. Members are written after the base fields with writeTypedList.
 */
package app.group.parcel;

import android.os.Parcel;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;

import java.util.ArrayList;

public class UserGroupParcel extends GroupParcel {
    /**
     * Starts empty so getMembers returns an empty list before setMembers is called.
     */
    private ArrayList<UserParcelItem> members = new ArrayList<>();
    public UserGroupParcel(){}

    /**
     * Replaces the whole list rather than appending. The argument must not be null, because the
     * loop iterates it directly.
     */
    public void setMembers (ArrayList<User> members) {
        this.members = new ArrayList<>() ;
        for (User user : members) {
            UserParcelItem userParcelItem = new UserParcelItem();
            userParcelItem.setUserId(user.getUserId());
            userParcelItem.setUserName(user.getUserName());
            userParcelItem.setFirstName(user.getFirstName());
            userParcelItem.setLastName(user.getLastName());
            userParcelItem.setEvtadexId(user.getEvtadexId());
            userParcelItem.setUserImageUrl(user.getUserImageUrl());
            userParcelItem.setUserDiveType(user.getUserDiveType());
            this.members.add(userParcelItem);
        }
    }
    public ArrayList<User> getMembers() {
        ArrayList<User> members = new ArrayList<>();
        for (UserParcelItem user: this.members) {
            User new_user = new User ();
            new_user.setUserId(user.getUserId());
            new_user.setUserName(user.getUserName());
            new_user.setFirstName(user.getFirstName());
            new_user.setLastName(user.getLastName());
            new_user.setEvtadexId(user.getEvtadexId());
            new_user.setUserImageUrl(user.getUserImageUrl());
            new_user.setUserDiveType(user.getUserDiveType());
            members.add(new_user);
        }
        return members;
    }
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeTypedList(members);
    }

    protected UserGroupParcel(Parcel in) {
        super(in);
        // Replaces the initial empty list with the list that was written. It is read after
        // super(in) to match the write order.
        members = in.createTypedArrayList(UserParcelItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserGroupParcel> CREATOR = new Creator<UserGroupParcel>() {
        public UserGroupParcel createFromParcel(Parcel source) {
            return new UserGroupParcel(source);
        }

        public UserGroupParcel[] newArray(int size) {
            return new UserGroupParcel[size];
        }
    };
}
