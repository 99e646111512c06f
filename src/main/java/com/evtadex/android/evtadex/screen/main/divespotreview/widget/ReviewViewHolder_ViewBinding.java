/*
 * Sets and clears the single reviewCommonLayout field of a ReviewViewHolder. The lookup fails with
 * an exception if the view is absent or is not a ReviewCommonLayout.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ReviewCommonLayout;

public class ReviewViewHolder_ViewBinding implements Unbinder {
    private ReviewViewHolder target;

    @UiThread
    public ReviewViewHolder_ViewBinding(ReviewViewHolder target, View source) {
        this.target = target;

        target.reviewCommonLayout = Utils.findRequiredViewAsType(source, R.id.review_layout, "field 'reviewCommonLayout'", ReviewCommonLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReviewViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the field is cleared, so a repeated unbind hits the check above and
        // throws.
        this.target = null;

        target.reviewCommonLayout = null;
    }
}
