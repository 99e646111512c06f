/*
 * Hosts the comment screen for either a single media item or a post, inside a container fragment,
 * and returns the comment count to the caller. onCreate reads the count, position and group id
 * from launch extras and picks MediaCommentFragment or CommentFeatureHost by the comment type
 * extra. showFragment swaps the fragment in with slide animations and passes the group id along.
 * On back, the count, post position and media id are set as an OK result before the activity
 * closes. onStart reprocesses the launch intent once, then clears it.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;

public class LogCommentNewActivity extends BaseActivity {
    private static final String screenName = "LogCommentNewActivity";


    /**
     * Set only when the media comment type is launched. Otherwise it stays null in the result, and
     * ImmersiveMediaActivity ignores results whose media id is empty.
     */
    protected String mediaId;
    protected int postPosition;
    /**
     * Read from the launch extra in onCreate and returned on back press. Nothing in this class
     * changes it afterwards.
     */
    protected int commentCount = 0;
    protected String groupId;

    @BindView(R.id.comment_toolbar) protected Toolbar toolbar;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Sets the title 50 ms after the call instead of at once, replacing whatever title the toolbar
     * shows at that moment.
     */
    private void setTitleDelayed() {
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                toolbar.setTitle(R.string.lbl_post_comment_title);
            }
        }, 50);
    }

    public void showFragment(BaseFragment startFragment) {
        FragmentManager fm = getSupportFragmentManager();

        BaseFragment baseFragment = (BaseFragment) fm.findFragmentById(R.id.container);
        if (startFragment != null) {
            // When a group id is present, it is added to the fragment's arguments under
            // launched.groupId, next to the id the fragment was made with.
            if(!TextUtils.isEmpty(groupId)) {
                Bundle args = startFragment.getArguments() != null ? startFragment.getArguments() : new Bundle();
                args.putString("launched.groupId", groupId);
                startFragment.setArguments(args);
            }

            FragmentTransaction ft = fm.beginTransaction();

            int enterAnim = android.R.anim.slide_in_left;
            int exitAnim = android.R.anim.slide_out_right;
            int popEnterAnim = android.R.anim.slide_in_left;
            int popExitAnim = android.R.anim.slide_out_right;
            ft.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim);
            // replace swaps out whatever fragment is in the container. The transaction is not
            // added to the back stack, so back leaves the activity.
            ft.replace(R.id.container, startFragment).commit();
        }
        setTitleDelayed();
    }

    /**
     * Only sets the result and does not finish the activity. The keys match what
     * ImmersiveMediaActivity.onActivityResult reads.
     */
    protected void finishWithResult(int commentCount) {
        // Create intent to deliver some kind of result data
        Intent result = new Intent();

        result.putExtra("launched.comment.count.new", commentCount);
        result.putExtra("launched.post.position", postPosition);
        result.putExtra("launched.mediaId", mediaId);
        setResult(Activity.RESULT_OK, result);
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed() finishes the activity, or the
        // caller would not receive it.
        finishWithResult(commentCount);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_comment);
        ButterKnife.bind(this);
        setupToolbar();

        commentCount = getIntent().getIntExtra("launched.comment.count.ori",  0);
        postPosition = getIntent().getIntExtra("launched.post.position", 0);

        groupId = getIntent().getStringExtra("launched.groupId");

        BaseFragment fragment;
        // Any value other than 2498772 opens the post comment fragment, including a missing extra,
        // which defaults to 2498771.
        int contentType = getIntent().getIntExtra("launched.comment.type", 2498771);
        if(contentType == 2498772) {
            mediaId = getIntent().getStringExtra("launched.mediaId");
            fragment = MediaCommentFragment.newInstance(mediaId);
        }
        else {
            String postId = getIntent().getStringExtra("launched.postId");
            fragment = CommentFeatureHost.newInstance(postId);
        }
        showFragment(fragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only multipage notification intents are routed, and the new intent is not stored.
        if(intent != null && NotificationRouter.isMultipageIntent(intent)) {
            NotificationRouter.routeNotificationIntent(this, intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but handleIntent clears the intent, so only the first start after
        // launch acts on it.
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        if(intent != null) {
            if(NotificationRouter.isMultipageIntent(intent)) {
                NotificationRouter.routeNotificationIntent(this, intent);
            }

            String postId = intent.getStringExtra("launched.postId");
            String mediaId = intent.getStringExtra("launched.mediaId");

            AppLogger.logValues(screenName, "postId: ", postId);
            AppLogger.logValues(screenName, "mediaId: ", mediaId);
            // postId takes precedence over mediaId. With neither extra, nothing is shown here and
            // the fragment chosen in onCreate stays.
            if (!TextUtils.isEmpty(postId)) {
                BaseFragment fragment = CommentFeatureHost.newInstance(postId);
                showFragment(fragment);
            }
            else if (!TextUtils.isEmpty(mediaId)) {
                BaseFragment fragment = MediaCommentFragment.newInstance(mediaId);
                showFragment(fragment);
            }
        }
        setIntent(null);
    }

}
