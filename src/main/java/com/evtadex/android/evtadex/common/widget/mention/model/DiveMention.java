package com.evtadex.android.evtadex.common.widget.mention.model;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.google.gson.annotations.SerializedName;

/**
 * One candidate for an @mention, as the server's atData list gives it: a buddy, a group or an
 * organization ("buddy", "group" or "entity" in mentionType).
 */
public class DiveMention {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("mentionType")
    private String mentionType;

    @SerializedName("diveType")
    private String diveType;

    @SerializedName("entityType")
    private String entityType;

    @SerializedName("isReseller")
    private boolean isReseller;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMentionType() {
        return mentionType;
    }

    public String getDiveType() {
        return diveType;
    }

    public OrganizationType getOrganizationType() {
        return OrganizationType.fromServerKey(entityType, isReseller);
    }
}
