/*
 * Fills a RecyclerView with selectable dive computer entries from a list of ComputerInfo.
 * onCreateViewHolder inflates a row and its ViewHolder binds the views through ButterKnife.
 * onBindViewHolder then writes the entry at that position into the brand, the model, the new badge
 * and the image. Tapping a row passes that entry's server device info id to the
 * OnDeviceSelectedListener given at construction.
 */
package com.evtadex.android.evtadex.screen.main.sybevex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.dao.ComputerInfo;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DiveComputerSelectorAdapter extends RecyclerView.Adapter<DiveComputerSelectorAdapter.ViewHolder>{

    private List<ComputerInfo> computers;

    private Context context;
    private OnDeviceSelectedListener listener;

    public DiveComputerSelectorAdapter(Context context, List<ComputerInfo> computers, OnDeviceSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.computers = computers;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bind is never asked for a row of a null list.
        return computers != null ? computers.size() : 0;
    }

    @Override
    public void onBindViewHolder(DiveComputerSelectorAdapter.ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public DiveComputerSelectorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dive_computer_selector, parent, false);
        return new DiveComputerSelectorAdapter.ViewHolder(view);
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_view)
        FrameLayout deviceView;
        @BindView(R.id.device_image)
        SimpleDraweeView deviceImage;
        @BindView(R.id.device_badge_new)
        ImageView badgeNew;
        @BindView(R.id.device_brand)
        TextView deviceBrand;
        @BindView(R.id.device_model_name)
        TextView deviceModelName;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields below from the inflated row; they stay null until this
            // runs.
            ButterKnife.bind(this, view);
        }

        protected void bind(int position) {

            // Captured as final so the click listener reports this row's entry; the listener is
            // replaced on every bind, so a recycled holder reports its current row.
            final ComputerInfo computer = computers.get(position);

            deviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onComputerSelected(computer.getServerDeviceInfoId());
                }
            });

            // Visibility is set in both branches because a recycled holder may still show the
            // badge of an earlier row.
            if (computer.getIsNew()) {
                badgeNew.setVisibility(View.VISIBLE);
            } else {
                badgeNew.setVisibility(View.GONE);
            }
            deviceBrand.setText(computer.getBrand());
            deviceModelName.setText(computer.getOfficialModel());

            // The local drawable only serves as Fresco's failure image; with no local name, the
            // failure image is cleared so a recycled holder keeps no earlier row's image.
            if (!TextUtils.isEmpty(computer.getSelectorImageLocalName())) {
                Drawable drawable = DrawableUtils.loadDrawable(context, computer.getSelectorImageLocalName());
                deviceImage.getHierarchy().setFailureImage(drawable);
            } else {
                deviceImage.getHierarchy().setFailureImage(null);
            }

            // Fresco loads the thumbnail URL built from the selector image URL; if that load
            // fails, the failure image set above is shown.
            String imageUrl = ImageUrls.getThumbnailUrl(context, computer.getSelectorImageUrl(), 1);
            deviceImage.setImageURI(imageUrl);
        }
    }

    public interface OnDeviceSelectedListener {

        /**
         * Receives the server device info id of the tapped entry.
         */
        void onComputerSelected(String computerId);
    }
}
