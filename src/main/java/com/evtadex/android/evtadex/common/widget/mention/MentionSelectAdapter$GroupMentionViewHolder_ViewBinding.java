/*
 * Connects a group row holder to its views. The constructor looks up the required group icon and
 * name views by id in the row and stores them in the holder's fields. unbind clears those fields
 * and drops the holder.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class MentionSelectAdapter$GroupMentionViewHolder_ViewBinding implements Unbinder {
  private MentionSelectAdapter.GroupMentionViewHolder target;

  @UiThread
  public MentionSelectAdapter$GroupMentionViewHolder_ViewBinding(
      MentionSelectAdapter.GroupMentionViewHolder target, View source) {
    this.target = target;

    target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'groupIcon'", SimpleDraweeView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.mention_display, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentionSelectAdapter.GroupMentionViewHolder target = this.target;
    // unbind works only once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupIcon = null;
    target.itemName = null;
  }
}
