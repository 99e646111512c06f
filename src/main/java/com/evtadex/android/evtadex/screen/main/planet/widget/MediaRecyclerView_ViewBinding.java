/*
 * Looks up each required child view of a MediaRecyclerView by id in a source view and assigns it
 * to the matching field of the target, then clears those fields again on unbind.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class MediaRecyclerView_ViewBinding implements Unbinder {
    private MediaRecyclerView target;

    @UiThread
    public MediaRecyclerView_ViewBinding(MediaRecyclerView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted field description is used in the message.
        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.widget_header_title, "field 'headerTitle'", AppCompatTextView.class);
        target.headerViewAllContainer = Utils.findRequiredViewAsType(source, R.id.widget_header_view_all_container, "field 'headerViewAllContainer'", RelativeLayout.class);
        target.headerViewAll = Utils.findRequiredViewAsType(source, R.id.widget_header_view_all, "field 'headerViewAll'", AppCompatTextView.class);
        target.cardViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_media_card_collection_view_list, "field 'cardViewRecyclerView'", RecyclerView.class);
        // The loading view is kept as a plain View, so only its presence is checked, not its type.
        target.loading = Utils.findRequiredView(source, R.id.bg_loading, "field 'loading'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaRecyclerView target = this.target;
        // Unbinding may happen only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so later unbind calls fail fast.
        this.target = null;

        target.headerTitle = null;
        target.headerViewAllContainer = null;
        target.headerViewAll = null;
        target.cardViewRecyclerView = null;
        target.loading = null;
    }
}
