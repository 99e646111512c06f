/*
 * Fills one recycled list row with a user's avatar, name, first certification and an optional
 * verification icon, and makes the row open that user's profile. An adapter creates the holder
 * once, which binds its views, then calls bindUser each time the row shows a different user.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

public class OrganizationUserViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.entity_staff_avatar) protected AccountAvatarIcon staffAvatar;
  @BindView(R.id.entity_staff_user_name) protected TextView staffName;
  @BindView(R.id.entity_staff_job_title) protected TextView staffJobTitle;
  @BindView(R.id.entity_staff_verify_status) protected ImageView staffVerifyStatus;

  public OrganizationUserViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bindUser(final User user) {
    staffAvatar.setBadgeAndIcon(user.getUserDiveType(), user.getUserImageUrl());
    staffName.setText(user.getUserName());
    staffJobTitle.setText(user.getFirstCertName());
    // The flag tells getDiveCertIcon whether the row shows the signed-in account; a result of 0 or
    // below means there is no icon, so the view is hidden entirely.
    final int resourceId = user.getDiveCertIcon(UserAccountManager.getInstance().getUserId().equals(user.getUserId()));
    if (resourceId > 0) {
      staffVerifyStatus.setVisibility(View.VISIBLE);
      staffVerifyStatus.setImageResource(resourceId);
    } else {
      staffVerifyStatus.setVisibility(View.GONE);
    }

    // attach user info page
    if (!TextUtils.isEmpty(user.getUserId())) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          UserProfileActivity.start(itemView.getContext(), user.getUserId());
        }
      });
    } else {
      // Rows are reused, so a listener left by an earlier user with an id would still open that
      // user's profile if it were not cleared here.
      itemView.setOnClickListener(null);
    }
  }
}
