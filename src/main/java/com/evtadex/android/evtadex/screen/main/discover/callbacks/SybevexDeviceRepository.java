/*
 * Reports whether a header exists and sets a nullable PostBase as the first header.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

import androidx.annotation.Nullable;

import app.media.PostBase;

public interface SybevexDeviceRepository {
    boolean isHasHeader();

    void setAsFirstHeader(@Nullable PostBase postBase);
}
