/*
 * Shows one row of an instructor list that is either a selectable instructor entry or a section
 * separator, and it switches both containers on every call so a recycled holder never keeps the
 * other mode's views visible. The constructor binds the views and, for view type 1, swaps the
 * checkbox drawable for a radio-style selector; any other type keeps the default checkbox. bind
 * fills in the user data and attaches the caller's checked-change listener, and a tap anywhere on
 * the row toggles the checkbox, which reaches that same listener.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

public class InstructorViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.item_instructor_container)
  protected RelativeLayout mInstructorContainer;
  @BindView(R.id.item_instructor_avatar)
  protected AccountAvatarIcon mAvatar;
  @BindView(R.id.item_instructor_checkbox)
  protected AppCompatCheckBox mInstructorSelect;
  @BindView(R.id.item_instructor_user_name)
  protected AppCompatTextView mInstructorUserName;
  @BindView(R.id.item_instructor_certification_level)
  protected AppCompatTextView mInstructorCertificationLevel;
  @BindView(R.id.item_instructor_verify_status)
  protected ImageView mInstructorVerifyStatus;
  @BindView(R.id.item_instructor_separator_container)
  protected LinearLayout mSeparatorContainer;
  @BindView(R.id.item_instructor_separator_text)
  protected AppCompatTextView mSeparatorText;

  public InstructorViewHolder(final View itemView, final int type) {
    super(itemView);
    ButterKnife.bind(this, itemView);
    if (type == 1) {
      mInstructorSelect.setButtonDrawable(R.drawable.selector_ic_select_radio_check);
    }
  }

  public void bind(User instructorData, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
    mInstructorContainer.setVisibility(View.VISIBLE);
    mSeparatorContainer.setVisibility(View.GONE);

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggling through setChecked fires the listener attached in bind, so a row tap and a
        // direct checkbox tap are reported the same way.
        mInstructorSelect.setChecked(!mInstructorSelect.isChecked());
      }
    });
    mAvatar.setUserDataByPicasso(instructorData);
    mInstructorUserName.setText(instructorData.getUserName());
    mInstructorCertificationLevel.setText(instructorData.getFirstCertName());
    // The self flag goes to getDiveCertIcon, which chooses the icon resource from it.
    boolean isSelf = UserAccountManager.getInstance().getUserId().equals(instructorData.getUserId());
    int resId = instructorData.getDiveCertIcon(isSelf);

    // A resource ID above zero means there is an icon to show; zero or less hides the view so a
    // recycled row keeps no stale image.
    if (resId > 0) {
      mInstructorVerifyStatus.setVisibility(View.VISIBLE);
      mInstructorVerifyStatus.setImageResource(resId);
    } else {
      mInstructorVerifyStatus.setVisibility(View.GONE);
    }

    // The listener is attached before setChecked, so if the recycled checkbox state differs from
    // checked, this new listener is told of the change.
    mInstructorSelect.setOnCheckedChangeListener(listener);
    mInstructorSelect.setChecked(checked);
  }

  public void showSeparator(@StringRes int text) {
    mInstructorContainer.setVisibility(View.GONE);
    mSeparatorContainer.setVisibility(View.VISIBLE);
    mSeparatorText.setText(text);
  }
}
