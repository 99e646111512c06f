/*
 * Holds one row of a RecyclerView list of bottom sheet options. The constructor binds the icon and
 * name views through ButterKnife, and bind fills them from an option and marks the icon as
 * selected or not.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.widget;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.divespotreview.model.BottomSheetOption;

public class BottomSheetOptionItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.option_item_icon)
    protected AppCompatImageView icon;
    @BindView(R.id.option_item_name)
    protected AppCompatTextView name;

    public BottomSheetOptionItemViewHolder(final View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void bind (final BottomSheetOption option, boolean isSelected) {
        // A null option returns before touching the views, so a recycled row keeps whatever it
        // showed before.
        if (option == null) return;
        name.setText(option.getTitleRes());
        icon.setImageResource(option.getIconRes());
        // Selection is shown only through the icon's selected state, which a state-list drawable
        // can react to.
        icon.setSelected(isSelected);
    }
}
