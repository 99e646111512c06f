package app.common.base.core.data.model.discover.posts.post.content;

/**
 * A post's content as the app reads it from JSON; Gson resolves it to the data class of a
 * discover item type (DiscoverItemType.findDataClass).
 */
public interface PostContent {
}
