/*
 * Fills the icon and name fields of a BottomSheetOptionItemViewHolder from its item view and
 * clears them again on unbind. The constructor throws if either id is missing or belongs to a view
 * of another type.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BottomSheetOptionItemViewHolder_ViewBinding implements Unbinder {
    private BottomSheetOptionItemViewHolder target;

    @UiThread
    public BottomSheetOptionItemViewHolder_ViewBinding(BottomSheetOptionItemViewHolder target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.option_item_icon, "field 'icon'", AppCompatImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.option_item_name, "field 'name'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BottomSheetOptionItemViewHolder target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.name = null;
    }
}
