/*
 * Gson model of one comment, with mention formatting done lazily. The transient tag is never read
 * from or written to JSON; a caller sets it, and getFormattedComment passes it to
 * MentionManager.parseMentions together with a map from mention text to target built from mentions
 * on first use. copyOf makes a field-by-field copy, and equals compares only comment ids.
 */
package data.media.model;

import android.text.Editable;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Model class for a single comment on a post.
 */

public class Comment {
    /**
     * The identity used by equals; it must be non-null on the receiving side or equals throws.
     */
    @SerializedName("commentId")
    protected String commentId;

    // not serialized
    @Nullable
    private transient String tag = null;

    @SerializedName("postId")
    protected String postId;

    @SerializedName("comment")
    protected String comment;

    @SerializedName("commentWithMention")
    protected String commentWithMention;

    /**
     * Seconds, as getCreateTimeMillis multiplies by 1000.
     */
    @SerializedName("createTime")
    protected Number createTime;

    @SerializedName("updateTime")
    protected Number updateTime;

    @SerializedName("delFlag")
    protected String delFlag;

    @SerializedName("userId")
    protected String userId;

    @SerializedName("userName")
    protected String userName;

    @SerializedName("userImageUrl")
    protected String userImageUrl;

    @SerializedName("userDiveType")
    protected String userDiveType;

    @SerializedName("publishTime")
    protected Number publishTime;

    @SerializedName("mentions")
    protected List<MentionTarget> mentions;

    /**
     * Cache built on the first getFormattedComment call; stays null when there are no mentions.
     */
    private HashMap<String, MentionTarget> mentionMap = null;

    @Nullable
    public String getTag() {
        return tag;
    }

    public void setTag(@Nullable String tag) {
        this.tag = tag;
    }

    public String getUserDiveType() {
        return userDiveType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public Editable getFormattedComment() {
        // Once built, the map is kept, so mentions changed afterwards are ignored; copyOf can also
        // hand over an already built map.
        if (mentionMap == null) {
            buildMentionMap();
        }

        return MentionManager.parseMentions(commentWithMention, mentionMap, getTag());
    }

    public String getCommentWithMention() {
        return commentWithMention;
    }

    public long getCreateTimeMillis() {
        // For example 1700 seconds becomes 1700000 ms; a missing time gives 0.
        return null != createTime ? (createTime.longValue() * 1000L) : 0;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Shallow copy: the new comment shares the mentions list and any built mention map with the
     * source, and keeps its transient tag, which a JSON round trip would lose. A null argument
     * throws.
     */
    public static Comment copyOf(Comment comment) {
        Comment result = new Comment();
        result.commentId = comment.commentId;
        result.tag = comment.tag;
        result.postId = comment.postId;
        result.comment = comment.comment;
        result.commentWithMention = comment.commentWithMention;
        result.createTime = comment.createTime;
        result.updateTime = comment.updateTime;
        result.delFlag = comment.delFlag;
        result.userId = comment.userId;
        result.userName = comment.userName;
        result.userImageUrl = comment.userImageUrl;
        result.userDiveType = comment.userDiveType;
        result.publishTime = comment.publishTime;
        result.mentions = comment.mentions;
        result.mentionMap = comment.mentionMap;
        return result;
    }

    /**
     * Keyed by toMentionText, so duplicate texts keep the last target; null or empty mentions
     * leave the map null.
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
    public boolean equals(Object o) {
        if (o instanceof Comment) {
            // Equal only to another Comment with the same id; any other object gives false.
            return commentId.equals(((Comment) o).commentId);
        }
        return false;
    }
}
