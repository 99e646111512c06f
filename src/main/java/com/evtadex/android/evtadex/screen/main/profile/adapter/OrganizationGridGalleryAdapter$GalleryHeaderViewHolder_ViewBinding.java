/*
 * Binds the gallery header's title, date and read-more views from the inflated header layout onto
 * an OrganizationGridGalleryAdapter.GalleryHeaderViewHolder by resource id. unbind nulls those
 * fields and its own target, so it can succeed only once per binding.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ReadMoreView;

public class OrganizationGridGalleryAdapter$GalleryHeaderViewHolder_ViewBinding implements Unbinder {
  private OrganizationGridGalleryAdapter.GalleryHeaderViewHolder target;

  @UiThread
  public OrganizationGridGalleryAdapter$GalleryHeaderViewHolder_ViewBinding(
      OrganizationGridGalleryAdapter.GalleryHeaderViewHolder target, View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.album_header_title, "field 'headerTitle'", TextView.class);
    target.headerDate = Utils.findRequiredViewAsType(source, R.id.album_header_date, "field 'headerDate'", TextView.class);
    // The view is requested as the app's ReadMoreView, so the layout must declare that class under
    // this id or the lookup fails.
    target.readMoreView = Utils.findRequiredViewAsType(source, R.id.read_more, "field 'readMoreView'", ReadMoreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationGridGalleryAdapter.GalleryHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTitle = null;
    target.headerDate = null;
    target.readMoreView = null;
  }
}
