package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

/**
 * Section divider row in an organization's team list, showing the section title.
 */
public class DividerViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.organization_team_divider_title)
    protected TextView title;

    public DividerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
