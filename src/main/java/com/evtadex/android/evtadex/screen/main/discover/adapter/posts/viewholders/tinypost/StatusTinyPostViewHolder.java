/*
 * Tiny-post view holder for status posts. Its static staticBindType sets the status label, clears
 * the first text area and shows the formatted content, while bindViewWithData runs the base-class
 * binding.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import app.media.group.FeedPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

@Deprecated
public class StatusTinyPostViewHolder extends BaseTinyPostViewHolder {

    public StatusTinyPostViewHolder(View itemView, int type) {
        super(itemView, type);

    }

    /**
     * Static, so a caller that holds the three text views can apply status labels without a holder
     * instance; feedPost must be non-null.
     */
    public static void staticBindType(FeedPost feedPost, TextView typeTextView, TextView textViewArea1, TextView textViewArea2) {
        typeTextView.setText(EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_status));
        textViewArea1.setText("");
        textViewArea2.setText(feedPost.getFormattedContent().toString());
    }

    @Override
    public void bindViewWithData(FeedPost feedPost) {
        super.bindViewWithData(feedPost);


    }
}
