/*
 * A RelativeLayout that shows a short stack of comments for a feed post. It inflates its layout
 * and binds the group, "show all" text and line views on construction. setBasePostData empties the
 * group and, given a post with comments, reverses the comment list and adds one inflated row per
 * non-null comment, in that reversed order. Each row shows the commenter's avatar, name and
 * formatted comment text. The "show all" text and line are bound here but not changed by this
 * class.
 */
package com.evtadex.android.evtadex.screen.main.discover.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;

import data.media.model.MentionComment;
import app.media.group.FeedPost;

import java.util.Collections;
import java.util.List;

public class CommentOutlineView extends RelativeLayout{

    @BindView(R.id.comment_outline_group)
    LinearLayout commentGroup;

    @BindView(R.id.show_all_text)
    TextView showAllTextView;

    @BindView(R.id.line)
    View line;

    public CommentOutlineView(Context context) {
        super(context);
        initView();
    }

    public CommentOutlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentOutlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentOutlineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void initView() {
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.widget_dive_log_comment_outline, this, true));
    }

    private void clearComments() {
        commentGroup.removeAllViews();
    }

    /**
     * Rows are appended, so the order of calls sets the on-screen order. The comment is assumed
     * non-null; setBasePostData filters out null entries before calling this.
     */
    private void addComment(MentionComment comment) {
        // A null or empty user name shows as an empty label rather than "null".
        String userName = TextUtils.isEmpty(comment.getUserName()) ? "" : comment.getUserName();
        Editable commentStr = comment.getFormattedComment();
        String userDiveType = comment.getUserDiveType();
        String userImageUrl = comment.getUserImageUrl();


        // Inflated without a parent, so the row root's layout attributes are not applied; addView
        // gives it the group's default layout parameters.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_comment_outline, null);
        TextView userTextView = (TextView) inflate.findViewById(R.id.outline_user_text);
        AccountAvatarIcon userAvatarView = (AccountAvatarIcon) inflate.findViewById(R.id.outline_user_text_avatar);
        TextView commentTextView = (TextView) inflate.findViewById(R.id.outline_comment_text);
        userAvatarView.setBadgeAndIcon(userDiveType, userImageUrl);
        userTextView.setText(userName);
        commentTextView.setText(commentStr);
        commentGroup.addView(inflate);
    }

    public void setBasePostData(FeedPost post) {
        clearComments();
        // Clearing comes before the null checks, so a null post, or one without comments, leaves
        // an empty group rather than stale rows.
        if (null == post) return;
        List<MentionComment> comments = post.getComments();
        if (null == comments || comments.isEmpty()) return;
        // Reverses the list returned by getComments in place. Whoever else holds that list sees
        // the new order, and passing the same list again flips it back.
        Collections.reverse(comments);
        for (MentionComment comment: comments) {
            if (null != comment) addComment(comment);
        }
    }
}
