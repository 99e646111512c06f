package app.discover.posts.model;

import feed.post.organization.OrganizationFeedPost;

/**
 * Implementation of the OrganizationFeedPost.
 *
 */

class FeedPostImpl extends AbstractPost implements OrganizationFeedPost {

}
