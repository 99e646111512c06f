/*
 * Binds the placeholder holder's fakeImage to the layout view with id fake_image, failing at bind
 * time if that view is missing, and nulls it again in unbind, which throws if it is called twice.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class PostLocalCacheEmptyViewHolder_ViewBinding implements Unbinder {
  private PostLocalCacheEmptyViewHolder target;

  @UiThread
  public PostLocalCacheEmptyViewHolder_ViewBinding(PostLocalCacheEmptyViewHolder target, View source) {
    this.target = target;

    // A required lookup with no class check, because the field is a plain View.
    target.fakeImage = Utils.findRequiredView(source, R.id.fake_image, "field 'fakeImage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PostLocalCacheEmptyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fakeImage = null;
  }
}
