package app.media.group;

import app.discover.media.BaseMediaBean;

import java.util.List;

/**
 * Interface describing data objects that hold the data for
 * a post usable by the UI having a list of BaseMediaBeans.
 *
 */
public interface MediaListPost extends FeedPost {
    /**
     * Media list of the post, in display order.
     */
    List<BaseMediaBean> getMedias();
}
