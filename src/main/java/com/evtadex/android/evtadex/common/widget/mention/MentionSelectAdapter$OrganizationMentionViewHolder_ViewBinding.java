/*
 * Connects an organization row holder to its views. The constructor finds the required
 * organization icon and name views by id and assigns them to the holder. unbind nulls both fields
 * and forgets the holder.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;

public class MentionSelectAdapter$OrganizationMentionViewHolder_ViewBinding implements Unbinder {
  private MentionSelectAdapter.OrganizationMentionViewHolder target;

  @UiThread
  public MentionSelectAdapter$OrganizationMentionViewHolder_ViewBinding(
      MentionSelectAdapter.OrganizationMentionViewHolder target, View source) {
    this.target = target;

    target.organizationIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'organizationIcon'", OrganizationAvatarIcon.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.mention_display, "field 'itemName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentionSelectAdapter.OrganizationMentionViewHolder target = this.target;
    // A target that is already null means unbind ran before, so calling it twice throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.organizationIcon = null;
    target.itemName = null;
  }
}
