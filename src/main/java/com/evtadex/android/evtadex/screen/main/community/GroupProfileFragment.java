/*
 * Shows one group's profile screen: a header with name, images, description and a horizontal
 * member preview, a toolbar whose actions depend on the viewer's relation to the group, and a tab
 * pager with one feed page per topic. onCreate reads the saved sort order and the group id and
 * join status arguments, then loadGroup fetches the profile and loadMembers the member preview.
 * Each success callback stores its data and calls the update methods, which return early until the
 * data they need exists. Join, leave, edit, sort and post-editor actions work through the shared
 * fields joinStatus, relationTag, currentTopic and sortCriteria. Results from launched activities
 * are routed in onActivityResult to the current feed page.
 */
package com.evtadex.android.evtadex.screen.main.community;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.model.GroupProfileData;
import app.group.model.GroupTopic;
import app.group.parcel.MemberGroupParcel;
import app.datacenter.PostCache;
import app.media.PostBase;
import app.media.group.FeedPost;
import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.discover.DiscoverService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UsersResult;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.ImageUrls;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.common.widget.mention.MentionManager;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupFeedPagerAdapter;
import com.evtadex.android.evtadex.screen.main.community.adapter.GroupProfileHorizontalMembersAdapter;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.discover.PostEditorActivity;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.disposables.Disposable;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as a click listener, a tab page listener and a CallPage; setupViewPager hands the fragment
 * itself, twice, to the GroupFeedPagerAdapter it builds.
 */
public class GroupProfileFragment extends BaseFragment implements View.OnClickListener,
        BaseTabPagerAdapter.TabPageListener, CallPage {
    // Injected Views
    @BindView(R.id.group_profile_toolbar) protected Toolbar toolbar;
    @BindView(R.id.group_profile_background) protected SimpleDraweeView groupCoverImg;
    @BindView(R.id.group_profile_group_image) protected SimpleDraweeView groupImg;
    @BindView(R.id.group_profile_name) protected AutoResizeTextView groupName;
    /**
     * Single action button whose text and icon updateGroupViews switches between join, leave and
     * edit settings; onClickJoinEditBtn decides what a tap does from relationTag.
     */
    @BindView(R.id.group_profile_join_btn) protected LinearLayout groupJoinBtn;
    @BindView(R.id.group_profile_join_btn_text) protected TextView groupJoinBtnText;
    @BindView(R.id.group_profile_desc) protected TextView groupDesc;
    @BindView(R.id.group_profile_members_list) protected RecyclerView memberList;
    @BindView(R.id.group_profile_members_container) protected LinearLayout memberContainer;
    @BindView(R.id.group_profile_desc_container) protected LinearLayout groupDescBar;
    @BindView(R.id.app_bar_layout) protected AppBarLayout appBarLayout;
    /**
     * Pages come from GroupFeedPagerAdapter, one per entry of topics, and tabLayout mirrors them
     * with custom tab views.
     */
    @BindView(R.id.main_pager) protected InterruptibleViewPager mainViewPager;
    @BindView(R.id.tab_layout) protected TabLayout tabLayout;
    @BindView(R.id.group_profile_members_title) protected TextView memberTitle;
    @BindView(R.id.group_profile_members_view_all) protected TextView memberViewAll;

    // Arguments
    private String groupId = "";
    /**
     * Topic id of the selected page, refreshed by selectTab from pagerAdapter.getGroupId; it
     * starts as the same id prependAllTopic gives its All entry and is sent to the post editor and
     * to filterFeed.
     */
    private String currentTopic = "All";

    // Adapters
    private GroupFeedPagerAdapter pagerAdapter;
    private GroupProfileHorizontalMembersAdapter memberAdapter;

    // Temporary Data
    private GroupProfileData group;
    /**
     * Server topic list with an extra All entry put first by prependAllTopic; setupViewPager does
     * nothing while this is null.
     */
    private List<GroupTopic> topics;
    /**
     * Member preview from loadMembers; updateMembers waits until both this and group are set, so
     * whichever request finishes last fills the row.
     */
    private List<User> members;
    /**
     * Set to the All id by updateGroupViews once topics are known and it is still empty;
     * onCreateView clears it.
     */
    private String topicFilter = "";
    private int relationTag = 2; // 0: member, 1: owner, 2: non-member
    /**
     * Join status from the arguments, kept unchanged so isJoinStatusChanged can compare it with
     * joinStatus, which later follows the server response and the join and leave calls.
     */
    private int initialJoinStatus;
    private int joinStatus;
    /**
     * Becomes true only after joinGroup succeeds in this fragment instance; a member who opened
     * the screen already joined therefore gets no leave button in the header.
     */
    private boolean joinedLocally = false;
    /**
     * Reused by showLoadingDialog while it exists; hideLoadingDialog drops it after dismissing, so
     * the next show builds a fresh one.
     */
    private ProgressDialog loadingDialog;
    private MenuItem sortMenuItem;
    /**
     * Feed order, replaced in onCreate by the index saved in preferences and again by each choice
     * made in showSortDialog.
     */
    private DiscoverService.GroupOrderCriteria sortCriteria = DiscoverService.GroupOrderCriteria.DEFAULT;

    /*
    override functions
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment take part in the options menu; the toolbar menu itself is inflated by
        // setupToolbar.
        setHasOptionsMenu(true);

        // Read Preference values
        final int sortIndex = PrefsUtils.appConfigPreferences().getInt("group.post.sort.index", DiscoverService.GroupOrderCriteria.DEFAULT.getIndex());
        sortCriteria = DiscoverService.GroupOrderCriteria.fromIndex(sortIndex);

        // Read arguments
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString gives null when the key is absent; getAnalyticsParams maps a null
            // or empty id to an empty value.
            groupId = args.getString("DIVE_GROUP_ID");
            // Both fields take the same starting value, defaulting to 0 when the argument is
            // missing.
            initialJoinStatus = joinStatus = args.getInt("IS_JOINED", 0);
        }

        // Starts the profile and member requests before the view exists; the update calls at the
        // end of onCreateView repeat the view work once the views are bound.
        loadGroup();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate view
        View view = inflater.inflate(R.layout.fragment_group_profile, container, false);
        // Binds the @BindView fields; every later view access depends on this having run.
        ButterKnife.bind(this, view);
        setupToolbar();

        // Avatar
        AccountAvatarIcon accountAvatarIcon = new AccountAvatarIcon(getActivity());

        //Member list
        CustomLinearLayoutManager layoutManager
                = new CustomLinearLayoutManager(getActivity());
        // Members scroll sideways in one row; nested scrolling is turned off so this list does not
        // dispatch its scrolls to the enclosing scrolling parent.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberList.setLayoutManager(layoutManager);
        memberList.setNestedScrollingEnabled(false);
        memberAdapter = new GroupProfileHorizontalMembersAdapter(getActivity());
        memberList.setAdapter(memberAdapter);

        topicFilter = "";

        // Each of these returns early while the profile or topics are not loaded, so they only
        // fill the views here when loadGroup already finished before the view was built.
        setupViewPager();
        updateGroupViews();
        updateMenuVisibility();
        updateMembers();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Dismisses any spinner a pending request left on screen before the fragment goes away.
        hideLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // pagerAdapter exists only after setupViewPager has run with topics, hence the null check;
        // release happens with the view, while the fragment itself may outlive it.
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            default:
                break;
        }
    }

    @OnClick({R.id.group_profile_join_btn})
    protected void onClickJoinEditBtn () {
        // Dispatches on relationTag as last set by updateGroupViews: 1 opens the editor, 2 joins
        // and 0 asks to confirm leaving. Join and leave need a login; otherwise the host, cast to
        // GroupProfileActivity, shows its login prompt.
        switch(relationTag) {
            default:
                break;
            case 1:
                openGroupEditor();
                break;

            case 2:
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    joinGroup();
                } else {
                    ((GroupProfileActivity)getActivity()).showLoginPrompt();
                }
                break;
            case 0:
                if (UserAccountManager.getInstance().isLoggedIn()) {
                    showLeaveConfirm();
                } else {
                    ((GroupProfileActivity)getActivity()).showLoginPrompt();
                }
                break;
        }
    }

    @OnClick(R.id.group_profile_desc_view_more_btn)
    protected void onClickDescViewAllBtn() {
        // Opens the full description in the host activity; openFragment attaches the same group
        // arguments the editor gets.
        GroupProfileDescFragment fragment = new GroupProfileDescFragment();
        openFragment(fragment);
    }

    @OnClick(R.id.group_profile_members_view_all)
    protected void onClickMemberViewAllBtn() {
        // Viewing all members needs a logged-in user; otherwise the login prompt is shown instead.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            GroupProfileMemberFragment fragment = new GroupProfileMemberFragment();
            openFragment(fragment);
        } else {
            ((GroupProfileActivity)getActivity()).showLoginPrompt();
        }
    }

    /*
    private functions
    */

    /*
     Members
     */
    private void updateMembers(){
        // Needs both the member list and the group profile, which arrive from separate requests,
        // and an attached fragment for getString.
        if (!isAdded() || members == null || group == null) {
            return;
        }

        memberContainer.setVisibility(View.VISIBLE);
        // Title is the label text followed directly by the total member count from the profile,
        // not the preview size; e.g. a count of 42 appends 42. Locale.US keeps the number in ASCII
        // digits whatever the device locale.
        memberTitle.setText(String.format(Locale.US, "%s%d",
                getString(R.string.lbl_edit_group_preview_members_n), group.getMemberCount()));
        // The adapter receives only the list from loadMembers, so the row can show fewer people
        // than the count in the title.
        memberAdapter.setMembers(members);
    }

    private void updateMenuVisibility() {
        // Before the profile arrives the menu keeps the visibility declared by the inflated menu
        // resource.
        if (group == null) return;

        // StatusResolver combines the raw join status with the owner id into the same 0, 1 and 2
        // codes that updateGroupViews stores in relationTag.
        final int stagedStatus = StatusResolver.resolveStatus(joinStatus, group.getOwnerId());

        // Any other value leaves both items unchanged; the sort item is not touched here and stays
        // visible from setupToolbar.
        switch (stagedStatus) {
            case 0:
                // Follower
                toolbar.getMenu().findItem(R.id.create_new_post).setVisible(true);
                toolbar.getMenu().findItem(R.id.menu_more).setVisible(true);

                break;
            case 1:
                // Owner
                toolbar.getMenu().findItem(R.id.create_new_post).setVisible(true);
                toolbar.getMenu().findItem(R.id.menu_more).setVisible(false);
                break;
            case 2:
                // Non-follower
                toolbar.getMenu().findItem(R.id.create_new_post).setVisible(false);
                toolbar.getMenu().findItem(R.id.menu_more).setVisible(false);
                break;
        }
    }

    private void updateGroupViews () {
        // Does nothing until the profile is loaded and the fragment is attached.
        if ((group != null) && (isAdded())) {
            groupName.setText(group.getGroupName());
            toolbar.setTitle(group.getGroupName());
            final int stagedStatus = StatusResolver.resolveStatus(joinStatus, group.getOwnerId());
            // relationTag is assigned only here, so the join button's behavior follows the latest
            // redraw after each change to joinStatus.
            relationTag = stagedStatus;

            // group action button
            switch (stagedStatus) {
                case 0:
                    // Follower
                    if(joinedLocally) {
                        groupJoinBtn.setVisibility(View.VISIBLE);
                        groupJoinBtnText.setText(R.string.btn_community_group_leave_group);
                        // Clears the join icon left over from the non-member state.
                        groupJoinBtnText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        groupJoinBtn.setVisibility(View.GONE);
                    }

                    break;
                case 1:
                    // Owner
                    groupJoinBtnText.setText(getString(R.string.btn_edit_group_setting));
                    groupJoinBtnText.setCompoundDrawables(null, null, null, null);
                    groupJoinBtn.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Non-follower
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        groupJoinBtnText.setText(R.string.btn_community_group_join);
                        groupJoinBtnText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                DrawableUtils.getTintedDrawable(
                                        activity,
                                        R.drawable.addicon_dk)
                                , null, null, null);

                        groupJoinBtn.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // A null or empty description hides the whole description bar.
            if (TextUtils.isEmpty(group.getGroupDescription())) {
                groupDescBar.setVisibility(View.GONE);
            } else {
                groupDescBar.setVisibility(View.VISIBLE);
                groupDesc.setText(group.getGroupDescription());
            }

            // Set the filter params
            if (topics != null && !topics.isEmpty() && TextUtils.isEmpty(topicFilter)) {
                topicFilter = "All";
            }

            // Images
            final String groupCoverUrlRaw = group.getBackgroundImg();
            final String groupProfileUrlRaw = group.getGroupImg();

            // The cover tries the thumbnail first and falls back to the full image if that
            // download fails.
            final String groupCoverThumbUrl = ImageUrls.appendThumbnailSuffix(groupCoverUrlRaw, ImageUrls.ThumbnailSize.GroupCover);
            loadImage(groupCoverImg, groupCoverThumbUrl, groupCoverUrlRaw);

            // The default placeholder image gets its own thumbnail size; both branches try the
            // full image first and use the thumbnail only as the fallback, the reverse of the
            // cover order.
            if (groupProfileUrlRaw.contains("Default_CoverPhoto/Default_Background")) {
                final String groupProfileThumbUrl = ImageUrls.appendThumbnailSuffix(groupProfileUrlRaw, ImageUrls.ThumbnailSize.GroupDefaultImage);
                loadImage(groupImg, groupProfileUrlRaw, groupProfileThumbUrl);
            } else {
                final String groupProfileThumbUrl = ImageUrls.appendThumbnailSuffix(groupProfileUrlRaw, ImageUrls.ThumbnailSize.GroupImage);
                loadImage(groupImg, groupProfileUrlRaw, groupProfileThumbUrl);
            }
        }
    }

    /**
     * Builds a new list instead of inserting, so the profile's own topic list never gains the All
     * entry; e.g. server topics [A, B] become [All, A, B] in the field while group.getTopics()
     * still yields [A, B].
     */
    private void prependAllTopic() {
        List<GroupTopic> newTopicList = new ArrayList<>();

        GroupTopic allTopic = new GroupTopic();
        allTopic.setGroupId(groupId);
        allTopic.setTopicId("All");
        // The title string is read through the application instance, so no attached Activity is
        // needed.
        allTopic.setTitle(EvtadexApplication.getInstance().getString(R.string.lbl_group_topic_all));

        newTopicList.add(allTopic);
        newTopicList.addAll(topics);

        topics = newTopicList;
    }

    /**
     * Compares the status passed in the arguments with the current one; e.g. opened with 0, a
     * successful join sets joinStatus to 1 and this returns true, and a later leave back to 0
     * makes it false again.
     */
    public boolean isJoinStatusChanged() {
        return initialJoinStatus != joinStatus;
    }

    public void scrollFeedToTop() {
        // Runs when the selected tab is tapped again; it asks the feed fragment on the current
        // page to releaseLogView and does nothing for any other page type.
        Fragment fragment = pagerAdapter.getFragment(mainViewPager.getCurrentItem());

        if ((fragment == null) || !(fragment instanceof GroupFeedFragment)) {
            return;
        }

        ((GroupFeedFragment)fragment).releaseLogView();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the result code first: RESULT_OK results are told apart by request code,
        // and any other result is checked for the codes 10, 20 and 30 whatever request produced
        // it.
        switch (resultCode) {

            default:
                if ((resultCode == 10) ||
                        (resultCode == 20) ||
                        (resultCode == 30)) {
                    if (appBarLayout != null) {
                        // Collapses the header with animation before the post is refreshed.
                        appBarLayout.setExpanded(false, true);
                    }

                    final String postId = data.getStringExtra("postId");

                    refreshPostById(postId);
                }

                break;
            case Activity.RESULT_OK:
                // A RESULT_OK for request code 8734 carries a new comment count and a feed
                // position; a missing position reads as -1 and nothing is updated.
                if (requestCode == 8734) {
                    if (data != null) {
                        final int commentCount = data.getIntExtra("launched.comment.count.new", 0);
                        final int position = data.getIntExtra("launched.post.position", -1);

                        if (position != -1) {
                            updateCommentCount(position, commentCount);
                        }
                    }

                } else if (requestCode == 8794) {
                    if (data != null) {
                        // Like results follow the same pattern: the new count and whether the
                        // current user likes the post are applied to the item at the given
                        // position.
                        final int likeCount = data.getIntExtra("launched.like.count.new", 0);
                        final boolean isMeLike = data.getBooleanExtra("launched.like.is.me.like", false);
                        final int position = data.getIntExtra("launched.post.position", -1);

                        if (position != -1) {
                            updateLikeState(position, likeCount, isMeLike);
                        }
                    }

                } else if (requestCode == 5566) {
                    // Returning from the editor opened by openGroupEditor reloads the whole
                    // profile, which also rebuilds the pager from the possibly changed topics.
                    loadGroup();

                    if (data != null) {
                        // The group id handed back by the editor replaces the current one for
                        // later requests and analytics.
                        groupId = data.getStringExtra("DIVE_GROUP_ID");

                        refreshCurrentFeed();
                    }
                }

                break;
        }
    }

    private void loadGroup(){

        // Offline, an error dialog is shown and neither request starts, so the screen keeps its
        // previous data.
        if (!NetworkUtils.isNetworkAvailable()) {
            String message = getString(R.string.lbl_common_check_internet_connection_msg);
            showErrorDialog(message);
            return;
        }

        final GroupService service = ApiRequester.create(GroupService.class);

        // String.valueOf turns a null id into the text null instead of throwing.
        ApiRequester.request(service.getGroupProfile(String.valueOf(groupId))).subscribe(new BaseErrorSubscriber<ApiResponse<GroupProfileData>>() {


            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The blocking spinner appears as soon as the request is subscribed and is hidden
                // on success or error.
                showLoadingDialog(getString(R.string.lbl_common_loading_plz_wait));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ApiResponse<GroupProfileData> groupApiResponse) {
                GroupProfileData group  = groupApiResponse.getResult();

                // A response without a result leaves all state unchanged but still hides the
                // spinner.
                if (group != null) {
                    GroupProfileFragment.this.group = group;
                    GroupProfileFragment.this.topics = GroupProfileFragment.this.group.getTopics();
                    // prependAllTopic must run before setupViewPager so the first tab is the All
                    // page.
                    prependAllTopic();
                    // The server's join status overrides the one from the arguments, while
                    // initialJoinStatus keeps the argument value.
                    GroupProfileFragment.this.joinStatus = group.getJoinStatus();

                    // The pages and tabs are rebuilt from the new topics first, then the header,
                    // menu and member views are redrawn from the new profile.
                    setupViewPager();
                    updateGroupViews();
                    updateMenuVisibility();
                    updateMembers();
                }
                hideLoadingDialog();

            }
        });

        // Runs right after the profile request is subscribed, not after it completes, so both
        // requests are in flight together.
        loadMembers();
    }

    private void loadMembers(){
        final GroupService service = ApiRequester.create(GroupService.class);

        // Requests members with the arguments 0 and 10; each successful result replaces the
        // previous list.
        ApiRequester.request(service.getGroupMembers(String.valueOf(groupId), 0, 10)).subscribe(new BaseErrorSubscriber<ApiResponse<UsersResult>>() {

            // Errors go to BaseErrorSubscriber only; the preview stays as it was.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(ApiResponse<UsersResult> usersResult) {
                UsersResult result = usersResult.getResult();

                if (result != null) {
                    members  = result.getItems();

                    updateMembers();
                }
            }
        });
    }

    private void setupViewPager() {
        // Needs topics from loadGroup and an attached context; otherwise the pager stays empty
        // until the next successful load calls this again.
        if (topics == null || getContext() == null) return;

        /*
         * ViewPager setup
         */
        pagerAdapter = new GroupFeedPagerAdapter(getChildFragmentManager(), getContext(), topics, this, this);
        // A new adapter replaces the previous one on every successful loadGroup.
        mainViewPager.setAdapter(pagerAdapter);

        // Tab Layout
        tabLayout.setupWithViewPager(mainViewPager);

        // The selected state of each custom tab view is set by hand, here and in selectTab;
        // reselecting the current tab calls scrollFeedToTop.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                scrollFeedToTop();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                selectTab(position);

                if (appBarLayout != null) {
                    // Picking a tab also collapses the header so the newly shown feed gets the
                    // screen.
                    appBarLayout.setExpanded(false, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
            }
        });

        // Assign custom tab views to each tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Custom views are assigned after setupWithViewPager, because that call rebuilds all
            // tabs from the adapter and would drop views set earlier.
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(pagerAdapter.createTabView(i));
            }
        }

        // Start with the first tab
        selectTab(0);
    }

    private void setupToolbar() {
        // Menu items are looked up on the toolbar's own menu inflated below, the same menu
        // updateMenuVisibility changes.
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateBack();
            }
        });
        toolbar.inflateMenu(R.menu.menu_group_profile);
        MenuItem newPostItem = toolbar.getMenu().findItem(R.id.create_new_post);
        // With an action view set, taps land on the listener attached to that view rather than on
        // a menu item click handler.
        newPostItem.setActionView(R.layout.menu_icon_new_post);
        newPostItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until the profile is loaded, since the editor arguments and topic list
                // come from it.
                if (group != null) {
                    // Open the Feed Editor
                    if (!NetworkUtils.isNetworkAvailable()) {
                        String message = getString(R.string.lbl_common_check_internet_connection_msg);
                        showErrorDialog(message);

                        return;
                    }

                    Intent intent = new Intent(getContext(), PostEditorActivity.class);

                    Bundle args = buildGroupArguments();
                    ArrayList<GroupTopic> allTopics = new ArrayList<>();
                    // The editor gets the server topics without the All entry, plus the id of the
                    // selected page as its current topic.
                    allTopics.addAll(group.getTopics());

                    args.putParcelableArrayList("post.all.topics", allTopics);

                    args.putString("post.current.topic", currentTopic);

                    intent.putExtras(args);

                    // No branch in onActivityResult tests request code 10249; an editor result is
                    // handled only through the result codes 10, 20 and 30 in the default branch.
                    startActivityForResult(intent, 10249);
                    }
            }
        });

        sortMenuItem = toolbar.getMenu().findItem(R.id.sort);
        sortMenuItem.setActionView(R.layout.menu_icon_sort);
        sortMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sort dialog opens only when online; offline, an error dialog is shown
                // instead.
                if (NetworkUtils.isNetworkAvailable()) {
                    showSortDialog();
                } else {
                    String message = getString(R.string.lbl_common_check_internet_connection_msg);
                    showErrorDialog(message);
                }
            }
        });
        // Sort stays visible for every relation, since updateMenuVisibility never changes it.
        sortMenuItem.setVisible(true);

        final MenuItem leaveItem = toolbar.getMenu().findItem(R.id.leave_group);

        leaveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.equals(leaveItem)) {

                    showLeaveConfirm();

                    // Returns true to consume the click once the leave confirmation has been
                    // shown.
                    return true;
                }

                return false;
            }
        });
    }

    private void navigateBack() {
        Activity activity = getActivity();

        // Back is delegated only when hosted by GroupProfileActivity; in any other host the
        // navigation button does nothing.
        if ((activity == null) || !(activity instanceof GroupProfileActivity)) {
            return;
        }

        activity.onBackPressed();
    }

    private void showLoadingDialog(String message) {

        // Created lazily with the current context and reused; it cannot be cancelled by the user,
        // so only hideLoadingDialog removes it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getContext());
        }

        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        // A dialog that exists but is not showing is kept for reuse; only a shown dialog is
        // dismissed and dropped.
        if (!(loadingDialog != null && loadingDialog.isShowing())) {
            return;
        }

        loadingDialog.dismiss();
        loadingDialog = null;
    }

    private void openGroupEditor() {
        // Uses the application instance as the intent's context; the result comes back to
        // onActivityResult under 5566, which reloads the group.
        Intent intent = new Intent(EvtadexApplication.getInstance(), GroupCreateActivity.class);
        intent.putExtras(buildGroupArguments());
        startActivityForResult(intent, 5566);
    }

    private void refreshCurrentFeed() {
        // Only the page selected now is touched, and only when it is a GroupFeedFragment.
        Fragment currentFragment = pagerAdapter.getItem(mainViewPager.getCurrentItem());

        if (currentFragment instanceof GroupFeedFragment) {
            ((GroupFeedFragment)currentFragment).setLogRefreshing(false);
        }
    }

    private void refreshPostById(String postId) {
        // Defaults to the current page
        int postIndex = mainViewPager.getCurrentItem();

        // Stays null when the id is empty or not in PostCache, and updatePost then receives null.
        PostBase post  = null;

        if (!TextUtils.isEmpty(postId)) {
            post = PostCache.getInstance().getPost(postId);
        }

        // A cached FeedPost moves the pager to the page for its topic: its topic id is looked up
        // through getPositionByGroupId and that tab is selected before the page is fetched.
        if (post != null && (post instanceof FeedPost)) {
            String extractedGroupId = ((FeedPost)post).getTopicId();

            postIndex = pagerAdapter.getPositionByGroupId(extractedGroupId);

            // Select and retrieve the page
            selectTab(postIndex);
        }

        // Non-feed pages are skipped; otherwise the feed receives the post and then
        // releaseLogView.
        Fragment fragment = pagerAdapter.getItem(postIndex);

        if (!(fragment instanceof GroupFeedFragment)) {
            return;
        }

        // Update the feed
        ((GroupFeedFragment)fragment).updatePost(post);

        ((GroupFeedFragment)fragment).releaseLogView();
    }

    private void leaveGroup() {
        final GroupService groupService = ApiRequester.create(GroupService.class);

        ApiRequester.request(groupService.leaveGroup(groupId)).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                showLoadingDialog(getContext().getString(R.string.lbl_common_requesting));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ApiResponse<String> basicApiResponse) {
                String result = basicApiResponse.getResult();

                // Only a result equal to success, ignoring case, changes state; any other text
                // still hides the spinner.
                if (!TextUtils.isEmpty(result) && ("success".equalsIgnoreCase(result))){
                    // Status 0 goes through StatusResolver in the redraws below, and the member
                    // preview is fetched again since the member set changed.
                    joinStatus = 0;
                    updateGroupViews();
                    updateMenuVisibility();
                    loadMembers();
                }
                hideLoadingDialog();

            }
        });
    }

    private void joinGroup() {
        // Connectivity is checked first so an offline tap shows an error instead of a spinner.
        if (!NetworkUtils.isNetworkAvailable()) {
            String message = getString(R.string.lbl_common_check_internet_connection_msg);
            showErrorDialog(message);

            return;
        }

        final GroupService groupService = ApiRequester.create(GroupService.class);

        ApiRequester.request(groupService.requestJoin(groupId)).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                showLoadingDialog(getString(R.string.lbl_common_loading_plz_wait));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(ApiResponse<String> basicApiResponse) {

                String result = basicApiResponse.getResult();

                // Success sets joinedLocally, so that a status resolving to member shows a leave
                // button, and sets status 1 for the redraws below.
                if ((result != null) && (result.equalsIgnoreCase("success"))) {
                    joinedLocally = true;
                    joinStatus = 1;
                    updateGroupViews();
                    updateMenuVisibility();
                    loadMembers();
                }

                hideLoadingDialog();
                // The mention UI refresh is requested after every response, successful or not.
                MentionManager.getInstance().requestUiRefresh();
            }
        });
    }

    private void showErrorDialog(String message) {
        FragmentActivity activity = getActivity();

        // Without an attached activity the message is dropped silently.
        if (activity == null) {
            return;
        }

        new android.app.AlertDialog.Builder(activity)
                .setTitle(getString(R.string.lbl_common_error))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    // The only button just closes the dialog; with setCancelable(false) it is the
                    // sole way out.
                    public void onClick(DialogInterface dialog, int which) {
                        // No operation
                    }
                })
                .show();
    }

    /**
     * Shows an image from the local media cache, downloading it first when needed; if the download
     * yields no usable file and a fallback URL is given, the same steps run once for the fallback
     * with null as its fallback, so recursion stops there. E.g. loadImage(view, thumb, full): a
     * cached thumb shows at once, a failed thumb download calls loadImage(view, full, null), and a
     * failed full download leaves the view unchanged.
     */
    private void loadImage(final SimpleDraweeView imageView, final String imageUrl, final String fallbackUrl) {

        if (!TextUtils.isEmpty(imageUrl)) {
            File cachedFile = MediaCacheManager.getInstance().getCachedFile(imageUrl);

            // Skip download if it is loaded already
            if ((cachedFile != null) && cachedFile.exists()) {
                imageView.setImageURI(Uri.fromFile(cachedFile));
            } else {
                MediaCacheManager.getInstance().downloadToCache(imageUrl, new ApiCallback() {
                    @Override
                    public void onResult(Object data) {
                        File result = (File) data;
                        // A null result or a file that no longer exists both count as a failed
                        // download.
                        boolean loadLocalFallback = (result == null || !result.exists());

                        // Load the fallback URL if the download has failed
                        if (!TextUtils.isEmpty(fallbackUrl) && loadLocalFallback) {
                            loadImage(imageView, fallbackUrl, null);
                        }
                        else if (result != null) {
                            imageView.setImageURI(Uri.fromFile(result));
                        }
                    }
                });
            }
        } else {
            imageView.setImageURI("");
        }
    }

    private void updateCommentCount(int itemPositionInFeed, final int commentCount) {
        // Applies to the page current when the result arrives, with the position taken within that
        // page's feed.
        Fragment fragment = pagerAdapter.getFragment(mainViewPager.getCurrentItem());

        if ((fragment == null) || !(fragment instanceof GroupFeedFragment)) {
            return;
        }

        ((GroupFeedFragment)fragment).refreshItemRange(itemPositionInFeed, commentCount);
    }

    private void updateLikeState(int itemPositionInFeed, final int likeCount, final boolean isLocallyLiked) {
        Fragment fragment = pagerAdapter.getFragment(mainViewPager.getCurrentItem());

        if ((fragment == null) || !(fragment instanceof GroupFeedFragment)) {
            return;
        }

        ((GroupFeedFragment)fragment).refreshItemRangeWithFlag(itemPositionInFeed, likeCount, isLocallyLiked);
    }

    private void showLeaveConfirm() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            DBConfirmDialog dialog = new DBConfirmDialog(activity);
            // Item 0 confirms and calls leaveGroup, item 1 only dismisses; touching outside does
            // not close the dialog.
            dialog.setItemCount(2);
            dialog.setTitleText(getString(R.string.btn_community_group_leave_group_msg));
            dialog.setItemColor(0, 0);
            dialog.setItemText(0, getString(R.string.btn_community_group_leave_group_pos));
            dialog.setItemColor(1, 2);
            dialog.setItemText(1, getString(R.string.btn_community_group_leave_group_neg));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DBConfirmDialog dialog, int which) {
                    if (which == 0) {
                        leaveGroup();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    private void showSortDialog() {
        if (getActivity() == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The list is preselected at the current sortCriteria index, so the dialog matches the
        // stored preference.
        builder.setSingleChoiceItems(R.array.group_post_sort_criteria_array, sortCriteria.getIndex(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Offline, a tap is ignored and the dialog stays open.
                if (!NetworkUtils.isNetworkAvailable()) {
                    return;
                }

                sortCriteria = DiscoverService.GroupOrderCriteria.fromIndex(which);

                // Record global sort criteria preference
                PrefsUtils.appConfigEditor().putInt("group.post.sort.index", sortCriteria.getIndex()).apply();

                dialog.dismiss();

                // Only the feed on the current page is reloaded here, with the selected topic and
                // the new order.
                filterFeed(groupId, currentTopic, sortCriteria);
                // The analytics map is filled after sortCriteria was updated, so the recorded type
                // is the new order.
                EvtadexApplication.getInstance().recordEvent(
                        LegacyEvent.filterEvent,
                        new HashMap<String, String>() {{
                            put("groupId", groupId);
                            put("target", "GroupPost");
                            put("type", sortCriteria.getOrderCriteria());
                        }}
                );
            }
        });
        builder.setTitle(R.string.list_sort_by);
        builder.show();
    }

    private void filterFeed(final String groupId, final String topic, final DiscoverService.GroupOrderCriteria orderCriteria) {
        // Returns quietly if the pager has not been built yet.
        if (pagerAdapter == null || mainViewPager == null) {
            return;
        }
        Fragment currentFragment = pagerAdapter.getItem(mainViewPager.getCurrentItem());

        if (currentFragment instanceof GroupFeedFragment) {
            ((GroupFeedFragment)currentFragment).reloadFeed(groupId, topic, orderCriteria);
        }
    }

    /**
     * Bundle shared by the editor, the description and member fragments and the post editor: the
     * group copy from buildGroupEditData, a modify tag of 1, the group id and the current
     * relationTag.
     */
    private Bundle buildGroupArguments() {
        MemberGroupParcel memberGroupParcel = buildGroupEditData();

        Bundle args = new Bundle();
        args.putParcelable("GROUP_PROFILE", memberGroupParcel);
        args.putInt("GROUP_MODIFY_TAG", 1);
        args.putString("DIVE_GROUP_ID", groupId);
        args.putInt("GROUP_RELATION_TAG", relationTag);

        return args;
    }

    private MemberGroupParcel buildGroupEditData() {

        // Stays empty when the profile is not loaded; topics are copied into a fresh ArrayList so
        // the parcel does not share the profile's list object.
        MemberGroupParcel groupProfile = new MemberGroupParcel();

        if (group != null ) {
            groupProfile.setGroupId(group.getGroupId());
            groupProfile.setGroupName(group.getGroupName());
            groupProfile.setGroupDescription(group.getGroupDescription());
            groupProfile.setGroupImg(group.getGroupImg());
            groupProfile.setBackgroundImg(group.getBackgroundImg());

            if (group.getTopics() != null) {
                ArrayList<GroupTopic> topics = new ArrayList<>();
                topics.addAll(group.getTopics());

                groupProfile.setTopics(topics);
            }
        }

        return groupProfile;
    }

    private void openFragment(BaseFragment fragment) {
        // The cast requires the host to be GroupProfileActivity.
        final Bundle args = buildGroupArguments();
        fragment.setArguments(args);
        ((GroupProfileActivity)(getActivity())).showFragment(fragment);
    }

    private void selectTab(int position) {
        // Ignored before the views are bound or after the fragment is detached.
        if (!isAdded() || mainViewPager == null) {
            return;
        }

        mainViewPager.setCurrentItem(position);

        // currentTopic follows the page, so the post editor and the sort reload use the topic of
        // the visible tab.
        currentTopic = pagerAdapter.getGroupId(position);

        TabLayout.Tab tab = tabLayout.getTabAt(position);

        if (tab != null) {
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(true);
            }
        }
    }

    @Override
    public void onTabSelected(int index) {
        // Tab selection requested by the pager adapter goes through the same path as user taps.
        selectTab(index);
    }

    @Override
    public String getTitle(Context context) {
        // No title here; the toolbar title comes from the group name in updateGroupViews.
        return null;
    }

    @Override
    public String getPageName() {
        return "visitGroupPage";
    }

    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        return AnalyticsEvent2.visitGroupEvent;
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // A null or empty id is reported as an empty value.
        final String gid = !TextUtils.isEmpty(groupId)? groupId:"";

        return new HashMap<String, String>() {{
            put("groupId", gid);
        }};
    }

    /**
     * The editor receives this.currentTopic, the selected page's topic, rather than the
     * currentTopic parameter.
     */
    @Override
    public void openPostTypeSelector(@Nullable String currentTopic) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            // Open the Feed Editor
            if (!NetworkUtils.isNetworkAvailable()) {
                // Offline, this returns without any message, whereas the toolbar button shows an
                // error dialog.
                return;
            }

            Intent intent = new Intent(getContext(), PostEditorActivity.class);

            Bundle args = buildGroupArguments();
            ArrayList<GroupTopic> allTopics = new ArrayList<>();
            allTopics.addAll(group.getTopics());

            args.putParcelableArrayList("post.all.topics", allTopics);

            args.putString("post.current.topic", this.currentTopic);

            intent.putExtras(args);

            startActivityForResult(intent, 10249);

        } else {

            // Logged-out users get the login prompt only when the host is GroupProfileActivity.
            if ((getActivity() != null) && (getActivity() instanceof GroupProfileActivity)) {
                ((GroupProfileActivity)getActivity()).showLoginPrompt();
            }
        }
    }
}
