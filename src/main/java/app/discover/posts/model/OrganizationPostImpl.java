package app.discover.posts.model;

import feed.post.organization.OrganizationPost;

/**
 * Implementation of the basic Organization Post.
 *
 */

class OrganizationPostImpl extends AbstractPost implements OrganizationPost {
}
