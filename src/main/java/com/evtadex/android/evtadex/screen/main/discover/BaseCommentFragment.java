/*
 * Shared base for a comment screen: it binds a header, a comment list and a mention-aware input
 * box, and leaves loading, sending and header content to subclasses through the three abstract
 * hooks. onCreateView binds the views and runs setupViews, which builds a new adapter each time.
 * onResume then asks for more comments, refreshes the header and puts the cached list back into
 * that adapter. Subclasses feed results through appendComments for fetched pages and addComment
 * for a comment the user just posted. Both write into the shared comments list, which outlives the
 * view.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.MentionEditText;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.common.widget.mention.MentionSelectView;
import com.evtadex.android.evtadex.common.widget.mention.model.MentionTarget;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.main.discover.adapter.LogCommentNewAdapter;
import com.evtadex.android.evtadex.screen.main.discover.widget.PopupMoreOption;
import com.evtadex.android.evtadex.screen.main.feedback.FeedbackActivity;
import com.evtadex.android.evtadex.screen.main.report.ReportActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import data.media.model.Comment;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommentFragment extends BaseFragment {
    @BindView(R.id.post_background) protected SimpleDraweeView itemBackground;
    @BindView(R.id.user_name_text) TextView userNameText;
    @BindView(R.id.organization_icon) OrganizationAvatarIcon orgIcon;
    @BindView(R.id.user_icon) AccountAvatarIcon avatarIcon;
    @BindView(R.id.moment_text) TextView momentText;
    @BindView(R.id.post_type_text) protected TextView postTypeText;
    @BindView(R.id.text_area_1) protected TextView textViewArea1;
    @BindView(R.id.text_area_2) protected TextView textViewArea2;
    @BindView(R.id.text_end_stamp) protected TextView endBottomText;

    @BindView(R.id.recycler_comment_list) protected RecyclerView recyclerView;
    @BindView(R.id.comment_edittext) protected MentionEditText commentEditText;
    @BindView(R.id.buddy_selector) protected MentionSelectView mentionSelectView;
    @BindView(R.id.send_button) protected Button sendButton;

    /**
     * Created again on every onCreateView, so it starts empty until onResume or appendComments
     * hands it the cached list.
     */
    private LogCommentNewAdapter commentAdapter;
    private PopupMoreOption moreOptionMenu;
    /**
     * Stays null until the first appendComments or addComment call. It belongs to the fragment,
     * not the view, so it survives view recreation.
     */
    private List<Comment> comments;
    @BindView(R.id.comment_header) protected RelativeLayout headerLayout;

    /*
        Number of comments added through appendComments
     */
    int loadedCount = 0;
    boolean isLoadingMore = false;

    /* VARIABLES USED FOR SCROLLING COMMENT LISTS */
    int visibleItemCount;
    /**
     * These three hold the layout manager's counts from the last time scrolling came to rest, and
     * only the scroll listener writes them.
     */
    int totalItemCount;
    int firstVisibleItem;

    protected String subjectTitle = "";
    protected String subjectSubtitle = "";
    /**
     * Copied onto every comment as its tag. Bundle.getString returns null for a missing key, so
     * the arguments can replace this empty default with null.
     */
    protected String groupId = "";

    /**
     * Must run after ButterKnife.bind, because every view field it touches is null before that.
     */
    private void setupViews() {
        // list associated with edittext for mentions
        commentEditText.setInputListener(mentionSelectView);
        mentionSelectView.setListener(commentEditText);

        // setup recyclerview for comments
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        // reverseLayout is true, so position 0 is drawn at the bottom and higher positions stack
        // upward.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        // Checks for more only when scrolling stops, not on every pixel moved.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // The sum reaches the total when the last position is on screen. In the
                    // reversed layout that is the top end, the one furthest from index 0. Example:
                    // 5 visible starting at position 15 of 20 gives 20 >= 20, so loadMoreComments
                    // is called.
                    if (!isLoadingMore && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                        isLoadingMore = true;
                        loadMoreComments();
                        isLoadingMore = false;
                    }
                }
            }
        });

        // Long-press menus are offered only when the concrete subclass implements
        // CommentFeatureHost. Otherwise the long press does nothing.
        commentAdapter = new LogCommentNewAdapter(getActivity());
        commentAdapter.setOnCommentLongClickListener(new LogCommentNewAdapter.OnCommentMoreListener() {
            @Override
            public void onCommentLongClick(int position, View view, Comment comment) {
                if(BaseCommentFragment.this instanceof CommentFeatureHost) {
                    // The owner check compares the signed-in legacy user id with the comment's
                    // author id. It chooses between the owner menu (edit, delete, feedback) and
                    // the user menu (hide, report).
                    boolean isOwner = UserAccountManager.getInstance().getLegacyUserId().equals(comment.getUserId());
                    // Dismissing the previous popup first keeps at most one menu on screen.
                    if (moreOptionMenu != null) {
                        moreOptionMenu.dismiss();
                    }
                    moreOptionMenu = createMoreOptionMenu(comment, isOwner, position);
                    moreOptionMenu.showAsDropDown(view);
                }
            }
        });
        recyclerView.setAdapter(commentAdapter);
        /* disable send button until there is a text in the comment box */
        sendButton.setEnabled(false);
        // Only afterTextChanged matters here. The send button follows whether the box holds any
        // characters at all.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sendButton.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * Update comment adapter and notify data set change
     */
    private void updateCommentAdapter(List<Comment> list) {
        // Replaces the adapter's data as a whole and redraws every row, unlike the single-row
        // insert in addComment.
        commentAdapter.setComments(list);
        commentAdapter.notifyDataSetChanged();
    }

    /**
     * Get copies of the mentioned MentionTarget objects
     */
    protected List<MentionTarget> getMentionedUsers() {
        // Returns a new list holding copy() of each mention target. It is empty, never null, when
        // the edit text reports no mentions.
        List<MentionTarget> list = commentEditText.getMentionModelList();
        List<MentionTarget> resultList = new ArrayList<>();
        if (list != null) {
            for (MentionTarget mention: list) {
                resultList.add(mention.copy());
            }
        }
        return resultList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Only the group id is read from the launch arguments. With no arguments, groupId
            // keeps its empty-string default.
            groupId = args.getString("launched.groupId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_log_comment, container, false);
        // Binding has to happen before setupViews and before any lifecycle method touches a view
        // field.
        ButterKnife.bind(this, root);
        setupViews();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Breaks the two-way listener link set up in setupViews before the views are released.
        commentEditText.clearInputListener();
        mentionSelectView.clearListener();
        if (moreOptionMenu != null) {
            moreOptionMenu.dismiss();
            moreOptionMenu = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the subclass decides whether there is
        // anything new to fetch.
        loadMoreComments();
        updateHeader();
        // Puts the surviving list into the adapter that setupViews made fresh, so comments
        // reappear after the view is rebuilt.
        if (comments != null) {
            updateCommentAdapter(comments);
        }
    }

    @OnClick(R.id.send_button)
    protected void onClickSend() {
        // The enabled button only means the box has some characters, so the converted plain text
        // is checked again here.
        String fragmentComment = MentionManager.toPlainText(commentEditText.getEditableText());

        if (!TextUtils.isEmpty(fragmentComment)) {
            // sendComment runs before the box is cleared, so the subclass can still read the text
            // and getMentionedUsers.
            sendComment();
            commentEditText.setText("");
        }
    }

    /**
     * Append comments not yet in the current list and update adapter
     */
    protected void appendComments(List<Comment> newComments) {
        int prevListCount;
        if (comments == null) {
            comments = new ArrayList<>();
        }
        prevListCount = comments.size();
        int newlyAddedCount = 0;
        // Duplicates are decided by Comment.equals. Only unseen comments are tagged, appended at
        // the end and counted. Example: 5 cached plus a page of 3 with 1 already present gives 7
        // comments, and loadedCount grows by 2.
        if (newComments != null) {
            for (Comment comment : newComments) {
                if (!comments.contains(comment)) {
                    comment.setTag(groupId);
                    comments.add(comment);
                    newlyAddedCount++;
                }
            }
            loadedCount += newlyAddedCount;
        }
        boolean updateDone = false;
        // An empty list still goes to the adapter, so an empty result clears the rows. After that,
        // a refresh happens only if the list grew. A page made only of duplicates changes nothing
        // on screen.
        if (comments.size() == 0) {
            updateDone = true;
            updateCommentAdapter(comments);
        }
        if (!updateDone && comments.size() > prevListCount) {
            updateCommentAdapter(comments);
        }
    }

    /**
     * Add new comment for the current user
     * and update adapter and scroll to top of the recyclerview
     */
    protected void addComment(Comment comment) {
        // A null comment is ignored entirely: the count, the list and the rating tracker stay as
        // they were.
        if (comment != null) {
            /**
             * When this was launched without any comments
             */
            if (comments == null) {
                // When nothing was loaded before, the new empty list is handed to the adapter
                // before the single-row insert below.
                comments = new ArrayList<>();
                updateCommentAdapter(comments);
            }
            // setting total comment count
            if (getActivity() != null && getActivity() instanceof LogCommentNewActivity) {
                ((LogCommentNewActivity) getActivity()).commentCount++;
            }
            // The comment is inserted only when it has mention text. The activity's comment count
            // above is raised either way.
            if (comment.getCommentWithMention() != null) {
                comment.setTag(groupId);
                // A copy, tagged with groupId, goes in at index 0. That is the bottom row in the
                // reversed layout, and the scroll brings it into view.
                comments.add(0, Comment.copyOf(comment));
                commentAdapter.notifyItemInserted(0);
                recyclerView.smoothScrollToPosition(0);
            }
            // The rating tracker records a comment only once it reports that rating is ready.
            if (RatingTracker.isRatingReady()) {
                RatingTracker.trackComment();
            }
        }
    }

    private PopupMoreOption createMoreOptionMenu(final Comment comment, boolean isOwner, final int position) {
        // report option actions
        final Intent intent = new Intent();
        // Built ahead of time but used only by the non-owner report action, which adds the target
        // class and action before starting it.
        intent.putExtra("commentId", comment.getCommentId());

        // The owner flag decides which listener set below is attached. Position is passed along so
        // the popup can report which row it came from.
        PopupMoreOption popupMoreBtn = new PopupMoreOption(getContext(), isOwner, false, true);
        if (isOwner) {
            popupMoreBtn.setOwnerOptionListener(new PopupMoreOption.OnOwnerOptionClickListener() {
                @Override
                public void onEdit(int popupPosition) {
                }

                @Override
                public void onDelete(int popupPosition) {
                }

                @Override
                public void onFeedback(int popupPosition) {
                    // The fragment may be detached by the time the popup is tapped, so the null
                    // check prevents starting an activity without one.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        FeedbackActivity.startWithPostId(activity, comment.getPostId());
                    }
                }
            }, position);
        } else {
            popupMoreBtn.setUserOptionListener(new PopupMoreOption.OnUserOptionClickListener() {
                @Override
                public void onHide(int popupPosition) {
                }

                @Override
                public void onReport(int popupPosition) {
                    // redirect to report activity
                    Activity activity = getActivity();
                    if (activity != null) {
                        // Opens ReportActivity with the "report" action and the comment id extra
                        // set above.
                        intent.setClass(activity, ReportActivity.class);
                        intent.setAction("report");
                        activity.startActivity(intent);
                    }
                }
            }, position);
        }
        return popupMoreBtn;
    }

    /**
     * Called from onResume on every resume to fill the header views.
     */
    protected abstract void updateHeader();

    /**
     * Called from onClickSend only when the plain text is not empty, and while the text is still
     * in the box.
     */
    protected abstract void sendComment();

    /**
     * Called on every resume and whenever scrolling stops with the far end of the list visible.
     */
    protected abstract void loadMoreComments();

    @Override
    public String getTitle(Context context) {
        // Every subclass reports the same fixed name unless it overrides this.
        return "LogCommentFragment";
    }

}
