/*
 * Shows every SiteFeature as a toggle button with no limit on how many are selected, and mirrors
 * each toggle into a MutableListHolder owned by the caller. On bind, the button's selected state
 * is read from that holder. A click adds or removes the feature there and then flips the button.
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
import com.evtadex.android.evtadex.screen.main.createlognew.model.SiteFeature;

import java.util.ArrayList;

public class SiteFeatureLabelAdapter extends RecyclerView.Adapter<SiteFeatureLabelAdapter.ViewHolder> {

    private ArrayList<SiteFeature> features;
    /**
     * May be null. Buttons then toggle visually, but nothing is recorded.
     */
    private MutableListHolder<SiteFeature> selection;

    public SiteFeatureLabelAdapter(MutableListHolder<SiteFeature> selectionList) {
        // features has no initializer, so a new list is always filled from SiteFeature.getAll().
        if(features == null)
            features = new ArrayList<>();

        features.addAll(SiteFeature.getAll());

        selection = selectionList;
    }

    @Override
    public int getItemCount() {
        if(features != null)
            return features.size();

        return 0;
    }

    @Override
    public SiteFeatureLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_button_only, viewGroup, false);

        SiteFeatureLabelAdapter.ViewHolder vh = new SiteFeatureLabelAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(SiteFeatureLabelAdapter.ViewHolder viewHolder, int position) {
        // Positions outside the list are ignored and leave the holder unbound.
        if (features == null || position < 0 || position >= features.size()) {
            return;
        }

        final SiteFeature feature = features.get(position);
        viewHolder.bindFeature(feature);


    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_button_text_name) protected Button btnTextName;

        public ViewHolder(View viewItem) {
            super(viewItem);
            ButterKnife.bind(this, viewItem);
        }

        public void bindFeature(final SiteFeature feature){
            btnTextName.setText(feature.getLabel());

            if(selection != null)
                btnTextName.setSelected(selection.getItems().contains(feature));

            // A new listener is attached on every bind, so after recycling it captures the feature
            // this row now shows.
            btnTextName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: a selected "reef" button removes "reef" from the holder and turns
                    // off. Tapping it again adds "reef" back and turns it on.
                    if(btnTextName.isSelected()) {
                        if(selection != null)
                            selection.remove(feature);
                    } else {
                        if(selection != null)
                            selection.add(feature);
                    }

                    btnTextName.setSelected(!btnTextName.isSelected());
                }
            });
        }
    }
}
