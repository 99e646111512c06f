/*
 * Wires a GroupCreateTopicsAdapter.ViewHolder to its row by finding the topic text field and the
 * delete image by id and storing them in the holder. unbind clears both fields and the stored
 * holder, so it may run only once.
 */
package com.evtadex.android.evtadex.screen.main.community.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class GroupCreateTopicsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupCreateTopicsAdapter.ViewHolder holder;

  @UiThread
  public GroupCreateTopicsAdapter$ViewHolder_ViewBinding(GroupCreateTopicsAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws if either id is missing from source or resolves to a view of another type.
    holder.topicEdit = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_list_child_text, "field 'topicEdit'", EditText.class);
    holder.topicDelete = Utils.findRequiredViewAsType(source, R.id.fragment_group_create_list_child_image, "field 'topicDelete'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    GroupCreateTopicsAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.topicEdit = null;
    holder.topicDelete = null;
  }
}
