package app.discover.posts.model;

import app.discover.media.BaseMediaBean;
import app.media.group.ContentPost;
import app.media.group.MediaListPost;
import app.media.group.MediaPost;
import app.media.group.NamedPost;
import app.media.group.TitledPost;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A status, photo, video or link post from the server; its postType tells which.
 */
class CompositePostImpl extends PostImpl implements TitledPost, ContentPost, MediaPost, MediaListPost, NamedPost {

    @SerializedName("title")
    protected String title;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public List<BaseMediaBean> getAllMedias() {
        return medias;
    }

    @Override
    public String getBadgeDescription() {
        return badgeText;
    }

    /**
     * The picture of a link post: its page's image.
     */
    @Override
    public String getName() {
        return ogImageUrl;
    }
}
