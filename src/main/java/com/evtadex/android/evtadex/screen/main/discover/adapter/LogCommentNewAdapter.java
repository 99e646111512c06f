/*
 * Shows the comments on a media item as rows with an avatar, user name, formatted time and comment
 * text. The owner supplies the list with setComments, and onBindViewHolder hands each comment to
 * its holder's bind. Tapping the avatar opens that user's profile, and a long press on the row
 * passes the position, the row's more view and the comment to the OnCommentMoreListener, if one is
 * set.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.MentionMovementMethod;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileActivity;

import data.media.model.Comment;

import java.util.Date;
import java.util.List;

public class LogCommentNewAdapter extends RecyclerView.Adapter<LogCommentNewAdapter.CommentViewHolder>  {
    private List<Comment> comments;
    /**
     * The constructor context is used both to inflate rows and to start the profile screen.
     */
    private Context context;
    /**
     * Optional; when null, long presses are still consumed but nothing else happens.
     */
    private OnCommentMoreListener commentLongClickListener;

    public LogCommentNewAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called without comments.
        return comments != null ? comments.size() : 0;
    }

    /**
     * Stores the list by reference without notifying; the caller must refresh the adapter
     * afterwards.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_log_comment_info, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        final Comment c = comments.get(position);
        holder.bind(c);
    }

    public void setOnCommentLongClickListener(OnCommentMoreListener listener){
        this.commentLongClickListener = listener;
    }

    protected class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_layout)
        View commentLayout;
        @BindView(R.id.more_view)
        View moreView;
        @BindView(R.id.user_icon)
        AccountAvatarIcon userIcon;
        @BindView(R.id.user_id)
        TextView userName;
        @BindView(R.id.comment_timestamp)
        TextView timestamp;
        @BindView(R.id.tv_comment_content)
        TextView comment;

        public CommentViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Every field and listener is set on each bind, so a recycled row shows nothing from its
         * previous comment.
         */
        protected void bind(final Comment c){
            userIcon.setUserIcon(c.getUserImageUrl());
            userIcon.setAvatarBadge(c.getUserDiveType());

            userName.setText(c.getUserName());
            // Converts the creation time in milliseconds to a Date before formatting it.
            timestamp.setText(DateUtil.formatDateTimeSpaced(new Date(c.getCreateTimeMillis())));
            // The mention movement method is set before the text, so mention spans in the
            // formatted comment respond to taps.
            comment.setMovementMethod(MentionMovementMethod.getInstance());
            comment.setText(c.getFormattedComment());

            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserProfileActivity.start(context, c.getUserId());
                }
            });

            commentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Read at press time, so the position matches the row's current place in the
                    // adapter.
                    int pos = getAdapterPosition();
                    if (commentLongClickListener != null){
                        commentLongClickListener.onCommentLongClick(pos, moreView, c);
                    }
                    // Returns true so the long press is consumed even when no listener is set.
                    return true;
                }
            });
        }
    }

    /**
     * Receives the row's position, its more view and the comment that was long-pressed.
     */
    public interface OnCommentMoreListener{
        void onCommentLongClick(int position, View v, Comment item);
    }
}
