/*
 * Tiny-post view holder for media posts. The base class binds the shared fields first. Then, when
 * the post is a MediaPost, the cover is set from its media, and the three text views get the photo
 * label, an empty first area and the formatted content.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import app.media.group.FeedPost;
import app.media.group.MediaPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

@Deprecated
public class PhotoTinyPostViewHolder extends BaseTinyPostViewHolder {

    public PhotoTinyPostViewHolder(View itemView, int type) {
        super(itemView, type);

    }

    /**
     * Static, so a caller that holds the three text views can apply photo labels without a holder
     * instance; feedPost must be non-null.
     */
    public static void staticBindType(FeedPost feedPost, TextView typeTextView, TextView textViewArea1, TextView textViewArea2) {
        typeTextView.setText(EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_photo));
        textViewArea1.setText("");
        textViewArea2.setText(feedPost.getFormattedContent().toString());
    }

    @Override
    public void bindViewWithData(FeedPost feedPost) {
        super.bindViewWithData(feedPost);

        // instanceof is false for null, so a null or non-media post keeps only the base-class
        // binding.
        if (feedPost != null && feedPost instanceof MediaPost) {
            setCoverImage(((MediaPost) feedPost).getMedias());
            staticBindType(feedPost, postTypeText, textViewArea1, textViewArea2);
        }
    }
}
