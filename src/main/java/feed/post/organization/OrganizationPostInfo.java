package feed.post.organization;

import app.media.PostBase;

/**
 * Interface describing data objects that hold organization data for
 * a post usable by the UI.
 *
 */
public interface OrganizationPostInfo extends PostBase {
    /**
     * Organization fields shown with a post. The level is write-only here.
     */
    String getId();

    String getOrganizationType();

    String getOrganizationName();

    String getOrganizationDescription();

    void setOrganizationLevel(int level);

    String getOrganizationImage();

}
