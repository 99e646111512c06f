/*
 * Connects ImmersiveMediaActivity's annotated fields and click handlers to views in its layout,
 * and undoes that on unbind. The constructor looks up each id in the source view, fails when a
 * required view is missing, casts it to the field's type, and installs click listeners that call
 * doBack and onMoreClick.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class ImmersiveMediaActivity_ViewBinding implements Unbinder {

    private ImmersiveMediaActivity target;

    /**
     * Kept so that unbind can remove the click listeners installed here.
     */
    private View backIconView;
    private View overflowMenuView;

    @UiThread
    public ImmersiveMediaActivity_ViewBinding(final ImmersiveMediaActivity target, View source) {
        this.target = target;

        // findRequired calls throw when the id is missing. The quoted text names the field and
        // method in that error.
        target.immersiveRecyclerView = Utils.findRequiredViewAsType(source, R.id.immersive_recycler_gallery, "field 'immersiveRecyclerView'", RecyclerView.class);
        target.topGroup = Utils.findRequiredView(source, R.id.top_group, "field 'topGroup'");

        View backIconView = Utils.findRequiredView(source, R.id.immersive_back_icon, "field 'backIcon' and method 'doBack'");
        target.backIcon = Utils.castView(backIconView, R.id.immersive_back_icon, "field 'backIcon'", ImageButton.class);
        this.backIconView = backIconView;
        // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
        // does not run the handler twice.
        backIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doBack();
            }
        });

        View overflowMenuView = Utils.findRequiredView(source, R.id.menu_overflow, "field 'overflowMenu' and method 'onMoreClick'");
        target.overflowMenu = Utils.castView(overflowMenuView, R.id.menu_overflow, "field 'overflowMenu'", ImageButton.class);
        this.overflowMenuView = overflowMenuView;
        overflowMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind throws. Otherwise the fields are nulled and the listeners removed, so
        // the views no longer reach the activity.
        ImmersiveMediaActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.immersiveRecyclerView = null;
        target.topGroup = null;
        target.backIcon = null;
        target.overflowMenu = null;

        backIconView.setOnClickListener(null);
        backIconView = null;

        overflowMenuView.setOnClickListener(null);
        overflowMenuView = null;
    }

}
