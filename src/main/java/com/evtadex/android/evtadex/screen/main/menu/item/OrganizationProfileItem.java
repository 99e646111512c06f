/*
 * Menu row for one organization entity. bindView shows its logo from the organization type and
 * image URL, its name and the user's role title, and passes taps to a listener. setOrganization
 * swaps the entity, so the same item shows the new data on its next bind.
 */
package com.evtadex.android.evtadex.screen.main.menu.item;

import android.view.View;
import android.widget.TextView;

import app.model.profile.UserProfile;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;

/**
 * A menu row for an organization the user owns or administers: its logo, name and the user's role.
 */
public class OrganizationProfileItem extends MenuItem2 {

    /**
     * Not final, because setOrganization replaces it; bindView reads it without a null check, so
     * it must be set before the row is bound.
     */
    private UserProfile.Entity organization;
    private final View.OnClickListener clickListener;

    public OrganizationProfileItem(UserProfile.Entity organization, View.OnClickListener clickListener) {
        super(MenuFragment.MenuItemType.ITEM_ORGANIZATION_PROFILE);
        this.organization = organization;
        this.clickListener = clickListener;
    }

    public UserProfile.Entity getOrganization() {
        return organization;
    }

    public void setOrganization(UserProfile.Entity organization) {
        this.organization = organization;
    }

    @Override
    public void bindView(View view) {
        OrganizationAvatarIcon avatar = view.findViewById(R.id.menu_organization_avatar);
        avatar.setOrganization(organization.getOrganizationType(), organization.getImageUrl());
        ((TextView) view.findViewById(R.id.menu_organization_name)).setText(organization.getName());
        ((TextView) view.findViewById(R.id.menu_organization_role)).setText(organization.getRoleTitle());
        view.setOnClickListener(clickListener);
    }
}
