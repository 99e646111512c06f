/*
 * Links ChatListActivity's backButton and title fields to views found in source, and nulls them
 * again on unbind. Each lookup throws when the id is missing or the view has another type, and the
 * message names the field.
 */
package com.evtadex.android.evtadex.screen.main.im.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

public class ChatListActivity_ViewBinding implements Unbinder {
  private ChatListActivity target;

  @UiThread
  public ChatListActivity_ViewBinding(ChatListActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_back, "field 'backButton'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'title'", AutoResizeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListActivity target = this.target;
    // unbind runs once: a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.title = null;
  }
}
