/*
 * Marker type adding no methods to PostBase; OrganizationPostImpl implements it.
 */
package feed.post.organization;

import app.media.PostBase;

public interface OrganizationPost extends PostBase {
}
