/*
 * Marker type adding no methods to PostBase; OrganizationGroupPostImpl implements it.
 */
package feed.post.organization;

import app.media.PostBase;

public interface OrganizationGroupPost extends PostBase {
}
