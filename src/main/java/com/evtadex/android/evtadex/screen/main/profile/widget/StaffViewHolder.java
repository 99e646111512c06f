/*
 * Fills one recycled staff row with an avatar, name and role from a StaffData and makes the row
 * open the owner's profile when an owner id exists. Views are bound once in the constructor, and
 * bindStaff runs on each reuse.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.StaffData;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

public class StaffViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.entity_staff_avatar) protected AccountAvatarIcon staffAvatar;
  @BindView(R.id.entity_staff_user_name) protected TextView staffName;
  @BindView(R.id.entity_staff_job_title) protected TextView staffJobTitle;

  public StaffViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bindStaff(final StaffData staff) {
    staffAvatar.setBadgeAndIcon(staff.getDiveType(), staff.getUserImageUrl());
    staffName.setText(staff.getUserName());
    // The role goes into the job-title view.
    staffJobTitle.setText(staff.getRole());

    // attach user info page
    if (!TextUtils.isEmpty(staff.getOwnerId())) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserProfileActivity.start(itemView.getContext(), staff.getOwnerId());
        }
      });
    } else {
      // Cleared for rows without an owner id, so a reused holder does not keep opening the
      // previous staff member's profile.
      itemView.setOnClickListener(null);
    }
  }
}
