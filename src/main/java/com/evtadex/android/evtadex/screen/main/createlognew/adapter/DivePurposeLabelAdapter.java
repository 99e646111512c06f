/*
 * Shows every DiveType as a toggle button and mirrors each toggle into a MutableListHolder owned
 * by the caller. When a row binds, the button's selected state is read from that holder. A click
 * updates the holder first, then flips the button. In single-select mode, a new pick removes the
 * previous pick from the holder and requests a full rebind, so other rows re-read the holder and
 * turn off.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.createlognew.model.MutableListHolder;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DiveType;

import java.util.ArrayList;

public class DivePurposeLabelAdapter extends RecyclerView.Adapter<DivePurposeLabelAdapter.ViewHolder> {

    private ArrayList<DiveType> labels;
    /**
     * May be null. Buttons then toggle visually, but nothing is recorded and bind does not set
     * their selected state.
     */
    private MutableListHolder<DiveType> selection;

    private boolean singleSelect = false;
    /**
     * selectedPosition and selectedLabel hold the last single-select pick. They stay -1 and null
     * until the first pick.
     */
    private int selectedPosition = -1;
    private DiveType selectedLabel;
    /**
     * True only while onBindViewHolder runs. The click handler checks it so it never asks for a
     * full refresh in the middle of a bind.
     */
    private boolean binding = false;

    public DivePurposeLabelAdapter(MutableListHolder<DiveType> selectionList, boolean singleSelect) {
        // The field has no initializer, so this always creates a fresh list, filled from
        // DiveType.getAll().
        if(labels == null)
            labels = new ArrayList<>();

        labels.addAll(DiveType.getAll());

        selection = selectionList;
        this.singleSelect = singleSelect;
    }

    @Override
    public int getItemCount() {
        if(labels != null)
            return labels.size();

        return 0;
    }

    @Override
    public DivePurposeLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_button_only, viewGroup, false);

        DivePurposeLabelAdapter.ViewHolder vh = new DivePurposeLabelAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(DivePurposeLabelAdapter.ViewHolder viewHolder, final int position) {
        if(labels == null || position < 0 || position >= labels.size())
            return;

        binding = true;

        final DiveType label = labels.get(position);

        viewHolder.bindLabel(label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected button means its label is in the holder, so the click deselects it.
                if(v.isSelected()) {
                    if(selection != null)
                        selection.remove(label);
                } else {
                    if (singleSelect) {
                        // Example: pick A at row 0, then B at row 2. A is removed, B becomes the
                        // remembered pick and is added, and the rebind shows row 0 as unselected.
                        if(selection != null) {
                            for(DiveType previous : new ArrayList<DiveType>(selection.getItems()))
                                selection.remove(previous);
                        }
                        selectedPosition = position;
                        selectedLabel = label;
                        if(!binding)
                            notifyDataSetChanged();
                    }
                    if(selection != null) {
                        selection.add(label);
                    }
                }

                // The button is flipped after the holder is updated, so a later rebind reads a
                // holder that matches the screen.
                v.setSelected(!v.isSelected());
            }
        });

        binding = false;
    }


    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_button_text_name) protected Button btnTextName;

        public ViewHolder(View viewItem) {
            super(viewItem);
            ButterKnife.bind(this, viewItem);
        }

        protected void bindLabel(DiveType label, View.OnClickListener onClickListener){
            btnTextName.setText(label.getLabel());
            if(selection != null)
                btnTextName.setSelected(selection.getItems().contains(label));
            btnTextName.setOnClickListener(onClickListener);
        }
    }
}
