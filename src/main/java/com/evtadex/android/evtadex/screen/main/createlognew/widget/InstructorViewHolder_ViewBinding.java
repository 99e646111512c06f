/*
 * Binds the eight views of an InstructorViewHolder from its item view into the holder's fields by
 * resource ID, each cast to the field's declared type. The constructor performs every lookup and
 * fails with the field name when a view is absent or of the wrong type, and unbind nulls the same
 * fields. No listeners are wired here, so unbinding only has fields to clear.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class InstructorViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings were cleared.
   */
  private InstructorViewHolder target;

  @UiThread
  public InstructorViewHolder_ViewBinding(InstructorViewHolder target, View source) {
    this.target = target;

    target.mInstructorContainer = Utils.findRequiredViewAsType(source, R.id.item_instructor_container, "field 'mInstructorContainer'", RelativeLayout.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.item_instructor_avatar, "field 'mAvatar'", AccountAvatarIcon.class);
    target.mInstructorSelect = Utils.findRequiredViewAsType(source, R.id.item_instructor_checkbox, "field 'mInstructorSelect'", AppCompatCheckBox.class);
    target.mInstructorUserName = Utils.findRequiredViewAsType(source, R.id.item_instructor_user_name, "field 'mInstructorUserName'", AppCompatTextView.class);
    target.mInstructorCertificationLevel = Utils.findRequiredViewAsType(source, R.id.item_instructor_certification_level, "field 'mInstructorCertificationLevel'", AppCompatTextView.class);
    target.mInstructorVerifyStatus = Utils.findRequiredViewAsType(source, R.id.item_instructor_verify_status, "field 'mInstructorVerifyStatus'", ImageView.class);
    // Both the instructor container and the separator container are bound, because the holder
    // switches between them each time it is filled.
    target.mSeparatorContainer = Utils.findRequiredViewAsType(source, R.id.item_instructor_separator_container, "field 'mSeparatorContainer'", LinearLayout.class);
    target.mSeparatorText = Utils.findRequiredViewAsType(source, R.id.item_instructor_separator_text, "field 'mSeparatorText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstructorViewHolder target = this.target;
    // Calling unbind a second time throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard rejects any later call.
    this.target = null;

    target.mInstructorContainer = null;
    target.mAvatar = null;
    target.mInstructorSelect = null;
    target.mInstructorUserName = null;
    target.mInstructorCertificationLevel = null;
    target.mInstructorVerifyStatus = null;
    target.mSeparatorContainer = null;
    target.mSeparatorText = null;
  }
}
