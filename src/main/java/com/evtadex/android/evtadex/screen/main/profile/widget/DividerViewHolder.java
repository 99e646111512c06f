package com.evtadex.android.evtadex.screen.main.profile.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;

/**
 * Section divider row in an organization's team list, showing the section title.
 */
public class DividerViewHolder extends RecyclerView.ViewHolder {

    protected TextView title;

    public DividerViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.organization_team_divider_title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
