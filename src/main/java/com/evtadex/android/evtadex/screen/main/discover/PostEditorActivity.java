/*
 * Hosts the screen for writing a post and keeps its shared draft in the PostEditManager singleton.
 * onCreate binds views, sets up the toolbar and copies intent extras (topic list, current topic,
 * post id) into the manager. It then forces the status post type and shows MainPostEditorFragment
 * as the root screen, outside the back stack. Any fragment that implements PostEditorViewModel
 * drives the toolbar action button through two subjects. bindFragmentViewModel re-subscribes to
 * them on every showFragment and back stack change, and scheduleToolbarRefresh reads the title and
 * button text 200 ms later. Every exit path resets the manager before finishing.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import com.evtadex.android.evtadex.common.utility.analytics.post.PostAction;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.group.model.GroupTopic;
import app.discover.posts.model.DiscoverItemType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.PostEditManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.PostEditorViewModel;
import com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor.MainPostEditorFragment;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Activity for creating post
 */
public class PostEditorActivity extends BaseActivity {

    @BindView(R.id.activity_toolbar)
    protected Toolbar mToolbar;

    @BindView(R.id.activity_toolbar_title)
    protected TextView mToolbarTitle;

    @BindView(R.id.post_type_selector_group)
    protected View postTypeSelector;

    @BindView(R.id.block_post_type_selector)
    protected LinearLayout blockPostTypeSelector;

    @BindView(R.id.block_continue_to_dive_log)
    protected RelativeLayout blockContinue;

    @BindView(R.id.fenvetix_post_group)
    protected View fenvetixGroup;

    @BindView(R.id.btn_close)
    protected ImageView btnClose;

    @BindView(R.id.text_offline)
    protected TextView textOffLine;

    @BindView(R.id.activity_toolbar_action)
    protected AppCompatTextView toolBarAction;

    /**
     * Starts true and is set true by hideTypeSelector and openFenveTixCreation. While true, the
     * photo, video, link and text handlers do nothing, and onBackPressed asks before discarding.
     */
    private boolean postTypeSelectorHidden = true;
    /**
     * Holds the most recently built dialog; each showDiscardConfirm call replaces it with a new
     * instance.
     */
    private DBConfirmDialog discardDialog = null;

    /**
     * The current fragment cast to PostEditorViewModel, or null when that fragment does not
     * implement it. onClickToolBarAction and updateToolbarAction both check for null first.
     */
    private PostEditorViewModel postEditorViewModel;
    /**
     * Disposed before each re-subscription, so only the current fragment's enabled subject updates
     * toolBarAction.
     */
    private Disposable actionEnabledSubscription;
    /**
     * Same lifecycle as actionEnabledSubscription, but for the visibility subject.
     */
    private Disposable actionVisibleSubscription;

    /**
     * Returns null until a fragment transaction into the container has actually run.
     */
    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainerPostEdit);
    }

    /**
     * Resets the singleton draft so the next editor session starts empty. The caller receives
     * result code -10 from this activity.
     */
    private void closeEditor() {
        PostEditManager.getInstance().reset();
        setResult(-10);
        finish();
    }

    private void loadIntentExtras() {

        // Only a fresh session is cleared; a draft already marked as editing keeps its state
        // through the extras below.
        if (!PostEditManager.getInstance().isEditing()) {
            PostEditManager.getInstance().reset();
        }

        if (getIntent() != null) {

            final Intent intent = getIntent();

            // Load Topic Data
            {
                // A null or empty list skips all topic handling, including the current topic
                // lookup and hiding the fenvetix entry.
                final List<GroupTopic> topicList =
                    intent.getParcelableArrayListExtra("post.all.topics");

                if (topicList != null && !topicList.isEmpty()) {

                    PostEditManager.getInstance().setGroups(topicList);

                    final String currentTopicName =
                        intent.getStringExtra("post.current.topic");

                    // An empty name or "All" leaves no group chosen. Otherwise the first topic
                    // whose title equals the name exactly is chosen. For example, "News" against
                    // [null, "Photos", "News"] skips the null entry and selects the third item.
                    if (!TextUtils.isEmpty(currentTopicName) &&
                        !"All".equals(currentTopicName)) {

                        for (GroupTopic topic : topicList) {
                            if (topic == null) {
                                continue;
                            }

                            if (currentTopicName.equals(topic.getTitle())) {
                                PostEditManager.getInstance().setGroup(topic);
                                break;
                            }
                        }
                    }
                    // Runs whenever a non-empty topic list arrived, whether or not a current topic
                    // matched.
                    fenvetixGroup.setVisibility(View.GONE);
                }
            }

            // Load Post Id Data
            {
                final String postId = intent.getStringExtra("post.entity.id");
                if (!TextUtils.isEmpty(postId)) {
                    // The post id is stored through setTitle; an empty or missing id leaves the
                    // manager untouched.
                    PostEditManager.getInstance().setTitle(postId);
                }
            }
        }

        updateOfflineState();

        // Launch Post Edit Page
        PostEditManager.getInstance().setPostType(DiscoverItemType.PostStatus);
        // Also marks the type selector hidden. On a first launch no fragment is in the container
        // yet, so only the selector is hidden.
        refreshCurrentFragment();
    }

    private void setupViews() {

        // Setup Toolbar
        setSupportActionBar(mToolbar);

        // The action bar can be null, so the title flag is set only when one exists.
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mToolbar.setCollapsible(true); // Toolbar is collapsible

        // The first screen gets the close icon, so its navigation button asks before discarding
        // instead of popping.
        setCloseNavigation();

        // Setup Title
        mToolbarTitle.setText(R.string.lbl_add_post_title);

        // Load all data
        this.loadIntentExtras();
    }

    /**
     * Records the log event and starts CreateLogActivity without finishing this editor.
     */
    private void openFenveTixCreation() {

        postTypeSelectorHidden = true;
        EvtadexApplication.getInstance().recordEvent(LegacyEvent.postLogEvent, null);

        // Open Dive Log Creation Page
        CreateLogActivity.start(this, 0);
    }

    private void hideTypeSelector() {

        postTypeSelectorHidden = true;

        // Fades alpha from 1 to 0 with an accelerate-decelerate curve over 300 ms. Visibility is
        // set to GONE right after the animation starts.
        final Animation animate = new AlphaAnimation(1f,0f);
        animate.setInterpolator(new AccelerateDecelerateInterpolator());
        animate.setDuration(300);
        postTypeSelector.startAnimation(animate);

        postTypeSelector.setVisibility(View.GONE);
    }

    /**
     * Passes null so bindFragmentViewModel looks up whatever fragment the pop left in the
     * container. This keeps the toolbar subscriptions on the visible fragment.
     */
    private final FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            // Back Stack Changed
            bindFragmentViewModel(null);
        }
    };

    /**
     * Builds a two-item dialog: item 0 discards the draft and item 1 only dismisses.
     */
    private void showDiscardConfirm() {
        discardDialog = new DBConfirmDialog(this);
        discardDialog.setItemCount(2);
        discardDialog.setTitleText(getString(R.string.lbl_post_discard_title));
        discardDialog.setItemColor(0, 0);
        discardDialog.setItemText(0, getString(R.string.lbl_common_discard_pos));
        discardDialog.setItemColor(1, 2);
        discardDialog.setItemText(1, getString(R.string.lbl_common_discard_neg));

        discardDialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
            @Override
            public void onItemClick(DBConfirmDialog dialog, int position) {
                dialog.dismiss();
                // Only position 0 sends CANCEL analytics and closes the editor; any other choice
                // leaves the draft intact.
                if (position == 0) {
                    PostEditManager.getInstance().sendEndAnalytics(PostAction.CANCEL);
                    closeEditor();
                }
            }
        });
        discardDialog.show();
        // The back event is recorded when the dialog opens, before the user chooses.
        trackPostEvent(LegacyEvent.backPostPage);
    }

    private void refreshCurrentFragment() {
        hideTypeSelector();

        final Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof MainPostEditorFragment) {
                final MainPostEditorFragment editFragment = (MainPostEditorFragment) fragment;
                // The fragment is asked for this only when it is a MainPostEditorFragment; its
                // return value is not used here.
                editFragment.isMediaListFull();
            }
        }
    }

    /**
     * Updates the toolbar title and action from the current fragment after a short delay
     */
    public void scheduleToolbarRefresh() {
        // Refresh Toolbar
        new Handler().postDelayed(new Runnable() {
            // The 200 ms delay lets a just-committed transaction run before the container is read.
            // new Handler() uses the calling thread's Looper, so this must be called from a thread
            // that has one, such as the main thread.
            @Override
            public void run() {
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment != null && currentFragment instanceof BaseFragment) {
                    final String title = ((BaseFragment) currentFragment).getTitle(PostEditorActivity.this);
                    // A null title keeps the previous toolbar text. The action button updates only
                    // for BaseFragment instances.
                    if (title != null) {
                        mToolbarTitle.setText(title);
                    }
                    updateToolbarAction();
                }
            }
        }, 200);
    }

    /**
     * Pops one entry when the back stack has any, then refreshes the toolbar either way. The icon
     * stays as back until setCloseNavigation is called again.
     */
    public void setBackNavigation() {
        mToolbar.setNavigationIcon(R.drawable.btn_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                }
                scheduleToolbarRefresh();
            }
        });
    }

    public void setCloseNavigation() {
        mToolbar.setNavigationIcon(R.drawable.btn_close);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiscardConfirm();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10248 forwards its result code to this activity's caller and finishes;
        // other results are ignored here.
        if (requestCode == 10248) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Priority order: pop a pushed fragment first. Then, at the root, ask before discarding when
     * the selector is hidden, and close directly otherwise.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (postTypeSelectorHidden) {
            showDiscardConfirm();
        } else {
            closeEditor();
        }
    }

    /**
     * Delegates to the bound fragment's goBack; does nothing when no view model is bound.
     */
    @OnClick(R.id.activity_toolbar_action)
    protected void onClickToolBarAction() {
        if (postEditorViewModel != null) {
            postEditorViewModel.goBack();
        }
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        // Order matters. The soft input mode is set before the layout is inflated,
        // ButterKnife.bind must run before setupViews touches the fields, and the listener is
        // attached before fragments are pushed.
        super.onCreate(savedInstanceState);
        // Resize the layout when the soft keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_post_editor);
        ButterKnife.bind(this);

        this.setupViews();

        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        // The root fragment receives the launch extras as arguments. It is not added to the back
        // stack, so back on it reaches the discard branch.
        this.showFragment(MainPostEditorFragment.newInstance(), getIntent().getExtras(), false);
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops back stack changes from calling into a destroyed activity.
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    @OnTouch(R.id.post_type_selector_group)
    protected boolean onTouchTypeSelection() {
        closeEditor();
        return true;
    }

    @OnClick(R.id.block_continue_to_dive_log)
    protected void continueToFenveTix() {
        openFenveTixCreation();
    }

    @OnClick(R.id.btn_close)
    protected void closeSelector() {
        closeEditor();
    }

    @OnClick(R.id.photo_post_group)
    protected void selectPhoto() {
        // Ignored while the selector is hidden. The same guard applies in selectVideo, selectLink
        // and selectText.
        if (postTypeSelectorHidden) {
            return;
        }

        EvtadexApplication.getInstance().recordEvent(LegacyEvent.postPhotoEvent, null);
        PostEditManager.getInstance().setPostType(DiscoverItemType.PostPhoto);
        this.refreshCurrentFragment();
    }

    @OnClick(R.id.video_post_group)
    protected void selectVideo() {
        if (postTypeSelectorHidden) {
            return;
        }

        EvtadexApplication.getInstance().recordEvent(LegacyEvent.postVideoEvent, null);
        PostEditManager.getInstance().setPostType(DiscoverItemType.PostVideo);
        this.refreshCurrentFragment();
    }

    @OnClick(R.id.link_post_group)
    protected void selectLink() {
        if (postTypeSelectorHidden) {
            return;
        }

        EvtadexApplication.getInstance().recordEvent(LegacyEvent.postURLEvent, null);
        PostEditManager.getInstance().setPostType(DiscoverItemType.PostUrl);
        this.refreshCurrentFragment();
    }

    @OnClick(R.id.text_post_group)
    protected void selectText() {
        if (postTypeSelectorHidden) {
            return;
        }

        EvtadexApplication.getInstance().recordEvent(LegacyEvent.postStatusEvent, null);
        PostEditManager.getInstance().setPostType(DiscoverItemType.PostStatus);
        this.refreshCurrentFragment();
    }

    @OnClick(R.id.fenvetix_post_group)
    protected void selectFenvetix() {
        openFenveTixCreation();
    }

    /**
     * Disposes both old subscriptions, then binds either the fragment just passed in or the one
     * found in the container. A null emission counts as false for both enabled and visible. If no
     * view model is found, the view model is cleared, but the button keeps its last enabled and
     * visibility state.
     */
    private void bindFragmentViewModel(@Nullable Fragment newFragment) {
        if (actionEnabledSubscription != null && !actionEnabledSubscription.isDisposed()) {
            actionEnabledSubscription.dispose();
            actionEnabledSubscription = null;
        }

        if (actionVisibleSubscription != null && !actionVisibleSubscription.isDisposed()) {
            actionVisibleSubscription.dispose();
            actionVisibleSubscription = null;
        }

        // A freshly committed transaction may not have run yet, so the fragment passed by
        // showFragment is preferred over the container lookup.
        Fragment fragment = newFragment != null ? newFragment : getCurrentFragment();
        if (fragment != null && fragment instanceof PostEditorViewModel) {
            postEditorViewModel = (PostEditorViewModel)fragment;

            actionEnabledSubscription = postEditorViewModel.getActionEnabledSubject().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean enabled) throws Exception {

                    toolBarAction.setEnabled(enabled != null && enabled);
                }
            });

            actionVisibleSubscription = postEditorViewModel.getActionVisibleSubject().subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean visible) throws Exception {
                    toolBarAction.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            postEditorViewModel = null;
        }

        // Text is cleared here and refilled by updateToolbarAction after the delayed toolbar
        // refresh.
        toolBarAction.setText("");
    }

    /**
     * Replaces the current fragment on the screen
     *
     * @param fragment The target fragment
     */
    public void showFragment(Fragment fragment) {
        this.showFragment(fragment, null, true);
    }


    /**
     * Replaces the current fragment on the screen
     *
     * @param fragment The target fragment
     * @param args The parameters for this fragment
     */
    public void showFragment(Fragment fragment, Bundle args) {
        this.showFragment(fragment, args, true);
    }

    /**
     * Replaces the current fragment on the screen
     *
     * @param fragment The target fragment
     * @param args The parameters for this fragment
     * @param addToBackStack True if add into back stack
     */
    public void showFragment(Fragment fragment, Bundle args, boolean addToBackStack) {
        // Add fragment into Container
        FragmentManager fm = getSupportFragmentManager();
        // Back stack entries are named by the fragment's simple class name. Slide animations apply
        // only to pushed fragments.
        FragmentTransaction ft = fm.beginTransaction();
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
            ft.setCustomAnimations(
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right,
                android.R.anim.slide_in_left,
                android.R.anim.slide_out_right);
        }

        // A null fragment still commits an empty transaction and then rebinds to whatever fragment
        // is in the container.
        if (fragment != null) {

            if (args != null) {
                fragment.setArguments(args);
            }
            ft.replace(R.id.fragmentContainerPostEdit, fragment);
        }
        // Allowing state loss stops a commit after onSaveInstanceState from throwing, but that
        // change may not survive recreation.
        ft.commitAllowingStateLoss();

        bindFragmentViewModel(fragment);
        scheduleToolbarRefresh();
    }

    private void updateToolbarAction() {
        if (postEditorViewModel != null) {
            toolBarAction.setText(postEditorViewModel.getNextButtonText());

            // Reads the subject's current value directly; a missing value counts as disabled.
            boolean enabled = postEditorViewModel.getActionEnabledSubject().getValue() != null ?
                postEditorViewModel.getActionEnabledSubject().getValue() : false;

            toolBarAction.setEnabled(enabled);

            // A missing value counts as not visible, so the action is hidden.
            boolean visible = postEditorViewModel.getActionVisibleSubject().getValue() != null ?
                postEditorViewModel.getActionVisibleSubject().getValue() : false;

            toolBarAction.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Hides the type selector views, all of them when online
     */
    private void updateOfflineState() {
        // Online, all five selector views are hidden. Offline, only postTypeSelector is hidden, so
        // the block, continue, close button and offline text keep their layout visibility.
        if (NetworkUtils.isOnline()) {
            blockPostTypeSelector.setVisibility(View.GONE);
            postTypeSelector.setVisibility(View.GONE);
            blockContinue.setVisibility(View.GONE);
            btnClose.setVisibility(View.GONE);
            textOffLine.setVisibility(View.GONE);
        } else {
            postTypeSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Method for sending event
     * @param event the event to record with the post id and type
     */
    private void trackPostEvent(final LegacyEvent event) {

        // getPostType must be non-null here, because getServerPostType is called on it directly.
        final String postType = PostEditManager.getInstance().getPostType().getServerPostType();
        final String postId = PostEditManager.getInstance().getPostId();

        EvtadexApplication.getInstance().recordEvent(event, new HashMap<String, String>() {{
            // An empty or null id is sent as "0", and a null server type as "Unknown".
            put("postId", TextUtils.isEmpty(postId) ? "0" : postId);
            put("type", postType == null ? "Unknown" : postType);
        }});
    }

}
