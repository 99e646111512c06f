/*
 * Binds the grid RecyclerView and the SwipeRefreshLayout of a GridGalleryAlbumFragment by looking
 * each one up by id in the given root view and storing it in the fragment's fields. unbind()
 * clears those fields and drops the stored fragment, so the fragment no longer holds the views.
 */
package com.evtadex.android.evtadex.screen.main.planet.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class GridGalleryAlbumFragment_ViewBinding implements Unbinder {
  private GridGalleryAlbumFragment target;

  @UiThread
  public GridGalleryAlbumFragment_ViewBinding(GridGalleryAlbumFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // layout without these ids fails here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.grid_media_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridGalleryAlbumFragment target = this.target;
    // The first unbind() nulls target, so a second call fails fast instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
