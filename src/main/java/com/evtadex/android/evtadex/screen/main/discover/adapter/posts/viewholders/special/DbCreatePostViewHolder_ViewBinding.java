/*
 * Attaches and detaches the views of a DbCreatePostViewHolder for Butter Knife: the constructor
 * fills the holder's avatar, tip text and button fields from the item view, and unbind clears them
 * again.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class DbCreatePostViewHolder_ViewBinding implements Unbinder {
    private DbCreatePostViewHolder target;

    @UiThread
    public DbCreatePostViewHolder_ViewBinding(DbCreatePostViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the layout lacks the id or the view has another type, so binding
        // stops at the first view that is missing.
        target.accountIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'accountIcon'", AccountAvatarIcon.class);
        target.createTipText = Utils.findRequiredViewAsType(source, R.id.create_tip_text, "field 'createTipText'", TextView.class);
        target.createButton = Utils.findRequiredViewAsType(source, R.id.create_button, "field 'createButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DbCreatePostViewHolder target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountIcon = null;
        target.createTipText = null;
        target.createButton = null;
    }
}
