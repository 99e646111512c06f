/*
 * States of a log's saving and posting, each tied to an integer stored in SQLite, an optional
 * server string, a label resource and a background drawable. Reading a stored row goes through
 * fromSqliteValue and writing uses getSqliteValue, so rows already saved decode by these numbers,
 * not by declaration order.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.evtadex.android.evtadex.R;

public enum SyncStatus {

    Draft(0, "Draft", R.string.lbl_common_edited, R.drawable.shape_round_rectangle_2dp_white_stroke_common_navy_bg),
    Raw(1, "Raw", R.string.btn_common_new, R.drawable.shape_round_rectangle_2dp_white_stroke_common_green_bg),
    Post(2, "Post", R.string.lbl_common_post, R.drawable.shape_round_rectangle_2dp_white_stroke_common_blue_bg),
    /**
     * InQueue, Posting and PostFailed have no server string, so getServerValue returns null for
     * them; only Draft, Raw and Post map to one.
     */
    InQueue(3, null, R.string.lbl_common_in_queue, R.drawable.shape_round_rectangle_2dp_white_stroke_common_blue_bg),
    Posting(4, null, R.string.lbl_log_offline_posting, R.drawable.shape_round_rectangle_2dp_white_stroke_common_black_99_bg),
    PostFailed(5, null, R.string.lbl_log_offline_posting_failed, R.drawable.shape_round_rectangle_2dp_white_stroke_common_red_bg);

    private int sqliteValue;
    private String serverValue;

    @StringRes
    private int displayStringId;

    @DrawableRes
    private int displayBackgroundId;

    SyncStatus(final int sqliteValue, final String serverValue, final int displayStringId, final int displayBackgroundId) {
        this.sqliteValue = sqliteValue;
        this.serverValue = serverValue;
        this.displayStringId = displayStringId;
        this.displayBackgroundId = displayBackgroundId;
    }

    @Nullable
    public static SyncStatus fromSqliteValue(@Nullable final Integer sqliteValue) {
        if (sqliteValue == null) {
            return null;
        }

        for (SyncStatus syncStatus: values()) {
            if (syncStatus.sqliteValue == sqliteValue.intValue()) {
                return syncStatus;
            }
        }

        return null;
    }

    public int getDisplayStringId() {
        return displayStringId;
    }

    @Nullable
    public String getServerValue() {
        return serverValue;
    }

    public int getSqliteValue() {
        return sqliteValue;
    }

    public int getDisplayBackgroundId() {
        return displayBackgroundId;
    }
}
