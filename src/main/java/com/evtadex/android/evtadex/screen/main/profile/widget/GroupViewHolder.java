/*
 * Recycler row for one group a user belongs to. It shows the group image, the name and the user's
 * role title, and opens that group's profile when the row is tapped.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    protected LinearLayout mContainer;
    protected SimpleDraweeView mAvatar;
    protected TextView mGroupName;
    protected TextView mGroupRole;

    public GroupViewHolder(View itemView) {
        super(itemView);
        mContainer = itemView.findViewById(R.id.item_user_group_container);
        mAvatar = itemView.findViewById(R.id.item_user_group_avatar);
        mGroupName = itemView.findViewById(R.id.item_user_group_name);
        mGroupRole = itemView.findViewById(R.id.item_user_group_role);
    }

    public void bind(final GroupProfileData group) {
        // The listener is replaced on every bind, so a reused row opens the group it shows now.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupProfileActivity.launch(itemView.getContext(), group.getGroupId());
            }
        });

        String image = group.getGroupImg();
        mAvatar.setImageURI(TextUtils.isEmpty(image) ? null : Uri.parse(image));
        mGroupName.setText(group.getGroupName());
        mGroupRole.setText(group.getRoleTitle());
    }
}
