/*
 * Binds a SingleVideoMediaFragment to its layout. It assigns the web view, the error image and the
 * credit label by id, and unbind clears all three so the fragment no longer holds those views.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class SingleVideoMediaFragment_ViewBinding implements Unbinder {
  private SingleVideoMediaFragment target;

  @UiThread
  public SingleVideoMediaFragment_ViewBinding(SingleVideoMediaFragment target, View source) {
    this.target = target;

    // A missing id or a view of an unexpected type throws here, naming the field concerned.
    target.targetWebView = Utils.findRequiredViewAsType(source, R.id.target_web_view, "field 'targetWebView'", WebView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.video_error_item, "field 'errorView'", ImageView.class);
    target.mediaCredit = Utils.findRequiredViewAsType(source, R.id.target_user, "field 'mediaCredit'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleVideoMediaFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.targetWebView = null;
    target.errorView = null;
    target.mediaCredit = null;
  }
}
