package app.discover.posts.model;

import java.util.regex.Pattern;

/**
 * This class contains the patterns used to find hashtags and "@xxxx" mentions in posts,
 * and creates a bare post for a post id.
 *
 */

public class MentionPatterns {

    /**
     * Matches one or more '#' at the start or after whitespace, followed by word characters, '+'
     * or '-'.
     */
    public static Pattern HASHTAG_PATTERN = Pattern.compile("(^|\\s)[#]+[\\w+-]+");
    public static Pattern NON_WORD_PATTERN = Pattern.compile("[^\\w+-]");
    public static Pattern MENTION_PATTERN =  Pattern.compile("\\[@+[\\w;-]+\\]");

    /**
     * Builds an empty anonymous post carrying only the post id, for lookups or placeholders.
     */
    public static PostImpl createPost(String value) {
        PostImpl post = new PostImpl() {};
        post.postId = value;
        return post;
    }
}
