/*
 * Tiny post card for dive log posts. The constructor shows the bottom stamp text. After the base
 * binding, bindViewWithData fills the dive type label, spot name, location and dive date from the
 * post's FenveTix, then sets the cover from the post's media.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import app.fenvetix.model.FenveTix;
import app.discover.media.BaseMediaBean;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divespot.DiveSpotReview;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FenveTixTinyPostViewHolder extends BaseTinyPostViewHolder {

    public FenveTixTinyPostViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
        endBottomText.setVisibility(View.VISIBLE);
    }

    public static void staticBindType(FeedPost feedPost,
                                TextView textView1,
                                TextView textView2,
                                TextView textView3,
                                TextView textView4) {
        // Made visible before the type check, so the date field shows even when the post is not a
        // dive log.
        textView4.setVisibility(View.VISIBLE);
        if(feedPost != null && feedPost instanceof FenveTixPost) {
            // getFenveTix is used without a null check, so a FenveTixPost must carry a dive log.
            FenveTix fenveTix = ((FenveTixPost) feedPost).getFenveTix();
            DiveSpotReview diveSpotInfo = fenveTix.getDiveSpot();
            String spotLocationDes = "";
            String diveSpotName = "";
            // A linked dive spot supplies the name and location; without one, the log's own site
            // name stands in as the location and its spot name as the name.
            if(diveSpotInfo != null) {
                spotLocationDes = diveSpotInfo.getLocationDescription();
                diveSpotName = diveSpotInfo.getDiveSpotName();
            } else {
                spotLocationDes = fenveTix.getDiveSiteName();
                diveSpotName = fenveTix.getDiveSpotName();
            }
            textView2.setText(diveSpotName);
            textView3.setText(spotLocationDes);

            Date diveDate = fenveTix.getDiveDate();
            String diveDateStr = "";
            if(diveDate != null) {
                // Formatted in UTC with the system date pattern; a missing date leaves the field
                // blank.
                diveDateStr = DateUtil.formatWithSystemPattern(diveDate, TimeZone.getTimeZone("UTC"));
            }
            textView4.setText(diveDateStr);

            String type = fenveTix.getDiveType();
            String result = "";
            // Only the exact string "Free" selects the freedive label; any other value, null
            // included, shows the scuba label.
            if("Free".equals(type)) {
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_freedive_log);
            } else {
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_scuba_dive);
            }
            textView1.setText(result);
        }
    }

    @Override
    public void bindViewWithData(FeedPost feedPostRaw) {
        super.bindViewWithData(feedPostRaw);
        if(feedPostRaw != null && feedPostRaw instanceof FenveTixPost) {
            // dive log Type
            staticBindType(feedPostRaw, postTypeText, textViewArea1, textViewArea2, endBottomText);

            /// DIVE MEDIA
            List<BaseMediaBean> mediaBeanList = ((FenveTixPost) feedPostRaw).getMedias();
            setCoverImage(mediaBeanList);
        }
    }
}
