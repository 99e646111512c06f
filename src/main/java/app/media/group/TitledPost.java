package app.media.group;

import app.discover.media.BaseMediaBean;
import data.media.model.SpotInfo;

import java.util.List;

/**
 * Interface describing data objects that hold the data for
 * a post usable by the UI having media and a title.
 *
 */
public interface TitledPost extends FeedPost {
    String getTitle();

    /**
     * All media of the post, unlike getMedias, whose contents are up to the implementation.
     */
    List<BaseMediaBean> getAllMedias();

    String getCheckInSpotId();

    List<BaseMediaBean> getMedias();

    /**
     * Check-in spot details, if the post has a check-in.
     */
    SpotInfo getCheckInSpot();

    String getBadgeDescription();

    String getOgUrl();

    String getOgTitle();

    String getOgDescription();

    String getOgImageUrl();
}
