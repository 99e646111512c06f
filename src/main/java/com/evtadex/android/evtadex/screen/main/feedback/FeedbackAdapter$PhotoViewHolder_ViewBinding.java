/*
 * Fills a PhotoViewHolder's image view from an inflated item view and clears it on unbind; each
 * binding can be unbound just once.
 */
package com.evtadex.android.evtadex.screen.main.feedback;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class FeedbackAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  private FeedbackAdapter.PhotoViewHolder target;

  @UiThread
  public FeedbackAdapter$PhotoViewHolder_ViewBinding(FeedbackAdapter.PhotoViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the quoted field, if the item layout has no such id or it is not an
    // ImageView.
    target.photoView = Utils.findRequiredViewAsType(source, R.id.media_photo, "field 'photoView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
  }
}
