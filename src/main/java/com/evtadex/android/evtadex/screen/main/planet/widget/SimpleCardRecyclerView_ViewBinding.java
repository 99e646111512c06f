/*
 * Looks up each required child view of a SimpleCardRecyclerView by id in a source view and assigns
 * it to the matching field of the target, then clears those fields on unbind.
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

public class SimpleCardRecyclerView_ViewBinding implements Unbinder {
    private SimpleCardRecyclerView target;

    @UiThread
    public SimpleCardRecyclerView_ViewBinding(SimpleCardRecyclerView target, View source) {
        this.target = target;

        target.headerTitle = Utils.findRequiredViewAsType(source, R.id.widget_header_title, "field 'headerTitle'", AppCompatTextView.class);
        // Each lookup throws if the id is missing or the view is not of the requested class, and
        // the quoted field name appears in the message.
        target.cardViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_simple_card_collection_view_list, "field 'cardViewRecyclerView'", RecyclerView.class);
        target.headerViewAllContainer = Utils.findRequiredViewAsType(source, R.id.widget_header_view_all_container, "field 'headerViewAllContainer'", RelativeLayout.class);
        target.headerViewAll = Utils.findRequiredViewAsType(source, R.id.widget_header_view_all, "field 'headerViewAll'", AppCompatTextView.class);
        // The loading view is bound as a plain View, so no type check is made.
        target.loading = Utils.findRequiredView(source, R.id.bg_loading, "field 'loading'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SimpleCardRecyclerView target = this.target;
        // A second unbind throws because the target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerTitle = null;
        target.cardViewRecyclerView = null;
        target.headerViewAllContainer = null;
        target.headerViewAll = null;
        target.loading = null;
    }
}
