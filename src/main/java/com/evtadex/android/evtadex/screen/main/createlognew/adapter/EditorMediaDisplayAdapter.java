/*
 * Displays media beans as thumbnails, with a marker on videos. setMediaList supplies the list, and
 * the holder picks an image source for each bean. One click listener, set beforehand, is attached
 * to every item view when the view is inflated.
 */
package com.evtadex.android.evtadex.screen.main.createlognew.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.facebook.drawee.view.SimpleDraweeView;

import app.discover.media.BaseMediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditorMediaDisplayAdapter extends RecyclerView.Adapter<EditorMediaDisplayAdapter.MediaViewHolder> {

    /**
     * Null until setMediaList is called, so getItemCount returns 0 until then.
     */
    private List<BaseMediaBean> mediaList;
    /**
     * Read only in onCreateViewHolder. A listener set later reaches only item views inflated after
     * that.
     */
    private View.OnClickListener itemClickListener;

    @Override
    public void onBindViewHolder(MediaViewHolder mediaViewHolder, int position)
    {
        mediaViewHolder.bindData(mediaList.get(position));
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        if(mediaList != null)
            return mediaList.size();

        return 0;
    }

    public void setMediaList(List<BaseMediaBean> list) {
        // A null list becomes an empty one. A non-null list is kept by reference, so later caller
        // edits show up only after the next notify.
        if(list == null)
            this.mediaList = new ArrayList<>();
        else
            this.mediaList = list;

        notifyDataSetChanged();
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_createlog_main_edit_media_v2, parent, false);
        view.setOnClickListener(itemClickListener);

        MediaViewHolder vh = new MediaViewHolder(view);
        return vh;
    }


    class MediaViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.media_display)
        protected SimpleDraweeView photo;

        @BindView(R.id.video_indicator)
        protected ImageView videoIndicator;

        MediaViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        protected void bindData(final BaseMediaBean mediaBean) {

            // Clears the image first so a recycled holder never keeps the previous item's picture,
            // even when mediaBean is null.
            photo.setImageURI("");

            if(mediaBean != null) {
                Uri uri = null;
                MediaFile fileEntry = mediaBean.getFileEntry();
                // Source priority: a local file entry comes first. For a local video, a file Uri
                // is built from its thumbnail file; for other local media, the media Uri is used.
                // Without a file entry, a video uses its thumbnail URL and anything else its URL.
                if(fileEntry != null && fileEntry.localMediaUri != null){
                    String mType = fileEntry.mediaType;
                    if("Video".equals(mType)){
                        File source = new File(fileEntry.localThumbnailFilePath);
                        uri = Uri.fromFile(source);
                    } else {
                        uri = fileEntry.localMediaUri;
                    }

                } else if("Video".equals(mediaBean.getType())){
                    uri = Uri.parse(mediaBean.getThumbnailUrl());
                } else{
                    uri = Uri.parse(mediaBean.getUrl());
                }

                photo.setImageURI(uri);
                // The marker follows the bean's own getType, not the file entry's mediaType.
                videoIndicator.setVisibility("Video".equals(mediaBean.getType())?View.VISIBLE: View.GONE);
            }
        }
    }

}
