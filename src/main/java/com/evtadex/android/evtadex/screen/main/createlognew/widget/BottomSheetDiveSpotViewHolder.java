/*
 * RecyclerView holder for one dive spot row. The constructor binds its views through ButterKnife.
 * bindItem() fills them from a DiveSpotInfo and installs the row and select-button listeners.
 * showActionContainer() reveals the action buttons after a delay. The only state the holder keeps
 * itself is the pending reveal task, which bindItem() clears so that a reused row starts with its
 * buttons hidden.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveSpotInfo;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The ViewHolder for a dive spot row.
 */
public class BottomSheetDiveSpotViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.item_dive_spot_avatar)
	protected SimpleDraweeView mAvatar;

	@BindView(R.id.item_dive_spot_name)
	protected AppCompatTextView mDiveSpotName;

	@BindView(R.id.item_dive_spot_rating_bar)
	protected AppCompatRatingBar mDiveSpotRatingBar;

	@BindView(R.id.item_dive_spot_rating_value)
	protected AppCompatTextView mDiveSpotRatingValue;

	@BindView(R.id.item_dive_spot_country_flag)
	protected AppCompatImageView mDiveSpotCountryFlag;

	@BindView(R.id.item_dive_spot_region_site)
	protected AppCompatTextView mDiveSpotRegionSite;

	@BindView(R.id.item_dive_spot_country)
	protected AppCompatTextView mDiveSpotCountry;

	@BindView(R.id.item_dive_spot_action_button_container)
	protected LinearLayout actionContainer;

	@BindView(R.id.item_dive_spot_select_button)
	protected AppCompatButton selectButton;

	/**
	 * The last task posted by showActionContainer(). It is null until that method has been called.
	 */
	private Runnable mPendingShow;

	public BottomSheetDiveSpotViewHolder(View itemView) {
		super(itemView);

		// Fills the annotated fields once; they stay set for the whole lifetime of the holder.
		ButterKnife.bind(this, itemView);
	}

	public void bindItem(DiveSpotInfo diveSpotInfo, View.OnClickListener itemListener, View.OnClickListener selectListener) {
		// Both listeners are replaced on every bind, so a reused holder does not keep the previous
		// item's handlers.
		itemView.setOnClickListener(itemListener);
		selectButton.setOnClickListener(selectListener);

		mDiveSpotName.setText(diveSpotInfo.getDiveSpotName());

		// TODO: No avatar image now

		mDiveSpotRatingBar.setRating(diveSpotInfo.getRatingAverage());
		// The same average appears twice, as stars and as its String.valueOf text; for example,
		// 4.5 shows as "4.5".
		mDiveSpotRatingValue.setText(String.valueOf(diveSpotInfo.getRatingAverage()));
		// TODO: No country flag now
		mDiveSpotRegionSite.setText(diveSpotInfo.getLocationLabel());
		mDiveSpotCountry.setText(diveSpotInfo.getCountryName());

		// The callback is removed before the container is hidden, so a reveal posted for the
		// previous item cannot show it again after this bind.
		actionContainer.removeCallbacks(mPendingShow);
		actionContainer.setVisibility(View.GONE);
	}

	/**
	 * Shows the buttons after a 500 ms delay with a slide-up animation. The posted task is
	 * cancelled if the holder is rebound first.
	 */
	public void showActionContainer() {
		// A new task is created on each call, and the field keeps only the most recent one.
		mPendingShow = new Runnable() {
			@Override
			public void run() {
				Animation show = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.slide_up);
				// The animation is attached before the container becomes visible, so it plays the
				// next time the container is drawn.
				actionContainer.setAnimation(show);
				actionContainer.setVisibility(View.VISIBLE);
			}
		};
		actionContainer.postDelayed(mPendingShow, 500);
	}
}
