/*
 * Shows the signed-in user's logs in a list and lets a long press edit or delete a log through a
 * two-item menu. Editing first fetches a fresh copy of the post from the server and then routes it
 * by type. FenveTixPost items are stored in the local database and opened in the log editor. Other
 * FeedPost items go to the post editor, and if the post has a group, that group's topics are
 * loaded first. Deleting calls the server, then drops the post from every cached feed key and from
 * the adapter. While the fragment is resumed, a local broadcast receiver refreshes the list when a
 * draft log update reports the Post status.
 */
package com.evtadex.android.evtadex.screen.main.logdraft.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.observer.BaseErrorSubscriber;
import app.datacenter.FeedCache;
import app.group.model.GroupProfileData;
import app.media.PostBase;
import app.media.group.FenveTixPost;
import app.media.group.FeedPost;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.dao.SybevexLogFactoryHelper;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.DebouncedClickListener;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.main.createlognew.LogDataEditorActivityNew;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SyncStatus;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.logdraft.adapter.DraftLogAdapter;

import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.ArrayList;

public class LogDraftFragment extends BasePostDisplayFragment<PostBase> {

    /**
     * Acts only on intents carrying the draft update action. The intent's "localLogStatus" extra
     * is mapped to a SyncStatus, and only Post triggers a refresh; a null or any other status is
     * ignored.
     */
    private BroadcastReceiver logUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.logMessage(tag, "got broadcast intent: " + intent);

            if (intent != null && "com.evtadex.broadcast.draft.dive.log.update".equals(intent.getAction())) {
                // A missing extra falls back to -1 before mapping, and the mapping can return
                // null, which is checked below.
                SyncStatus status = SyncStatus.fromSqliteValue(intent.getIntExtra("localLogStatus", -1));
                AppLogger.logMessage(tag, ", status: " + status);

                if (status != null) {
                    switch (status) {
                        case Post:
                            mainLogListView.refreshPosts();
                            break;
                    }
                }
            }
        }
    };

    /**
     * Shared failure path for the edit flow: it hides the list's loading view and shows a long
     * toast.
     */
    private void showLoadError() {
        mainLogListView.setLoadingViewVisible(false);

        Toast.makeText(getContext(), R.string.lbl_create_log_loading_failed, Toast.LENGTH_LONG).show();
    }

    public static LogDraftFragment newInstance() {
        return new LogDraftFragment();
    }

    /**
     * Customises the shared empty view with log-specific icon, texts and two actions. It hides the
     * two other containers so that multiEmptyView alone represents the empty state.
     */
    @Override
    protected void initExtras() {
        super.initExtras();

        ((ImageView) multiEmptyView.findViewById(R.id.empty_view_icon)).setImageResource(R.drawable.img_emptystate_divelogs);
        ((TextView) multiEmptyView.findViewById(R.id.empty_view_title)).setText(R.string.lbl_log_published_empty_title);
        ((TextView) multiEmptyView.findViewById(R.id.empty_view_description)).setText(R.string.lbl_log_published_empty_msg);

        Button syncButton = multiEmptyView.findViewById(R.id.empty_view_action_button);
        Button createButton = multiEmptyView.findViewById(R.id.empty_view_action_button2);

        syncButton.setText(R.string.btn_your_dive_logs_sync_computer);
        createButton.setText(R.string.btn_your_dive_logs_create_new);

        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSybevex();
            }
        });

        // Debounced at 1000 ms so a quick double tap doesn't open the editor twice; the editor is
        // opened with a null log id.
        createButton.setOnClickListener(new DebouncedClickListener(1000L) {
            @Override
            public void onDebouncedClick(View v) {
                // Skips opening the editor when the fragment is no longer attached to an activity.
                if (getActivity() != null)
                    LogDataEditorActivityNew.open(getContext(), null);
            }
        });

        emptyLogsContainer.setVisibility(View.GONE);
        recoverLogsContainer.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {
        // Binds the list to the current user's id; the value 19 is passed to bindFeed unchanged.
        mainLogListView.bindFeed(UserAccountManager.getInstance().getUserId(), 19);
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause pairs with registration in onResume, so the receiver
        // is only live between resume and pause and is never registered twice.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(logUpdateReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The filter already limits delivery to this action, and onReceive checks the action
        // again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(logUpdateReceiver, new IntentFilter("com.evtadex.broadcast.draft.dive.log.update"));
    }

    @Override
    protected void showEmptyState(boolean flag) {
        // Only toggles multiEmptyView; the other empty and recover containers stay hidden from
        // initExtras.
        if (flag) {
            multiEmptyView.setVisibility(View.VISIBLE);

        } else {
            multiEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected DraftLogAdapter createAdapter(Context context) {
        return new DraftLogAdapter(context);
    }

    private void editPost(PostBase post) {
        // Resolves to the FeedPost's id, or to "" when the item isn't a FeedPost or has no id; ""
        // skips the request entirely.
        final String postId = (post instanceof FeedPost) ? TextUtils.isEmpty(((FeedPost) post).getPostId()) ? "" : ((FeedPost) post).getPostId() : "";

        if (!TextUtils.isEmpty(postId)) {
            // Loading is shown on subscribe and hidden by showLoadError on error. On success the
            // result goes to openPost, which also reports a null result through showLoadError.
            ApiRequester.request(
                            ApiRequester.create(DiscoverService.class).getPost(postId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<PostBase>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);

                            showLoadError();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);

                            mainLogListView.setLoadingViewVisible(true);
                        }

                        @Override
                        public void onSuccess(ApiResponse<PostBase> response) {
                            openPost(response.getResult());
                        }
                    });
        }
    }

    @Override
    protected void onItemClick(View view, PostBase post, int position) {
        // A tap opens the detail screen only for FenveTixPost items; other post types are ignored.
        if (post instanceof FenveTixPost) {
            FragmentActivity activity = getActivity();

            if (activity != null)
                openPostDetail(activity, ((FenveTixPost) post).getPostId());
        }
    }

    @Override
    protected void onItemLongClick(View view, PostBase post, int position) {
        // The menu appears only when a network is available and the item is a FenveTixPost;
        // otherwise the long press does nothing and shows no message.
        if (NetworkUtils.isNetworkAvailable() && post instanceof FenveTixPost)
            showItemOptions(post, position);
    }

    private void deletePost(PostBase post) {
        // Uses the same id resolution as editPost.
        final String postId = (post instanceof FeedPost) ? TextUtils.isEmpty(((FeedPost) post).getPostId()) ? "" : ((FeedPost) post).getPostId() : "";

        // Being offline and having an empty id both lead to the same internet-connection error
        // dialog.
        if (NetworkUtils.isNetworkAvailable() && !TextUtils.isEmpty(postId)) {
            ApiRequester.request(
                            ApiRequester.create(DiscoverService.class).deletePost(postId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<Object>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);

                            mainLogListView.setLoadingViewVisible(false);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);

                            mainLogListView.setLoadingViewVisible(true);
                        }

                        @Override
                        public void onSuccess(ApiResponse<Object> response) {
                            // Drop the deleted post from the cached feeds
                            FeedCache.getInstance().removeFromAllKeys(FeedCache.FeedModel.ofPostIds(new ArrayList<String>() {
                                {
                                    // The anonymous ArrayList initializer builds a one-element
                                    // list holding the deleted id.
                                    add(postId);
                                }
                            }));


                            // The value returned by removeItem decides the empty state: 0 shows
                            // the empty view, and any other value hides it.
                            int position = logAdapter.removeItem(post);
                            showEmptyState(position == 0);

                            mainLogListView.setLoadingViewVisible(false);
                        }
                    });

        } else
            showDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
    }

    /**
     * Builds a dialog whose item 0 edits and item 1 deletes; the color arguments 2 and 0 are
     * passed through to the dialog as given.
     */
    private void showItemOptions(final PostBase post, final int position) {
        DBConfirmDialog dialog = new DBConfirmDialog(getContext());

        dialog.setTitleText("");
        dialog.setItemCount(2);
        dialog.setItemText(0, getString(R.string.list_btn_post_common_edit));
        dialog.setItemColor(0, 2);
        dialog.setItemText(1, getString(R.string.lis_btn_post_common_delete));
        dialog.setItemColor(1, 0);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int position) {
                // This position is the dialog index and shadows the list position parameter; any
                // index other than 0 deletes.
                if (position == 0)
                    editPost(post);

                else
                    deletePost(post);
            }
        });
        dialog.show();
    }

    /**
     * FenveTixPost is tested first, so such a post takes the log-editor path even if it would also
     * match FeedPost. A null post or any other type ends in showLoadError.
     */
    private void openPost(PostBase post) {
        if (post != null) {
            if (post instanceof FenveTixPost) {
                saveDraftAndEdit((FenveTixPost) post);

            } else if (post instanceof FeedPost) {
                // The group id decides the branch: without one, the editor opens at once; with
                // one, the group's topics are fetched before launch.
                String groupId = ((FeedPost) post).getGroupId();

                final Intent intent = new Intent(getContext(), PostEditorActivity.class);

                if (TextUtils.isEmpty(groupId)) {
                    // The post is handed to PostEditManager before the editor is launched, on both
                    // branches.
                    PostEditManager.getInstance().loadPost(post);
                    launchIntent(intent);

                } else {
                    ApiRequester.request(
                                    ApiRequester.create(GroupService.class).getGroupProfile(groupId))
                            .subscribe(new BaseErrorSubscriber<ApiResponse<GroupProfileData>>() {
                                @Override
                                public void onError(Throwable throwable) {
                                    super.onError(throwable);

                                    showLoadError();
                                }

                                @Override
                                public void onSuccess(ApiResponse<GroupProfileData> response) {
                                    Bundle bundle = new Bundle();
                                    // The group's full topic list and the post's own topic id are
                                    // stored under these keys in the intent extras.
                                    bundle.putParcelableArrayList("post.all.topics", response.getResult().getTopics());
                                    bundle.putString("post.current.topic", ((FeedPost) post).getTopicId());

                                    intent.putExtras(bundle);

                                    PostEditManager.getInstance().loadPost(post);
                                    launchIntent(intent);
                                }
                            });
                }

            } else showLoadError();
        } else showLoadError();
    }

    /**
     * Hides the loading view before leaving the screen. With an Activity context,
     * startActivityForResult delivers the result to that activity, not to this fragment. Any other
     * context uses startActivity, so no result comes back.
     */
    private void launchIntent(Intent intent) {
        mainLogListView.setLoadingViewVisible(false);

        // 10249: request code of the post editor
        if (getContext() instanceof Activity)
            ((Activity) getContext()).startActivityForResult(intent, 10249);

        else
            getContext().startActivity(intent);
    }

    /**
     * Writes the post to the database on the io scheduler, then on the main thread hides loading
     * and either opens the log editor with the stored id or shows the loading-failed toast.
     */
    private void saveDraftAndEdit(final FenveTixPost fenveTixPost) {
        if (fenveTixPost != null)
            Single.create((SingleOnSubscribe<Long>) emitter -> {
                SybevexLog log = SybevexLogFactoryHelper.storePostLogToDatabase(fenveTixPost);

                // -1 marks a failed store, because a null log id cannot be emitted through a
                // Single.
                emitter.onSuccess(log != null ? log.getId() : -1L);
            })
                    .subscribeOn(ApiRequester.ioScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseErrorSubscriber<Long>() {
                        @Override
                        public void onSuccess(Long id) {
                            mainLogListView.setLoadingViewVisible(false);

                            // The boxed id is unboxed for the comparison; for example, a stored id
                            // of 42 opens the editor with 42, while -1 shows the toast.
                            if (id != -1L)
                                LogDataEditorActivityNew.open(getContext(), id);

                            else Toast.makeText(getContext(), R.string.lbl_create_log_loading_failed, Toast.LENGTH_LONG).show();
                        }
                    });
    }
}
