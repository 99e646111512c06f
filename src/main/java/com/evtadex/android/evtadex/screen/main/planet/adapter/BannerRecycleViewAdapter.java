/*
 * Feeds a banner gallery with TrendingSlideData images that repeat in a cycle. Once items exist,
 * the reported count is a fixed 60000. Each adapter position is folded onto the first cycleSize
 * items, where cycleSize is dataSize capped at 6 when the adapter is built. Each bound image sends
 * taps to the BannerClickListener with the matching item.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.discover.posts.model.TrendingSlideData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BannerRecycleViewAdapter extends RecyclerView.Adapter<BannerRecycleViewAdapter.ViewHolder> {

    private Context context;
    private List<TrendingSlideData> items;
    private BannerGalleryRecycleView.BannerClickListener listener;
    /**
     * Fixed at construction, so the list later passed to setItems needs at least this many entries
     * for bind's index. Example: dataSize 9 gives 6, and dataSize 4 gives 4.
     */
    private int cycleSize;

    public BannerRecycleViewAdapter(Context context, BannerGalleryRecycleView.BannerClickListener listener, int dataSize) {
        this.context = context;
        items = new ArrayList<TrendingSlideData>();
        this.listener = listener;
        if(dataSize>6)
            cycleSize=6;
        else
            cycleSize = dataSize;
    }

    @Override
    public int getItemCount() {
        // Zero while the list is empty, so nothing binds before setItems. Otherwise the count is a
        // fixed value that does not depend on the list size.
        if(!items.isEmpty()) {
            return 6*10000;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with cycleSize 4, position 13 binds item 1 and position 59999 binds item 3.
        holder.bind(position%cycleSize);
    }

    @Override
    public BannerRecycleViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        return new ViewHolder(inflater.inflate(R.layout.item_banner_image, parent, false));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Keeps the caller's list reference rather than a copy and refreshes every row.
     */
    public void setItems(List<TrendingSlideData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<TrendingSlideData> getItems() {
        return this.items;
    }

    /**
     * Returns null for an empty list or an out-of-range index instead of throwing. Unlike bind, it
     * applies no modulo.
     */
    public TrendingSlideData getItem(int index) {
        if(!items.isEmpty() && index<items.size() && index>=0) {
            return items.get(index);
        }
        return null;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_display)
        protected SimpleDraweeView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position) {
            // Bind each item in BannerView
            final TrendingSlideData item = items.get(position);
            // The displayed image is loaded from the string that getOrganizationName returns.
            imageView.setImageURI(item.getOrganizationName());
            // The listener captures the item bound at this moment. Rebinding a recycled holder
            // replaces it, so a tap reports the item currently shown.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBannerClick(item);
                }
            });
        }
    }
}
