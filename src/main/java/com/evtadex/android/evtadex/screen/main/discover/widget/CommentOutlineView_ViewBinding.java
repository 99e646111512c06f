/*
 * Connects the comment group, "show all" text and divider fields of a CommentOutlineView to the
 * children with matching ids under the source view. The first two must be of the expected class,
 * while the line only has to exist. unbind sets all three back to null and throws if called a
 * second time.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class CommentOutlineView_ViewBinding implements Unbinder {
  private CommentOutlineView target;

  @UiThread
  public CommentOutlineView_ViewBinding(CommentOutlineView target, View source) {
    this.target = target;

    target.commentGroup = Utils.findRequiredViewAsType(source, R.id.comment_outline_group, "field 'commentGroup'", LinearLayout.class);
    target.showAllTextView = Utils.findRequiredViewAsType(source, R.id.show_all_text, "field 'showAllTextView'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentOutlineView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentGroup = null;
    target.showAllTextView = null;
    target.line = null;
  }
}
