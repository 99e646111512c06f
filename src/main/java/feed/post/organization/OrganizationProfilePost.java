/*
 * Post type carrying a replaceable organization profile; the getter may return null, as
 * OrganizationProfileImpl does before the setter is called.
 */
package feed.post.organization;

import androidx.annotation.Nullable;

import app.media.PostBase;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;

public interface OrganizationProfilePost extends PostBase {
    @Nullable
    OrganizationProfile getOrganizationProfile();

    void setOrganizationProfile(OrganizationProfile orgProfile);
}
