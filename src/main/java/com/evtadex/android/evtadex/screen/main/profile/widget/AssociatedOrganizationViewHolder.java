/*
 * Recycler row for one organization a user belongs to. It shows the avatar, the name and the
 * user's role title, and opens that organization's profile when the row is tapped. The constructor
 * binds the views and keeps the row's context. bindOrganization then fills the views from one
 * profile entity and may be called again when the row is reused.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.model.profile.UserProfile;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implementation of the AssociatedOrganizationViewHolder class
 *
 */
public class AssociatedOrganizationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_user_profile_associated_organization_container)
    protected LinearLayout mContainer;

    @BindView(R.id.item_user_profile_associated_organization_avatar)
    protected SimpleDraweeView mAvatar;

    @BindView(R.id.item_user_profile_associated_organization_name)
    protected TextView mOrgName;


    @BindView(R.id.item_user_profile_associated_organization_role)
    protected TextView mOrgRole;

    /**
     * Taken from the item view at construction and used later to launch the organization profile
     * screen.
     */
    Context context;


    public AssociatedOrganizationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public void bindOrganization(final UserProfile.Entity entity) {
        // The listener is replaced on every bind, so a reused row opens the entity it shows now
        // and not an earlier one.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrganizationProfileActivity.launch(AssociatedOrganizationViewHolder.this.context,entity.getEntityId());
            }
        });

        mAvatar.setImageURI(Uri.parse(entity.getImageUrl()));
        mOrgName.setText(entity.getName());
        mOrgRole.setText(entity.getRoleTitle());
    }
}
