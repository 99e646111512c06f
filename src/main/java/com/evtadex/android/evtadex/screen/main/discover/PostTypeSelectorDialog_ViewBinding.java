/*
 * Attaches the views of a PostTypeSelectorDialog for Butter Knife: the two choices, the close
 * button and the offline hint, with their click handlers; unbind clears them again.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class PostTypeSelectorDialog_ViewBinding implements Unbinder {
    private PostTypeSelectorDialog target;

    @UiThread
    public PostTypeSelectorDialog_ViewBinding(final PostTypeSelectorDialog target, View source) {
        this.target = target;

        target.createPostButton = Utils.findRequiredViewAsType(source, R.id.create_post_button_container, "field 'createPostButton'", RelativeLayout.class);
        target.createFenveTixButton = Utils.findRequiredViewAsType(source, R.id.create_dive_log_button_container, "field 'createFenveTixButton'", RelativeLayout.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'closeButton'", ImageView.class);
        target.offlineHint = Utils.findRequiredViewAsType(source, R.id.offline_hint, "field 'offlineHint'", TextView.class);
        target.createPostButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCreatePost();
            }
        });
        target.createFenveTixButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCreateFenveTix();
            }
        });
        target.closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostTypeSelectorDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.createPostButton.setOnClickListener(null);
        target.createFenveTixButton.setOnClickListener(null);
        target.closeButton.setOnClickListener(null);
        target.createPostButton = null;
        target.createFenveTixButton = null;
        target.closeButton = null;
        target.offlineHint = null;
    }
}
