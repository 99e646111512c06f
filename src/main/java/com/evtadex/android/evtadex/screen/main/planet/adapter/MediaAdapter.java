/*
 * Shows album media items as thumbnails, choosing the thumbnail URL by media type and marking
 * videos with an indicator. addItems appends to the items list, and replaceItems empties it first
 * and then appends. A tap on an item goes to the optional MediaData listener. If a gallery
 * listener is set, the whole items list is first stored in the media cache, and then the listener
 * receives the tapped position.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.album.MediaData;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {

    /**
     * Set through setGalleryListener. When it is non-null, each tap also stores the full list in
     * MediaCache before the position is reported.
     */
    private DiveMediaClickListener galleryListener = null;

    public interface OnMediaClickListener {
        void onMediaClick(MediaData mediaData);
    }

    private OnMediaClickListener clickListener;

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_media)
        protected SimpleDraweeView mediaThumbnail;
        @BindView(R.id.item_media_video_indicator)
        protected ImageView mediaVideoIndicator;

        public MediaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindMedia(MediaData media) {
            // Clears the click listener, image and video indicator left by the previous item,
            // because only the video branch below turns the indicator back on.
            reset();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View view ) {
                    // Both listeners may fire for one tap, and the MediaData listener fires first.
                    if(clickListener != null)
                        clickListener.onMediaClick(media);
                    if(galleryListener != null) {
                        // The whole items list, not just the tapped item, is stored under the
                        // planet-gallery list type before the position is passed on.
                        MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_PLANET_GALLERY.getMediaListType(), items);
                        // Read at click time, so it reflects the holder's current position rather
                        // than its position at bind.
                        galleryListener.onMediaClick(getAdapterPosition());
                    }
                }
            });
            String url = "";
            if(media != null){
                // Types are compared ignoring case. Photos get the PostMedia thumbnail suffix,
                // videos their separate thumbnail URL, and dive maps their raw URL. A null item or
                // any other type keeps the empty URL.
                if("Photo".equalsIgnoreCase(media.getType())){
                    url = ImageUrls.appendThumbnailSuffix(media.getUrl(), ImageUrls.ThumbnailSize.PostMedia);
                } else if ("Video".equalsIgnoreCase(media.getType())){
                    url = media.getThumbnailUrl();
                    mediaVideoIndicator.setVisibility(View.VISIBLE);
                } else if ("DiveMap".equalsIgnoreCase(media.getType())) {
                    url = media.getUrl();
                }
            }
            mediaThumbnail.setImageURI(url);
        }

        void reset() {
            itemView.setOnClickListener(null);
            mediaThumbnail.setImageURI("");
            mediaVideoIndicator.setVisibility(View.GONE);
        }
    }

    private List<MediaData> items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItems(List<MediaData> mediaItemList) {
        // Appends to the current items and then redraws the whole list.
        items.addAll(mediaItemList);
        notifyDataSetChanged();
    }

    public void replaceItems(List<MediaData> mediaItemList) {
        items.clear();
        addItems(mediaItemList);
    }

    @Override
    public MediaViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_log_story_media, parent, false);
        return new MediaViewHolder(view);
    }

    public void setGalleryListener(DiveMediaClickListener listener) {
        galleryListener = listener;
    }

    public void setClickListener(OnMediaClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onBindViewHolder( MediaViewHolder holder, int position) {
        holder.bindMedia(items.get(position));
    }


}
