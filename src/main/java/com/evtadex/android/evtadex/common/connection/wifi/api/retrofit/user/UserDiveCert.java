/*
 * One diving certification of a user, read from JSON and Serializable so it can be passed around
 * whole. Rank, display order and organization rank arrive as nullable numbers, and their getters
 * turn them into ints with 0 as the fallback. getCertificationRank falls back further to a rank
 * looked up in DiveCertCache by certificationMetaId. The status checks compare issueStatus with
 * the ISSUE_STATUS constants, and isDiveMaster and isDiveInstructor combine an active status with
 * rank bands set by the two level constants.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user;

import android.text.TextUtils;

import app.datacenter.DiveCertCache;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCert;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class UserDiveCert implements Serializable {

    public static final int DISPLAY_ISSUE_STATUS_VERIFIED = 0;
    public static final int DISPLAY_ISSUE_STATUS_NOT_VERIFIED = 1;
    public static final int DISPLAY_ISSUE_STATUS_NONE = 2;

    public static final String ROLE_PRO = "Pro";
    public static final String ROLE_REGULAR = "Regular";

    public static final String ISSUE_STATUS_ACTIVE = "active";
    public static final String ISSUE_STATUS_REJECT = "reject";
    public static final String ISSUE_STATUS_WAIT_VERIFY = "waitVerify";
    /**
     * Empty string for an unknown status; isActive, isRejected and isWaitingVerify all return
     * false for an empty or null status.
     */
    public static final String ISSUE_STATUS_UNKNOWN = "";


    /**
     * Rank bands for an active cert: 500 up to 699 counts as dive master, and 700 or above counts
     * as instructor.
     */
    private static final int DIVE_MASTER_LEVEL = 500;
    private static final int DIVE_INSTRUCTOR_LEVEL = 700;

    @SerializedName("ownerId")
    String ownerId;

    @SerializedName("certificationMetaId")
    String certificationMetaId;

    /**
     * Nullable; when it is absent, getCertificationRank takes the rank from the cached cert
     * definition.
     */
    @SerializedName("certificationRank")
    Number certificationRank;

    @SerializedName("certificationLevel")
    String certificationLevel;

    @SerializedName("certificationRole")
    String certificationRole;

    @SerializedName("issueUrl")
    String issueUrl;

    @SerializedName("issueNo")
    String issueNo;

    @SerializedName("issueStatus")
    String issueStatus;

    @SerializedName("displayOrder")
    Number displayOrder;

    @SerializedName("organizationRank")
    Number organizationRank;

    @SerializedName("organizationName")
    String organizationName;

    @SerializedName("entityId")
    String entityId;

    @SerializedName("isReseller")
    String isReseller;

    @SerializedName("id")
    String id;

    @SerializedName("entityType")
    String entityType;

    @SerializedName("entityIcon")
    String entityIcon;

    @SerializedName("issueDate")
    String issueDate;

    @SerializedName("rejectKey")
    String rejectKey;

    @SerializedName("rejectReason")
    String rejectReason;


    public String getCertificationLevel() {
        return certificationLevel;
    }

    public String getCertificationMetaId() {
        return certificationMetaId;
    }

    /**
     * Order of lookups: the rank from the response, then the cached DiveCert for
     * certificationMetaId with its rank string parsed as an int, then 0. For example, a missing
     * rank with a cached rank of "500" gives 500, and no cached cert gives 0.
     */
    public int getCertificationRank() {
        if(this.certificationRank != null) {
            return certificationRank.intValue();
        }

        final DiveCert cert = DiveCertCache.getInstance().findCert(this.certificationMetaId);
        if(cert != null) {
            try {
                // A rank string that is not a number, or is null, makes parseInt throw
                // NumberFormatException; the exception is swallowed and the method returns 0.
                return Integer.parseInt(cert.getCertificationRank());
            } catch (NumberFormatException e) {
                // no-op
            }
        }
        return 0;
    }

    public String getCertificationRole() {
        return certificationRole;
    }

    public int getDisplayOrder() {
        // A missing order counts as 0, which also decides where the cert falls under
        // UserDiveCertComparator.
        return this.displayOrder != null ? displayOrder.intValue() : 0;
    }

    /**
     * Returns "" only when both parts are empty; if just one part is empty, the format still joins
     * the two with a space, so an empty organization with level "Advanced" gives " Advanced".
     */
    public String getDisplayName() {
        if (TextUtils.isEmpty(organizationName) && TextUtils.isEmpty(certificationLevel)) {
            return "";
        }
        
        return String.format(Locale.US,"%s %s", organizationName, certificationLevel);
    }

    public String getEntityIcon() {
        return entityIcon;
    }

    public String getId() {
        return id;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getIsReseller() {
        return isReseller;
    }

    public boolean isActive() {
        // Exact, case-sensitive match on "active", so "Active" gives false, as does a null or
        // empty status.
        return !TextUtils.isEmpty(issueStatus) && ISSUE_STATUS_ACTIVE.equals(issueStatus);
    }

    /** indicate certification is none. */
    public boolean isCertificationNone() {
        // True for meta ids that begin with "NONE"; null or empty ids give false.
        return !TextUtils.isEmpty(certificationMetaId) && certificationMetaId.startsWith("NONE");
    }

    /**
     * Example: an active cert with rank 650 gives true, while rank 700, rank 499 or a non-active
     * status gives false.
     */
    public boolean isDiveMaster() {
        if (isActive()) {
            final int certRank = getCertificationRank();
            return certRank >= DIVE_MASTER_LEVEL && certRank < DIVE_INSTRUCTOR_LEVEL;
        }
        return false;
    }

    public boolean isDiveInstructor() {
        // isActive is checked first, so the rank lookup, which can reach DiveCertCache, is skipped
        // for inactive certs.
        return isActive() && getCertificationRank() >= DIVE_INSTRUCTOR_LEVEL;
    }

    public boolean isRejected() {
        // Exact match on "reject"; null or empty gives false.
        return !TextUtils.isEmpty(issueStatus) && ISSUE_STATUS_REJECT.equals(issueStatus);
    }

    public boolean isWaitingVerify() {
        // Exact match on "waitVerify"; null or empty gives false.
        return !TextUtils.isEmpty(issueStatus) && ISSUE_STATUS_WAIT_VERIFY.equals(issueStatus);
    }

    public String getIssueNo() {
        return issueNo;
    }

    public String getIssueStatus() {
        return issueStatus;
    }

    public String getIssueUrl() {
        return issueUrl;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public int getOrganizationRank() {
        return this.organizationRank != null ? this.organizationRank.intValue() : 0;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getRejectKey() {
        return rejectKey;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setCertificationLevel(String certificationLevel) {
        this.certificationLevel = certificationLevel;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * Copies fields from source through its getters, so source must not be null.
     * certificationRank, id and issueDate are not copied and keep their current values, so
     * afterwards getCertificationRank still uses this object's own rank or the cache.
     */
    public void copyFrom(final UserDiveCert source) {
        this.ownerId = source.getOwnerId();
        this.certificationMetaId = source.getCertificationMetaId();
        this.issueUrl = source.getIssueUrl();
        this.issueNo = source.getIssueNo();
        this.issueStatus = source.getIssueStatus();
        // The int from the getter is boxed back into the Number field, so a missing order in
        // source becomes 0 here rather than null; organizationRank on the next line behaves the
        // same way.
        this.displayOrder = source.getDisplayOrder();
        this.organizationRank = source.getOrganizationRank();
        this.organizationName = source.getOrganizationName();
        this.certificationLevel = source.getCertificationLevel();
        this.certificationRole = source.getCertificationRole();
        this.entityId = source.getEntityId();
        this.entityIcon = source.getEntityIcon();
        this.isReseller = source.getIsReseller();
        this.entityType = source.getEntityType();
        this.rejectKey = source.getRejectKey();
        this.rejectReason = source.getRejectReason();
    }
}
