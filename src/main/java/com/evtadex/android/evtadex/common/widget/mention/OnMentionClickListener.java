/*
 * Callback receiving the text of a clicked mention as a non-null string.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import androidx.annotation.NonNull;

public interface OnMentionClickListener {

    void onMentionClick(@NonNull String mention);
}
