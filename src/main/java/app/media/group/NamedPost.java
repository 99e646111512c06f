package app.media.group;

/**
 * Interface describing data objects that hold the data for
 * a post usable by the UI having a name.
 *
 */
public interface NamedPost extends FeedPost {
    /**
     * Display name of the post.
     */
    String getName();
}
