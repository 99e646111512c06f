package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiPager;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * This class maps the JSON structure defined in Restful API service,
 * the target data is located in the field {@code result}
 *
 *  It looks like below:
 *     {"result" :
 *         [
 *             {},
 *             {},
 *             .......
 *         ]
 *  }
 * </pre>
 */

public class InstructorUserResult extends ApiPager<User> {

    /**
     * Starts as an empty list so loadItems returns an empty list, not null, when "result" is
     * absent; an explicit JSON null still yields null.
     */
    @SerializedName("result")
    protected List<User> result = new ArrayList<>();

    @SerializedName("userName")
    protected String userName;

    @Override
    protected List<User> loadItems() {
        // Returns the live list, so changes made by the pager or callers affect this object.
        return result;
    }

    public String getUserName() {
        return userName;
    }
}
