/*
 * Fills the icon, title and completed-check fields of a CompletedTipsCardViewButton from a view
 * tree. It fails at construction if an id is missing or of the wrong type, and clears the fields
 * in an unbind() that can run only once.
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

public class CompletedTipsCardViewButton_ViewBinding implements Unbinder {
  private CompletedTipsCardViewButton target;

  @UiThread
  public CompletedTipsCardViewButton_ViewBinding(CompletedTipsCardViewButton target,
      View source) {
    this.target = target;

    // All three lookups are required, so the inflated card layout must contain each of these ids.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.selectable_button_card_icon, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.selectable_button_card_title, "field 'titleTextView'", TextView.class);
    target.completedCheck = Utils.findRequiredViewAsType(source, R.id.selectable_completed_tip, "field 'completedCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompletedTipsCardViewButton target = this.target;
    // this.target is nulled next, so any later call to unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.completedCheck = null;
  }
}
