/*
 * Recycler row that shows one organization about-section image with its description. The
 * constructor binds the layout's views into the annotated fields, so bindAboutImage works only
 * after construction. It may be called again when the row is reused, and each call replaces both
 * the image and the text.
 */
package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.InformationData;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Implementation of the AboutImageViewHolder class
 *
 */
public class AboutImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Bound here, but bindAboutImage never changes it.
     */
    @BindView(R.id.item_organization_about_image_container)
    protected LinearLayout mContainer;

    @BindView(R.id.item_organization_about_image_avatar)
    protected SimpleDraweeView mAvatar;

    @BindView(R.id.item_organization_about_image_description)
    protected TextView mGroupName;

    public AboutImageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindAboutImage(final InformationData.AboutImage imageData) {
        // The URL string is parsed into a Uri for the drawee view to load.
        mAvatar.setImageURI(Uri.parse(imageData.getImageUrl()));
        mGroupName.setText(imageData.getDescription());
    }
}
