/*
 * Connects DiveComputerSelectorFragment's recycler view field to the view with id
 * device_selector_recycler_view in the inflated layout, and clears that field on unbind.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class DiveComputerSelectorFragment_ViewBinding implements Unbinder {
    private DiveComputerSelectorFragment target;

    @UiThread
    public DiveComputerSelectorFragment_ViewBinding(DiveComputerSelectorFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, or if the view is not a RecyclerView.
        target.deviceSelectorRecycleView = Utils.findRequiredViewAsType(source, R.id.device_selector_recycler_view, "field 'deviceSelectorRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiveComputerSelectorFragment target = this.target;
        // A second unbind throws, because the first one already cleared target below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.deviceSelectorRecycleView = null;
    }
}
