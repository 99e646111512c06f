/*
 * Marker post with no fields; its view comes from AbstractPost.getView.
 */
package app.discover.posts.model;

import feed.post.organization.OrganizationGroupPost;

class OrganizationGroupPostImpl extends AbstractPost implements OrganizationGroupPost {
}
