/*
 * Gson-mapped certification record from the dive-cert API, with every value held as a string.
 * equals compares records by their numeric id, and the two comparators in this package sort lists
 * by displayOrder or organizationRank. requiresIssueNo and requiresIssueUrl read requiredField to
 * tell which extra inputs a record needs.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *     This class define an api response structure
 * </pre>
 */
public class DiveCert {
    @SerializedName("id")
    String id;

    @SerializedName("organizationName")
    String organizationName;

    /**
     * These tokens are searched for inside requiredField by requiresIssueNo and requiresIssueUrl;
     * they are not JSON keys.
     */
    public static final String REQUIRED_FIELD_ISSUE_NO = "issueNo";
    public static final String REQUIRED_FIELD_ISSUE_URL = "issueUrl";

    @SerializedName("certificationLevel")
    String certificationLevel;

    @SerializedName("certificationRole")
    String certificationRole;

    @SerializedName("certificationRank")
    String certificationRank;

    @SerializedName("displayOrder")
    String displayOrder;

    @SerializedName("createTime")
    String createTime;

    @SerializedName("updateTime")
    String updateTime;

    /**
     * Free-form string tested by substring match, so one value can name both tokens:
     * "issueNo,issueUrl" makes both require methods return true.
     */
    @SerializedName("requiredField")
    String requiredField;

    @SerializedName("organizationRank")
    String organizationRank;


    public String getCertificationLevel() {
        return certificationLevel;
    }

    public String getCertificationRank() {
        return certificationRank;
    }

    public String getDisplayOrder() {
        return displayOrder;
    }

    public String getId() {
        return id;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public boolean equals(Object obj) {

        // Ids are compared as parsed ints, so "007" equals "7". Both ids must be decimal integer
        // strings, or Integer.parseInt throws NumberFormatException. Any argument that is not a
        // DiveCert falls back to identity comparison.
        if( obj instanceof  DiveCert){
            return Integer.parseInt(id) == Integer.parseInt(((DiveCert) obj).id);
        }

        return super.equals(obj);
    }

    public String getOrganizationRank() {
        return organizationRank;
    }

    /**
     * Null or empty ids return false before startsWith runs, so "NONE_1" gives true and "" gives
     * false.
     */
    public boolean isNoneId() {
        return !TextUtils.isEmpty(id) && id.startsWith("NONE");
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("id=").append(id).append("\n");
        sb.append("organizationName=").append(organizationName).append("\n");
        sb.append("certificationLevel=").append(certificationLevel).append("\n");
        sb.append("certificationRole=").append(certificationRole).append("\n");
        sb.append("certificationRank=").append(certificationRank).append("\n");
        sb.append("displayOrder=").append(displayOrder).append("\n");
        sb.append("createTime=").append(createTime).append("\n");
        sb.append("updateTime=").append(updateTime).append("\n");
        sb.append("requiredField=").append(requiredField).append("\n");

        return sb.toString();
    }

    /**
     * Whether the current record require to input the issueNo
     * in order to pass a verification
     * @return true if issueNo required, otherwise false
     */
    public boolean requiresIssueNo(){
        // A null requiredField yields false without throwing, and the same holds in
        // requiresIssueUrl.
        return null != requiredField && requiredField.contains(REQUIRED_FIELD_ISSUE_NO);
    }

    /**
     * Whether the current record require to input the issueUrl
     * in order to pass a verification
     * @return true if issueUrl required, otherwise false
     */
    public boolean requiresIssueUrl(){
        return null != requiredField && requiredField.contains(REQUIRED_FIELD_ISSUE_URL);
    }
}
