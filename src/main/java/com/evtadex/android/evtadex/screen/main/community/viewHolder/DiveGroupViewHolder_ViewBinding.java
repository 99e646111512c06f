/*
 * Connects DiveGroupViewHolder's annotated fields to views in a row. ButterKnife.bind resolves
 * this class by name, and its constructor looks each id up in the source view and assigns the view
 * to the holder's matching field. Every lookup is a required one, so a layout that lacks any id
 * fails the bind with an error naming the field. unbind() clears every field and can run once.
 */
package com.evtadex.android.evtadex.screen.main.community.viewHolder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.facebook.drawee.view.SimpleDraweeView;

public class DiveGroupViewHolder_ViewBinding implements Unbinder {
  private DiveGroupViewHolder target;

  @UiThread
  public DiveGroupViewHolder_ViewBinding(DiveGroupViewHolder target, View source) {
    this.target = target;

    // groupLayout keeps the plain View type. Every other lookup below is cast to its field's type.
    target.groupLayout = Utils.findRequiredView(source, R.id.group_layout, "field 'groupLayout'");
    target.groupNameText = Utils.findRequiredViewAsType(source, R.id.group_name_text, "field 'groupNameText'", TextView.class);
    target.groupDescriptionText = Utils.findRequiredViewAsType(source, R.id.description_group_text, "field 'groupDescriptionText'", TextView.class);
    target.buttonJoin = Utils.findRequiredViewAsType(source, R.id.button_join, "field 'buttonJoin'", Button.class);
    target.countMemberText = Utils.findRequiredViewAsType(source, R.id.count_member_text, "field 'countMemberText'", TextView.class);
    target.memberText = Utils.findRequiredViewAsType(source, R.id.member_text, "field 'memberText'", TextView.class);
    target.countPostText = Utils.findRequiredViewAsType(source, R.id.count_post_text, "field 'countPostText'", TextView.class);
    target.postText = Utils.findRequiredViewAsType(source, R.id.post_text, "field 'postText'", TextView.class);
    target.unreadCountText = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCountText'", TextView.class);
    target.backgroundView = Utils.findRequiredViewAsType(source, R.id.background_view, "field 'backgroundView'", SimpleDraweeView.class);
    // All five icons are required. Nulls are filtered out, so iconList normally holds five views
    // in id order from icon_1 to icon_5, and the holder's avatar loop relies on that order.
    target.iconList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'iconList'", AccountAvatarIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.icon_2, "field 'iconList'", AccountAvatarIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.icon_3, "field 'iconList'", AccountAvatarIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.icon_4, "field 'iconList'", AccountAvatarIcon.class), 
        Utils.findRequiredViewAsType(source, R.id.icon_5, "field 'iconList'", AccountAvatarIcon.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DiveGroupViewHolder target = this.target;
    // A second unbind throws rather than silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are nulled, so a failure partway through still
    // leaves the binding marked as cleared.
    this.target = null;

    // After this, any holder method that touches these views would meet null fields. Unbinding
    // must therefore come only after the holder stops binding data.
    target.groupLayout = null;
    target.groupNameText = null;
    target.groupDescriptionText = null;
    target.buttonJoin = null;
    target.countMemberText = null;
    target.memberText = null;
    target.countPostText = null;
    target.postText = null;
    target.unreadCountText = null;
    target.backgroundView = null;
    target.iconList = null;
  }
}
