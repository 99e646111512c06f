/*
 * Shows media items as full-screen pages that wrap around, loading each image from a local path,
 * the cache or a download, and showing its like count, comment count and caption. onBindViewHolder
 * maps the adapter position onto the list by modulo. The holder's bindData then resets the views,
 * loads the image, wires the click listeners, fetches fresh details when a network is present and
 * reapplies caption visibility. The busy flag and captionHidden live on the adapter, so every
 * holder shares them: setBusy blocks liking and opening comments, and a tap on any image flips
 * captionHidden for all pages. Like and detail results update both the views and the bean, so
 * later binds show the new values.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.discover.media.BaseMediaBean;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.MediaService;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.discover.LogCommentNewActivity;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.ControlsVisibilityListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import uk.co.senab.photoview.PhotoViewAttacher;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ImmersiveMediaAdapter extends RecyclerView.Adapter<ImmersiveMediaAdapter.ImmersiveMediaViewHolder> {
    /**
     * Held by reference and read on every bind; setMediaList does not notify, so the caller must
     * call notifyDataSetChanged after replacing it.
     */
    private List<BaseMediaBean> mediaList;
    /**
     * While true, likeMedia and openComments return without acting, and likeMedia also unchecks
     * the like box.
     */
    private boolean busy = false;
    private ControlsVisibilityListener toggleListener = null;
    /**
     * One flag for all holders: a page bound after a toggle picks up the new state in
     * updateCaptionVisibility.
     */
    private boolean captionHidden = false;

    @Override
    public int getItemCount() {
        // A single item returns 1 so it cannot wrap; with two or more, onBindViewHolder folds
        // every position back into the list by modulo.
        if (mediaList != null && mediaList.size() > 0) {
            if (mediaList.size() == 1) {
                return 1;
            } else {
                // Large count so the media can be paged through endlessly
                return 107374;
            }
        }

        return 0;
    }

    public void setMediaList(List<BaseMediaBean> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public ImmersiveMediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return new ImmersiveMediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_immersive_photo, parent, false));
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Resets captionHidden so a newly attached listener starts with the controls shown.
     */
    public void setToggleListener(ControlsVisibilityListener toggleListener) {
        captionHidden = false;
        this.toggleListener = toggleListener;
    }

    @Override
    public void onBindViewHolder(ImmersiveMediaViewHolder holder, int position) {
        if (mediaList != null && mediaList.size() > 0) {
            // Example: with 3 items, position 7 gives 7 % 3 = 1, the second item, so the pages
            // repeat in order.
            int realPosition = position % mediaList.size();
            holder.bindData(mediaList.get(realPosition));
        } else {
            // An empty or missing list only clears the row; no data, listeners or request are set
            // up.
            holder.clearViews();
        }
    }

    protected class ImmersiveMediaViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_item)
        protected ImageView mediaItem;
        @BindView(R.id.group_bottom)
        protected View bottomGroup;
        @BindView(R.id.comment_group)
        protected View commentGroup;
        @BindView(R.id.comment_count_text)
        protected TextView commentCountText;
        @BindView(R.id.like_group)
        RelativeLayout likeGroup;
        @BindView(R.id.like_button)
        protected CheckBox buttonLike;
        @BindView(R.id.like_count_text)
        protected TextView likeCountText;
        @BindView(R.id.media_caption_container)
        protected ScrollView captionContainer;
        @BindView(R.id.media_caption)
        protected TextView caption;

        /**
         * The bean currently bound; the like listener reads this field, and the network callbacks
         * write the bean they were started for and update the views only while it is still bound.
         */
        private BaseMediaBean media;
        private int screenWidth = 0;
        /**
         * Picked once per holder in the constructor from the screen width and appended to each
         * image URL.
         */
        private ImageUrls.ThumbnailSize imageSize = ImageUrls.ThumbnailSize.Unknown;
        private Context context;

        protected PhotoViewAttacher photoAttacher;

        public ImmersiveMediaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Both callbacks registered on photoAttacher call toggleCaption, so taps on the image
            // show or hide the caption and bottom controls.
            photoAttacher = new PhotoViewAttacher(mediaItem);
            photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    toggleCaption();
                }

                // PhotoView 1.2.4's listener has no outside-tap callback; kept for a later version.
                public void onOutsidePhotoTap() {
                    toggleCaption();
                }
            });

            context = view.getContext();
            screenWidth = ConvertUtils.getScreenWidth();
            // Example: a 1080-pixel-wide screen gets ImmersivePhoto1080, while 720 or less gets
            // ImmersivePhoto720.
            if (screenWidth > 720) {
                imageSize = ImageUrls.ThumbnailSize.ImmersivePhoto1080;
            } else {
                imageSize = ImageUrls.ThumbnailSize.ImmersivePhoto720;
            }
        }

        /**
         * Runs after clearViews on every bind, because clearViews removes the checkbox and comment
         * listeners.
         */
        private void bindListeners() {
            commentGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openComments();
                }
            });

            View.OnClickListener likeListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the bean at click time, so after a successful like the next click
                    // sends an unlike.
                    likeMedia(media.getMediaId(), !media.isLiked());
                }
            };

            // The count text, checkbox and surrounding group share one listener, so a tap on any
            // of them toggles the like.
            likeCountText.setOnClickListener(likeListener);
            buttonLike.setOnClickListener(likeListener);
            likeGroup.setOnClickListener(likeListener);
        }

        /**
         * Online, the server's detail replaces the shown counts and caption and is copied into the
         * bean; offline, the bean's stored summaries are shown instead.
         */
        private void loadDetails() {
            if (NetworkUtils.isNetworkConnected()) {
                MediaService service = ApiRequester.create(MediaService.class);
                final BaseMediaBean requested = media;
                ApiRequester.request(service.getMedia(media.getMediaId())).subscribe(new BaseErrorSubscriber<ApiResponse<DbMedia>>() {
                    @Override
                    public void onSuccess(ApiResponse<DbMedia> result) {
                        DbMedia m = result.getResult();
                        // A null result leaves the views and the bean as they were.
                        if (m != null) {
                            if (requested == media) {
                                setCommentCount(m.getCommentCount());
                                setLikeState(m.isLiked(), m.getLikeCount());
                                setCaption(m.getCaption());
                            }

                            requested.setLiked(m.isLiked());
                            requested.setLikeSummary(m.getLikeCount());
                            requested.setCommentSummary(m.getCommentCount());
                            requested.setCaption(m.getCaption());
                        }
                    }
                 });
            } else {
                setCommentCount(media.getCommentSummary());
                setLikeState(media.isLiked(), media.getLikeSummary());
                setCaption(media.getCaptionText());
            }
        }

        /**
         * Requires login first, then a bound media, no busy flag and a network; the holder's
         * context must be an Activity for the cast below.
         */
        private void openComments() {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                if (media == null || busy)
                    return;

                if (!NetworkUtils.isNetworkConnected()) {
                    showNetworkErrorToast();
                    return;
                }

                Intent intent = new Intent(EvtadexApplication.getInstance(), LogCommentNewActivity.class);
                intent.putExtra("launched.comment.type", 2498772);
                intent.putExtra("launched.mediaId", media.getMediaId());
                // Passes the current comment count so the comment screen starts from it; the
                // result returns to the hosting Activity under the request code below.
                intent.putExtra("launched.comment.count.ori", media.getCommentSummary());
                ((Activity)context).startActivityForResult(intent, 8734);
            } else {
                showLoginPopup();
            }
        }

        /**
         * The order matters: clearViews removes old listeners and caption before bindListeners and
         * loadDetails set new ones, and updateCaptionVisibility runs last so it sees the cleared
         * caption.
         */
        protected void bindData(final BaseMediaBean media) {
            this.media = media;
            final String mediaId = media.getMediaId();
            // Logs one analytics event each time a page is bound, including rebinds of the same
            // item.
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitMediaDetailEvent, new HashMap<String, String>() {{
                put("mediaId", mediaId);
            }});

            clearViews();

            // The parent is null while the row is not yet attached; when present it is asked not
            // to intercept touches, so the image keeps its own gestures.
            if (itemView.getParent() != null) {
                itemView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            loadMedia();
            bindListeners();
            loadDetails();
            updateCaptionVisibility();
        }

        /**
         * Offers login or sign-up; dismissing the popup does nothing.
         */
        public void showLoginPopup() {
            GuestAdPopup popup = new GuestAdPopup(context);
            popup.setDismissListener(new GuestAdPopup.GuestAdListener() {
                @Override
                public void onConfirmedLogin() {
                    Intent intent = new Intent(context, LoginProcessActivity.class);
                    intent.putExtra("target.fragment", 2);
                    context.startActivity(intent);
                }

                @Override
                public void onConfirmedSignUp() {
                    context.startActivity(new Intent(context, LoginLandingActivity.class));
                }

                @Override
                public void onDismiss(DialogInterface dialog) { }
            });
            popup.show();
        }

        /**
         * Tries the local path first, then a cached copy of the sized URL, and downloads to the
         * cache only when neither exists.
         */
        private void loadMedia() {
            if (media.getLocalPath() != null) {
                showImage(new File(media.getLocalPath()));
            } else {
                // An empty media URL becomes an empty string, which is still used as the cache
                // lookup key.
                final String imageUrl = getImageUrl(media.getUrl());
                File file = MediaCacheManager.getInstance().getCachedFile(imageUrl);
                if (file != null && file.exists()) {
                    showImage(file);
                } else {
                    final BaseMediaBean requested = media;
                    MediaCacheManager.getInstance().downloadToCache(imageUrl, new ApiCallback() {
                        @Override
                        public void onResult(Object resultFile) {
                            if (requested == media) {
                                showImage((File) resultFile);
                            }
                        }
                    });
                }
            }
        }

        private void showNetworkErrorToast() {
            Toast.makeText(context, R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG).show();
        }

        /**
         * A like is sent only when logged in, the id is non-empty, nothing is busy and a network
         * is present; the first two failed checks uncheck the box.
         */
        private void likeMedia(final String mediaId, final boolean liked) {
            if (UserAccountManager.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(mediaId) && !busy) {
                    if (NetworkUtils.isNetworkConnected()) {
                        MediaService service = ApiRequester.create(MediaService.class);
                        final BaseMediaBean requested = media;
                        // The liked argument is the inverse of the bean's state, so the same click
                        // handler likes or unlikes.
                        ApiRequester.request(liked ? service.likeMedia(mediaId) : service.unlikeMedia(mediaId))
                                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                                    @Override
                                    public void onSuccess(ApiResponse<String> result) {
                                        // Only a result of "success", ignoring case, changes
                                        // anything; any other reply leaves the checkbox as the
                                        // click left it.
                                        if ("success".equalsIgnoreCase(result.getResult())) {
                                            // Counts from the bean, not the shown text: 12 with a
                                            // like becomes 13, with an unlike 11.
                                            int newCount = requested.getLikeSummary();
                                            if (liked) {
                                                newCount++;
                                            } else {
                                                newCount--;
                                            }

                                            if (requested == media) {
                                                setLikeState(liked, newCount);
                                            }

                                            requested.setLikeSummary(newCount);
                                            requested.setLiked(liked);

                                            if (RatingTracker.isRatingReady()) {
                                                RatingTracker.trackLike(mediaId);
                                            }
                                        }
                                    }
                                });
                    } else {
                        // Offline, the checkbox is not reset, so it keeps the state the click gave
                        // it.
                        showNetworkErrorToast();
                    }
                } else {
                    buttonLike.setChecked(false);
                }
            } else {
                buttonLike.setChecked(false);
                showLoginPopup();
            }
        }

        /**
         * Flips the adapter-wide flag; other pages apply it when they are next bound.
         */
        protected void toggleCaption() {
            captionHidden = !captionHidden;
            updateCaptionVisibility();
        }

        /**
         * The listener is told first, then the bottom group and caption container are hidden
         * together or shown again.
         */
        private void updateCaptionVisibility() {
            if (toggleListener != null)
                toggleListener.setControlsHidden(captionHidden);

            if (captionHidden) {
                bottomGroup.setVisibility(View.INVISIBLE);
                captionContainer.setVisibility(View.INVISIBLE);
            } else {
                bottomGroup.setVisibility(View.VISIBLE);
                // The caption container is shown only when setCaption found text, so an empty
                // caption never leaves a blank box.
                if (caption.getVisibility() == View.VISIBLE)
                    captionContainer.setVisibility(View.VISIBLE);
                else
                    captionContainer.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Null or empty text hides the caption with GONE, which updateCaptionVisibility then
         * treats as nothing to show.
         */
        private void setCaption(String text) {
            if (!TextUtils.isEmpty(text)) {
                caption.setVisibility(View.VISIBLE);
                caption.setText(text);
            } else {
                caption.setVisibility(View.GONE);
            }
        }

        /**
         * Resets the caption to GONE, so the container stays hidden until loadDetails supplies
         * text.
         */
        protected void clearViews() {
            caption.setText("");
            caption.setVisibility(View.GONE);
            mediaItem.setImageDrawable(null);
            buttonLike.setOnClickListener(null);
            commentGroup.setOnClickListener(null);
        }

        /**
         * A negative count shows as empty text; example: -1 gives "", while 0 gives "0".
         */
        private void setCommentCount(int count) {
            String commentCountStr = "";
            if (count >= 0) {
                commentCountStr = String.valueOf(count);
            }
            commentCountText.setText(commentCountStr);
        }

        /**
         * Sets the checkbox without firing the click listener, because only clicks are listened
         * to.
         */
        private void setLikeState(boolean isLiked, int count) {
            String likeCountStr = "";
            if (count >= 0) {
                likeCountStr = String.valueOf(count);
            }
            buttonLike.setChecked(isLiked);
            likeCountText.setText(likeCountStr);
        }

        /**
         * Null or empty input returns an empty string instead of adding the size suffix.
         */
        private String getImageUrl(String imgUrl) {
            return !TextUtils.isEmpty(imgUrl) ? ImageUrls.appendThumbnailSuffix(imgUrl, imageSize) : "";
        }

        /**
         * An existing file is shown with FIT_CENTER; a missing one with CENTER.
         */
        private void showImage(File resultFile) {
            if (resultFile.exists()) {
                photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                photoAttacher.setScaleType(ImageView.ScaleType.CENTER);
            }

            RequestCreator requester = Picasso.with(itemView.getContext()).load(resultFile);
            requester.fit();
            requester.centerInside();
            requester.placeholder(R.drawable.ic_media_placeholder_logo);
            // Both the success and the error callback call photoAttacher.update() once loading ends.
            requester.into(mediaItem, new Callback() {
                @Override
                public void onSuccess() {
                    photoAttacher.update();
                }

                @Override
                public void onError() {
                    photoAttacher.update();
                }
            });
        }
    }

    /**
     * Updates only the first item whose id matches, then redraws all rows so the shown count
     * changes; a null mediaId throws on equals.
     */
    public void updateCommentCount(String mediaId, int count) {
        if (mediaList != null) {
            final int mediaSize = mediaList.size();
            for (int i = 0; i < mediaSize; i++) {
                BaseMediaBean media = mediaList.get(i);
                if (mediaId.equals(media.getMediaId())) {
                    media.setCommentSummary(count);
                    mediaList.set(i, media);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onMediaRemoved(String mediaId) {

    }
}
