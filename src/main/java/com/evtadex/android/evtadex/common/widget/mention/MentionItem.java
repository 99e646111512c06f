/*
 * Wraps a DiveMention as an item the picker can show. It copies the mention's name, derives its
 * type, and builds from the mention type and id the key that decides equality. matchIndex is set
 * by the adapter during filtering and orders items first by match position, then by name ignoring
 * case.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import androidx.annotation.NonNull;

import com.evtadex.android.evtadex.common.widget.mention.model.DiveMention;

public class MentionItem implements Comparable<MentionItem> {
    private String name;
    private MentionManager.MentionType type = MentionManager.MentionType.Unknown;
    private String key;
    private DiveMention source;
    /**
     * -1 marks a name that did not match or an index that was reset. When every item holds -1,
     * ordering depends on name alone.
     */
    private int matchIndex = -1;

    MentionItem(@NonNull DiveMention source) {
        this.type = MentionManager.MentionType.fromMentionType(source.getMentionType());
        this.key = source.getMentionType() + ";" + source.getId();
        this.name = source.getName();
        source.getId();
        this.source = source;
    }

    public void setMatchIndex(int index) {
        this.matchIndex = index;
    }

    public String getName() {
        return name;
    }

    public MentionManager.MentionType getType() {
        return type;
    }

    public boolean equals(Object object)
    {
        boolean sameSame = false;

        if (object instanceof MentionItem)
        {
            // Two items are equal when their mention type and id are the same, whatever their
            // names or match positions.
            sameSame = key.equals(((MentionItem) object).key);
        } else {
            sameSame = super.equals(object);
        }

        return sameSame;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    protected DiveMention getSource() {
        return source;
    }

    @Override
    public int compareTo(MentionItem other) {
        // Example: with matchIndex 0 against 2 the result is -2, so the earlier match sorts first.
        // With equal indices, "anna" sorts before "Bob" because case is ignored.
        int ret = matchIndex - other.matchIndex;
        if(ret != 0) return ret;
        return name.compareToIgnoreCase(other.name);
    }
}
