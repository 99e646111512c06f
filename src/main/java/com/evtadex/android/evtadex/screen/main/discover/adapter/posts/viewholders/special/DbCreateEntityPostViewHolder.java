/*
 * Shows a card for creating a post for an organization. Binding takes an OrganizationProfilePost
 * and shows the organization's name and avatar. A tap on the mask asks the CallPage given to
 * setCallPageForResult to open the post type selector with the organization's entity id. The click
 * handler reads the listener and profile at tap time, so the order of setCallPageForResult and
 * bind does not matter.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.special;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.media.PostBase;
import feed.post.organization.OrganizationProfilePost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.BaseMainViewHolder;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;

public class DbCreateEntityPostViewHolder extends BaseMainViewHolder implements CallPageAware {
    private CallPage callPageListener = null;

    @BindView(R.id.organization_icon)
    OrganizationAvatarIcon orgAvatarIcon;
    @BindView(R.id.organization_name)
    AppCompatTextView orgName;
    @BindView(R.id.create_entity_post_mask)
    LinearLayout createEntityPostMask;

    private OrganizationProfile profile;
    private OrganizationProfilePost entity;

    public DbCreateEntityPostViewHolder(View itemView, int parentViewWidth) {
        super(itemView, parentViewWidth);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindViewWithData(PostBase post) {
        super.bindViewWithData(post);

        // A new listener replaces the old one on each bind; it reads the fields when tapped, not
        // when created.
        createEntityPostMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener or a profile the tap does nothing.
                if (callPageListener != null && profile != null) {
                    callPageListener.openPostTypeSelector(profile.getEntityId());
                }
            }
        });

        // A post of any other class throws ClassCastException here; a null post passes the cast
        // and skips the block below.
        entity = (OrganizationProfilePost) post;

        if (entity != null) {
            profile = entity.getOrganizationProfile();
            // When the profile is null, the name and icon are not updated and taps do nothing.
            if (profile != null) {
                orgName.setText(profile.getName());
                orgAvatarIcon.setOrganizationProfile(profile);
            }
        }
    }

    @Override
    public void setCallPageForResult(CallPage callPageForResult) {
        this.callPageListener = callPageForResult;
    }
}
