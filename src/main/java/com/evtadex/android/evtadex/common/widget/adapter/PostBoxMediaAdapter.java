/*
 * Lists the media of a post being edited as photo or video rows, both built from one data-bound
 * layout. The adapter works on the caller's list by reference: caption edits write into its items,
 * the close button removes items from it, and the cover button changes which item is selected.
 * Each removed item is published on mediaSubject, and every close click notifies the listener. The
 * edit button hands the row's media and that listener to PostEditManager. Holders are recycled, so
 * bind resets per-row state and swaps the caption watcher before showing the new item.
 */
package com.evtadex.android.evtadex.common.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common.MediaFile;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.List;

import io.reactivex.subjects.PublishSubject;

public class PostBoxMediaAdapter extends RecyclerView.Adapter<PostBoxMediaAdapter.BasePostMediaHolder>
{

    /**
     * View types derived from the media's type string; any other string maps to -1.
     */
    private final static int TYPE_PHOTO = 0;
    private final static int TYPE_VIDEO = 1;

    /**
     * Null means empty: getItemCount returns 0 and getItemViewType returns -1.
     */
    protected List<BaseMediaBean> mediaList           = null;
    /**
     * Emits each item removed through the close button, in removal order.
     */
    private final PublishSubject<BaseMediaBean> mediaSubject = PublishSubject.create();
    private MediaActionListener listener        = null;
    /**
     * Fixed at construction; each holder constructor reads it to decide whether the cover controls
     * are shown.
     */
    private boolean showCover = false;

    public PostBoxMediaAdapter(boolean showCover) {
        this.showCover = showCover;
    }

    @Override
    public int getItemCount()
    {
        return mediaList != null ? mediaList.size() : 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Matches the exact strings "Photo" and "Video".
        if (mediaList != null) {
            String type = mediaList.get(position).getType();
            switch (type) {
                case "Photo":
                    return TYPE_PHOTO;
                case "Video":
                    return TYPE_VIDEO;
            }
        }
        return -1;
    }

    /**
     * Only swaps the reference and makes no notify call, so the shown rows change only after a
     * separate notification.
     */
    public void setMediaList(final List<BaseMediaBean> mediaList)
    {
        this.mediaList = mediaList;
    }

    /**
     * Clears the selected flag on every item; clickCover then selects one, leaving at most one
     * item selected.
     */
    private void clearSelection()
    {
        if (mediaList != null && !mediaList.isEmpty()) {
            for (BaseMediaBean media : mediaList) {
                media.setSelected(false);
            }
        }
    }

    @Override
    public void onBindViewHolder(BasePostMediaHolder holder, int position)
    {
        // For a position past the list's end, the holder keeps showing its previous content.
        if (mediaList != null && mediaList.size() > position) {
            holder.bind(mediaList.get(position));
        }
    }

    @Override
    public BasePostMediaHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        BasePostMediaHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both view types use the same layout; the holder class decides what is shown.
        switch(viewType){
            case TYPE_PHOTO: {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_post_edit_media, parent, false);
                holder = new PhotoViewHolder(binding.getRoot());
            }
            break;
            case TYPE_VIDEO: {
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_post_edit_media, parent, false);
                holder = new VideoViewHolder(binding.getRoot());
            }
            break;
        }
        return holder;
    }

    public PublishSubject<BaseMediaBean> getSubject()
    {
        return mediaSubject;
    }

    public void setListener(MediaActionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shared row behaviour: caption editing, removal, cover selection, launching the editor, and
     * image display that skips reloading an unchanged URI. Subclasses set the caption hint and
     * choose which URI and controls each media item shows.
     */
    abstract class BasePostMediaHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.media_display)      SimpleDraweeView image;
        @BindView(R.id.media_caption)      EditText         caption;
        @BindView(R.id.video_indicator)    ImageView        videoIndicator;
        @BindView(R.id.iv_edit_media)      ImageButton      editButton;
        @BindView(R.id.cover_group)        View      coverGroup;
        @BindView(R.id.btn_cover)          ImageButton      coverButton;
        @BindView(R.id.tv_caption_remaining_count) TextView tvRemainingCount;
        BaseMediaBean media;
        ViewDataBinding binding;
        Context context;
        String  defaultCaption;
        /**
         * Cover selection of the bound media; subclasses copy it from the media and mirror it on
         * the cover button.
         */
        boolean selected   = false;
        /**
         * URI last passed to showImage, used to skip reloading the same image; subclasses reset it
         * to force a reload.
         */
        Uri oldImageUri = null;
        /**
         * Lets clickClose act once per bind, so repeated taps on one row remove at most one item;
         * resetState re-arms it.
         */
        boolean canRemove  = true;
        /**
         * True only during the synchronous openEditor call.
         */
        boolean editing    = false;

        public BasePostMediaHolder(View itemView)
        {
            super(itemView);
            this.binding = DataBindingUtil.findBinding(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            // The height is set once per holder, not per bind, so it stays the same for every item
            // the holder shows.
            image.getLayoutParams().height = ConvertUtils.getScreenWidth();

            defaultCaption = context.getString(R.string.list_btn_fenvetix_photo_edit_caption);

            coverGroup.setVisibility(showCover ? View.VISIBLE : View.GONE );
        }

        /**
         * Called at the start of each bind; removing the old watcher keeps later edits from being
         * written into the media the holder showed before.
         */
        private void resetState()
        {
            this.selected = false;
            if (captionWatcher != null) {
                caption.removeTextChangedListener(captionWatcher);
                captionWatcher = null;
            }
            canRemove = true;
        }

        /**
         * Returns the same default caption whatever type is passed.
         */
        protected String getDefaultCaption(String type)
        {
            return defaultCaption;
        }

        protected ViewDataBinding getBinding(){
            return binding;
        }

        /**
         * Re-evaluates all binding expressions immediately instead of at the next frame; does
         * nothing when the layout has no binding.
         */
        protected void refreshBinding(){
            if (getBinding() != null) {
                getBinding().invalidateAll();
                getBinding().executePendingBindings();
            }
        }

        /**
         * Removes this row's media from the shared list, notifies the removal, and marks the rows
         * from that position onward as changed so they rebind with their new positions. The
         * removed media is then published on the subject. The listener is notified even when the
         * media was not found in the list.
         */
        @OnClick(R.id.btn_close)
        void clickClose(){
            if (canRemove) {
                if (this.media != null) {
                    // indexOf uses equals, so this is the position of the first equal item.
                    int pos = mediaList.indexOf(media);
                    if (pos >= 0) {
                        mediaList.remove(media);
                        notifyItemRemoved(pos);
                        notifyItemRangeChanged(pos, getItemCount());
                        mediaSubject.onNext(media);
                    }
                }
                if (listener != null) {
                    listener.onMediaUpdated();
                }
                canRemove = false;
            }
        }

        /**
         * Gives the cover to this row's media: every item is unselected, this one is selected, and
         * a full refresh lets each row update its cover button.
         */
        @OnClick(R.id.btn_cover)
        void clickCover(){
            if (this.media != null) {
                clearSelection();
                media.setSelected(true);
                notifyDataSetChanged();
            }
        }

        @OnClick(R.id.iv_edit_media)
        void clickEdit(){
            // openEditor runs synchronously, so the flag only blocks a re-entrant click during
            // that call.
            if (!editing){
                editing = true;
                openEditor();
                editing = false;
            }
        }

        /**
         * Clears the previously displayed image by loading a transparent resource.
         */
        protected void loadPlaceholder() {

            // Builds a request from the transparent color resource and shows its source URI, so
            // the old picture disappears before a new one loads.
            ImageRequest request =
            ImageRequestBuilder.newBuilderWithResourceId(
                    android.R.color.transparent
            ).build();

            image.setImageURI(request.getSourceUri());
        }

        protected void bind(BaseMediaBean media)
        {
            resetState();
            this.media = media;

            if (this.media != null) {
                // The text is set before the new watcher is attached, so filling the field does
                // not write back into the media.
                caption.setText(media.getCaptionText());
                captionWatcher = new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {}

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Each edit is copied into the media, and the binding is refreshed at once
                        // so views bound to the media show the new caption.
                        String value = s.toString();
                        media.setCaption(value);
                        refreshBinding();
                    }
                };

                caption.addTextChangedListener(captionWatcher);
            }
        }

        protected void openEditor() {
            PostEditManager.getInstance().addMediaPreview(listener, this.media);
        }

        /**
         * A null URI clears the view; the same URI as last time is left alone to avoid reloading;
         * a new URI clears the old image and then loads. The URI is remembered in every case,
         * including null.
         */
        protected void showImage(Uri imageUri) {

            if (imageUri == null) {
                loadPlaceholder();
            } else {
                if (!imageUri.equals(this.oldImageUri)) {

                    loadPlaceholder();

                    image.setImageURI(imageUri);
                }
            }

            this.oldImageUri = imageUri;
        }

        /**
         * Watcher currently attached to the caption, kept so resetState can remove it on rebind.
         */
        TextWatcher captionWatcher = null;
    }

    public class PhotoViewHolder extends BasePostMediaHolder
    {

        public PhotoViewHolder(View itemView)
        {
            super(itemView);
            // The hint is set once at construction, because a holder only shows items of its own
            // view type.
            caption.setHint(getDefaultCaption(context.getString(R.string.btn_edit_log_tab_bar_photo)));
        }

        @Override
        protected void bind(BaseMediaBean media)
        {
            super.bind(media);

            // The edit button is reset to visible on every bind and hidden only for uploaded
            // items, which are shown from their URL.
            editButton.setVisibility(View.VISIBLE);
            Uri imageUri = null;

            if (this.media != null) {
                selected = this.media.isSelected();
                if (media.isUploaded()) {
                    imageUri = Uri.parse(media.getUrl());
                    editButton.setVisibility(View.GONE);
                } else if (media.getFileEntry() != null) {
                    // The local file may have changed since it was last shown. So both the content
                    // URI and the file URI built from its path are evicted from the Fresco cache,
                    // and oldImageUri is cleared so showImage reloads even when the URI is
                    // unchanged.
                    Uri contentUri = media.getFileEntry().localMediaUri;
                    Fresco.getImagePipeline().evictFromCache(contentUri);
                    String imagePath = contentUri.getPath();
                    File imageFile = new File(imagePath);
                    imageUri = Uri.fromFile(imageFile);
                    Fresco.getImagePipeline().evictFromCache(imageUri);
                    this.oldImageUri = null;
                }
            }

            showImage(imageUri);

            this.coverButton.setSelected(selected);
        }
    }

    public class VideoViewHolder extends BasePostMediaHolder
    {

        public VideoViewHolder(View itemView)
        {
            super(itemView);
            caption.setHint(getDefaultCaption(context.getString(R.string.lbl_discover_post_type_video)));
            // Each holder serves only the video type, so the indicator set here stays correct
            // across recycling.
            videoIndicator.setVisibility(View.VISIBLE);
        }

        @Override
        protected void bind(BaseMediaBean media)
        {
            super.bind(media);

            editButton.setVisibility(View.VISIBLE);
            // An uploaded video shows its thumbnail URL, and a local one passes its own file URI.
            // Unlike photos, nothing is evicted and oldImageUri is kept, so rebinding the same
            // file does not reload it.
            Uri imageUri = null;

            if (this.media != null) {
                selected = this.media.isSelected();
                if (media.isUploaded()) {
                    imageUri = Uri.parse(media.getThumbnailUrl());
                    editButton.setVisibility(View.GONE);
                } else if (media.getFileEntry() != null) {
                    MediaFile file = media.getFileEntry();
                    File imageFile = file.file;
                    imageUri = Uri.fromFile(imageFile);
                }
            }

            showImage(imageUri);

            this.coverButton.setSelected(selected);
        }
    }


}
