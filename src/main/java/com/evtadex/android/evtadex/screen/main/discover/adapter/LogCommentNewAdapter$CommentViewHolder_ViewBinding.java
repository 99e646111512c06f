/*
 * Looks up the six views of a comment row by id, assigns them to the holder's fields, and releases
 * them on unbind. A missing id or wrong view type makes the constructor throw, so the layout must
 * contain all of them. unbind clears the target first, and a second call throws
 * IllegalStateException instead of touching a released holder.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class LogCommentNewAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LogCommentNewAdapter.CommentViewHolder target;

  @UiThread
  public LogCommentNewAdapter$CommentViewHolder_ViewBinding(LogCommentNewAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // The description string names the field in the error thrown when the id is missing.
    target.commentLayout = Utils.findRequiredView(source, R.id.comment_layout, "field 'commentLayout'");
    target.moreView = Utils.findRequiredView(source, R.id.more_view, "field 'moreView'");
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", AccountAvatarIcon.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'userName'", TextView.class);
    target.timestamp = Utils.findRequiredViewAsType(source, R.id.comment_timestamp, "field 'timestamp'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogCommentNewAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each view so the holder keeps no references to the released layout.
    target.commentLayout = null;
    target.moreView = null;
    target.userIcon = null;
    target.userName = null;
    target.timestamp = null;
    target.comment = null;
  }
}
