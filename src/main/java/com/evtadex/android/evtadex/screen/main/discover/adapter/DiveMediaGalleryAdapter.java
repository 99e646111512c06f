/*
 * Fills a RecyclerView gallery with media: photos, videos played in a WebView, and map cards that
 * carry either a spot review or a post. Callers set the item list with setDataItems and a click
 * listener with setListener. getItemViewType reads each item's type number, onCreateViewHolder
 * turns that number into one of five holder classes, and onBindViewHolder picks the bind method by
 * holder class. Each card's height is set to the screen width. Video holders have their WebView
 * resumed on attach and paused on detach, and taps on photo and map cards reach the listener only
 * while the network is available.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotSingleReview;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveMediaGalleryRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

import data.media.model.SpotInfo;

import java.util.List;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class DiveMediaGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by reference from setDataItems and null until then. While it is null the adapter
     * reports zero items and binds nothing.
     */
    private List<DiveMediaGalleryRecyclerView.MediaItem> dataItems;

    /**
     * Receives the adapter position of tapped photo and map cards; taps are dropped while it is
     * null.
     */
    private DiveMediaClickListener listener = null;

    public DiveMediaGalleryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null instead of throwing for a missing list, an empty list or a position outside
     * 0..size-1, so with three items position 3 or -1 gives null. A null element also comes back
     * as null.
     */
    public DiveMediaGalleryRecyclerView.MediaItem getDataByPosition(int position) {
        if (dataItems == null || dataItems.isEmpty() || position >= dataItems.size() || position < 0) {
            return null;
        } else {
            return dataItems.get(position);
        }
    }

    @Override
    public int getItemCount() {
        return dataItems != null ? dataItems.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element reports type 0, which onCreateViewHolder sends to the default photo
        // holder.
        final DiveMediaGalleryRecyclerView.MediaItem item = dataItems.get(position);
        return item != null ? item.type : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both URLs stay null when the list or the element is null, and in that case no bind
        // method runs for this position.
        String url = null;
        String extraUrl = null;
        DiveMediaGalleryRecyclerView.MediaItem item = null;
        if (dataItems != null) {
            item = dataItems.get(position);
            if (item != null) {
                url = item.url;
                extraUrl = item.thumbnailUrl;
            }
        }
        if (item != null) {
            // The subclasses are matched through their parents: DiveRawPhotoGalleryViewHolder
            // takes this branch and DiveVideoPhotoGalleryViewHolder the next. Their overridden
            // bind methods then run through virtual dispatch.
            if (holder instanceof DivePhotoGalleryViewHolder) {
                DivePhotoGalleryViewHolder viewHolder = (DivePhotoGalleryViewHolder) holder;
                viewHolder.bindPhoto(context, url);
            } else if (holder instanceof DiveVideoGalleryViewHolder) {
                DiveVideoGalleryViewHolder viewHolder = (DiveVideoGalleryViewHolder) holder;
                viewHolder.bindMedia(url);
                viewHolder.bindCaption(extraUrl);
            } else if (holder instanceof DiveMapGalleryViewHolder) {
                DiveMapGalleryViewHolder viewHolder = (DiveMapGalleryViewHolder) holder;
                // A map holder whose item is neither a review item nor a post item gets no bind
                // call.
                if (item instanceof DiveMediaGalleryRecyclerView.ReviewMediaItem) {
                    DiveMediaGalleryRecyclerView.ReviewMediaItem reviewItem = (DiveMediaGalleryRecyclerView.ReviewMediaItem) item;
                    DiveSpotReview review = reviewItem.review;
                    viewHolder.bindSpot(url, review);
                } else if (item instanceof DiveMediaGalleryRecyclerView.PostMediaItem) {
                    DiveMediaGalleryRecyclerView.PostMediaItem postItem = (DiveMediaGalleryRecyclerView.PostMediaItem) item;
                    String text = postItem.badgeDescription;
                    SpotInfo spotInfo = postItem.checkInSpot;
                    viewHolder.bindPost(url, text, spotInfo);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is a playable video and type 3 a video shown as a still, both on the video
        // layout. Type 2 is a photo shown without a thumbnail suffix and type 4 a map card. Every
        // other type, including 0 for null items, gets a photo loaded with the PostMedia thumbnail
        // suffix.
        switch (viewType) {
            case 1:
                return new DiveVideoGalleryViewHolder(inflater.inflate(R.layout.item_dive_video_gallery, parent, false));
            case 3:
                return new DiveVideoPhotoGalleryViewHolder(inflater.inflate(R.layout.item_dive_video_gallery, parent, false));
            case 2:
                return new DiveRawPhotoGalleryViewHolder(inflater.inflate(R.layout.item_dive_photo_gallery, parent, false));
            case 4:
                return new DiveMapGalleryViewHolder(inflater.inflate(R.layout.item_dive_map_gallery, parent, false));
            default:
                return new DivePhotoGalleryViewHolder(inflater.inflate(R.layout.item_dive_photo_gallery, parent, false));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Also matches DiveVideoPhotoGalleryViewHolder, whose WebView is resumed even though it
        // stays hidden.
        if (holder instanceof DiveVideoGalleryViewHolder) {
            DiveVideoGalleryViewHolder viewHolder = (DiveVideoGalleryViewHolder) holder;
            if (viewHolder.videoItem != null)
                viewHolder.videoItem.onResume();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof DiveVideoGalleryViewHolder) {
            DiveVideoGalleryViewHolder viewHolder = (DiveVideoGalleryViewHolder) holder;
            if (viewHolder.videoItem != null)
                viewHolder.videoItem.onPause();
        }
    }

    public void setDataItems(List<DiveMediaGalleryRecyclerView.MediaItem> dataItems) {
        this.dataItems = dataItems;
    }

    public void setListener(DiveMediaClickListener listener) {
        this.listener = listener;
    }

    class DivePhotoGalleryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dive_photo_item) SimpleDraweeView photoItem;
        @BindView(R.id.loading_placeholder) View loadingView;

        /**
         * Chooses between the thumbnail-suffixed URL and the raw URL in bindPhoto;
         * DiveRawPhotoGalleryViewHolder clears it.
         */
        boolean usePostMedia = true;

        DivePhotoGalleryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Height equals the screen width as ConvertUtils reports it. The layout params must
            // already exist, as they do for a view inflated against a parent.
            itemView.getLayoutParams().height = ConvertUtils.getScreenWidth();
        }

        void setupClickListener() {
            // A new listener replaces the old one on every bind. The position is read at tap time,
            // so it follows moves in the list and can be RecyclerView.NO_POSITION while the holder
            // is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (listener != null) {
                            listener.onMediaClick(DivePhotoGalleryViewHolder.this.getAdapterPosition());
                        }
                    }
                }
            });
        }

        protected void bindPhoto(Context context, String photoUrl) {
            setupClickListener();
            loadingView.setVisibility(View.VISIBLE);
            // With usePostMedia set, the URL passes through ImageUrls.appendThumbnailSuffix with
            // the PostMedia size before parsing; otherwise it is parsed as given.
            showImage(Uri.parse(usePostMedia ? ImageUrls.appendThumbnailSuffix(photoUrl, ImageUrls.ThumbnailSize.PostMedia) : photoUrl));
        }

        void showImage(Uri url) {
            photoItem.setImageURI(url);
            // The placeholder is hidden once the URI is handed to the image view, not when the
            // image has finished loading.
            loadingView.setVisibility(View.INVISIBLE);
        }
    }

    // shows the photo URL as given, without a thumbnail suffix
    private class DiveRawPhotoGalleryViewHolder extends DivePhotoGalleryViewHolder {

        DiveRawPhotoGalleryViewHolder(View itemView) {
            super(itemView);
            usePostMedia = false;
        }

        @Override
        protected void bindPhoto(Context context, String photoUrl) {
            loadingView.setVisibility(View.VISIBLE);
            setupClickListener();
            showImage(Uri.parse(photoUrl));
        }
    }

    public class DiveVideoGalleryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dive_video_item) WebView videoItem;
        @BindView(R.id.dive_video_error_item) ImageView videoErrorItem;

        @BindView(R.id.photo_workaround) View photoGroup;
        @BindView(R.id.dive_photo_item) SimpleDraweeView photoItem;
        @BindView(R.id.video_indicator) ImageView videoIndicator;
        @BindView(R.id.loading_placeholder) View loadingView;

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A main-frame error hides the player and shows the error image; bindMedia
                // resets this on rebind.
                if (request.isForMainFrame()) {
                    videoItem.setVisibility(View.INVISIBLE);
                    videoErrorItem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including links followed inside the player, is loaded in this
                // same WebView; returning true tells the WebView the app handled it.
                view.loadUrl(url);
                return true;
            }
        };

        DiveVideoGalleryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            videoItem.setWebViewClient(webViewClient);
            // These settings let the page run scripts and scale it to fit the view width.
            videoItem.getSettings().setJavaScriptEnabled(true);
            videoItem.getSettings().setLoadWithOverviewMode(true);
            videoItem.getSettings().setUseWideViewPort(true);
            // Fresco shows this drawable if the still image fails to load.
            photoItem.getHierarchy().setFailureImage(R.drawable.ic_media_placeholder_logo);
            itemView.getLayoutParams().height = ConvertUtils.getScreenWidth();
        }

        private void showPhoto(String photoUrl) {
            loadingView.setVisibility(View.VISIBLE);
            showImage(Uri.parse(ImageUrls.appendThumbnailSuffix(photoUrl, ImageUrls.ThumbnailSize.PostMedia)));
        }

        protected void bindMedia(String url) {
            // Clears any error image left by onReceivedError for an earlier URL; the video branch
            // makes the player visible again.
            videoErrorItem.setVisibility(View.GONE);
            // The extension is everything after the last dot, and the test is case-sensitive. A
            // URL ending in .jpg takes the photo path, while one ending in .JPG or .jpg?size=1
            // yields JPG or jpg?size=1 and goes to the video path. A URL without a dot is compared
            // whole, since lastIndexOf returns -1, and a null url throws NullPointerException
            // here.
            String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
            if ("jpg".equals(extension)) {
                photoGroup.setVisibility(View.VISIBLE);
                videoItem.setVisibility(View.GONE);
                showPhoto(url);
            } else {
                videoItem.setBackgroundColor(Color.BLACK);
                photoGroup.setVisibility(View.GONE);
                videoItem.setVisibility(View.VISIBLE);
                // Vimeo's video
                if (url.contains("vimeo")) {
                    final String arg = "autoplay=1&title=0&byline=0&portrait=0&like=0&share=0";
                    // The player arguments are joined with '&' when the URL already has a query
                    // and with '?' otherwise. A URL without a query therefore ends with
                    // ?autoplay=1&title=0 and the remaining arguments.
                    url = String.format(Locale.US, "%s%s%s", url, url.contains("?") ? "&" : "?", arg);
                }
                videoItem.loadUrl(url);
            }
        }

        void bindCaption(String caption) {
            if (!TextUtils.isEmpty(caption)) {
                Uri.parse(caption);
            }
        }

        public void resumeVideo() {
            if (videoItem != null) {
                videoItem.onResume();
            }
        }

        void showImage(Uri url) {
            photoItem.setImageURI(url);
            loadingView.setVisibility(View.INVISIBLE);
        }

        public void pauseVideo() {
            if (videoItem != null) {
                videoItem.onPause();
            }
        }
    }

    private class DiveVideoPhotoGalleryViewHolder extends DiveVideoGalleryViewHolder {

        DiveVideoPhotoGalleryViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Shows the URL itself as a still image with the video indicator on, without loading the
         * WebView. Unlike showPhoto, it adds no thumbnail suffix.
         */
        @Override
        protected void bindMedia(String url) {
            photoGroup.setVisibility(View.VISIBLE);
            videoItem.setVisibility(View.GONE);
            showImage(Uri.parse(url));
            videoIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Map card used for type 4 items: a static map image, plus an explore container and a
     * self-review block whose visibility depends on the bound item.
     */
    public class DiveMapGalleryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dive_spot_static_map) protected SimpleDraweeView staticMap;
        @BindView(R.id.dive_spot_explore_in_planet_container) protected LinearLayout exploreInPlanetContainer;
        @BindView(R.id.dive_spot_explore_in_planet) protected AppCompatTextView exploreInPlanet;
        @BindView(R.id.loading_placeholder) protected View loadingView;

        @BindView(R.id.self_review_container) protected LinearLayout reviewContainer;
        @BindView(R.id.self_review_rating) protected MaterialRatingBar reviewRatingBar;
        @BindView(R.id.self_review_comment) protected AppCompatTextView reviewComment;

        DiveMapGalleryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.getLayoutParams().height = ConvertUtils.getScreenWidth();
        }

        void setupClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (listener != null) {
                            listener.onMediaClick(DiveMapGalleryViewHolder.this.getAdapterPosition());
                        }
                    }
                }
            });
        }

        protected void bindSpot(String photoUrl, DiveSpotReview review) {
            setupClickListener();
            loadingView.setVisibility(View.VISIBLE);
            staticMap.setImageURI(Uri.parse(photoUrl));
            // With no review both optional blocks are hidden; with one, the explore container
            // follows isSystemSpot.
            if (review != null) {
                exploreInPlanetContainer.setVisibility(review.isSystemSpot() ? View.VISIBLE : View.GONE);
                DiveSpotSingleReview diverReview = review.getDiverReview();
                if (diverReview != null) {
                    float rating = diverReview.getRating();
                    // A rating below 1 counts as no review. A rating of 0.5 hides the block, while
                    // 3.5 shows it, is passed to the bar, and shows the comment only if it is
                    // non-empty.
                    if (rating >= 1) {
                        reviewContainer.setVisibility(View.VISIBLE);
                        reviewRatingBar.setRating(rating);
                        if (!TextUtils.isEmpty(diverReview.getComment())) {
                            reviewComment.setText(diverReview.getComment());
                            reviewComment.setVisibility(View.VISIBLE);
                        } else {
                            // Hiding the comment here matters because a recycled holder may still
                            // show the text of an earlier review.
                            reviewComment.setVisibility(View.GONE);
                        }
                    } else {
                        reviewContainer.setVisibility(View.GONE);
                    }
                } else {
                    reviewContainer.setVisibility(View.GONE);
                }
            } else {
                exploreInPlanetContainer.setVisibility(View.GONE);
                reviewContainer.setVisibility(View.GONE);
            }
            // Hidden unconditionally at the end, so the placeholder is visible only while this
            // method runs.
            loadingView.setVisibility(View.INVISIBLE);
        }

        protected void bindPost(String photoUrl, String postText, SpotInfo spotInfo) {
            setupClickListener();
            loadingView.setVisibility(View.VISIBLE);
            staticMap.setImageURI(Uri.parse(photoUrl));
            // For posts, the explore container is shown only when postText is non-empty, and the
            // review block is always hidden.
            exploreInPlanetContainer.setVisibility(!TextUtils.isEmpty(postText) ? View.VISIBLE : View.GONE);
            reviewContainer.setVisibility(View.GONE);
            loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
