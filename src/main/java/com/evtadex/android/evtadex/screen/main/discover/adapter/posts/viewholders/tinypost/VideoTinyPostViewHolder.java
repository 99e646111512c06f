/*
 * Tiny-post view holder for video posts. After the base-class binding, a MediaListPost has its
 * media list used as the cover image, and the text views get the video label, an empty first area
 * and the formatted content.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import app.media.group.FeedPost;
import app.media.group.MediaListPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

@Deprecated
public class VideoTinyPostViewHolder extends BaseTinyPostViewHolder {

    public VideoTinyPostViewHolder(View itemView, int type) {
        super(itemView, type);

    }

    /**
     * Static, so a caller that holds the three text views can apply video labels without a holder
     * instance; feedPost must be non-null.
     */
    public static void staticBindType(FeedPost feedPost, TextView typeTextView, TextView textViewArea1, TextView textViewArea2) {
        typeTextView.setText(EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_video));
        textViewArea1.setText("");
        textViewArea2.setText(feedPost.getFormattedContent().toString());
    }

    @Override
    public void bindViewWithData(FeedPost feedPost) {
        super.bindViewWithData(feedPost);

        // A null post or one that is not a MediaListPost fails instanceof and gets no cover or
        // labels here.
        if (feedPost != null && feedPost instanceof MediaListPost) {
            setCoverImage(((MediaListPost) feedPost).getMedias());
            staticBindType(feedPost, postTypeText, textViewArea1, textViewArea2);
        }
    }
}
