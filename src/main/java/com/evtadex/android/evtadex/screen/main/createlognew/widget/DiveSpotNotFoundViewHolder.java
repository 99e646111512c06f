/*
 * Shows a search row for an entry with no matching spot, offering to create one from the entered
 * key. For key-kind entries the row reads the create label followed by the quoted key. The
 * one-argument bind builds a click handler that hands the key back to the calling activity and
 * closes it, then passes that handler to the two-argument bind. The two-argument bind sets the
 * text, background and clickability; a null listener gives a plain row that is not clickable.
 * setInfoVisible only toggles the text view.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.model.LogEntryInfo;

import java.util.Locale;

public class DiveSpotNotFoundViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.create_info) protected AppCompatTextView createInfo;

  public DiveSpotNotFoundViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public void bind(LogEntryInfo item) {
    // The key is read once here, so the click returns the value the row was bound with.
    final String spotName = item.getKey();

    bind(item, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The cast requires the item view's context to be an Activity.
        Activity activity = (Activity) itemView.getContext();
        if (activity != null) {
          Intent intent = new Intent();
          intent.putExtra("key.not.found.spot.name", spotName);
          activity.setResult(Activity.RESULT_OK, intent);
          activity.finish();
        }
      }
    });
  }

  public void bind(LogEntryInfo item, @Nullable View.OnClickListener listener) {
    // Non-key entries get empty text, which also clears text left on a recycled row.
    String createMessage = "";

    if (item.isKeyKind()) {
      String createTitle = itemView.getContext().getString(R.string.lbl_common_create);
      String keyName = item.getKey();
      // If the label resolves to Create and the key is Reef, the text becomes Create "Reef".
      createMessage = String.format(Locale.US, "%s \"%s\"", createTitle, keyName);
    }

    createInfo.setText(createMessage);

    itemView.setBackgroundResource(listener != null
        ? R.drawable.selector_menu_item_background
        : R.drawable.selector_menu_item_plain_background);

    // Clickability follows the listener, so a row bound without one stays inert even if it was
    // clickable before recycling.
    itemView.setClickable(listener != null);
    itemView.setOnClickListener(listener);
  }

  public void setInfoVisible(boolean visible) {
    createInfo.setVisibility(visible? View.VISIBLE : View.GONE);
  }
}
