package app.media.group;

/**
 * Interface describing data objects that hold content-only data for
 * a particular post.
 *
 */
public interface ContentPost extends FeedPost {
    /**
     * Redeclared from FeedPost without changing its contract.
     */
    @Override
    String getPostId();
}
