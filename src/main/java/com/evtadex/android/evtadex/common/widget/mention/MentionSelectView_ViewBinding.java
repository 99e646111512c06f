/*
 * Connects the mention select view to its list. The constructor finds the required RecyclerView by
 * id and assigns it to the view's field. unbind clears that field and forgets the view.
 */
package com.evtadex.android.evtadex.common.widget.mention;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class MentionSelectView_ViewBinding implements Unbinder {
  private MentionSelectView target;

  @UiThread
  public MentionSelectView_ViewBinding(MentionSelectView target, View source) {
    this.target = target;

    target.selectorRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_list, "field 'selectorRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentionSelectView target = this.target;
    // Calling unbind twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectorRecyclerView = null;
  }
}
