/*
 * Gson model of one review: its ids, title, text, rating, author profile, helpful count and flag,
 * and create and update times. Numeric fields arrive as Number and may be null, so the getters
 * turn null into 0 or false. Equality goes by reviewId, so two objects parsed from separate
 * responses match when their ids are equal.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot;

import android.text.TextUtils;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.google.gson.annotations.SerializedName;

public class DiveSpotSingleReview {
    @SerializedName("reviewId")
    private String reviewId;
    @SerializedName("diveSpotId")
    private String diveSpotId;
    @SerializedName("title")
    private String title;
    @SerializedName("comment")
    private String comment;
    @SerializedName("rating")
    private Number rating;
    @SerializedName("userProfile")
    private User user;
    @SerializedName("helpfulCount")
    private Number helpfulCount;
    @SerializedName("isHelpful")
    private Number isHelpful;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("updateTime")
    private String updateTime;


    public String getComment() {
        return comment;
    }

    public String getDiveSpotId() {
        return diveSpotId;
    }

    /**
     * Null gives 0, and decimals are truncated by intValue.
     */
    public int getHelpfulCount() {
        if (helpfulCount != null) {
            return helpfulCount.intValue();
        }
        return 0;
    }

    public int getRating() {
        if (rating != null) {
            return rating.intValue();
        }
        return 0;
    }

    public String getReviewId() {
        return reviewId;
    }

    @Override
    public boolean equals(Object o) {
        // Without a reviewId, only the same instance is equal. Otherwise the reviewIds are
        // compared, and a null reviewId on the other object gives false. Any other type falls
        // through to Object.equals, which compares identity and so returns false.
        if (o instanceof DiveSpotSingleReview) {
            if (reviewId == null) {
                return this == o;
            }
            return reviewId.equals(((DiveSpotSingleReview) o).reviewId);
        }
        return super.equals(o);
    }

    /**
     * Review might have no reviewId
     */
    public boolean hasReviewId() {
        return reviewId != null;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public User getUser() {
        return user;
    }

    public boolean isHelpful() {
        // The server sends this flag as a number; only an int value of 1 means true.
        return isHelpful != null && isHelpful.intValue() == 1;
    }

    public boolean isEdited() {
        // Compares the two time strings as text, so any textual difference counts as edited. If
        // either time is missing or empty, the result is false.
        if (!TextUtils.isEmpty(createTime) && !TextUtils.isEmpty(updateTime)) {
            return !createTime.equals(updateTime);
        }
        return false;
    }

}
