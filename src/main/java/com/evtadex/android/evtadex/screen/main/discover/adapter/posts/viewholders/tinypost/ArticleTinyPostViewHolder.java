/*
 * Tiny post card for titled media posts: after the base binding it sets the cover from the post's
 * media and fills the article label, title and content. The class is marked deprecated.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.view.View;
import android.widget.TextView;

import app.discover.media.BaseMediaBean;
import app.media.group.FeedPost;
import app.media.group.TitledMediaPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.List;

@Deprecated
public class ArticleTinyPostViewHolder extends BaseTinyPostViewHolder {

    public ArticleTinyPostViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
    }

    public static void staticBindType(FeedPost feedPost,
                                TextView textView1,
                                TextView textView2,
                                TextView textView3) {
        textView1.setText(EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_article));
        // The cast throws if staticBindType is called with a post that is not a TitledMediaPost;
        // bindViewWithData checks the type first.
        TitledMediaPost postArticle = (TitledMediaPost) feedPost;
        textView2.setText(postArticle.getTitle());
        textView3.setText(feedPost.getFormattedContent().toString());
    }

    @Override
    public void bindViewWithData(FeedPost feedPost) {
        super.bindViewWithData(feedPost);
        if(feedPost != null && feedPost instanceof TitledMediaPost) {
            TitledMediaPost postArticle = (TitledMediaPost) feedPost;
            List<BaseMediaBean> mediaBeanList = postArticle.getMedias();
            // A null or empty media list falls through to setCoverImage's empty-URL path.
            setCoverImage(mediaBeanList);

            staticBindType(feedPost, postTypeText, textViewArea1, textViewArea2);
        }
    }
}
