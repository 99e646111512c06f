/*
 * Binds TopicPostEditorFragment's topic list and wires the Done button to clickTopicDone through a
 * debounced listener. A missing view throws during binding, and unbind() clears both.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class TopicPostEditorFragment_ViewBinding implements Unbinder {
  private TopicPostEditorFragment target;

  /**
   * Held only so unbind() can detach the Done listener, since the button has no field in the
   * fragment.
   */
  private View viewTopicDone;

  @UiThread
  public TopicPostEditorFragment_ViewBinding(final TopicPostEditorFragment target, View source) {
    this.target = target;

    View view;
    target.topicListView = Utils.findRequiredViewAsType(source, R.id.topic_list, "field 'topicListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.post_topic_done, "method 'clickTopicDone'");
    viewTopicDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopicDone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicPostEditorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind() call throw.
    this.target = null;

    target.topicListView = null;

    viewTopicDone.setOnClickListener(null);
    viewTopicDone = null;
  }
}
