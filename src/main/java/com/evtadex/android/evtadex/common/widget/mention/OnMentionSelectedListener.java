/*
 * Callback interface that hands a selected MentionItem to its implementer.
 */
package com.evtadex.android.evtadex.common.widget.mention;

public interface OnMentionSelectedListener {

    void onMentionSelected(MentionItem mentionItem);
}
