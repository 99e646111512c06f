/*
 * Shows a post's photos in a swipeable gallery, with a caption area for the current photo, an
 * optional badge that opens a web page, and a tap action that opens the full-screen media viewer.
 * setPostPhotoData clears two parallel lists, installs the tap callback and turns each "Photo"
 * media into a gallery item, storing its caption at the same index. It then gives the items to the
 * gallery and shows the first caption. onIndexChanged updates the caption as the gallery index
 * moves. A tap maps the gallery position back to the full media list, logs an analytics event,
 * caches the photos and videos, and starts the viewer on the tapped item. setPostBadge is set
 * independently.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget.posts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.discover.media.BaseMediaBean;
import app.media.group.MediaPost;

import butterknife.BindView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveMediaGalleryRecyclerView;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class PostPhotoInfoDisplayView extends RelativeLayout implements IndexListener {

    @BindView(R.id.dive_photo_gallery)
    protected DiveMediaGalleryRecyclerView photoGalleryView;
    @BindView(R.id.gallery_bottom_area)
    protected RelativeLayout photoDescriptionContainer;
    @BindView(R.id.dive_photo_description)
    protected TextView photoDescription;
    @BindView(R.id.post_badge_group)
    protected RelativeLayout postBadgeGroup;
    @BindView(R.id.post_badge_icon)
    protected SimpleDraweeView postBadge;

    /**
     * The last index reported by onIndexChanged, starting at 0. It is used to skip caption updates
     * when the index has not changed.
     */
    private int currentPosition;
    /**
     * mediaItems and descriptions gain entries only for "Photo" media, so gallery item i and
     * caption i always describe the same photo. A caption may be null.
     */
    private ArrayList<DiveMediaGalleryRecyclerView.MediaItem> mediaItems;
    private ArrayList<String> descriptions;

    protected PostPhotoInfoDisplayView() {
        super(null);
    }

    public void setCurrentFragment(int position) {

    }

    /**
     * An index inside the caption list shows that caption, or hides the area if the caption is
     * null or empty; in that case the old text stays in the hidden view. An index past the end
     * hides the area and clears the text. For example, with two captions, index 2 takes the second
     * branch.
     */
    private void showDescription(int index) {
        if (index < descriptions.size()) {
            String description = descriptions.get(index);
            if (!TextUtils.isEmpty(description)) {
                photoDescription.setText(description);
                photoDescriptionContainer.setVisibility(VISIBLE);
            } else {
                photoDescriptionContainer.setVisibility(GONE);
            }
        } else {
            photoDescriptionContainer.setVisibility(GONE);
            photoDescription.setText("");
        }
    }

    /**
     * Without a badge description URL the listener is removed, so a tap cannot open the link of an
     * earlier post.
     */
    private void setBadgeLink(final MediaPost mediaPost) {
        if (!TextUtils.isEmpty(mediaPost.getBadgeDescriptionUrl())) {
            postBadge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent webViewIntent = new Intent(getContext(), WebViewActivity.class);
                    webViewIntent.putExtra("WebViewUrlTag", mediaPost.getBadgeDescriptionUrl());
                    getContext().startActivity(webViewIntent);
                }
            });
        } else {
            postBadge.setOnClickListener(null);
        }
    }

    private void setImmersiveMediaCallback(final List<BaseMediaBean> medias) {
        // Set callback when user clicks on gallery to open immersive photo gallery
        DiveMediaClickListener callback = new DiveMediaClickListener() {
            @Override
            public void onMediaClick(int position) {

                if (NetworkUtils.isNetworkAvailable()) {
                    // position indexes the photo-only gallery items, so it is mapped to the
                    // matching entry of the full medias list.
                    int photoIndex = medias != null && position >= 0 ? findPhotoIndex(medias, position) : -1;
                    if (photoIndex >= 0) {
                        BaseMediaBean media = medias.get(photoIndex);
                        if (media.getType() != null) {
                            switch (media.getType()) {
                                case "Photo":

                                    // The analytics sequence is the gallery position, not the
                                    // index in the full list.
                                    trackMediaView(media, position);

                                    // Drop the media beans into the MediaCache and open the Immersive Media Activity
                                    List<DbMedia> mediaList = new ArrayList<>();
                                    // The viewer list keeps converted items whose type is Photo or
                                    // Video. mediaIndex finds the tapped bean by reference among
                                    // them. For example, if the converted types are Photo, Video,
                                    // Photo and the tapped bean is the third, mediaIndex is 2.
                                    int mediaIndex = 0;
                                    for (BaseMediaBean baseMedia : medias) {
                                        DbMedia dbMedia = new DbMedia();
                                        dbMedia.fromMedia(baseMedia);

                                        if (dbMedia.getType() != null) {
                                            switch (dbMedia.getType()) {
                                                case "Photo":
                                                case "Video":
                                                    if (baseMedia == media) mediaIndex = mediaList.size();
                                                    mediaList.add(dbMedia);
                                                    break;
                                            }
                                        }
                                    }

                                    // The list is stored in MediaCache under the post entry
                                    // point's key before the activity starts, so the viewer can
                                    // read it by that key. An empty list opens nothing.
                                    if (!mediaList.isEmpty()) {
                                        MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_POST_TYPE.getMediaListType(), mediaList);
                                        ImmersiveMediaListActivity.start(getContext(), mediaIndex, MediaEntryPoint.FROM_POST_TYPE);
                                    }
                            }
                        }
                    }
                } else if(getContext() != null) {
                    Toast.makeText(getContext(), R.string.lbl_warning_internet_not_available, Toast.LENGTH_LONG).show();
                }

            }
        };
        photoGalleryView.setOpenImmersiveMediaListener(callback);
    }

    /**
     * Returns the index in medias of the zero-based photoPosition-th "Photo" entry, or -1 if there
     * are not that many photos. Entries with a null type never match, which agrees with
     * setPostPhotoData skipping them.
     */
    private static int findPhotoIndex(List<BaseMediaBean> medias, int photoPosition) {
        int photoCount = 0;
        for (int i = 0; i < medias.size(); i++) {
            if ("Photo".equals(medias.get(i).getType())) {
                if (photoCount == photoPosition) {
                    return i;
                }
                photoCount++;
            }
        }
        return -1;
    }

    /**
     * A null list gives the gallery an empty list and clears the caption text without changing the
     * caption area's visibility. A non-null list also scrolls back to the first item.
     */
    private void setMediaDataList(List<DiveMediaGalleryRecyclerView.MediaItem> mediaItems) {
        if (mediaItems != null) {
            photoGalleryView.setMediaDataList(mediaItems);
            photoGalleryView.scrollToPosition(0);
            showDescription(0); // set first description (if exists)
        } else {
            photoGalleryView.setMediaDataList(new ArrayList<DiveMediaGalleryRecyclerView.MediaItem>());
            photoDescription.setText("");
        }
    }

    /**
     * The badge shows only when the post has at least one media and a non-null, non-empty badge
     * URL. Otherwise the badge group is hidden and its click action removed.
     */
    public void setPostBadge(MediaPost mediaPost) {
        if (mediaPost.getMedias() != null && !mediaPost.getMedias().isEmpty() && mediaPost.getBadgeUrl() != null && !mediaPost.getBadgeUrl().equals("")) {
            postBadgeGroup.setVisibility(VISIBLE);
            postBadge.setImageURI(mediaPost.getBadgeUrl());
            setBadgeLink(mediaPost);
        } else {
            postBadgeGroup.setVisibility(GONE);
            postBadge.setOnClickListener(null);
        }
    }

    /**
     * With a null post or null medias, the lists are cleared, but the gallery items and the tap
     * callback are left as the previous call set them.
     */
    public void setPostPhotoData(MediaPost mediaPost) {
        resetLists();
        if (mediaPost != null && mediaPost.getMedias() != null) {
            setImmersiveMediaCallback(mediaPost.getMedias());

            // Convert each photo into a gallery item
            for (BaseMediaBean baseMedia : mediaPost.getMedias()) {

                if (baseMedia.getType() != null) {
                    String url = baseMedia.getUrl();
                    String thumbnailUrl = baseMedia.getThumbnailUrl();
                    int photoMediaType = -1; // -1 means unsupported; only photos are shown
                    switch (baseMedia.getType()) {
                        case "Photo":
                            photoMediaType = 0;
                            if (baseMedia.getLocalPath() != null) {
                                // a local copy is shown instead of the remote photo
                                url = baseMedia.getLocalPath();
                                photoMediaType = 2;
                            }
                            descriptions.add(baseMedia.getCaptionText());
                            break;
                    }

                    // Every media type other than "Photo" keeps -1 and adds no item, which keeps
                    // mediaItems aligned with descriptions.
                    if (photoMediaType != -1) {
                        // The thumbnail URL stays the remote one even when a local path replaces
                        // the main URL.
                        DiveMediaGalleryRecyclerView.MediaItem mediaItem = new DiveMediaGalleryRecyclerView.MediaItem(photoMediaType, url, thumbnailUrl, mediaPost.getPostId(), null, baseMedia.getMediaId());
                        mediaItems.add(mediaItem);
                    }
                }
            }
            setMediaDataList(mediaItems);
        }
    }

    /**
     * Logs only when both the post id and the media id are non-empty. The position is sent as a
     * string.
     */
    private void trackMediaView(final BaseMediaBean media, final int position) {
        if (!TextUtils.isEmpty(media.getPostId()) && !TextUtils.isEmpty(media.getMediaId())) {
            EvtadexApplication.getInstance().logEventWithParams(LegacyEvent.viewPostPag, new HashMap<String, String>() {{
                put("postId", media.getPostId());
                put("mediaId", media.getMediaId());
                put("mediaSequence", String.valueOf(position));
            }});
        }
    }

    @Override
    public void onIndexChanged(int index) {
        if (currentPosition != index) {
            showDescription(index);
        }
        // The index is stored even when unchanged, so the next comparison is made against the
        // latest value.
        currentPosition = index;
    }

    /**
     * The lists are created on first use and cleared in place on later calls.
     */
    private void resetLists() {
        if (mediaItems == null) {
            mediaItems = new ArrayList<>();
        } else {
            mediaItems.clear();
        }
        if (descriptions == null) {
            descriptions = new ArrayList<>();
        } else {
            descriptions.clear();
        }
    }
}
