package app.media;

import app.discover.posts.model.DiscoverItemType;

/**
 * A base interface describing a data object that holds the data for a post usable by the UI.
 *
 */
public interface PostBase {
    /**
     * Gives the list item type used to render this post.
     */
    public DiscoverItemType getView();
}
