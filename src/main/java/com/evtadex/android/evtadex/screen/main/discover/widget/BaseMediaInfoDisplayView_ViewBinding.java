/*
 * Connects each annotated view field of a BaseMediaInfoDisplayView to the child with the matching
 * id under the source view, and unbind sets those fields back to null. A missing child, or one of
 * the wrong class, makes the lookup throw. The binding holds its target until unbind, and a second
 * unbind throws.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class BaseMediaInfoDisplayView_ViewBinding implements Unbinder {
  private BaseMediaInfoDisplayView target;

  @UiThread
  public BaseMediaInfoDisplayView_ViewBinding(BaseMediaInfoDisplayView target, View source) {
    this.target = target;

    // Fields are assigned one at a time, so an exception here leaves the fields already assigned
    // set and the rest unset.
    target.photoGalleryView = Utils.findRequiredViewAsType(source, R.id.dive_photo_gallery, "field 'photoGalleryView'", DiveMediaGalleryRecyclerView.class);
    target.trainingLogIcon = Utils.findRequiredViewAsType(source, R.id.icon_training_log, "field 'trainingLogIcon'", SimpleDraweeView.class);
    target.postBadgeGroup = Utils.findRequiredViewAsType(source, R.id.post_badge_group, "field 'postBadgeGroup'", RelativeLayout.class);
    target.postBadge = Utils.findRequiredViewAsType(source, R.id.post_badge_icon, "field 'postBadge'", SimpleDraweeView.class);
    target.photoDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.gallery_bottom_area, "field 'photoDescriptionContainer'", RelativeLayout.class);
    target.photoDescription = Utils.findRequiredViewAsType(source, R.id.dive_photo_description, "field 'photoDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMediaInfoDisplayView target = this.target;
    // Clearing target first makes a repeated unbind fail loudly instead of nulling fields on a
    // view that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoGalleryView = null;
    target.trainingLogIcon = null;
    target.postBadgeGroup = null;
    target.postBadge = null;
    target.photoDescriptionContainer = null;
    target.photoDescription = null;
  }
}
