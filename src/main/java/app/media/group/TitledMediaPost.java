package app.media.group;

import app.discover.media.BaseMediaBean;

import java.util.List;

/**
 * Interface describing data objects that hold the data for
 * a post usable by the UI having media and a title.
 *
 */
public interface TitledMediaPost extends FeedPost {
    /**
     * Post title shown with its media.
     */
    String getTitle();

    List<BaseMediaBean> getMedias();
}
