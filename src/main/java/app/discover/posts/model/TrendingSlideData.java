package app.discover.posts.model;

import com.google.gson.annotations.SerializedName;

import feed.post.organization.OrganizationPostInfo;

/**
 * One trending slide, from the "sliders" list: its picture, its link (a web address or an app
 * link), the status sent with the click event and the link target ("blank" opens an outside
 * app). The feed shows it through the OrganizationPostInfo members, which carry these values.
 */
public class TrendingSlideData extends AbstractPost implements OrganizationPostInfo {

    @SerializedName("_id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("link")
    private String link;
    @SerializedName("status")
    private String status;
    @SerializedName("target")
    private String target;

    private transient int level;

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * The link the slide opens.
     */
    @Override
    public String getOrganizationType() {
        return link;
    }

    /**
     * The slide's picture.
     */
    @Override
    public String getOrganizationName() {
        return imageUrl;
    }

    /**
     * The slide's status, reported with a click.
     */
    @Override
    public String getOrganizationDescription() {
        return status;
    }

    @Override
    public void setOrganizationLevel(int level) {
        this.level = level;
    }

    /**
     * The link's target: "blank" opens it outside the app.
     */
    @Override
    public String getOrganizationImage() {
        return target;
    }
}
