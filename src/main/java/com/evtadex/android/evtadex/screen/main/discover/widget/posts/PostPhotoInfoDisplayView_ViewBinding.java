/*
 * Butter Knife binding that fills the view's five annotated fields (gallery, caption container,
 * caption text, badge group and badge image) from the inflated layout by ID, and sets them back to
 * null on unbind. Each lookup goes through findRequiredViewAsType, which throws if a view is
 * missing or has the wrong type. The quoted field name is used in that error.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget.posts;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveMediaGalleryRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostPhotoInfoDisplayView_ViewBinding implements Unbinder {
  private PostPhotoInfoDisplayView target;

  @UiThread
  public PostPhotoInfoDisplayView_ViewBinding(PostPhotoInfoDisplayView target, View source) {
    this.target = target;

    // The gallery field must be a DiveMediaGalleryRecyclerView, because the view calls its media
    // list and tap listener setters.
    target.photoGalleryView = Utils.findRequiredViewAsType(source, R.id.dive_photo_gallery, "field 'photoGalleryView'", DiveMediaGalleryRecyclerView.class);
    target.photoDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.gallery_bottom_area, "field 'photoDescriptionContainer'", RelativeLayout.class);
    target.photoDescription = Utils.findRequiredViewAsType(source, R.id.dive_photo_description, "field 'photoDescription'", TextView.class);
    target.postBadgeGroup = Utils.findRequiredViewAsType(source, R.id.post_badge_group, "field 'postBadgeGroup'", RelativeLayout.class);
    target.postBadge = Utils.findRequiredViewAsType(source, R.id.post_badge_icon, "field 'postBadge'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostPhotoInfoDisplayView target = this.target;
    // unbind may run only once; a second call throws because the stored target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, any method of the view that touches these fields would hit null references.
    target.photoGalleryView = null;
    target.photoDescriptionContainer = null;
    target.photoDescription = null;
    target.postBadgeGroup = null;
    target.postBadge = null;
  }
}
