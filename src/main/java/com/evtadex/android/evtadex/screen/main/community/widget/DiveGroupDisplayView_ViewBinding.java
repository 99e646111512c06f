/*
 * Connects DiveGroupDisplayView's refresh layout, group list and loading image to views found in
 * the source view, and unbind nulls them again. unbind may run only once.
 */
package com.evtadex.android.evtadex.screen.main.community.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveGroupDisplayView_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value means the bindings were already cleared.
     */
    private DiveGroupDisplayView holder;

    @UiThread
    public DiveGroupDisplayView_ViewBinding(DiveGroupDisplayView holder, View source) {
        this.holder = holder;
        holder.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dive_group_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        holder.diveGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.dive_group_main_recycler_view, "field 'diveGroupRecyclerView'", DiveGroupRecyclerView.class);
        holder.loadingImage = Utils.findRequiredViewAsType(source, R.id.bg_loading_divedisplay, "field 'loadingImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiveGroupDisplayView holder = this.holder;
        if (holder == null) {
            // A second unbind throws instead of being ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.holder = null;

        // These are the same three fields the constructor assigned, released so the view holds no
        // references to them.
        holder.swipeRefreshLayout = null;
        holder.diveGroupRecyclerView = null;
        holder.loadingImage = null;
    }
}
