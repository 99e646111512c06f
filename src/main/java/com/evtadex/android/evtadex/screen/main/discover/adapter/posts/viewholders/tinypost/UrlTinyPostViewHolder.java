/*
 * Tiny-post view holder for link posts. After the base-class binding, a NamedPost has its name
 * passed to loadImageFromUrl, and the text views get the link label, an empty first area and the
 * formatted content.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import app.media.group.FeedPost;
import app.media.group.NamedPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

@Deprecated
public class UrlTinyPostViewHolder extends BaseTinyPostViewHolder {

    public UrlTinyPostViewHolder(View itemView, int type) {
        super(itemView, type);

    }

    /**
     * Static, so a caller that holds the three text views can apply link labels without a holder
     * instance; feedPost must be non-null.
     */
    public static void staticBindType(FeedPost feedPost, TextView typeTextView, TextView textViewArea1, TextView textViewArea2) {
        typeTextView.setText(EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_url));
        textViewArea1.setText("");
        textViewArea2.setText(feedPost.getFormattedContent().toString());
    }

    @Override
    public void bindViewWithData(FeedPost feedPost) {
        super.bindViewWithData(feedPost);

        // A null post or one that is not a NamedPost fails instanceof and gets no image or labels
        // here.
        if (feedPost != null && feedPost instanceof NamedPost) {
            loadImageFromUrl(((NamedPost) feedPost).getName());
            staticBindType(feedPost, postTypeText, textViewArea1, textViewArea2);
        }
    }
}
