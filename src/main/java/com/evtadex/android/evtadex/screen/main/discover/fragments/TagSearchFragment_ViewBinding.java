/*
 * ButterKnife binding that, on construction, looks up the required view main_post_collect in the
 * inflated layout and stores it in the fragment's mainTinyPostView field. unbind clears that field
 * and releases the fragment.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainTinyPostView;

public class TagSearchFragment_ViewBinding implements Unbinder {
  private TagSearchFragment target;

  @UiThread
  public TagSearchFragment_ViewBinding(TagSearchFragment target, View source) {
    this.target = target;

    target.mainTinyPostView = Utils.findRequiredViewAsType(source, R.id.main_post_collect, "field 'mainTinyPostView'", MainTinyPostView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagSearchFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainTinyPostView = null;
  }
}
