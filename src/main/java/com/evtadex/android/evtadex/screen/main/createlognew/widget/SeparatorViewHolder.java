/*
 * RecyclerView holder for a separator row, which binds its header title view when constructed and
 * sets the title text on request.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

public class SeparatorViewHolder extends RecyclerView.ViewHolder {

  @BindView(R.id.separator_header_title)
  TextView headerTitle;

  public SeparatorViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void setHeaderText(String text) {
    // Null or empty text leaves the current title unchanged, so a recycled holder keeps its
    // earlier title.
    if (!TextUtils.isEmpty(text)) {
      headerTitle.setText(text);
    }
  }
}
