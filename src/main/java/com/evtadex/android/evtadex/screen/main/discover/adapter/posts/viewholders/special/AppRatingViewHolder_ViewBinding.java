/*
 * Binds the rating card's message text and its two buttons to the AppRatingViewHolder fields by
 * resource id, failing at bind time if a view is missing or is not a TextView or Button, and nulls
 * those fields in unbind.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class AppRatingViewHolder_ViewBinding implements Unbinder {
    private AppRatingViewHolder target;

    @UiThread
    public AppRatingViewHolder_ViewBinding(AppRatingViewHolder target, View source) {
        this.target = target;

        // The holder reads the texts of these three views right after binding, so they must be set
        // before its constructor continues.
        target.ratingAppMessage = Utils.findRequiredViewAsType(source, R.id.rating_app_message, "field 'ratingAppMessage'", TextView.class);
        target.buttonDecline = Utils.findRequiredViewAsType(source, R.id.button_decline, "field 'buttonDecline'", Button.class);
        target.buttonConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'buttonConfirm'", Button.class);
    }

    /**
     * The first call clears the target; a second call finds it null and throws instead of silently
     * doing nothing.
     */
    @Override
    @CallSuper
    public void unbind() {
        AppRatingViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ratingAppMessage = null;
        target.buttonDecline = null;
        target.buttonConfirm = null;
    }
}
