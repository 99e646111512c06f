/*
 * Binds one FeedPost into a reused feed row and decides, for each non-null post, which blocks are
 * visible: the article text set or the tagged content, the check-in label, the link preview and
 * the media gallery. Each block's visibility is written on every such bind, so a VISIBLE state
 * left by the previous post does not carry over. The title, check-in, link and media data come
 * only from TitledPost, so a FeedPost of another kind shows just its header, its text and the
 * social row. The click handlers use BasePostViewHolder's helpers and do nothing while no post is
 * held.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.group.FeedPost;
import app.media.group.TitledPost;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.screen.main.discover.widget.CommentOutlineView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainPostMediaInfoDisplayView;
import com.evtadex.android.evtadex.screen.main.discover.widget.posts.OpenGraphDisplayView;

import data.media.model.SpotInfo;

/**
 * Feed item for every post that is not a dive log: status, photo, video, link and article posts.
 * An article shows its title, a short text and "read more"; the others show their text with tags.
 * Media, a link preview and the checked-in spot show when the post has them. The social row,
 * comment outline and more menu work as for the other post holders.
 */
public class PostAllViewHolder extends BasePostViewHolder {

    @BindView(R.id.post_author)
    protected DiveAuthorHeaderView authorHeaderView;
    @BindView(R.id.post_content_group)
    protected View contentTagsGroup;

    @BindView(R.id.post_article_title)
    protected TextView title;
    @BindView(R.id.post_content)
    protected ExpandableTextView content;
    @BindView(R.id.post_article_short_content)
    protected TextView shortContent;
    @BindView(R.id.post_article_view_all)
    protected TextView viewAll;

    @BindView(R.id.dive_spot_static_map_container)
    protected RelativeLayout mapView;
    @BindView(R.id.item_post_location_tag_group)
    protected LinearLayout locationTagGroup;
    @BindView(R.id.item_post_location_tag_text)
    protected TextView locationTagText;

    @BindView(R.id.post_open_graph_view)
    protected OpenGraphDisplayView openGraphView;
    @BindView(R.id.post_media_gallery)
    protected MainPostMediaInfoDisplayView mediaGallery;

    @BindView(R.id.comment_outline_view)
    protected CommentOutlineView commentOutlineView;

    @BindView(R.id.like_count_text)
    protected TextView likeCountText;
    @BindView(R.id.dot_divider_text)
    protected TextView countDotDivider;
    @BindView(R.id.comment_count_text)
    protected TextView commentCountText;

    @BindView(R.id.social_btn_like)
    protected CheckBox buttonLike;
    @BindView(R.id.social_btn_comment)
    protected ImageView buttonComment;
    @BindView(R.id.social_btn_share)
    protected ImageView buttonShare;

    @BindView(R.id.btn_more_menu)
    protected ImageView btnMoreMenu;

    /**
     * currentFragment is handed on to the author header and the gallery at each bind.
     */
    public PostAllViewHolder(View itemView, int currentFragment) {
        super(itemView, currentFragment);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindPostData(FeedPost postData) {
        super.bindPostData(postData);
        // The menu is wired before the null check; a null post then leaves every other view as the
        // previous post set it.
        clickMenu(btnMoreMenu);
        if (postData == null) {
            return;
        }

        authorHeaderView.setCurrentFragment(currentFragment);
        // The position is read at bind time, so the header holds the position the row had when it
        // was bound.
        authorHeaderView.setAdapterPosition(getAdapterPosition());
        setPostHeader(authorHeaderView, getPostTypeText(postData.getPostType()), postData);

        TitledPost titledPost = postData instanceof TitledPost ? (TitledPost) postData : null;
        // The article layout needs both the type "article" (in any case) and a TitledPost; an
        // article that is not a TitledPost goes to the plain-content branch.
        boolean isArticle = "article".equalsIgnoreCase(postData.getPostType());

        // Text: an article shows title, short text and "read more"; other posts their text and tags.
        if (isArticle && titledPost != null) {
            title.setText(titledPost.getTitle());
            title.setVisibility(TextUtils.isEmpty(titledPost.getTitle()) ? View.GONE : View.VISIBLE);
            shortContent.setText(postData.getContent());
            shortContent.setVisibility(TextUtils.isEmpty(postData.getContent()) ? View.GONE : View.VISIBLE);
            viewAll.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.GONE);
            shortContent.setVisibility(View.GONE);
            viewAll.setVisibility(View.GONE);
            // The visibility content has after this call feeds the group check below.
            setContent(content, postData);
            setTextViewLinkHashTag(content);
        }
        // The group hides only when all three text views are gone; in the non-article branch title
        // and shortContent are always gone, so the group follows content alone.
        contentTagsGroup.setVisibility(content.getVisibility() == View.VISIBLE || title.getVisibility() == View.VISIBLE
                || shortContent.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        // The checked-in spot shows on the media gallery's map; the static map stays hidden.
        mapView.setVisibility(View.GONE);
        // A post that is not a TitledPost has no check-in spot, so the label stays hidden.
        SpotInfo spot = titledPost != null ? titledPost.getCheckInSpot() : null;
        // A spot with an empty name shows no label, but it still counts toward hasMedia below.
        if (spot != null && !TextUtils.isEmpty(spot.getDiveSpot())) {
            locationTagText.setText(spot.getDiveSpot());
            locationTagGroup.setVisibility(View.VISIBLE);
        } else {
            locationTagGroup.setVisibility(View.GONE);
        }

        // A preview needs a non-empty og URL, and the whole TitledPost is passed as its data.
        if (titledPost != null && !TextUtils.isEmpty(titledPost.getOgUrl())) {
            openGraphView.setOpenGraphData(titledPost);
            openGraphView.setVisibility(View.VISIBLE);
        } else {
            openGraphView.setVisibility(View.GONE);
        }

        // A check-in spot alone is enough to show the gallery; for example, a post with no medias
        // but with a spot still shows it.
        boolean hasMedia = titledPost != null
                && ((titledPost.getMedias() != null && !titledPost.getMedias().isEmpty()) || spot != null);
        if (hasMedia) {
            mediaGallery.setCurrentFragment(currentFragment);
            mediaGallery.setPostData(titledPost);
            mediaGallery.setVisibility(View.VISIBLE);
        } else {
            mediaGallery.setVisibility(View.GONE);
        }

        // The comment outline, the like state and the counts are refreshed for this post on every
        // bind.
        commentOutlineView.setBasePostData(postData);
        updateLikeButton(buttonLike, postData);
        updateSocialCount(likeCountText, commentCountText, countDotDivider, postData);
        checkSocialGroup(buttonLike);
    }

    /**
     * Matches the type string without regard to case; any other value, null included, reads as a
     * status post.
     */
    private String getPostTypeText(String postType) {
        int res;
        if ("photo".equalsIgnoreCase(postType)) {
            res = R.string.lbl_discover_post_type_photo;
        } else if ("video".equalsIgnoreCase(postType)) {
            res = R.string.lbl_discover_post_type_video;
        } else if ("url".equalsIgnoreCase(postType)) {
            res = R.string.lbl_discover_post_type_url;
        } else if ("article".equalsIgnoreCase(postType)) {
            res = R.string.lbl_discover_post_article;
        } else {
            res = R.string.lbl_discover_post_type_status;
        }
        return context.getString(res);
    }

    @Override
    public void notifyHolderDetached() {
        super.notifyHolderDetached();
        // Pauses the gallery's video when the row detaches, so playback does not go on off screen.
        mediaGallery.pauseVideo();
    }

    /**
     * Three views open the comments; the null check makes taps do nothing while postData is null.
     */
    @OnClick({R.id.comment_outline_view, R.id.social_btn_comment, R.id.comment_count_text})
    protected void onClickComment() {
        if (postData != null) {
            clickComment();
        }
    }

    @OnClick(R.id.social_btn_like)
    protected void onClickLikeByCheckBox() {
        if (postData != null) {
            clickLikeByCheckbox(buttonLike, likeCountText, commentCountText, countDotDivider);
        }
    }

    /**
     * Tapping the count uses a separate helper, because a CheckBox flips its own checked state on
     * a tap and other views do not.
     */
    @OnClick(R.id.like_count_text)
    protected void onClickLikeByOtherView() {
        if (postData != null) {
            clickLikeByOtherView(buttonLike, likeCountText, commentCountText, countDotDivider);
        }
    }

    @OnClick(R.id.social_btn_share)
    protected void onClickShare() {
        if (postData != null) {
            clickShare();
        }
    }
}
