/*
 * Contract a feed post offers the UI: post, author, organization and engagement data, plus setters
 * for the like, comment and share counts and the liked flag so a shown post can be updated in
 * place. PostImpl fills it from deserialized server fields.
 */
package app.media.group;

import android.text.Editable;

import app.media.PostBase;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import data.media.model.MentionComment;

import java.util.List;

/**
 * Base interface describing a data object that holds the data for a post in a feed.
 *
 */
public interface FeedPost extends PostBase {
    /**
     * Raw text; getFormattedContent gives the mention-parsed form.
     */
    @Deprecated
    String getContent();

    Editable getFormattedContent();

    String getTopic();

    List<String> getTags();

    String getPostId();

    String getPostType();

    String getUserId();

    String getUserName();

    String getUserImageUrl();

    String getUserDiveType();

    String getEntityId();

    String getEntityName();

    String getEntityImageUrl();

    OrganizationType getOrganizationType();

    /**
     * Milliseconds; PostImpl returns 0 when no publish time was sent.
     */
    long getPublishTimeMillis();

    String getBadgeUrl();

    String getBadgeDescriptionUrl();

    int getLikeCount();

    List<MentionComment> getComments();

    int getCommentCount();

    boolean isLiked();

    String getContentWithMention();

    List<MentionTarget> getMentions();

    void setLiked(boolean b);

    void setLikeCount(int i);

    void setCommentCount(int i);

    void setShareCount(int i);

    String getTopicId();

    String getGroupId();

    String getPrivacy();
}
