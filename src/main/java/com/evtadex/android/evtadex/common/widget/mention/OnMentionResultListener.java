/*
 * Callback reporting a mention result: whether it was deleted, and its name.
 */
package com.evtadex.android.evtadex.common.widget.mention;

public interface OnMentionResultListener {

    void onResult(boolean deleted, String mentionName);
}
