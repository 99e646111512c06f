/*
 * Shows media items as an endless looping list. A list of two or more items reports a large fixed
 * count, and each position is wrapped back into the list by modulo. Items typed exactly "Video"
 * get the video holder, which shows a "jpg" URL through a drawee view and loads any other URL in a
 * WebView. Every other item gets the photo holder, which loads the image from the media cache
 * (downloading it first if needed) into a zoomable view. Taps on a photo flip one overlay flag
 * shared by all photo holders, and each flip and each photo bind reports that flag to the
 * fullscreen listener.
 */
package com.evtadex.android.evtadex.screen.main.planet.adapter;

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

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiCallback;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImmersiveMediaListAdapter extends RecyclerView.Adapter<ImmersiveMediaListAdapter.BaseMediaViewHolder> {
    private Context context;
    private List<? extends DbMedia> mediaList;
    private ImmersiveMediaListFragment.FullscreenListener listener;
    /**
     * Shared by every photo holder of this adapter; it starts false and only toggleOverlay changes
     * it.
     */
    private boolean overlayVisible = false;

    public ImmersiveMediaListAdapter(final Context context, List<? extends DbMedia> mediaList, ImmersiveMediaListFragment.FullscreenListener listener) {
        this.context = context;
        this.mediaList = mediaList;
        this.listener = listener;
    }

    /**
     * Maps the raw adapter position through wrapPosition. With an empty list the wrapped index is
     * 0, which fails the size check and returns null.
     */
    public DbMedia getItem(int position) {
        int transformedPosition = wrapPosition(position);
        return transformedPosition < mediaList.size() ? mediaList.get(transformedPosition) : null;
    }

    @Override
    public int getItemCount() {
        // A single item reports a count of 1 so it does not repeat, and a null or empty list
        // reports 0.
        if (mediaList != null && mediaList.size() > 0) {
            // large fixed count so the list appears to loop endlessly
            return mediaList.size() != 1 ? 107374 : 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to the photo type (0). Null media, a null type, or any type other than the
        // exact, case-sensitive "Video" all get the photo layout.
        int viewType = 0;
        int transformedPosition = wrapPosition(position);

        DbMedia media = mediaList.get(transformedPosition);
        if (media != null && media.getType() != null) {
            String type = media.getType();
            if (type.equals("Video")) {
                viewType = 1;
            } else if (type.equals("Photo")) {
                viewType = 0;
            }
        }
        return viewType;
    }

    @Override
    public BaseMediaViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        BaseMediaViewHolder viewHolder;
        View itemView;
        // The values match getItemViewType: 1 inflates the video layout, and any other value
        // inflates the photo layout.
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_immersive_media_list_video, parent, false);
            viewHolder = new ImmersiveMediaListVideoViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_immersive_media_list_photo, parent, false);
            viewHolder = new ImmersiveMediaListPhotoViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseMediaViewHolder viewHolder, final int position) {
        if (mediaList != null && mediaList.size() > 0) {
            // Example: with 3 items, position 7 binds item 7 % 3 = 1.
            int transformedPosition = wrapPosition(position);
            viewHolder.bind(mediaList.get(transformedPosition));
        }
    }

    public int getMediaCount() {
        if (mediaList != null && mediaList.size() > 0) {
            return mediaList.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns position modulo the list size for positions from 0 to getItemCount()-1, and 0 for
     * anything else. For example, with 4 items position 10 gives 2 and position -1 gives 0. An
     * empty or null list makes getItemCount 0, so the modulo is skipped.
     */
    public int wrapPosition(int position) {
        int transformedPosition = 0;
        if (position < getItemCount() && position >= 0) {
            transformedPosition = position % mediaList.size();
        }
        return transformedPosition;
    }

    @Override
    public void onViewDetachedFromWindow(BaseMediaViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // When a photo holder leaves the window, its attacher is updated against the image view's
        // current drawable.
        if (holder instanceof ImmersiveMediaListAdapter.ImmersiveMediaListPhotoViewHolder) {
            ((ImmersiveMediaListPhotoViewHolder) holder).zoomAttacher.update();
        }
    }

    /**
     * Base type for both holders. Its bind does nothing, so the adapter can call bind on either
     * subclass without checking which one it has.
     */
    class BaseMediaViewHolder extends RecyclerView.ViewHolder {

        public BaseMediaViewHolder(final View itemView) {
            super(itemView);
        }

        public void bind(DbMedia item) {

        }
    }

    protected class ImmersiveMediaListPhotoViewHolder extends ImmersiveMediaListAdapter.BaseMediaViewHolder {

        /**
         * Adds pinch and tap handling to mediaItem. It is updated after each Picasso load,
         * successful or failed, so its matrix matches the new drawable.
         */
        protected PhotoViewAttacher zoomAttacher;
        @BindView(R.id.media_item)
        protected ImageView mediaItem;
        /**
         * The item currently bound. The download callback in loadImage compares against it to drop
         * results for an item this holder no longer shows.
         */
        private DbMedia media;
        /**
         * The suffix size passed to appendThumbnailSuffix. It is set only here, so every photo URL
         * is resolved with Unknown.
         */
        private ImageUrls.ThumbnailSize sourceType = ImageUrls.ThumbnailSize.Unknown;

        public ImmersiveMediaListPhotoViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Must follow ButterKnife.bind, which fills mediaItem, because the attacher wraps that
            // view.
            zoomAttacher = new PhotoViewAttacher(mediaItem);
            // The view-tap listener hears taps on the image and beside it alike.
            zoomAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    toggleOverlay();
                }

                public void onOutsideTap() {
                    toggleOverlay();
                }
            });
        }

        /**
         * Removes the previous item's picture so a recycled holder does not show it while the new
         * one loads.
         */
        protected void clearImage() {
            mediaItem.setImageDrawable(null);
        }

        /**
         * Flips the adapter-wide flag, so a tap on any photo holder changes it for all of them,
         * then reports the new value.
         */
        protected void toggleOverlay() {
            overlayVisible = !overlayVisible;
            notifyListener();
        }

        @Override
        public void bind(DbMedia media) {
            // Set before loadImage, which reads it and captures it for the stale-download check.
            this.media = media;
            clearImage();
            // getParent is null while the item view is not attached, so it is checked before the
            // parent is asked not to intercept touch events.
            if (itemView.getParent() != null) {
                itemView.getParent().requestDisallowInterceptTouchEvent(true);
            }
            loadImage();
            // Reports the current overlay flag on every bind, even without a tap, so the listener
            // receives the shared state each time a photo is shown.
            notifyListener();
        }

        private void loadImage() {
            String mediaUrl = resolveUrl(media.getUrl());
            File cachedFile = MediaCacheManager.getInstance().getCachedFile(mediaUrl);
            // A cached file that exists is shown at once. A null or deleted file leads to a
            // download through the cache manager instead.
            if (cachedFile != null && cachedFile.exists()) {
                showImageFile(cachedFile);
            } else {
                // Captured so the callback can tell whether this holder was rebound in the
                // meantime. If media has changed by then, the downloaded file is not shown.
                final DbMedia requestedMedia = media;
                MediaCacheManager.getInstance().downloadToCache(mediaUrl, new ApiCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (requestedMedia == media) {
                            // The result is cast to File, and showImageFile then checks whether
                            // that file exists.
                            showImageFile((File) result);
                        }
                    }
                });
            }
        }

        private void notifyListener() {
            // Does nothing when the adapter was built with a null listener.
            if (listener != null) {
                listener.onFullscreenChanged(overlayVisible);
            }
        }

        private void showImageFile(File result) {
            // An existing file is fitted and centered; a missing one is centered without scaling.
            if (result.exists()) {
                zoomAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                zoomAttacher.setScaleType(ImageView.ScaleType.CENTER);
            }

            final File cacheFile = result;
            RequestCreator request;
            // fit and centerInside size the decoded image to the view's measured bounds. On
            // failure, loadFallback tries again without that resizing.
            request = Picasso.with(itemView.getContext()).load(result);
            request.fit();
            request.centerInside();
            request.placeholder(R.drawable.ic_media_placeholder_logo);
            request.into(mediaItem, new Callback() {
                @Override
                public void onSuccess() {
                    // Refreshes the attacher so its matrix matches the drawable Picasso just set.
                    zoomAttacher.update();
                }

                @Override
                public void onError() {
                    loadFallback(cacheFile);
                }
            });
        }

        private String resolveUrl(String url) {
            // A non-empty URL gets the thumbnail suffix. Null or empty gives "", and that value is
            // then used as the cache lookup key.
            if (!TextUtils.isEmpty(url)) {
                return ImageUrls.appendThumbnailSuffix(url, sourceType);
            }
            return "";
        }

        /**
         * Second attempt: loads the same file as a file Uri with only the placeholder and no fit
         * or centerInside. Either outcome updates the attacher, and there is no further retry.
         */
        private void loadFallback(File cachedFile) {
            RequestCreator request;
            Uri fileUri = Uri.fromFile(cachedFile);
            request = Picasso.with(itemView.getContext()).load(fileUri);
            request.placeholder(R.drawable.ic_media_placeholder_logo);
            request.into(mediaItem, new Callback() {
                @Override
                public void onSuccess() {
                    zoomAttacher.update();
                }

                @Override
                public void onError() {
                    zoomAttacher.update();
                }
            });
        }

    }

    /**
     * Shows a video-typed item either as an image in the drawee photo group or as a page in the
     * WebView, switching which of the two is visible on each bind.
     */
    public class ImmersiveMediaListVideoViewHolder extends BaseMediaViewHolder {

        @BindView(R.id.dive_video_item)
        WebView videoItem;
        @BindView(R.id.dive_video_error_item)
        ImageView videoErrorItem;
        @BindView(R.id.dive_photo_item)
        SimpleDraweeView photoItem;
        @BindView(R.id.photo_workaround)
        View photoGroup;

        /**
         * One client per holder, installed on the WebView in the constructor and kept for the
         * holder's lifetime.
         */
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // On a load error the WebView is hidden and the error image shown; bind hides the
                // error image again when the holder is recycled.
                videoItem.setVisibility(View.INVISIBLE);
                videoErrorItem.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each navigated URL in this same WebView, and returns true to mark the
                // navigation as handled.
                view.loadUrl(url);
                return true;
            }
        };

        ImmersiveMediaListVideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Init the video item
            videoItem.setWebViewClient(webViewClient);
            // JavaScript is turned on, and the page is laid out on a wide viewport zoomed out to
            // fit the view.
            videoItem.getSettings().setJavaScriptEnabled(true);
            videoItem.getSettings().setLoadWithOverviewMode(true);
            videoItem.getSettings().setUseWideViewPort(true);

            // placeholder shown when the photo fails to load
            photoItem.getHierarchy().setFailureImage(R.drawable.ic_media_placeholder_logo);
        }

        @Override
        public void bind(DbMedia item) {
            videoErrorItem.setVisibility(View.GONE);
            String url = item.getUrl();
            // Takes the text after the last dot. A URL with no dot gives lastIndexOf -1, so the
            // whole URL becomes the extension. Example: "b.jpg" gives "jpg", while "b.JPG" gives
            // "JPG", which fails the case-sensitive check below and goes to the WebView.
            String extension = url.substring(url.lastIndexOf(".") + 1, url.length());
            if ("jpg".equals(extension)) {
                photoGroup.setVisibility(View.VISIBLE);
                videoItem.setVisibility(View.GONE);
                loadMediaUrl(url);
            } else {
                // Any other extension goes to the WebView on a black background, and the photo
                // group is hidden.
                videoItem.setBackgroundColor(Color.BLACK);
                photoGroup.setVisibility(View.GONE);
                videoItem.setVisibility(View.VISIBLE);
                // Any URL containing "vimeo" gets the player options appended after a "?".
                if (url.contains("vimeo")) {
                    url = String.format(Locale.US,
                            "%s?autoplay=1&title=0&byline=0&portrait=0&like=0&share=0", url); // autostart vimeo videos
                }
                videoItem.loadUrl(url);
            }

        }

        private void loadMediaUrl(String url) {
            // The drawee view is given the PostMedia thumbnail URL rather than the raw URL.
            Uri postMediaUri = Uri.parse(ImageUrls.appendThumbnailSuffix(url, ImageUrls.ThumbnailSize.PostMedia));
            showUri(postMediaUri);
        }

        void showUri(Uri uri) {
            photoItem.setImageURI(uri);
        }

    }
}
