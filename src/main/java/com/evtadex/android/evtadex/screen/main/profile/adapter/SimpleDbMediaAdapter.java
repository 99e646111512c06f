/*
 * Feeds a RecyclerView with database media items shown as fixed-size thumbnails. setMediaList
 * replaces the list and refreshes every row. onCreateViewHolder inflates a cell sized to the width
 * and height given at construction. onBindViewHolder hands the item at a position to the holder,
 * which loads a photo image or a video thumbnail and shows a video badge for videos. A click on
 * the thumbnail reports the holder's bound item to the listener set through setClickListener, if
 * there is one.
 */
package com.evtadex.android.evtadex.screen.main.profile.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleDbMediaAdapter extends RecyclerView.Adapter<SimpleDbMediaAdapter.SimpleDbMediaViewHolder> {

    private List<DbMedia> mediaList = null;
    private int itemWidth;
    private int itemHeight;
    private MediaClickListener clickListener;
    /**
     * Size captured at the last setMediaList call and used as the divisor when binding; it is zero
     * until a list is set.
     */
    private int mediaCount;

    public SimpleDbMediaAdapter(int maxItemWidth, int maxItemHeight) {
        itemWidth = maxItemWidth;
        itemHeight = maxItemHeight;
        mediaList = new ArrayList<>();
        mediaCount = 0;
    }


    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    /**
     * Stores the caller's list itself, not a copy, and needs it to be non-null because its size is
     * read at once.
     */
    public void setMediaList(List<DbMedia> mediaList){
        this.mediaList = mediaList;
        this.mediaCount = mediaList.size();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleDbMediaAdapter.SimpleDbMediaViewHolder holder, int position) {
        // Positions wrap around the list size
        holder.bindMedia(mediaList.get(position % mediaCount));
    }

    @NonNull
    @Override
    public SimpleDbMediaAdapter.SimpleDbMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_media, parent, false);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();

        // The inflated view carries layout params from the parent because inflate was given the
        // parent, so editing them in place fixes every cell to the constructor's size.
        params.width = itemWidth;
        params.height = itemHeight;

        return new SimpleDbMediaViewHolder(rootView);

    }

    @NonNull
    public List<DbMedia> getMediaList() {
        // Returns a read-only view over the held list rather than a copy.
        return mediaList != null ? Collections.unmodifiableList(mediaList) : new ArrayList<>();
    }

    public void setClickListener(MediaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class SimpleDbMediaViewHolder extends RecyclerView.ViewHolder {
        /**
         * Item last passed to bindMedia and reported on click; it is null if a null item was
         * bound.
         */
        DbMedia media;
        @BindView(R.id.media_display)
        SimpleDraweeView image;

        @BindView(R.id.video_indicator)
        ImageView videoIndicator;

        public SimpleDbMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.media_display)
        void clickImage() {
            // Clicks that arrive before a listener is set are dropped.
            if (clickListener != null) {
                clickListener.onMediaClick(media);
            }

        }


        private void bindMedia(DbMedia media) {
            this.media = media;

            // Each bind first resets the recycled holder to a transparent placeholder with the
            // badge hidden, so an earlier item's picture or badge is not left showing for this
            // one.
            ImageRequest request =
                    ImageRequestBuilder.newBuilderWithResourceId(android.R.color.transparent)
                            .build();

            image.setImageURI(request.getSourceUri());
            videoIndicator.setVisibility(View.GONE);

            if (media != null) {
                Uri mediaUri = null;
                // Only "Photo" and "Video" set an image; any other type keeps the transparent
                // placeholder and the hidden indicator.
                switch(media.getType()) {
                    case "Photo":
                        mediaUri = Uri.parse(media.getImageUrl());
                        videoIndicator.setVisibility(View.GONE);
                        break;
                    case "Video":
                        mediaUri = Uri.parse(media.getThumbnailUrl());
                        videoIndicator.setVisibility(View.VISIBLE);
                }

                if (mediaUri != null) {
                    image.setImageURI(mediaUri);
                }
            }

        }
    }

    public interface MediaClickListener {
        void onMediaClick(@NonNull DbMedia media);
    }
}
