/*
 * Binds the organization icon, name text and clickable mask of the create-post card to
 * DbCreateEntityPostViewHolder fields by resource id, checking each view's class at bind time, and
 * nulls the fields in unbind.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

public class DbCreateEntityPostViewHolder_ViewBinding implements Unbinder {
  private DbCreateEntityPostViewHolder target;

  @UiThread
  public DbCreateEntityPostViewHolder_ViewBinding(DbCreateEntityPostViewHolder target, View source) {
    this.target = target;

    target.orgAvatarIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'orgAvatarIcon'", OrganizationAvatarIcon.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.organization_name, "field 'orgName'", AppCompatTextView.class);
    // The mask only gets its click listener later, in the holder's bindViewWithData, not here.
    target.createEntityPostMask = Utils.findRequiredViewAsType(source, R.id.create_entity_post_mask, "field 'createEntityPostMask'", LinearLayout.class);
  }

  /**
   * Throws on a second call because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    DbCreateEntityPostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orgAvatarIcon = null;
    target.orgName = null;
    target.createEntityPostMask = null;
  }
}
