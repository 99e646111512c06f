/*
 * Binds and unbinds the title text of a gallery group header holder. The constructor finds
 * group_header_title in the source view and stores it in headerTitle; unbind clears that field and
 * this object's reference to the holder.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class UserGridGalleryAdapter$GalleryHeaderViewHolder_ViewBinding implements Unbinder {
  private UserGridGalleryAdapter.GalleryHeaderViewHolder target;

  @UiThread
  public UserGridGalleryAdapter$GalleryHeaderViewHolder_ViewBinding(UserGridGalleryAdapter.GalleryHeaderViewHolder target,
      View source) {
    this.target = target;

    // Throws an IllegalStateException naming headerTitle if the id is absent or the view is not a
    // TextView.
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.group_header_title, "field 'headerTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGridGalleryAdapter.GalleryHeaderViewHolder target = this.target;
    // A repeated unbind throws, because the first call cleared the holder reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
  }
}
