/*
 * Converts app media beans into the media entries sent inside post request bodies. fromMedia
 * checks the bean by type and copies its fields, and fromMediaWithTimestamp adds a timestamp on
 * top. The two list methods skip null beans and beans that fail the check, and they refresh each
 * bean's timestamp first. fromMediaListWithIndex also renumbers the beans themselves.
 * CompositePostRequestBody uses the indexed list, while DbRawFenveTixWithMedia uses the
 * timestamped one.
 */
package com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.discover.media.BaseMediaBean;

import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class MediaBodyModel {

    @SerializedName("type")
    String type;

    @SerializedName("url")
    String url;

    @SerializedName("thumbnailUrl")
    String thumbnailUrl;

    @SerializedName("sourceUrl")
    String sourceUrl;

    @SerializedName("timestamp")
    Number timestamp;

    @SerializedName("caption")
    String caption;

    @SerializedName("duration")
    Integer duration;

    @SerializedName("depth")
    Integer depth;

    @SerializedName("displayindex")
    Integer displayindex;

    /**
     * Returns null for a null bean, for a type other than Photo or Video, for a photo without a
     * URL and for a video lacking either its thumbnail or its source URL.
     */
    @Nullable
    static MediaBodyModel fromMedia(BaseMediaBean url){
        MediaBodyModel mediaBodyModel = null;

        if(url != null){
            mediaBodyModel = new MediaBodyModel();

            mediaBodyModel.type = url.getType();
            // The type comparison ignores case, so "photo" or "VIDEO" also match.
            if("Photo".equalsIgnoreCase(mediaBodyModel.type)){
                mediaBodyModel.url = url.getUrl();
                if(TextUtils.isEmpty(mediaBodyModel.url)) {
                    mediaBodyModel = null;
                }
            } else if("Video".equalsIgnoreCase(mediaBodyModel.type)){
                mediaBodyModel.thumbnailUrl = url.getThumbnailUrl();
                mediaBodyModel.sourceUrl = url.getSourceUrl();
                if(TextUtils.isEmpty(mediaBodyModel.thumbnailUrl) || TextUtils.isEmpty(mediaBodyModel.sourceUrl)){
                    mediaBodyModel = null;
                }
            } else {
                mediaBodyModel = null;
            }

            if(mediaBodyModel != null){
                // Integer.MIN_VALUE marks a value that is not set
                mediaBodyModel.caption = url.getCaptionText() != null? url.getCaptionText() : "";
                mediaBodyModel.duration = url.getDuration() != Integer.MIN_VALUE? url.getDuration() : null;
                mediaBodyModel.depth = url.getDepth() != Integer.MIN_VALUE? url.getDepth() : null;
                Integer displayIndex = url.getDisplayIndex() != Integer.MIN_VALUE? url.getDisplayIndex() : null;
                // When both values are set and differ, order wins: displayIndex 2 with order 0
                // sends 0. An unset display index stays null whatever the order.
                if(displayIndex != null){
                    Integer order = url.getOrder() != Integer.MIN_VALUE? url.getOrder() : null;
                    if(order != null && url.getDisplayIndex() != order){
                        displayIndex = url.getOrder();
                    }
                }
                AppLogger.logDebug("MediaBodyModel", "final index: " + displayIndex + ", index: " + url.getDisplayIndex() + ", order: " + url.getOrder());
                mediaBodyModel.displayindex = displayIndex;
            }
        }

        return mediaBodyModel;
    }

    @Nullable
    static MediaBodyModel fromMediaWithTimestamp(BaseMediaBean url){
        MediaBodyModel mediaBodyModel = fromMedia(url);
        if(mediaBodyModel != null){
            try {
                // Long.parseLong throws NumberFormatException for null as well as for non-numeric
                // text. Either case falls back to the current local time in seconds, so 5000 ms
                // becomes 5.
                mediaBodyModel.timestamp = Long.parseLong(url.getTimestamp());
            } catch (NumberFormatException e){
                mediaBodyModel.timestamp = DateUtil.getLocalTimeMillis()/1000;
            }
        }

        return mediaBodyModel;
    }

    @Nullable
    static List<MediaBodyModel> fromMediaList(List<BaseMediaBean> urls) {
        // A null input list returns null, not an empty list.
        List<MediaBodyModel> mediaBodyModels = null;
        if(urls != null){
            mediaBodyModels = new ArrayList<>();
            for(BaseMediaBean p : urls){
                if(p != null){
                    // refreshTimestamp changes the caller's bean before fromMediaWithTimestamp
                    // reads it.
                    p.refreshTimestamp();
                    MediaBodyModel mediaBodyModel = MediaBodyModel.fromMediaWithTimestamp(p);
                    if(mediaBodyModel != null){
                        mediaBodyModels.add(mediaBodyModel);
                    }
                }
            }
        }

        return mediaBodyModels;
    }

    @Nullable
    static List<MediaBodyModel> fromMediaListWithIndex(List<BaseMediaBean> urls) {
        List<MediaBodyModel> mediaBodyModels = null;
        if(urls != null){
            mediaBodyModels = new ArrayList<>();
            for(BaseMediaBean p : urls){
                if(p != null){
                    p.refreshTimestamp();

                    // Null entries still count toward positions, so in [a, null, b] bean b gets
                    // index 2. Display index and order get the same value, so the order override
                    // in fromMedia leaves it unchanged. These setters modify the caller's beans.
                    int index = urls.indexOf(p);
                    p.setDisplayIndex(index);
                    p.setOrder(index);
                    p.setDepth(0);

                    // Calls fromMedia rather than fromMediaWithTimestamp, so timestamp stays null
                    // in this list.
                    MediaBodyModel mediaBodyModel = MediaBodyModel.fromMedia(p);
                    if(mediaBodyModel != null){
                        mediaBodyModels.add(mediaBodyModel);
                    }
                }
            }
        }

        return mediaBodyModels;
    }
}
