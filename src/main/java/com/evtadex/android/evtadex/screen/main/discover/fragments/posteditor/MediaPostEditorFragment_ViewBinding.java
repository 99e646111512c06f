/*
 * Binds MediaPostEditorFragment's media recycler and makes the add-more container call
 * onClickAddMore through a debounced listener. unbind() clears the field and the listener, and it
 * throws if called twice.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.posts.PostBoxMediaRecyclerView;

public class MediaPostEditorFragment_ViewBinding implements Unbinder {
  private MediaPostEditorFragment target;

  /**
   * The container has no field in the fragment, so this reference is the only way unbind() can
   * remove its listener.
   */
  private View viewAddMore;

  @UiThread
  public MediaPostEditorFragment_ViewBinding(final MediaPostEditorFragment target, View source) {
    this.target = target;

    View view;
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.post_media_recycler, "field 'mediaRecyclerView'", PostBoxMediaRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_more_media_container, "method 'onClickAddMore'");
    viewAddMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddMore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaPostEditorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaRecyclerView = null;

    viewAddMore.setOnClickListener(null);
    viewAddMore = null;
  }
}
