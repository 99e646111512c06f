/*
 * Media and info panel for a FenveTixPost, built on BaseMediaInfoDisplayView, which supplies
 * mediaItems, descriptions, currentPosition and the badge views. setPostData is the entry point.
 * After the base class handles the post, it turns the post's media into ReviewMediaItems for the
 * gallery, refreshes the training-log icon, and shows or hides the badge. A badge click records an
 * analytics event for the current media item and then opens the badge description URL in
 * WebViewActivity. A click on the training-log icon shows a popup with the certification level.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.IndexListener;
import com.evtadex.android.evtadex.common.widget.depth.newchart.listener.SelectionListener;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;

import app.datacenter.DiveCertCache;
import app.fenvetix.model.FenveTix;
import app.discover.media.BaseMediaBean;
import app.media.group.FenveTixPost;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class MainMediaInfoDisplayView extends BaseMediaInfoDisplayView<FenveTixPost> implements IndexListener, SelectionListener {

    public MainMediaInfoDisplayView(Context context) {
        super(context);
    }

    public MainMediaInfoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMediaInfoDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMediaInfoDisplayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Clears the previous media first, then passes the raw list to setMedia with no badge
     * description and no region. Only the review is attached.
     */
    private void loadMedia(List<BaseMediaBean> medias,  DiveSpotReview review) {
        clearMedia();
        String badgeDescription =  null;
        setMedia(medias,review,badgeDescription, null);
        if (medias != null) {
            for (BaseMediaBean mediaModel : medias) {
                // 0: photo, 1: video, 2: local photo, 3: local video, 4: dive map
                int type = -1;
                // An entry with no type is skipped completely and adds neither an item nor a
                // caption.
                if (mediaModel.getType() == null)
                    continue;
                String url = mediaModel.getUrl();
                String thumbnailUrl = mediaModel.getThumbnailUrl();

                // A local path takes priority over the remote URL. For example, a Photo with
                // localPath /x/a.jpg becomes type 2, and its url is replaced by the file URI built
                // from that path. The same holds for Video, which becomes type 3.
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
                        break;
                }
                // Only dive-map items carry the review. Every item gets a null postId.
                if (type != -1) {
                    if (type == 4)
                        mediaItems.add(new DiveMediaGalleryRecyclerView.ReviewMediaItem(type, url, thumbnailUrl, null, mediaModel.getLogDiveId(), mediaModel.getMediaId(), review));
                    else
                        mediaItems.add(new DiveMediaGalleryRecyclerView.ReviewMediaItem(type, url, thumbnailUrl, null, mediaModel.getLogDiveId(), mediaModel.getMediaId()));
                }
            }
            // The gallery is updated only when medias is not null. With null, the lists stay as
            // clearMedia left them.
            setMediaDataList(mediaItems);
        }
    }

    /**
     * mediaSequence is the zero-based position of the item showing now. An out-of-range position
     * records nothing.
     */
    protected void logBadgeClick() {
        if (getContext() == null || !(getContext() instanceof BaseActivity))
            return;

        if (currentPosition < 0 || currentPosition >= mediaItems.size())
            return;

        final DiveMediaGalleryRecyclerView.MediaItem item = mediaItems.get(currentPosition);

        EvtadexApplication.getInstance().recordEvent(LegacyEvent.UserClickLogBadge, new HashMap<String, String>() {{
            put("logDiveId", item.logDiveId);
            put("mediaId", item.mediaId);
            put("mediaSequence", String.valueOf(currentPosition));
        }});
    }

    @Override
    protected void setBadgeLink(FenveTixPost post) {
        // A missing or empty description URL removes any listener set for an earlier post, so the
        // badge stops responding to clicks.
        if (post.getBadgeDescriptionUrl() == null || "".equals(post.getBadgeDescriptionUrl())) {
            postBadge.setOnClickListener(null);
            return;
        }

        // On click, the event is logged first and then the web view opens. The URL is read from
        // the post at click time.
        postBadge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logBadgeClick();
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("WebViewUrlTag", post.getBadgeDescriptionUrl());
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * The base class runs first. The badge is shown and linked only when the post has at least one
     * media entry and a non-empty badge URL; otherwise the group is hidden and its click is
     * cleared.
     */
    @Override
    public void setPostBadge(FenveTixPost post) {
        super.setPostBadge(post);
        if (post.getMedias() == null || post.getMedias().isEmpty()) {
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
     * A null post is allowed: loadMedia gets null, and the badge is hidden here directly, because
     * setPostBadge reads from the post.
     */
    @Override
    public void setPostData(FenveTixPost post) {
        super.setPostData(post);
        FenveTix fenveTix = post != null ? post.getFenveTix() : null;
        DiveSpotReview review = fenveTix != null ? fenveTix.getDiveSpot() : null;
        loadMedia(post != null ? post.getMedias() : null,review);
        updateTrainingLog();
        if (post != null) {
            setPostBadge(post);
        } else {
            postBadgeGroup.setVisibility(View.GONE);
            postBadge.setOnClickListener(null);
        }
    }
    /**
     * This reads the inherited post field, not an argument. The icon shows only for an approved
     * entry that has a non-empty entity id and a non-empty icon URL. INVISIBLE keeps the icon's
     * space in the layout.
     */
    public void updateTrainingLog(){
        if(post==null||post.getFenveTix()==null||!post.getFenveTix().isApproved()
                ||TextUtils.isEmpty(post.getFenveTix().getEntityId())){
            trainingLogIcon.setVisibility(INVISIBLE);
        }else{
            String iconURL = post.getFenveTix().getEntityIcon();
            if(!TextUtils.isEmpty(iconURL)){
                trainingLogIcon.setImageURI(iconURL);
                trainingLogIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The certificate is looked up in the cache when the icon is clicked. If
                        // it is not there, the click does nothing.
                        DiveCert diveCert = DiveCertCache.getInstance().findCert(post.getFenveTix().getCertificationMetaId());
                        if(diveCert!=null){
                            String text = v.getContext().getString(R.string.lbl_create_log_verification_training_log)+"\n"+diveCert.getCertificationLevel();
                            showTipPopup(v,text);
                        }
                    }
                });

                trainingLogIcon.setVisibility(VISIBLE);
            }else{
                trainingLogIcon.setVisibility(INVISIBLE);
            }
        }
    }
    /**
     * The popup is a fixed 240dp wide and sits beside the anchor, 8dp past its right edge. The
     * negative y offset lifts it from below the anchor to level with the anchor's top. For
     * example, with a 48px square anchor at a density of 3, the offsets are x=72 and y=-48. The
     * anchor stays selected until the popup is dismissed.
     */
    protected void showTipPopup(View view, String text){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mViewGroup = inflater.inflate(R.layout.dive_log_popup_tip, null);
        TextView tip = (TextView)mViewGroup.findViewById(R.id.tip);
        tip.setText(text);
        mViewGroup.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        int maxWidth = ConvertUtils.dpToPx(getContext(),240);
        int xoff = ConvertUtils.dpToPx(getContext(),8);
        popupWindow = new PopupWindow(mViewGroup, maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                view.setSelected(false);
            }
        });
        popupWindow.showAsDropDown(view, xoff+view.getWidth(), -view.getHeight());
        view.setSelected(true);
    }
    public void setPrivacyIcon(String privacy){

    }
}
