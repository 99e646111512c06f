/*
 * Maps each loading style to the layout resource stored in its public layoutRes field.
 */
package com.evtadex.android.evtadex.common.widget;

import androidx.annotation.LayoutRes;

import com.evtadex.android.evtadex.R;

public enum LoadingType {
    LOADING(R.layout.dialog_db_lottie_loading),
    PAGE_LOADING(R.layout.dialog_db_lottie_loading_page);

    @LayoutRes
    public final int layoutRes;

    LoadingType(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }
}
