/*
 * Binds TrendingSlideViewHolder's background image and click panel from the item view and releases
 * both on unbind, so the holder keeps no view references after teardown.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class TrendingSlideViewHolder_ViewBinding implements Unbinder {
    private TrendingSlideViewHolder target;

    @UiThread
    public TrendingSlideViewHolder_ViewBinding(TrendingSlideViewHolder target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view has a different type.
        target.trendingSlideBackground = Utils.findRequiredViewAsType(source, R.id.trending_slide_background, "field 'trendingSlideBackground'", SimpleDraweeView.class);
        target.trendingSlidePanel = Utils.findRequiredViewAsType(source, R.id.trending_slide_panel, "field 'trendingSlidePanel'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendingSlideViewHolder target = this.target;
        // Rejects a second unbind once target has been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trendingSlideBackground = null;
        target.trendingSlidePanel = null;
    }
}
