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

import butterknife.BindView;
import butterknife.ButterKnife;

import app.group.model.GroupProfileData;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.community.GroupProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_user_group_container)
    protected LinearLayout mContainer;

    @BindView(R.id.item_user_group_avatar)
    protected SimpleDraweeView mAvatar;

    @BindView(R.id.item_user_group_name)
    protected TextView mGroupName;

    @BindView(R.id.item_user_group_role)
    protected TextView mGroupRole;

    public GroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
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
