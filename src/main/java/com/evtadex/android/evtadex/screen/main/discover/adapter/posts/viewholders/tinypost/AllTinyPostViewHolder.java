/*
 * Tiny post card for titled posts of any kind. bindViewWithData runs the base binding, then, only
 * for a TitledPost, chooses the cover image and fills the type label, title and content text.
 * staticBindType is static, so it needs no holder and fills whichever three text views are passed
 * in.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.tinypost;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.discover.media.BaseMediaBean;
import app.media.group.FeedPost;
import app.media.group.TitledPost;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.List;

public class AllTinyPostViewHolder extends BaseTinyPostViewHolder {

    public AllTinyPostViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
    }

    /**
     * Maps the post type in two steps, first string to index and then index to a localized label.
     * For example, "video" becomes 1 and then the video label, while an unrecognized type keeps
     * index -1 and returns "".
     */
    private static String getTypeString(TitledPost feedPost) {
        String type = feedPost.getPostType();
        String result = "";
        int index = -1;
        switch (type) {
            case "photo":
                index = 0;
                break;

            case "video":
                index = 1;
                break;
            case "status":
                index = 2;
                break;
            case "url":
                index = 3;
                break;
            case "article":
                index = 4;
                break;
            default:
                break;
        }

        switch (index) {
            case 0:
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_photo);
                break;

            case 1:
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_video);
                break;
            case 2:
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_status);
                break;
            case 3:
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_type_url);
                break;
            case 4:
                result = EvtadexApplication.getInstance().getString(R.string.lbl_discover_post_article);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * The first media item supplies the cover only when its URL is non-empty. Otherwise, if the
     * post has a link, its OG image URL is loaded. With neither, the background stays
     * empty from the base binding.
     */
    private void setTypeSpecialDisplay(TitledPost titledPost) {
        List<BaseMediaBean> mediaBeanList = titledPost.getAllMedias();
        boolean haveMedias = false;
        if(mediaBeanList != null && !mediaBeanList.isEmpty()
                && !TextUtils.isEmpty(mediaBeanList.get(0).getUrl())) {
            haveMedias = true;
            setCoverImage(mediaBeanList);
        }

        if(!haveMedias && !TextUtils.isEmpty(titledPost.getOgUrl())) {
            loadImageFromUrl(titledPost.getOgImageUrl());
        }
    }

    public static void staticBindType(TitledPost titledPost,
                                TextView textView1,
                                TextView textView2,
                                TextView textView3) {
        textView1.setText(getTypeString(titledPost));
        // An empty or missing title clears the field, so a recycled card shows no old title.
        if(!TextUtils.isEmpty(titledPost.getTitle())) {
            textView2.setText(titledPost.getTitle());
        } else {
            textView2.setText("");
        }
        textView3.setText(titledPost.getFormattedContent().toString());
    }

    @Override
    public void bindViewWithData(FeedPost feedPostRaw) {
        super.bindViewWithData(feedPostRaw);

        // Other post types get only the base author and time fields.
        if(feedPostRaw != null && feedPostRaw instanceof TitledPost) {
            TitledPost titledPost = (TitledPost) feedPostRaw;
            setTypeSpecialDisplay(titledPost);
            staticBindType(titledPost, postTypeText, textViewArea1, textViewArea2);
        }
    }
}
