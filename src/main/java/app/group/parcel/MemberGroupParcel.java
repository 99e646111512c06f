/*
 * Extends the group parcel with a list of UserInfo members. The list is written after the base
 * fields with writeList and read back from the same position.
 */
package app.group.parcel;

import android.os.Parcel;

import app.group.model.UserInfo;

import java.util.ArrayList;

public class MemberGroupParcel extends GroupParcel {
    protected ArrayList<UserInfo> members;


    public MemberGroupParcel(){}

    public ArrayList<UserInfo> getMembers() {
        return this.members;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeList(members);
    }

    protected MemberGroupParcel(Parcel in) {
        super(in);
        // readList appends into an existing list, so the list is created first. The UserInfo class
        // loader is used to resolve element types.
        members = new ArrayList<UserInfo>();
        in.readList(members, UserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemberGroupParcel> CREATOR = new Creator<MemberGroupParcel>() {
        public MemberGroupParcel createFromParcel(Parcel source) {
            return new MemberGroupParcel(source);
        }

        public MemberGroupParcel[] newArray(int size) {
            return new MemberGroupParcel[size];
        }
    };

}
