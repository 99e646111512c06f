/*
 * Gson model for a comment embedded in a post's comment list. PostImpl.getComments sets each one's
 * transient tag to the post's group id, and getFormattedComment passes that tag, with a lazily
 * built map from mention text to target, to MentionManager.parseMentions.
 */
package data.media.model;

import android.text.Editable;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class MentionComment {
    @SerializedName("comment")
    protected String comment;

    @SerializedName("commentWithMention")
    protected String commentWithMention;

    @SerializedName("userImageUrl")
    protected String userImageUrl;

    @SerializedName("userName")
    protected String userName;

    @SerializedName("userDiveType")
    protected String userDiveType;

    @SerializedName("mentions")
    protected List<MentionTarget> mentions;

    // not serialized
    @Nullable
    private transient String tag = null;

    /**
     * Built on first formatting and then kept; it stays null, and is rebuilt on each call, when
     * there are no mentions.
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

    public Editable getFormattedComment() {
        if (mentionMap == null) {
            buildMentionMap();
        }

        // The tag is null unless set, for example by PostImpl.getComments before this is called.
        return MentionManager.parseMentions(commentWithMention, mentionMap, getTag());
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public String getUserName() {
        return userName;
    }

    private void buildMentionMap() {
        if (null == mentions || mentions.isEmpty()) {
            mentionMap = null;
        } else {
            mentionMap = new HashMap<>();
            // A later target with the same mention text replaces an earlier one.
            for (MentionTarget mentionTarget : mentions) {
                mentionMap.put(mentionTarget.toMentionText(), mentionTarget);
            }
        }
    }
}
