/*
 * Shows a post's media as thumbnails of one fixed width, each row built by an inner view holder
 * that reads the adapter's list and listeners. Binding loads an uploaded item's preview from its
 * URL and a local item's preview from its file entry, and marks videos with an indicator. It shows
 * the edit, caption and remove buttons only for media not yet uploaded, and masks uploaded media.
 * Each click first does its built-in step (editing through PostEditManager, opening the caption
 * editor, or removing the row from the list) and then tells the optional OnClickListener about the
 * bound item.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.widget.adapter.MediaActionListener;
import com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor.MediaPostEditorFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;

public class SimpleMediaAdapter extends RecyclerView.Adapter<SimpleMediaAdapter.SimpleMediaViewHolder> {

    private List<BaseMediaBean> mediaList = null;
    /**
     * The caption editor opens only while this is set. clickEdit passes it to PostEditManager as
     * is.
     */
    private MediaActionListener mediaFragmentUpdateInterface = null;
    /**
     * Width in pixels applied to each new item's layout params.
     */
    private int mItemWidth ;
    private OnClickListener onClickListener;

    /**
     * Optional callbacks, each called after the click's built-in step with the holder's bound
     * item.
     */
    public interface OnClickListener {
        void onEditClick(@NonNull BaseMediaBean media);

        void onRemoveClick(@NonNull BaseMediaBean media);

        void onEditCaptionClick(@NonNull BaseMediaBean media);

        void onThumbnailClick(@NonNull BaseMediaBean media);
    }

    public SimpleMediaAdapter ( int width) {
        this.mItemWidth = width ;
    }

    @Override
    public int getItemCount() {
        return mediaList != null ? mediaList.size() : 0;
    }

    public void setMediaFragmentUpdateInterface(
            MediaActionListener mediaFragmentUpdateInterface) {
        this.mediaFragmentUpdateInterface = mediaFragmentUpdateInterface;
    }

    public void setMediaList(List<BaseMediaBean> list) {
        // The list object itself is kept, so removing a row also removes the item from the
        // caller's list.
        mediaList = list;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleMediaViewHolder holder, int position) {
        BaseMediaBean data = mediaList.get(position);
        holder.bindData(data);
    }

    @NonNull
    @Override
    public SimpleMediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View itemView = layoutInflater.inflate(R.layout.item_post_display_media, parent, false);
        // Inflating with the parent but without attaching gives the view layout params, whose
        // width is then forced to the fixed value.
        itemView.getLayoutParams().width = mItemWidth;

        return new SimpleMediaViewHolder(itemView);
    }

    public class SimpleMediaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_display)
        SimpleDraweeView image;
        @BindView(R.id.video_indicator)
        ImageView videoIndicator;
        @BindView(R.id.iv_remove)
        ImageView removeButton;
        @BindView(R.id.iv_edit_caption)
        ImageView editCaptionButton;
        @BindView(R.id.iv_edit)
        ImageView editButton;
        @BindView(R.id.disable_mask)
        View disableMask;

        String mediaBeanType;
        boolean isMediaFromRemote = false;
        BaseMediaBean rawData;

        public SimpleMediaViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void bindData(BaseMediaBean mediaBean) {
            rawData = mediaBean;
            // Resetting to a transparent resource first keeps a recycled holder from showing the
            // previous item's image when the new item has no preview.
            ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(
                    android.R.color.transparent)
                    .build();
            image.setImageURI(request.getSourceUri());
            isMediaFromRemote = false;

            // For a null item, only the image is reset; button, mask and indicator visibility stay
            // as last bound.
            if (mediaBean != null) {
                isMediaFromRemote = mediaBean.isUploaded();
                mediaBeanType = mediaBean.getType();

                Uri previewUri = null;
                // Types other than Photo and Video leave previewUri null and the video indicator
                // as last bound.
                switch (mediaBean.getType()) {
                    case "Photo": {
                        if (isMediaFromRemote) {
                            previewUri = Uri.parse(mediaBean.getUrl());
                        } else if (mediaBean.getFileEntry() != null) {
                            previewUri = mediaBean.getFileEntry().localMediaUri;
                        }

                        videoIndicator.setVisibility(View.GONE);
                        break;
                    }

                    case "Video": {
                        if (isMediaFromRemote) {
                            previewUri = Uri.parse(mediaBean.getThumbnailUrl());
                        } else if (mediaBean.getFileEntry() != null) {
                            // The path of a local video's URI is turned into a file URI for the
                            // thumbnail image.
                            String videoPath = mediaBean.getFileEntry().localMediaUri.getPath();
                            File videoFile = new File(videoPath);
                            previewUri = Uri.fromFile(videoFile);
                        }

                        videoIndicator.setVisibility(View.VISIBLE);
                        break;
                    }
                }

                if (previewUri != null) {
                    image.setImageURI(previewUri);
                }

                // Uploaded media is masked and loses its edit, caption and remove buttons, so only
                // local media can be changed from this row.
                if (isMediaFromRemote) {
                    disableMask.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    editCaptionButton.setVisibility(View.GONE);
                    removeButton.setVisibility(View.GONE);
                } else {
                    disableMask.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    editCaptionButton.setVisibility(View.VISIBLE);
                    removeButton.setVisibility(View.VISIBLE);
                }
            }
        }

        private void openMediaCaptionEditor() {
            // Uploaded media never opens the caption editor, and nothing opens without a listener
            // to host the fragment.
            if (isMediaFromRemote || mediaFragmentUpdateInterface == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putSerializable("EXTRA_MEDIA_TYPE", MediaPostEditorFragment.MediaType.ALL);
            mediaFragmentUpdateInterface.openFragment(MediaPostEditorFragment.newInstance(), bundle);
        }


        @OnClick(R.id.iv_edit)
        void clickEdit() {
            // Runs before the listener check, so it happens even when no OnClickListener is set.
            PostEditManager.getInstance().addMediaPreview(mediaFragmentUpdateInterface,rawData);

            if (onClickListener == null) {
                return;
            }
            onClickListener.onEditClick(rawData);
        }


        @OnClick(R.id.iv_edit_caption)
        void clickEditCaption() {
            openMediaCaptionEditor();

            if (onClickListener == null) {
                return;
            }
            onClickListener.onEditCaptionClick(rawData);
        }

        @OnClick(R.id.media_display)
        void clickImage() {
            openMediaCaptionEditor();

            if (onClickListener == null) {
                return;
            }
            onClickListener.onThumbnailClick(rawData);
        }

        @OnClick(R.id.iv_remove)
        void clickRemove() {
            // indexOf and remove(Object) both match the first item equal to rawData, so the index
            // notified is the one removed. If the item is no longer in the list, nothing is
            // removed, but the listener is still told.
            int position = mediaList.indexOf(rawData);

            if (position >= 0) {
                mediaList.remove(rawData);
                // Notifying just this position lets the later rows shift up without a full redraw.
                notifyItemRemoved(position);
            }

            if (onClickListener == null) {
                return;
            }
            onClickListener.onRemoveClick(rawData);
        }
    }
}
