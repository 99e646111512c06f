/*
 * Post holding one organization profile in a mutable field that its getter and setter share; its
 * view comes from AbstractPost.getView.
 */
package app.discover.posts.model;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import feed.post.organization.OrganizationProfilePost;

class OrganizationProfileImpl extends AbstractPost implements OrganizationProfilePost {
    protected OrganizationProfile organizationProfile;

    @Override
    @Nullable
    public OrganizationProfile getOrganizationProfile() {
        // Null until setOrganizationProfile is called with a value.
        return organizationProfile;
    }

    @Override
    public void setOrganizationProfile(OrganizationProfile organizationProfile) {
        this.organizationProfile = organizationProfile;
    }
}
