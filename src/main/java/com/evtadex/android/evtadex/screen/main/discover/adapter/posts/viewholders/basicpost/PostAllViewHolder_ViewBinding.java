/*
 * Connects a PostAllViewHolder to the views of its post layout, and later undoes the connection.
 * The constructor looks up every view by its resource id under source and stores it in a field of
 * the target. Butter Knife's Utils throws if an id is missing or the view has the wrong class, and
 * the quoted description goes into that error message. Six of the views also get a
 * DebouncingOnClickListener that calls a handler method on the target, and each of those views is
 * kept in its own field. unbind can then null the target's fields and detach those listeners, and
 * it may run only once.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts.viewholders.basicpost;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.ExpandableTextView;
import com.evtadex.android.evtadex.screen.main.discover.widget.CommentOutlineView;
import com.evtadex.android.evtadex.screen.main.discover.widget.DiveAuthorHeaderView;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainPostMediaInfoDisplayView;
import com.evtadex.android.evtadex.screen.main.discover.widget.posts.OpenGraphDisplayView;

public class PostAllViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the bound holder until unbind; null means the bindings have already been cleared.
     */
    private PostAllViewHolder target;

    /**
     * Keeps the views that got click listeners so unbind can remove the listeners; each is
     * assigned once in the constructor.
     */
    private View view7f090142;
    private View view7f0905a3;
    private View view7f09013c;
    private View view7f0907e2;
    private View view7f0907e1;
    private View view7f0907e3;

    @UiThread
    public PostAllViewHolder_ViewBinding(final PostAllViewHolder target, View source) {
        this.target = target;

        target.authorHeaderView = Utils.findRequiredViewAsType(source, R.id.post_author, "field 'authorHeaderView'", DiveAuthorHeaderView.class);
        // Stored as a plain View, so no class check is made for this field.
        target.contentTagsGroup = Utils.findRequiredView(source, R.id.post_content_group, "field 'contentTagsGroup'");

        target.title = Utils.findRequiredViewAsType(source, R.id.post_article_title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.post_content, "field 'content'", ExpandableTextView.class);
        target.shortContent = Utils.findRequiredViewAsType(source, R.id.post_article_short_content, "field 'shortContent'", TextView.class);
        target.viewAll = Utils.findRequiredViewAsType(source, R.id.post_article_view_all, "field 'viewAll'", TextView.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.dive_spot_static_map_container, "field 'mapView'", RelativeLayout.class);
        target.locationTagGroup = Utils.findRequiredViewAsType(source, R.id.item_post_location_tag_group, "field 'locationTagGroup'", LinearLayout.class);
        target.locationTagText = Utils.findRequiredViewAsType(source, R.id.item_post_location_tag_text, "field 'locationTagText'", TextView.class);
        target.openGraphView = Utils.findRequiredViewAsType(source, R.id.post_open_graph_view, "field 'openGraphView'", OpenGraphDisplayView.class);
        target.mediaGallery = Utils.findRequiredViewAsType(source, R.id.post_media_gallery, "field 'mediaGallery'", MainPostMediaInfoDisplayView.class);

        // The lookup and the cast are separate steps so the same View can both fill the typed
        // field and receive the listener. The description names both the field and the handler for
        // the error message.
        View comment_outline_view = Utils.findRequiredView(source, R.id.comment_outline_view, "field 'commentOutlineView' and method 'onClickComment'");
        target.commentOutlineView = Utils.castView(comment_outline_view, R.id.comment_outline_view, "field 'commentOutlineView'", CommentOutlineView.class);
        view7f090142 = comment_outline_view;
        // The debouncing listener suppresses rapid repeat clicks, so a fast double tap does not
        // call onClickComment twice.
        comment_outline_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickComment();
            }
        });

        // The like count text calls onClickLikeByOtherView, a different handler from the one the
        // like checkbox uses.
        View like_count_text = Utils.findRequiredView(source, R.id.like_count_text, "field 'likeCountText' and method 'onClickLikeByOtherView'");
        target.likeCountText = Utils.castView(like_count_text, R.id.like_count_text, "field 'likeCountText'", TextView.class);
        view7f0905a3 = like_count_text;
        like_count_text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLikeByOtherView();
            }
        });

        target.countDotDivider = Utils.findRequiredViewAsType(source, R.id.dot_divider_text, "field 'countDotDivider'", TextView.class);

        // The comment count, the comment outline and the comment button all forward to the same
        // onClickComment handler.
        View comment_count_text = Utils.findRequiredView(source, R.id.comment_count_text, "field 'commentCountText' and method 'onClickComment'");
        target.commentCountText = Utils.castView(comment_count_text, R.id.comment_count_text, "field 'commentCountText'", TextView.class);
        view7f09013c = comment_count_text;
        comment_count_text.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickComment();
            }
        });

        // CompoundButton toggles its checked state before it calls the click listener, so
        // onClickLikeByCheckBox sees the state after the tap.
        View social_btn_like = Utils.findRequiredView(source, R.id.social_btn_like, "field 'buttonLike' and method 'onClickLikeByCheckBox'");
        target.buttonLike = Utils.castView(social_btn_like, R.id.social_btn_like, "field 'buttonLike'", CheckBox.class);
        view7f0907e2 = social_btn_like;
        social_btn_like.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLikeByCheckBox();
            }
        });


        View social_btn_comment = Utils.findRequiredView(source, R.id.social_btn_comment, "field 'buttonComment' and method 'onClickComment'");
        target.buttonComment = Utils.castView(social_btn_comment, R.id.social_btn_comment, "field 'buttonComment'", ImageView.class);
        view7f0907e1 = social_btn_comment;
        social_btn_comment.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickComment();
            }
        });

        View social_btn_share = Utils.findRequiredView(source, R.id.social_btn_share, "field 'buttonShare' and method 'onClickShare'");
        target.buttonShare = Utils.castView(social_btn_share, R.id.social_btn_share, "field 'buttonShare'", ImageView.class);
        view7f0907e3 = social_btn_share;
        social_btn_share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShare();
            }
        });

        // btnMoreMenu is bound without a click listener here, so unbind only nulls its field.
        target.btnMoreMenu = Utils.findRequiredViewAsType(source, R.id.btn_more_menu, "field 'btnMoreMenu'", ImageView.class);
    }

    /**
     * Clears in three steps. It first nulls target so a second call throws, then nulls every view
     * field on the holder, then detaches each stored listener. Removing the listeners matters
     * because those listeners capture target.
     */
    @Override
    @CallSuper
    public void unbind() {
        PostAllViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.authorHeaderView = null;
        target.contentTagsGroup = null;
        target.title = null;
        target.content = null;
        target.shortContent = null;
        target.viewAll = null;
        target.mapView = null;
        target.locationTagGroup = null;
        target.locationTagText = null;
        target.openGraphView = null;
        target.mediaGallery = null;
        target.commentOutlineView = null;
        target.likeCountText = null;
        target.countDotDivider = null;
        target.commentCountText = null;
        target.buttonLike = null;
        target.buttonComment = null;
        target.buttonShare = null;
        target.btnMoreMenu = null;
        // The listener is removed before the field is nulled; the reverse order would dereference
        // null.
        view7f090142.setOnClickListener(null);
        view7f090142 = null;
        view7f0905a3.setOnClickListener(null);
        view7f0905a3 = null;

        view7f09013c.setOnClickListener(null);
        view7f09013c = null;
        view7f0907e2.setOnClickListener(null);
        view7f0907e2 = null;

        view7f0907e1.setOnClickListener(null);
        view7f0907e1 = null;

        view7f0907e3.setOnClickListener(null);
        view7f0907e3 = null;
    }
}
