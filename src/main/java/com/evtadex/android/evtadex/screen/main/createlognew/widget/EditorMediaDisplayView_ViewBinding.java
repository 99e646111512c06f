/*
 * Connects the icon, title and recycler view fields of an EditorMediaDisplayView to child views
 * under a source view, and nulls them on unbind. Lookups happen in the constructor; a missing id
 * or wrong view type raises an exception naming the field.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class EditorMediaDisplayView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  private EditorMediaDisplayView target;

  @UiThread
  public EditorMediaDisplayView_ViewBinding(EditorMediaDisplayView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.media_card_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.media_card_title, "field 'title'", TextView.class);
    target.mediaDisplayRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_display_recycler_view, "field 'mediaDisplayRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorMediaDisplayView target = this.target;
    // Calling unbind a second time throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.mediaDisplayRecyclerView = null;
  }
}
