/*
 * Shows a list of text labels, one row per string. setLabels replaces the adapter's own list with
 * the given strings and redraws everything, and each row's holder reads its label from that list
 * by position.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;

import java.util.ArrayList;

public class SimpleLabelAdapter extends RecyclerView.Adapter<SimpleLabelAdapter.ViewHolder> {

    /**
     * Created once here and only cleared and refilled by setLabels, so it is never replaced by the
     * caller's list.
     */
    private ArrayList<String> labels = new ArrayList<>();

    @Override
    public int getItemCount() {
        return labels != null ? labels.size() : 0;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_label_container)
        protected LinearLayout labelContainer;
        @BindView(R.id.item_label_name)
        protected TextView labelName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void bindLabel(int position) {
            // A position outside the list leaves the row's previous text unchanged.
            if (labels != null && position >= 0 && position < labels.size()) {
                String label = labels.get(position);
                labelName.setText(label);
            }
        }

    }

    public void setLabels(ArrayList<String> labels) {
        this.labels.clear();
        // The strings are copied in, so later changes to the caller's list do not reach the
        // adapter until setLabels is called again.
        this.labels.addAll(labels);

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_label_light, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        holder.bindLabel(position);
    }
}
