/*
 * Renders a String array as a list of text rows. Tapping a row reports its adapter position to a
 * CategoryOptionListener. Rows are inflated with the Context given to the constructor, not the
 * parent's Context.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategoryDropDownOptionsView;

public class LogEditorToolCategoryListAdapter extends RecyclerView.Adapter<LogEditorToolCategoryListAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference. A null array yields zero rows.
     */
    private String[] options;
    private LogEditorToolCategoryDropDownOptionsView.CategoryOptionListener optionListener;

    public LogEditorToolCategoryListAdapter(Context context, String[] options, LogEditorToolCategoryDropDownOptionsView.CategoryOptionListener optionListener) {
        this.context = context;
        this.options = options;
        this.optionListener = optionListener;
    }

    @Override
    public int getItemCount() {
        if(options != null)
            return options.length;

        return 0;
    }

    @Override
    public void onBindViewHolder(LogEditorToolCategoryListAdapter.ViewHolder viewHolder, int i) {
        // Binding sets only the text. The click handler is attached once, when the holder is
        // created.
        viewHolder.bindOption(i);

    }

    @Override
    public LogEditorToolCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_log_editor_tool_category_drop_selector, viewGroup, false);

        LogEditorToolCategoryListAdapter.ViewHolder vh = new LogEditorToolCategoryListAdapter.ViewHolder(view);
        return vh;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_edit_log_tool_category_drop_selector_block) protected RelativeLayout optionBlock;
        @BindView(R.id.item_edit_log_tool_category_drop_selector_text) protected TextView optionView;

        public ViewHolder(View viewItem) {
            super(viewItem);
            ButterKnife.bind(this, viewItem);

            // The position is read at click time with getAdapterPosition, so a recycled holder
            // reports its current row. During pending layout changes it can be
            // RecyclerView.NO_POSITION.
            viewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionListener.onOptionSelected(getAdapterPosition());
                }
            });
        }

        /**
         * i must be a valid index into options. getItemCount keeps it in range.
         */
        private void bindOption(int i){
            String option = options[i];

            optionView.setText(option);
        }
    }
}
