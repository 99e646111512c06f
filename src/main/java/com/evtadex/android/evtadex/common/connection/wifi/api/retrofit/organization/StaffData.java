/*
 * Holds one staff member of an organization as Gson parses it, identified by ownerId for equality
 * and hashing.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StaffData implements Serializable {
    @SerializedName("userName")
    private String userName;

    @SerializedName("role")
    private String role;

    @SerializedName("userDiveType")
    private String userDiveType;

    @SerializedName("userImageUrl")
    private String userImageUrl;

    @SerializedName("ownerId")
    private String ownerId;

    public String getOwnerId() {
        return ownerId;
    }

    public String getRole() {
        return role;
    }

    public String getDiveType() {
        return userDiveType;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Equal only when this instance has a non-empty ownerId matching the other's; without an
     * ownerId it is unequal to every object, so such entries never match in equals-based list
     * lookups.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof StaffData && !TextUtils.isEmpty(ownerId)) {
            StaffData that = (StaffData) o;
            return ownerId.equals(that.ownerId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A null ownerId hashes to 0; equal objects share ownerId, so hashing stays consistent
        // with equals.
        return ownerId == null ? 0 : ownerId.hashCode();
    }
}
