/*
 * Assigns StoryEditorFragment2's three view fields from the inflated layout, and fails if any id
 * is missing or has the wrong type. unbind sets those fields to null and releases the target; a
 * second call throws IllegalStateException.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.mention.MentionEditText;
import com.evtadex.android.evtadex.common.widget.mention.MentionSelectView;

public class StoryEditorFragment2_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private StoryEditorFragment2 target;

  @UiThread
  public StoryEditorFragment2_ViewBinding(StoryEditorFragment2 target, View source) {
    this.target = target;

    target.storyEditText = Utils.findRequiredViewAsType(source, R.id.story_text, "field 'storyEditText'", MentionEditText.class);
    target.mentionSelectView = Utils.findRequiredViewAsType(source, R.id.buddy_selector, "field 'mentionSelectView'", MentionSelectView.class);
    target.charTips = Utils.findRequiredViewAsType(source, R.id.text_char_tips, "field 'charTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoryEditorFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.storyEditText = null;
    target.mentionSelectView = null;
    target.charTips = null;
  }
}
