/*
 * Media panel for a TitledPost, built on BaseMediaInfoDisplayView. setPostData builds
 * PostMediaItems, with the badge description and check-in spot attached only to dive maps, and
 * resets the gallery to its first item with that item's caption. As an IndexListener,
 * onIndexChanged updates the caption as the user pages. descriptions is kept the same length as
 * mediaItems so showDescription can use one position to index both.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.SelectionListener;

import app.discover.media.BaseMediaBean;
import data.media.model.SpotInfo;
import app.media.group.TitledPost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPostMediaInfoDisplayView extends BaseMediaInfoDisplayView<TitledPost> implements IndexListener, SelectionListener {

    /**
     * The caption is redrawn only when the page really changes, but currentPosition is updated
     * every time.
     */
    @Override
    public void onIndexChanged(int index) {
        if(currentPosition != index)
            showDescription(index);
        currentPosition = index;

    }

    public MainPostMediaInfoDisplayView(Context context) {
        super(context);
    }

    public MainPostMediaInfoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainPostMediaInfoDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainPostMediaInfoDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * The check-in spot's region id, or null when there is no spot, is passed to setMedia along
     * with the badge description.
     */
    private void loadMedia(List<BaseMediaBean> medias, String badgeDescription, SpotInfo checkInSpot) {
        clearMedia();
        String regionId = checkInSpot != null ? checkInSpot.getRegionId() : null;
        setMedia(medias,null,badgeDescription,regionId);
        if (medias != null) {
            for (BaseMediaBean mediaModel : medias) {
                // 0: photo, 1: video, 2: local photo, 3: local video, 4: dive map
                int type = -1;
                if (mediaModel.getType() == null)
                    continue;
                String url = mediaModel.getUrl();
                String thumbnailUrl = mediaModel.getThumbnailUrl();

                switch(mediaModel.getType()){
                    case "Photo":
                        type = 0;
                        if (mediaModel.getLocalPath() != null) {
                            type = 2;
                            url = Uri.fromFile(new File(mediaModel.getLocalPath())).toString();
                        }
                        descriptions.add(mediaModel.getCaptionText());
                        break;
                    case "Video":
                        type = 1;
                        if (mediaModel.getLocalPath() != null) {
                            type = 3;
                            url = Uri.fromFile(new File(mediaModel.getLocalPath())).toString();
                        }
                        descriptions.add(mediaModel.getCaptionText());
                        break;
                    case "DiveMap":
                        type = 4;
                        descriptions.add(null);
                        break;
                }
                // Unrecognised types are dropped, and dive-map entries add an empty description, so
                // the descriptions list stays aligned with mediaItems.
                if (type != -1) {
                    // Only dive-map items get the badge description and check-in spot. The other
                    // items use the short constructor, which sets both to null.
                    if (type == 4)
                        mediaItems.add(new DiveMediaGalleryRecyclerView.PostMediaItem(type, url, thumbnailUrl, null, mediaModel.getLogDiveId(), mediaModel.getMediaId(), badgeDescription, checkInSpot));
                    else
                        mediaItems.add(new DiveMediaGalleryRecyclerView.PostMediaItem(type, url, thumbnailUrl, null, mediaModel.getLogDiveId(), mediaModel.getMediaId()));
                }
            }
            setMediaDataList(mediaItems);
        }
    }

    @Override
    public void setBadgeLink(TitledPost post) {
        if (post.getBadgeDescriptionUrl() == null || "".equals(post.getBadgeDescriptionUrl())) {
            postBadge.setOnClickListener(null);
            return;
        }

        postBadge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("WebViewUrlTag", post.getBadgeDescriptionUrl());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void setPostBadge(TitledPost post) {
        // Does not call the base class. It handles a null post itself, so setPostData can pass
        // null straight through.
        if (post == null || post.getMedias() == null || post.getMedias().isEmpty()) {
            postBadgeGroup.setVisibility(View.GONE);
            postBadge.setOnClickListener(null);
            return;
        }

        if (post.getBadgeUrl() == null || post.getBadgeUrl().equals("")) {
            postBadgeGroup.setVisibility(View.GONE);
            postBadge.setOnClickListener(null);
            return;
        }
        postBadgeGroup.setVisibility(View.VISIBLE);
        postBadge.setImageURI(post.getBadgeUrl());
        setBadgeLink(post);

    }

    /**
     * With a null post, both the badge description and the spot stay null, the gallery gets an
     * empty list, and the badge is hidden.
     */
    @Override
    public void setPostData(TitledPost post) {
        super.setPostData(post);
        String badgeDescription = null;
        SpotInfo checkInSpot = null;
        if(post!=null){
            badgeDescription = post.getBadgeDescription();
            checkInSpot = post.getCheckInSpot();
        }
        loadMedia(post != null ? post.getMedias() : null,badgeDescription,checkInSpot);
        setPostBadge(post);
    }

    /**
     * scrollToPosition is used here, not smoothScrollToPosition, so no slide event is recorded
     * when a post loads. With null, the gallery is emptied and the caption text cleared.
     */
    @Override
    protected void setMediaDataList(List<DiveMediaGalleryRecyclerView.MediaItem> dataList) {
        if(null!=dataList) {
            photoGalleryView.setMediaDataList(dataList);
            photoGalleryView.scrollToPosition(0);
            showDescription(0);
        }else{
            photoGalleryView.setMediaDataList(new ArrayList<DiveMediaGalleryRecyclerView.MediaItem>());
            photoDescription.setText("");
        }

    }

    /**
     * A position past the end of descriptions, such as 0 on an empty list, hides the caption.
     * Videos always hide it. For example, with items [photo "Reef", video, map], position 0 shows
     * "Reef", while 1 and 2 hide the caption, because the map's description is null.
     */
    private void showDescription(int position){
        if(position < descriptions.size()){
            String description = descriptions.get(position);
            int type = mediaItems.get(position).type;
                // videos (1: remote, 3: local) show no description
                if(type==1||type==3){
                    photoDescriptionContainer.setVisibility(View.GONE);
                }else{
                    if(!TextUtils.isEmpty(description)){
                        photoDescription.setText(description);
                        photoDescriptionContainer.setVisibility(View.VISIBLE);
                    }else{
                        photoDescriptionContainer.setVisibility(View.GONE);
                    }
                }

        }else{
            photoDescriptionContainer.setVisibility(View.GONE);
            photoDescription.setText("");
        }
    }

}
