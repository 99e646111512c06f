package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import app.fenvetix.model.FenveTix;

import com.google.gson.annotations.SerializedName;

/**
 * The field name starts with a capital letter to match the "_DiveGear" key; it has no getter.
 */
public class LastTimeUsedResult {
    @SerializedName("_DiveGear")
    protected FenveTix.DiveGear DiveGear;
}
