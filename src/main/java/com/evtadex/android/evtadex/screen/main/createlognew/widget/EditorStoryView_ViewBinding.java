/*
 * Connects the icon, title and content fields of an EditorStoryView to child views under a source
 * view at construction, and sets them back to null on unbind.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class EditorStoryView_ViewBinding implements Unbinder {
  private EditorStoryView target;

  @UiThread
  public EditorStoryView_ViewBinding(EditorStoryView target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.story_card_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.story_card_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.story_card_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorStoryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first, so any later call to unbind hits the exception above.
    this.target = null;

    target.icon = null;
    target.title = null;
    target.content = null;
  }
}
