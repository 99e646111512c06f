/*
 * Shows a row of media thumbnails in a RecyclerView. setMediaList replaces the adapter's own copy
 * of the items, and each bound row picks an image URL by media type. A tap on a row reports its
 * adapter position to the click listener. Holders are inner instances, so they read the adapter's
 * current listener at the moment of the tap.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LogStoryMediaAdapter extends RecyclerView.Adapter<LogStoryMediaAdapter.MediaViewHolder> {
    private List<BaseMediaBean> mediaList;
    private DiveMediaClickListener itemClickListener = null;


    //Constructor
    public LogStoryMediaAdapter() {
        this.mediaList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show. A null list throws from addAll after the old items have already been cleared.
     */
    public void setMediaList(List<BaseMediaBean> list) {
        this.mediaList.clear();
        this.mediaList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_log_story_media, parent, false);
        return new MediaViewHolder(view);
    }

    /**
     * Also takes effect for rows already bound, since each click handler reads the field when
     * tapped.
     */
    public void setItemClickListener(DiveMediaClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        holder.bindData(mediaList.get(position));
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        // view binding
        @BindView(R.id.item_media)
        protected SimpleDraweeView mediaThumbnail;

        @BindView(R.id.item_media_video_indicator)
        protected ImageView mediaVideoIndicator;


        public MediaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Recycled holders keep their last image, click handler and indicator, so each bind starts
         * from this cleared state.
         */
        void reset() {
            itemView.setOnClickListener(null);
            mediaThumbnail.setImageURI("");
            mediaVideoIndicator.setVisibility(View.GONE);
        }

        public void bindData(BaseMediaBean media) {
            reset();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed, and it is passed on unchanged.
                        itemClickListener.onMediaClick(getAdapterPosition());
                    }
                }
            });

            String url = "";
            // Type names match ignoring case, and a null media or any other type leaves the URL
            // empty and the indicator hidden. Only Video shows the indicator. Photo gets a
            // thumbnail-size URL derived from its full URL, while DiveMap uses its URL unchanged.
            if (media != null) {
                if ("Photo".equalsIgnoreCase(media.getType())) {
                    url = ImageUrls.appendThumbnailSuffix(media.getUrl(), ImageUrls.ThumbnailSize.PostMedia);
                } else if ("Video".equalsIgnoreCase(media.getType())) {
                    url = media.getThumbnailUrl();
                    mediaVideoIndicator.setVisibility(View.VISIBLE);
                } else if ("DiveMap".equalsIgnoreCase(media.getType())) {
                    url = media.getUrl();
                }
            }
            mediaThumbnail.setImageURI(url);
        }
    }
}
