package app.media.group;

import app.discover.media.BaseMediaBean;
import app.fenvetix.model.FenveTix;

import java.util.List;

/**
 * Interface describing data objects that hold the data for a post with a dive log
 * and its media.
 *
 */
public interface FenveTixPost extends FeedPost {
    /**
     * Dive log attached to the post, which may be null.
     */
    FenveTix getFenveTix();

    List<BaseMediaBean> getMedias();
}
