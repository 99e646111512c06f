package app.media.group;

import app.discover.media.BaseMediaBean;

import java.util.List;

/**
 * Interface describing data objects that hold the data for
 * a post usable by the UI having media.
 *
 */
public interface MediaPost extends FeedPost {
    /**
     * Media attached to the post.
     */
    List<BaseMediaBean> getMedias();
}
