/*
 * Sets and clears the title view of WhoDiveHereAdapter.HeaderViewHolder. The constructor finds
 * header_title in the source view as an AppCompatTextView. unbind nulls it along with the holder
 * reference, and throws if called twice.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class WhoDiveHereAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private WhoDiveHereAdapter.HeaderViewHolder target;

    @UiThread
    public WhoDiveHereAdapter$HeaderViewHolder_ViewBinding(WhoDiveHereAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.titleView = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'titleView'", AppCompatTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhoDiveHereAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so the check above catches a second call.
        this.target = null;

        target.titleView = null;
    }
}
