/*
 * Wraps the single "count" value of a JSON response, read as an int that falls back to 0 when the
 * key is absent.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import com.google.gson.annotations.SerializedName;

public class HelpfulResult {

    @SerializedName("count")
    protected Number count;

    public int getCount() {
        return count != null ? count.intValue() : 0;
    }
}
