/*
 * Fills and clears BaseSingleImageFragment's two view fields from the inflated layout; the
 * fragment's ButterKnife.bind call leads here, so field names must match those set below.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class BaseSingleImageFragment_ViewBinding implements Unbinder {
  private BaseSingleImageFragment target;

  @UiThread
  public BaseSingleImageFragment_ViewBinding(BaseSingleImageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.targetImage = Utils.findRequiredViewAsType(source, R.id.target_image, "field 'targetImage'", ImageView.class);
    target.mediaCredit = Utils.findRequiredViewAsType(source, R.id.target_user, "field 'mediaCredit'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSingleImageFragment target = this.target;
    // unbind works once; a second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetImage = null;
    target.mediaCredit = null;
  }
}
