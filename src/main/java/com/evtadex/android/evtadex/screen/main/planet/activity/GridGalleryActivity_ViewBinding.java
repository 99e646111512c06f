package com.evtadex.android.evtadex.screen.main.planet.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

/**
 * Binds the gallery screen's toolbar by id; the view is required, so a missing id fails at bind time.
 */
public class GridGalleryActivity_ViewBinding implements Unbinder {
    private GridGalleryActivity target;

    @UiThread
    public GridGalleryActivity_ViewBinding(GridGalleryActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.grid_gallery_toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GridGalleryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
