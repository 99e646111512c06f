/*
 * Connects a WhatsNewAdapter.ViewHolder to its row views and later releases them. The constructor
 * looks up each view by id in the source view and assigns it to the holder's matching field,
 * failing if a view is absent or of the wrong type; unbind clears those fields again.
 */
package com.evtadex.android.evtadex.screen.loginVideo;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class WhatsNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the bindings as released.
   */
  private WhatsNewAdapter.ViewHolder target;

  @UiThread
  public WhatsNewAdapter$ViewHolder_ViewBinding(WhatsNewAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this id is missing or has another
    // type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.whats_new_image, "field 'imageView'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.whats_new_title, "field 'title'", AppCompatTextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.whats_new_description, "field 'description'", AppCompatTextView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.whats_new_button_action, "field 'actionButton'", AppCompatButton.class);
    target.dismiss = Utils.findRequiredViewAsType(source, R.id.whats_new_button_dismiss, "field 'dismiss'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhatsNewAdapter.ViewHolder target = this.target;
    // A second unbind call fails here because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.description = null;
    target.actionButton = null;
    target.dismiss = null;
  }
}
