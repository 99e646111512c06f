/*
 * Callback that receives a non-null list of PostBase items after a successful load.
 */
package com.evtadex.android.evtadex.screen.main.discover.callbacks;

import androidx.annotation.NonNull;

import app.media.PostBase;

import java.util.List;

public interface OnGetDataListSuccessListener {
    void onGetDataListSuccess(@NonNull List<PostBase> dataList);
}
