/*
 * Shows bottom-sheet options as rows, marks at most one of them as selected by option id, and
 * reports taps by row position to a single listener. A listener must be registered through
 * setOnOptionClickListener before any row is tapped, because onClick calls it directly.
 */
package com.evtadex.android.evtadex.screen.main.divespotreview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.divespotreview.model.BottomSheetOption;
import com.evtadex.android.evtadex.screen.main.divespotreview.widget.BottomSheetOptionItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetOptionAdapter extends RecyclerView.Adapter<BottomSheetOptionItemViewHolder> {

  public interface OptionClickListener {
    void onOptionClick(int position);
  }

  private List<BottomSheetOption> options;
  private OptionClickListener listener;
  private boolean hasSelection = false;
  private int selectedId;

  /**
   * Copies the given elements into the adapter's own list, so later changes to the caller's list
   * are not shown. Passing a null list throws from addAll.
   */
  public BottomSheetOptionAdapter(List<BottomSheetOption> options) {
    if (this.options == null) {
      this.options = new ArrayList<>();
    }

    this.options.addAll(options);
  }

  @Override public int getItemCount() {
    return options.size();
  }

  @Override public void onBindViewHolder(BottomSheetOptionItemViewHolder holder, int position) {
    final BottomSheetOption option = this.options.get(position);
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // getLayoutPosition is read at click time, so the reported index matches the row as it is
        // laid out now, not the position captured when the row was bound.
        listener.onOptionClick(holder.getLayoutPosition());
      }
    });

    // A row shows as selected only when a selection exists and its id equals selectedId. For
    // example, setSelection(true, 873101) marks only the option with that id.
    holder.bind(option, hasSelection && (selectedId == option.getId()));
  }

  @Override public BottomSheetOptionItemViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_bottom_sheet_option, parent, false);
    return new BottomSheetOptionItemViewHolder(view);
  }

  public void setOnOptionClickListener(OptionClickListener listener) {
    this.listener = listener;
  }

  /**
   * Does not notify the adapter, so rows already bound keep their old state until they are
   * rebound.
   */
  public void setSelection(boolean hasSelection, int selectedId) {
    this.hasSelection = hasSelection;
    this.selectedId = selectedId;
  }
}
