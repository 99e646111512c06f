/*
 * Marker type adding no methods to PostBase; FeedPostImpl implements it.
 */
package feed.post.organization;

import app.media.PostBase;

public interface OrganizationFeedPost extends PostBase {
}
