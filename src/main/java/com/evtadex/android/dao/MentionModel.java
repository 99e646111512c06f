/*
 * Holds one mention: an id, a place code, the target's type, id and display name, and the owning
 * LocalLogUserEdit id, all nullable boxed values. getTargetKey combines the type and id through
 * MentionTarget.formatMention; the other members just read and write fields.
 */
package com.evtadex.android.dao;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;

public class MentionModel {
    public static final int PLACE_DIVE_LOG = 0;
    public static final int PLACE_POST = 1;
    private Long id;
    private Integer mentionPlace;
    private String targetType;
    private String targetId;
    private String targetName;
    /**
     * A boxed Long, so this field can hold null, unlike the primitive owner id on
     * LocalLogUserMedia rows.
     */
    private Long localLogUserEditId;

    public MentionModel() {
    }

    public MentionModel(Long id) {
        this.id = id;
    }

    public MentionModel(Long id, Integer mentionPlace, String targetType, String targetId, String targetName, Long localLogUserEditId) {
        this.id = id;
        this.mentionPlace = mentionPlace;
        this.targetType = targetType;
        this.targetId = targetId;
        this.targetName = targetName;
        this.localLogUserEditId = localLogUserEditId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getMentionPlace() {
        return mentionPlace;
    }

    public void setMentionPlace(Integer mentionPlace) {
        this.mentionPlace = mentionPlace;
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

    /**
     * Key built from the target type and id, or null if either is empty.
     */
    @Nullable
    public String getTargetKey() {
        // TextUtils.isEmpty counts both null and "" as empty, so formatMention only ever receives
        // two non-empty strings; a type of "user" with a null or "" id returns null.
        if (TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetId)) {
            return null;
        }
        return MentionTarget.formatMention(targetType, targetId);
    }

    public void setTargetId(String mentionedTargetId) {
        this.targetId = mentionedTargetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public Long getLocalLogUserEditId() {
        return localLogUserEditId;
    }

    public void setLocalLogUserEditId(Long localLogUserEditId) {
        this.localLogUserEditId = localLogUserEditId;
    }

}
