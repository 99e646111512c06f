/*
 * Gson maps each server JSON key named in @SerializedName onto the protected fields below, and the
 * getters expose them through FeedPost with light conversion: nullable Number counts become 0,
 * numeric flags become booleans, and the publish time in seconds becomes milliseconds. Content
 * with mentions is formatted lazily through a cached map from mention text to target, built on
 * first use. Comments are tagged with this post's group id each time they are fetched, so their
 * own mention formatting gets the same context as the post.
 */
package app.discover.posts.model;

import android.text.Editable;

import app.discover.media.BaseMediaBean;
import app.fenvetix.model.FenveTix;
import app.media.group.FeedPost;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationType;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.google.gson.annotations.SerializedName;
import data.media.model.MentionComment;
import data.media.model.SpotInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The base class for feed post implementations deserialized from the server.
 *
 */
public abstract class PostImpl extends AbstractPost implements FeedPost {

    @SerializedName("topicId")
    protected String topicId;

    /**
     * Package-private, so only classes in this package can create posts, such as the anonymous
     * subclass MentionPatterns.createPost builds with only postId set.
     */
    PostImpl() {
    }

    @Override
    public String getContentWithMention() {
        return contentWithMention;
    }

    public FenveTix getFenveTix() {
        return fenveTix;
    }

    @Override
    public List<MentionTarget> getMentions() {
        return mentions;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public String getTopicId() {
        return topicId;
    }

    @Override
    public long getPublishTimeMillis() {
        // publishTime holds seconds, so 1500 becomes 1500000 ms; longValue drops any fraction, and
        // a missing value gives 0 rather than throwing.
        return null != publishTime ? (publishTime.longValue() * 1000L) : 0;
    }

    @Override
    public String getBadgeUrl() {
        return badgeUrl;
    }

    @Override
    public List<MentionComment> getComments() {
        // Each call stamps every comment with the current group id, which
        // MentionComment.getFormattedComment hands to MentionManager.parseMentions. The stored
        // list itself is returned, so callers share it and can change it; a null element in it
        // would throw here.
        if (null != comments) {
            for (MentionComment comment : comments) {
                comment.setTag(getGroupId());
            }
        }
        return comments;
    }

    @Override
    public OrganizationType getOrganizationType() {
        return OrganizationType.fromServerKey(entityType, isPublic());
    }

    // true when the entity is flagged as a reseller
    public boolean isPublic() {
        // Only the text y, in either case, counts as true; null or any other value gives false
        // because the call is made on the literal.
        return "y".equalsIgnoreCase(entityIsReseller);
    }

    @Override
    public String getEntityImageUrl() {
        return entityImageUrl;
    }

    @Override
    public void setCommentCount(int count) {
        commentCount = count;
    }

    @Override
    public void setShareCount(int count) {
        shareCount = count;
    }

    @Override
    public String getPostId() {
        return postId;
    }

    @Override
    public void setLikeCount(int count) {
        likeCount = count;
    }

    @Override
    public boolean isLiked() {
        // True only when the stored number's int value is exactly 1; null or any other value means
        // not liked.
        return isLiked != null && isLiked.intValue() == 1;
    }

    @Override
    public int getLikeCount() {
        // A missing count reads as 0, and a non-integer Number is truncated by intValue.
        return null == likeCount ? 0 : likeCount.intValue();
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getUserImageUrl() {
        return userImageUrl;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public String getBadgeDescriptionUrl() {
        return badgeDescriptionUrl;
    }

    @Override
    public String getEntityName() {
        return entityName;
    }

    public String getOgTitle() {
        return ogTitle;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserDiveType() {
        return userDiveType;
    }

    @Override
    public String getPrivacy() {
        return privacy;
    }

    public String getOgDescription() {
        return ogDescription;
    }

    @Override
    public List<String> getTags() {
        return tags;
    }

    public SpotInfo getCheckInSpot() {
        return checkInSpotInfo;
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public int getCommentCount() {
        return null == commentCount ? 0 : commentCount.intValue();
    }

    @Override
    public String getPostType() {
        return postType;
    }

    public String getCheckInSpotId() {
        return checkInSpotId;
    }

    public String getOgUrl() {
        return ogUrl;
    }

    /**
     * Returns the deserialized list as stored; GroupPostImpl overrides this to return its own
     * reordered list instead.
     */
    public List<BaseMediaBean> getMedias() {
        return medias;
    }

    public String getOgImageUrl() {
        return ogImageUrl;
    }

    @Override
    public void setLiked(boolean b) {
        // Stores 1 or 0 so that isLiked, which tests for 1, reads back the same value.
        isLiked = b ? 1 : 0;
    }

    @SerializedName("ogDescription")
    protected String ogDescription;

    @SerializedName("badgeUrl")
    protected String badgeUrl;

    @SerializedName("badgeDescriptionUrl")
    protected String badgeDescriptionUrl;

    @SerializedName("badgeText")
    protected String badgeText;

    @SerializedName("groupId")
    protected String groupId;

    @SerializedName("topic")
    protected String topic;

    @SerializedName("isTrending")
    protected String isTrending;

    @SerializedName("isLive")
    protected String isLive;

    @SerializedName("entityId")
    protected String entityId;

    @SerializedName("entityName")
    protected String entityName;

    @SerializedName("entityImageUrl")
    protected String entityImageUrl;

    @SerializedName("entityType")
    protected String entityType;

    @SerializedName("entityIsReseller")
    protected String entityIsReseller;

    @SerializedName("checkInSpotId")
    protected String checkInSpotId;

    @SerializedName("checkInSpotInfo")
    protected SpotInfo checkInSpotInfo;

    @SerializedName("postId")
    protected String postId;

    @SerializedName("publishTime")
    protected Number publishTime;

    @SerializedName("content")
    protected String content;

    @SerializedName("contentWithMention")
    protected String contentWithMention;

    @SerializedName("mentions")
    protected List<MentionTarget> mentions;

    /**
     * Starts empty so a post whose JSON lacks the key still has a list; an explicit JSON null
     * replaces it with null.
     */
    @SerializedName("medias")
    protected List<BaseMediaBean> medias = new ArrayList<>();

    @SerializedName("postType")
    protected String postType;

    @SerializedName("privacy")
    protected String privacy;

    @SerializedName("tags")
    protected List<String> tags = new ArrayList<>();

    @SerializedName("fenveTix")
    protected FenveTix fenveTix;

    @SerializedName("userName")
    protected String userName;

    @SerializedName("userId")
    protected String userId;

    @SerializedName("userImageUrl")
    protected String userImageUrl;

    @SerializedName("userDiveType")
    protected String userDiveType;

    @SerializedName("postHeaderUrl")
    protected String postHeaderUrl;

    @SerializedName("isFollowing")
    protected Number isFollowing;

    /**
     * Numeric flag where 1 means liked; read by isLiked and written by setLiked.
     */
    @SerializedName("isLiked")
    protected Number isLiked;

    /**
     * Same empty default as medias; getComments skips tagging when this is null.
     */
    @SerializedName("comments")
    protected List<MentionComment> comments = new ArrayList<>();

    @SerializedName("commentCount")
    protected Number commentCount;

    @SerializedName("likeCount")
    protected Number likeCount;

    @SerializedName("shareCount")
    protected Number shareCount;

    @SerializedName("orgPost")
    protected Object orgPost;

    @SerializedName("ogUrl")
    protected String ogUrl;

    @SerializedName("ogTitle")
    protected String ogTitle;

    @SerializedName("ogImageUrl")
    protected String ogImageUrl;

    /**
     * Cache from mention text to target used by getFormattedContent; null until built, and also
     * null when there are no mentions.
     */
    HashMap<String, MentionTarget> mentionMap = null;

    /**
     * Keys come from MentionTarget.toMentionText, so two targets with the same text keep only the
     * later one; a null or empty list leaves the map null.
     */
    private void buildMentionMap() {
        if (null == mentions || mentions.isEmpty()) {
            mentionMap = null;
        } else {
            mentionMap = new HashMap<>();
            for (MentionTarget mentionTarget : mentions) {
                mentionMap.put(mentionTarget.toMentionText(), mentionTarget);
            }
        }
    }

    @Override
    public Editable getFormattedContent() {
        // Built once on first use, so later changes to mentions are not picked up; with no
        // mentions the map stays null and this check runs again on every call.
        if (mentionMap == null) {
            buildMentionMap();
        }
        // The group id goes to the mention parser as context, the same value getComments puts on
        // each comment's tag.
        return MentionManager.parseMentions(contentWithMention, mentionMap, getGroupId());
    }
}
