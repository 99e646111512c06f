/*
 * Fills and clears the nine shared views of BaseTinyPostViewHolder. The tiny post subclasses
 * declare no bound fields of their own, and Butter Knife searches up the superclass chain for a
 * binding, so this class serves them too. Every tiny post layout must therefore contain all nine
 * ids.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseTinyPostViewHolder_ViewBinding implements Unbinder {
    private BaseTinyPostViewHolder target;

    @UiThread
    public BaseTinyPostViewHolder_ViewBinding(BaseTinyPostViewHolder target, View source) {
        // The target is kept only so unbind can clear the same holder.
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so binding stops
        // at the first absent view.
        target.itemBackground = Utils.findRequiredViewAsType(source, R.id.post_background, "field 'itemBackground'", SimpleDraweeView.class);
        target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'avatarIcon'", AccountAvatarIcon.class);
        target.orgIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'orgIcon'", OrganizationAvatarIcon.class);
        target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
        target.momentText = Utils.findRequiredViewAsType(source, R.id.moment_text, "field 'momentText'", TextView.class);
        target.postTypeText = Utils.findRequiredViewAsType(source, R.id.post_type_text, "field 'postTypeText'", TextView.class);
        target.textViewArea1 = Utils.findRequiredViewAsType(source, R.id.text_area_1, "field 'textViewArea1'", TextView.class);
        target.textViewArea2 = Utils.findRequiredViewAsType(source, R.id.text_area_2, "field 'textViewArea2'", TextView.class);
        target.endBottomText = Utils.findRequiredViewAsType(source, R.id.text_end_stamp, "field 'endBottomText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTinyPostViewHolder target = this.target;
        // A null target means unbind already ran, so repeating it throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the holder drop its views; a later bindViewWithData on this
        // holder would then hit null fields.
        target.itemBackground = null;
        target.avatarIcon = null;
        target.orgIcon = null;
        target.userNameText = null;
        target.momentText = null;
        target.postTypeText = null;
        target.textViewArea1 = null;
        target.textViewArea2 = null;
        target.endBottomText = null;
    }
}
