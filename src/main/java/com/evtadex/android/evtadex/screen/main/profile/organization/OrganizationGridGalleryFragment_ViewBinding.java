/*
 * Binds the fragment's recycler view and swipe layout from the inflated view and clears them again
 * on unbind. The constructor fails through findRequiredViewAsType if either id is missing or has
 * the wrong type. unbind can run only once: it nulls target, so a second call throws
 * IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class OrganizationGridGalleryFragment_ViewBinding implements Unbinder {
  private OrganizationGridGalleryFragment target;

  @UiThread
  public OrganizationGridGalleryFragment_ViewBinding(OrganizationGridGalleryFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.grid_media_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_view, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationGridGalleryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
