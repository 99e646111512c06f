/*
 * RecyclerView holder that binds only the dive spot name text view. Its protected constructor
 * limits creation to this package and to subclasses.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class DiveSpotNameViewHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.item_dive_spot_name)
	protected AppCompatTextView mDiveSpotName;

	protected DiveSpotNameViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
