/*
 * Lets a finally block close a resource in one call, with no null check or nested try; only
 * IOException from close is swallowed, so other exceptions still propagate.
 */
package com.evtadex.android.evtadex.common.utility;

import android.database.Cursor;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams and cursors, ignoring null and close failures.
 */
public class CloseUtil {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
