/*
 * A RelativeLayout that inflates a gallery layout, binds its child views and turns media taps in
 * the gallery into navigation. The gallery reports the visible item through onIndexChanged, and
 * onSelected scrolls it to an index from elsewhere; both store that index in currentPosition,
 * which pauseVideo and playVideo use to find the video holder. setMedia installs a click listener
 * that remembers the media list and spot ids given to it. A photo tap caches the list's photos and
 * videos and opens the immersive viewer at the tapped item, and a dive-map tap opens the map
 * screen. The fields post and currentFragment must be set beforehand, because the listener reads
 * them only when a tap happens; the badge hooks are empty here so subclasses can fill them in.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.media.DbMedia;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.SelectionListener;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveMediaListActivity;
import com.evtadex.android.evtadex.screen.common.MediaEntryPoint;
import com.evtadex.android.evtadex.screen.main.cache.MediaCache;
import com.evtadex.android.evtadex.screen.main.cache.PageType;
import com.evtadex.android.evtadex.screen.main.discover.adapter.DiveMediaGalleryAdapter;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.DiveMediaClickListener;
import com.evtadex.android.evtadex.screen.main.planet.activity.MapActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import app.discover.media.BaseMediaBean;
import app.media.group.FeedPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseMediaInfoDisplayView<T extends FeedPost> extends RelativeLayout implements IndexListener, SelectionListener {

    //Views
    @BindView(R.id.dive_photo_gallery)
    protected DiveMediaGalleryRecyclerView photoGalleryView;

    @BindView(R.id.post_badge_group)
    protected RelativeLayout postBadgeGroup;

    @BindView(R.id.post_badge_icon)
    protected SimpleDraweeView postBadge;

    @BindView(R.id.icon_training_log)
    protected SimpleDraweeView trainingLogIcon;

    @BindView(R.id.gallery_bottom_area)
    protected RelativeLayout photoDescriptionContainer;

    @BindView(R.id.dive_photo_description)
    protected TextView photoDescription;

    //Parameters
    protected T post;
    /**
     * Set through setCurrentFragment and read only when a photo is tapped, so a change takes
     * effect on the next tap.
     */
    protected int currentFragment;
    protected PopupWindow popupWindow;

    //gallery
    protected int currentPosition = 0;
    /**
     * Emptied by clearMedia, which also recreates the list if it is null.
     */
    protected ArrayList<DiveMediaGalleryRecyclerView.MediaItem> mediaItems = new ArrayList<>();
    protected ArrayList<String> descriptions = new ArrayList<>();


    public BaseMediaInfoDisplayView(Context context) {
        super(context);
        initViews();
    }

    public BaseMediaInfoDisplayView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseMediaInfoDisplayView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseMediaInfoDisplayView(Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view.
     * Binding has to run before bindGalleryListener, because photoGalleryView is null until
     * ButterKnife sets it. The listener key is the runtime subclass's simple name, not
     * "BaseMediaInfoDisplayView".
     */
    private void initViews(){
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_main_photo_info_display, this, true));
        bindGalleryListener(getClass().getSimpleName(), this);
    }

    /**
     * Pause Video
     */
    public void pauseVideo() {
        // This returns null when the item at currentPosition is not laid out. The instanceof check
        // is then false, so photo items and off-screen items are skipped without an error.
        RecyclerView.ViewHolder viewHolder = photoGalleryView.findViewHolderForAdapterPosition(currentPosition);
        if (viewHolder instanceof  DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder) {
            ((DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder)viewHolder).pauseVideo();
        }
    }
    /**
     * Play Video
     */
    public void playVideo() {
        // Same lookup as pauseVideo. It does nothing unless the current item is a bound video
        // holder.
        RecyclerView.ViewHolder viewHolder = photoGalleryView.findViewHolderForAdapterPosition(currentPosition);
        if (viewHolder instanceof  DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder) {
            ((DiveMediaGalleryAdapter.DiveVideoGalleryViewHolder)viewHolder).resumeVideo();
        }
    }

    public void setCurrentFragment(int index) {
        currentFragment = index;
    }

    /**
     * A null list installs an empty list and leaves the scroll position alone. A real list always
     * jumps back to the first item.
     */
    protected void setMediaDataList(List<DiveMediaGalleryRecyclerView.MediaItem> data){
        if(data != null) {
            photoGalleryView.setMediaDataList(data);
            photoGalleryView.scrollToPosition(0);
        } else {
            photoGalleryView.setMediaDataList(new ArrayList<>());
        }
    }


    public void setPostData(T data) {
        post = data;
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void setPostBadge(T data){}

    /**
     * Empty hook for subclasses to override.
     */
    protected void setBadgeLink(T data){}

    public void bindGalleryListener(String activity, IndexListener indexListener){
        photoGalleryView.addIndexListener(activity, indexListener);
    }

    /**
     * Each call replaces the gallery's click listener with a new one that captures these
     * arguments. The latest call decides what a tap does, and the arguments may be null because
     * the listener checks them.
     */
    protected void setMedia(List<BaseMediaBean> mediaList, DiveSpotReview spotReview, String spotId, String regionId){
        DiveMediaClickListener listener = new DiveMediaClickListener() {
            @Override
            public void onMediaClick(int position) {
                // Taps with a negative or out-of-range position, or with no media list, are
                // ignored.
                if(mediaList != null && position >= 0 && mediaList.size() > position){
                    BaseMediaBean mediaBean = mediaList.get(position);
                    if(mediaBean.getType() != null) {
                        switch (mediaBean.getType()) {
                            case "Photo":
                                // fragment index 2 does not log the gallery entry
                                if(currentFragment != 2) logUserEnterGallery(mediaBean, position);
                                // Builds the viewer's list from the whole gallery, keeping only
                                // items whose DbMedia type is Photo or Video. mediaIndex is where
                                // the tapped bean lands in that filtered list. Example: for [photo
                                // A, map M, photo B], tapping B (position 2) adds A at 0, skips M
                                // if its type is neither Photo nor Video, and adds B at 1, so the
                                // viewer opens at 1.
                                List<DbMedia> dbMedias = new ArrayList<>();
                                int mediaIndex = 0;
                                for(BaseMediaBean item: mediaList){
                                    DbMedia dbMedia = new DbMedia();
                                    dbMedia.fromMedia(item);
                                    if(dbMedia.getType() != null){
                                        switch (dbMedia.getType()){
                                            case "Photo":
                                            case "Video":
                                                // An identity comparison, so only the tapped bean
                                                // object sets mediaIndex. If it never matches,
                                                // mediaIndex stays 0.
                                                if(item == mediaBean) mediaIndex = dbMedias.size();
                                                dbMedias.add(dbMedia);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                                // The list is put in the cache before the activity starts, under
                                // the key that the FROM_POST_TYPE entry point reports. If nothing
                                // converted, no screen opens.
                                if(!dbMedias.isEmpty()) {
                                    MediaCache.getInstance().putMedia(MediaEntryPoint.FROM_POST_TYPE.getMediaListType(), dbMedias);
                                    // When no post has been set, the group id is passed as null.
                                    ImmersiveMediaListActivity.startWithGroup(getContext(), mediaIndex, MediaEntryPoint.FROM_POST_TYPE, post != null ? post.getGroupId() : null);
                                }
                                break;
                            // A spotReview takes precedence. If one is given but is not a system
                            // spot, nothing opens, and spotId and regionId are not consulted.
                            case "DiveMap":
                                if(spotReview != null){
                                    if(spotReview.isSystemSpot()){
                                        Context context = getContext();
                                        if(context != null){
                                            Intent intent = new Intent(context, MapActivity.class);
                                            Bundle extras = new Bundle();
                                            extras.putSerializable("EXTRA_ENTRY_TYPE", PageType.SPOT_PROFILE);
                                            extras.putString("EXTRA_SPOT_ID", spotReview.getId());
                                            extras.putString("EXTRA_REGION_ID", spotReview.getRegionId());
                                            intent.putExtras(extras);
                                            context.startActivity(intent);
                                        }
                                    }
                                } else if(!TextUtils.isEmpty(spotId) && !TextUtils.isEmpty(regionId)){
                                    // Reached only without a spotReview, and only when both ids
                                    // are non-empty. It opens the same map screen with the
                                    // caller's ids.
                                    Context context = getContext();
                                    if(context != null){
                                        Intent intent = new Intent(context, MapActivity.class);
                                        Bundle extras = new Bundle();
                                        extras.putSerializable("EXTRA_ENTRY_TYPE", PageType.SPOT_PROFILE);
                                        extras.putString("EXTRA_SPOT_ID", spotId);
                                        extras.putString("EXTRA_REGION_ID", regionId);
                                        intent.putExtras(extras);
                                        context.startActivity(intent);
                                    }
                                }
                                break;
                            // Video taps and unknown types do nothing in this listener.
                            case "Video":
                            default:
                                break;
                        }
                    }
                }
            }
        };
        photoGalleryView.setOpenImmersiveMediaListener(listener);
    }

    /**
     * Records the event only when the context is a BaseActivity and both ids are non-empty.
     * mediaSequence is the position in the full gallery list, not the filtered index used by the
     * viewer.
     */
    private void logUserEnterGallery(final BaseMediaBean mediaBean, final int position){
        if(getContext() != null && getContext() instanceof BaseActivity){
            if(!TextUtils.isEmpty(mediaBean.getLogDiveId()) && !TextUtils.isEmpty(mediaBean.getMediaId())) {
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.UserEnterGallery, new HashMap<String, String>(){{
                    put("logDiveId", mediaBean.getLogDiveId());
                    put("mediaId", mediaBean.getMediaId());
                    put("mediaSequence", String.valueOf(position));
                }});
            }
        }
    }

    /**
     * Works when either list is null, leaving both non-null and empty.
     */
    protected void clearMedia(){
        if(mediaItems == null) {
            mediaItems = new ArrayList<>();
        } else {
            mediaItems.clear();
        }
        if(descriptions == null){
            descriptions = new ArrayList<>();
        } else {
            descriptions.clear();
        }
    }

    @Override
    public void onIndexChanged(int i) {
        currentPosition = i;
    }

    @Override
    public void onSelected(int index, float positionOffset, int positionOffsetPixels) {
        if(currentPosition != index){
            photoGalleryView.smoothScrollToPosition(index);
            currentPosition = index;
        }
    }
}
