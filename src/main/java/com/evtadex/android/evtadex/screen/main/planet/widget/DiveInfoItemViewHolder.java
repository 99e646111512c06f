/*
 * Binds one map item into a compact list row with avatar, name, optional rating, subtitle,
 * description, favorite button and type icon. The constructor binds the views through ButterKnife,
 * and bindItem sets all of them for each item. Both click listeners come from the caller, so this
 * holder decides no actions itself.
 */
package com.evtadex.android.evtadex.screen.main.planet.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.main.feed.model.MapItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DiveInfoItemViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.item_avatar)
	protected SimpleDraweeView mAvatar;

	@BindView(R.id.item_type_icon)
	protected AppCompatImageView mTypeIcon;

	@BindView(R.id.item_name)
	protected AppCompatTextView mDiveSpotName;

	@BindView(R.id.rating_bar_container)
	protected LinearLayout mRatingBarContainer;

	@BindView(R.id.item_rating_bar)
	protected MaterialRatingBar mDiveSpotRatingBar;

	@BindView(R.id.item_rating_value)
	protected AppCompatTextView mDiveSpotRatingValue;

	@BindView(R.id.item_category)
	protected AppCompatTextView mDiveSpotRegionCountry;

	@BindView(R.id.item_favorite_button)
	protected AppCompatButton mFavoriteButton;

	@BindView(R.id.item_description)
	protected AppCompatTextView mReviewLogCount;

	public DiveInfoItemViewHolder(View view) {
		super(view);

		ButterKnife.bind(this, view);
	}

	/**
	 * Sets every view for item, including both listeners; a null listener clears any listener left
	 * from an earlier bind.
	 */
	public void bindItem(MapItem item, View.OnClickListener itemListener, View.OnClickListener favoriteListener) {
		itemView.setOnClickListener(itemListener);

		// Uses the thumbnail size meant for the planet map bottom card, unlike the larger profile
		// size used in DetailCardView.
		String avatarImageUrl = ImageUrls.appendThumbnailSuffix(item.getImageUrl(), ImageUrls.ThumbnailSize.PlanetMapBottomCard);
		mAvatar.setImageURI(avatarImageUrl);

		mDiveSpotName.setText(item.getTitle());

		if (item.isSpot()) {
			mRatingBarContainer.setVisibility(View.VISIBLE);
			mDiveSpotRatingBar.setRating(item.getImageRatio());
			// Formats the rating to one decimal in the device locale, so 4 shows as "4.0" and 3.5
			// as "3.5", and a locale with comma decimals shows "3,5".
			mDiveSpotRatingValue.setText(String.format(Locale.getDefault(), "%1.1f", item.getImageRatio()));
		} else {
			mRatingBarContainer.setVisibility(View.GONE);
		}

		mDiveSpotRegionCountry.setText(item.getSubtitle());
		mFavoriteButton.setOnClickListener(favoriteListener);

		mReviewLogCount.setText(item.getDescription());

		// Only a positive resource id counts as an icon; otherwise the view is hidden and its
		// drawable cleared so a reused row keeps no earlier icon.
		if (item.getMarkerRes() > 0) {
			mTypeIcon.setVisibility(View.VISIBLE);
			mTypeIcon.setImageResource(item.getMarkerRes());
		} else {
			mTypeIcon.setVisibility(View.GONE);
			mTypeIcon.setImageDrawable(null);
		}
	}
}
