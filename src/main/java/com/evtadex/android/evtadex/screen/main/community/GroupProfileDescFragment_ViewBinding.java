/*
 * Connects the description fragment's toolbar, title and text fields to views in its inflated
 * layout, and nulls them again on unbind. A missing id or a wrong view type fails during binding.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class GroupProfileDescFragment_ViewBinding implements Unbinder {
  private GroupProfileDescFragment target;

  @UiThread
  public GroupProfileDescFragment_ViewBinding(GroupProfileDescFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.fragment_group_profile_desc_text, "field 'desc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupProfileDescFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields stay null until they are bound again.
    target.toolbar = null;
    target.title = null;
    target.desc = null;
  }
}
