/*
 * Mention targets are filled by Gson from the "targetType", "targetId" and "targetName" keys, or
 * built from a picked DiveMention by fromDiveMention. toMentionText renders the bracketed token
 * that stands for the target in text. Only type and id go into that token, so two targets that
 * differ only in name give the same text.
 */
package com.evtadex.android.evtadex.common.widget.mention.model;

import com.google.gson.annotations.SerializedName;

/**
 * A target mentioned in a text: its type ("buddy", "group" or "entity"), id and name. In the text
 * it stands as "[@type;id]" (see MentionPatterns.MENTION_PATTERN), which keys it.
 */
public class MentionTarget {

    @SerializedName("targetType")
    private String targetType;

    @SerializedName("targetId")
    private String targetId;

    @SerializedName("targetName")
    private String targetName;

    public static String formatMention(String targetType, String targetId) {
        return "[@" + targetType + ";" + targetId + "]";
    }

    /**
     * The candidate's mentionType becomes targetType; its avatar, diveType and organization data
     * are not carried over.
     */
    public static MentionTarget fromDiveMention(DiveMention mention) {
        MentionTarget target = new MentionTarget();
        target.targetType = mention.getMentionType();
        target.targetId = mention.getId();
        target.targetName = mention.getName();
        return target;
    }

    public String toMentionText() {
        return formatMention(targetType, targetId);
    }

    /**
     * Copies field by field, so the setters can change the copy without touching this target.
     */
    public MentionTarget copy() {
        MentionTarget target = new MentionTarget();
        target.targetType = targetType;
        target.targetId = targetId;
        target.targetName = targetName;
        return target;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
