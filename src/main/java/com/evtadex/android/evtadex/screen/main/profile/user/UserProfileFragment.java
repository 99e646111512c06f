/*
 * Shows one user's profile (header, follow counts, dive certifications, specialties, buddies,
 * groups, organizations and a tabbed pager of that user's content) and lets the signed-in viewer
 * follow, buddy or edit. onResume picks the path. When targetUserId matches the signed-in legacy
 * id, refreshOwnProfile binds the stored profile and then reloads it; otherwise loadProfile
 * fetches it, and a successful fetch goes through handleProfileResponse and then loadUserDetail,
 * both of which rebind the views. State shared across calls is the profile object, relationStatus
 * (which drives the left button's label and action) and the follow state kept in the right
 * button's tag. Views are injected in onCreateView, so every binding method needs that to have run
 * and needs profile assigned.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.observer.BaseErrorSubscriber;
import app.datacenter.DiveCertCache;
import app.model.profile.RegionDiveCounts;
import app.model.profile.UserProfile;
import app.group.model.GroupProfileData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.BuddyService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.buddy.User;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.divecert.DiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.DoFollowResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.FollowService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.follow.FollowStatusResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupListResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.group.GroupService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserDiveCert;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.GroupCacheManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.manager.UserCache;
import com.evtadex.android.evtadex.common.utility.options.CountryRegion;
import com.evtadex.android.evtadex.common.utility.BitmapUtils;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.common.widget.dialog.DBConfirmDialog;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.BaseTabPagerAdapter;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.common.ImmersiveSingleMediaActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.connect.ConnectFragment;
import com.evtadex.android.evtadex.screen.main.discover.CustomLinearLayoutManager;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.logdraft.fragment.BasePostDisplayFragment;
import com.evtadex.android.evtadex.screen.main.profile.adapter.AssociatedOrganizationAdapter;
import com.evtadex.android.evtadex.screen.main.profile.adapter.BuddyAdapter;
import com.evtadex.android.evtadex.screen.main.profile.adapter.GroupAdapter;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfilePagerAdapter;
import com.evtadex.android.evtadex.screen.main.profile.adapter.ProfilePagerAdapter.ProfileTab;
import com.evtadex.android.evtadex.screen.main.profile.organization.OrganizationProfileActivity;
import com.evtadex.android.evtadex.screen.main.profile.widget.UserInfoMapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import xlet.android.libraries.network.apirequester.ApiRequester;

public class UserProfileFragment extends BaseFragment implements
        ClickListener,
        BaseTabPagerAdapter.TabPageListener,
        CallPage {
    /**
     * Gives the own profile and another user's profile different page names. The choice comes from
     * isOwnProfile, so targetUserId must already be set when this is asked.
     */
    @Override
    public String getPageName() {
        return isOwnProfile() ? "viewProfilePage" : "userProfilePage";
    }

    // Request Code
    private static final int REQUEST_CODE_COMMENT_LIST_FEED = 8734;
    /**
     * Request codes matched in onActivityResult. The comment-list and like-list codes carry a post
     * position and a new count back to the timeline tab.
     */
    private static final int REQUEST_CODE_LIKE_USER_LIST_FEED = 8794;
    /**
     * The post-type and post-editor codes use custom result codes 10, 20 and 30, which
     * onActivityResult checks as plain numbers.
     */
    private static final int REQUEST_POST_TYPE_SELECT = 10249;
    private static final int REQUEST_POST_EDITOR = 10248;

    // Delay in seconds before checking whether the own profile needs a refresh
    private static final int REFRESH_TIME = 60;

    /**
     * Bounds of the follow state stored in the right button's tag. 0 shows the follow label, 1
     * shows the unfollow label and 2 hides the button. applyFollowStatus also treats 2 as the own
     * profile and writes the counts into the account manager.
     */
    private static final int MIN_FOLLOW_STATE = 0;
    private static final int MAX_FOLLOW_STATE = 2;

    /**
     * Built in setupTabs from targetUserId, so the id must be assigned before the view is created.
     * onDestroyView releases it, and the result-forwarding helpers ask it for tab fragments by
     * ProfileTab ordinal.
     */
    ProfilePagerAdapter profilePagerAdapter;

    /**
     * Each view below is injected by ButterKnife.bind in onCreateView and is null before that, so
     * every method that touches these fields has to run after the view exists.
     */
    @BindView(R.id.user_profile_toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.user_profile_app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.user_profile_collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbar;

    @BindView(R.id.user_profile_background)
    protected SimpleDraweeView profileBackground;

    @BindView(R.id.user_profile_avatar)
    protected AccountAvatarIcon profilePicView;

    @BindView(R.id.user_profile_username)
    protected TextView textUserName;

    @BindView(R.id.user_profile_evtadex_id)
    protected TextView textViewEvtadexId;

    @BindView(R.id.user_profile_country)
    protected TextView regionTextView;

    @BindView(R.id.user_profile_country_flag)
    protected ImageView countryFlag;

    @BindView(R.id.user_profile_edit)
    protected ImageView imageViewEdit;

    @BindView(R.id.user_profile_share)
    protected ImageView imageViewShare;

    @BindView(R.id.user_profile_dive_issue_org_level)
    protected TextView issueOrgLevel;

    @BindView(R.id.user_profile_total_dive)
    protected TextView totalDive;

    @BindView(R.id.user_profile_years_of_teaching_certified_since)
    protected TextView textViewYearOfTeachingOrCertifiedSince;

    @BindView(R.id.user_profile_short_bio_container)
    protected View shortBioContainer;

    @BindView(R.id.user_profile_short_bio)
    protected TextView shortBioTextView;

    @BindView(R.id.user_profile_follower)
    protected TextView followerTextView;

    @BindView(R.id.user_profile_following)
    protected TextView followingTextView;

    @BindView(R.id.left_button)
    protected Button leftActionButton;

    @BindView(R.id.right_button)
    protected Button rightActionButton;

    @BindView(R.id.user_profile_dive_certifications_header)
    protected TextView diveCertificationsHeader;

    @BindView(R.id.user_profile_dive_certification_verify)
    protected ImageView diveCertificationVerified;

    @BindView(R.id.user_profile_buddy_container)
    protected View buddyContainer;

    @BindView(R.id.user_profile_buddy_header)
    protected TextView buddyHeader;

    @BindView(R.id.user_profile_buddy_recyclerview)
    protected RecyclerView buddyRecyclerView;

    @BindView(R.id.user_profile_buddy_view_all)
    protected TextView buddyViewAll;

    @BindView(R.id.user_profile_group_container)
    protected View groupContainer;

    @BindView(R.id.user_profile_group_recyclerview)
    protected RecyclerView groupRecyclerView;

    @BindView(R.id.user_profile_group_count)
    protected TextView groupCountTextView;

    @BindView(R.id.user_profile_associated_organization_container)
    protected View associatedOrganizationContainer;

    @BindView(R.id.user_profile_associated_organization_recyclerview)
    protected RecyclerView associatedOrganizationRecyclerView;

    @BindView(R.id.user_profile_associated_organization_count)
    protected TextView associatedOrganizationCountTextView;

    /**
     * Its first child is kept across binds. bindDiveCertifications removes every later child and
     * then appends one inflated row per certification.
     */
    @BindView(R.id.user_profile_dive_certification_list_container)
    protected LinearLayout diveCertificationListContainer;

    @BindView(R.id.user_profile_dive_specialties_container)
    LinearLayout diveSpecialtiesContainer;

    @BindView(R.id.user_profile_dive_specialties_header)
    protected TextView diveSpecialtiesHeader;

    @BindView(R.id.user_profile_dive_specialties_content)
    protected TextView diveSpecialtiesContent;

    @BindView(R.id.user_profile_dive_specialties_view_all)
    protected TextView diveSpecialtiesViewAll;

    @BindView(R.id.user_profile_follow_container)
    LinearLayout followContainer;

    @BindView(R.id.tab_layout)
    protected TabLayout mainTabLayout;

    @BindView(R.id.main_pager)
    protected InterruptibleViewPager mainViewPager;

    @BindView(R.id.user_profile_static_map_container)
    RelativeLayout staticMapContainer;

    /**
     * Receives the region dive summary in bindProfileViews once loadUserDetail has stored it on
     * the profile, and is invalidated so it redraws.
     */
    @BindView(R.id.imageView3)
    protected UserInfoMapView userProfileMap;

    /**
     * Copies of profile fields made in bindProfileViews when the profile carries no error, and
     * read back by the same method when it fills the header text.
     */
    private String displayName;
    private String evtadexId;
    private String shortBio;

    private String regionCode;

    /**
     * The profile's own dive total plus, when present, the region summary count. For example, 40
     * from the profile and 12 from the summary shows 52.
     */
    private int totalDives;

    /**
     * Primary certification name taken from the profile on every bind. bindCertificationVerified
     * shows any mark only when this is non-empty.
     */
    private String issueOrgLevelName;

    private BuddyAdapter buddyAdapter;

    private AssociatedOrganizationAdapter organizationAdapter;

    private GroupAdapter groupAdapter;

    /**
     * Loaded from a string array in onCreateView. Specialty ids from the profile are 1-based
     * indexes into it, so id 1 reads element 0 and id 3 reads element 2.
     */
    private String[] specialtyNames;
    /**
     * Kept in a field so the link click inside the popup can dismiss the same popup that holds it.
     */
    private PopupWindow tipPopup;

    /**
     * Id of the user being shown: empty after newInstance and set by newInstance2. It is compared
     * with the legacy user id in isOwnProfile and onResume, and with the current user id in
     * setupCreatePostMenu.
     */
    private String targetUserId = "";

    // -1: unknown, 0: self, 1: buddy, 2: normal, 3: awaiting my confirmation, 4: request sent
    private int relationStatus = -1;

    /**
     * Assigned by refreshOwnProfile or handleProfileResponse. The binding and click methods read
     * it directly, so most of them need one of those to have run first.
     */
    private UserProfile profile = null;

    /**
     * User name placed in both toolbars. It stays empty until a profile without an error has been
     * bound.
     */
    public String profileTitle = "";

    // 0: not following, 1: following, 2: hidden (own profile)
    public int followState = 2;

    /**
     * Matches against the legacy user id rather than getUserId. A null targetUserId counts as
     * another user's profile.
     */
    private boolean isOwnProfile() {
        return (targetUserId != null && targetUserId.equals(UserAccountManager.getInstance().getLegacyUserId()));
    }

    /**
     * Created lazily by onLinkClicked and cleared by onClose, so the buddy approve and remove
     * requests show at most one progress dialog at a time.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds an alert that cannot be cancelled by back or outside taps; its single confirm button
     * just closes it. Does nothing while the fragment has no activity.
     */
    private void showErrorDialog(String content) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.lbl_common_error))
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();
    }

    /**
     * Rebuilds the certification list from profile.getDiveCerts(). It clears earlier rows, sets
     * the header to the count, then inflates one row per certificate with the organization icon,
     * the "organization | level" text and a status icon whose image depends on relationStatus.
     * Runs only while the fragment is added and expects profile to be non-null.
     */
    private void bindDiveCertifications() {
        if (isAdded()) {
            final List<UserDiveCert> diveCerts = profile.getDiveCerts();

            if (diveCertificationListContainer != null) {
                // Removes every child after the first, so repeated binds (after the profile load
                // and again after the region summary) do not stack duplicate rows.
                if (diveCertificationListContainer.getChildCount() > 1) {
                    diveCertificationListContainer.removeViews(1, diveCertificationListContainer.getChildCount() - 1);
                }
            }

            // A null or empty list hides the whole container instead of showing a zero count.
            if (diveCerts != null && !diveCerts.isEmpty()) {
                diveCertificationListContainer.setVisibility(View.VISIBLE);

                String title = getString(R.string.lbl_user_profile_dive_certification_n, String.valueOf(diveCerts.size()));
                diveCertificationsHeader.setText(title);

                for (int i = 0; i < diveCerts.size(); i++) {
                    final UserDiveCert cert = diveCerts.get(i);
                    // getActivity() is non-null here because isAdded() was checked at the top.
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View diveCertificationItem = inflater.inflate(R.layout.user_profile_dive_certification_item, null, false);
                    diveCertificationItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentActivity activity = getActivity();
                            // A row whose certificate has no entity id stays clickable but opens
                            // nothing; otherwise it opens that organization's profile.
                            if (activity != null && !TextUtils.isEmpty(cert.getEntityId())) {
                                OrganizationProfileActivity.launch(activity, cert.getEntityId());
                            }
                        }
                    });

                    SimpleDraweeView entityIcon = (SimpleDraweeView) diveCertificationItem.findViewById(R.id.dive_certification_organization_icon);
                    if (!TextUtils.isEmpty(cert.getEntityIcon())) {
                        entityIcon.setImageURI(Uri.parse(cert.getEntityIcon()));
                    }

                    TextView textView = (TextView) diveCertificationItem.findViewById(R.id.dive_certification_text);
                    // Example: organization "A" with level "B" reads "A | B". An empty level
                    // leaves just the organization name.
                    String name = cert.getOrganizationName();
                    if (!TextUtils.isEmpty(cert.getCertificationLevel())) {
                        name += " | " + cert.getCertificationLevel();
                    }
                    textView.setText(name);

                    SimpleDraweeView icon = (SimpleDraweeView) diveCertificationItem.findViewById(R.id.dive_certification_status_icon);
                    // Icon rules: a certificate marked none hides the icon. On the own profile,
                    // active shows the verified mark, rejected shows the not-verified mark, and
                    // anything else shows the issue image if an issue URL exists. Other viewers
                    // see the verified mark only for active certificates and nothing otherwise.
                    if (cert.isCertificationNone()) {
                        icon.setVisibility(View.INVISIBLE);
                    } else {
                        if (relationStatus == 0) { // 0: Self
                            if (cert.isActive()) {
                                // 9 dp of padding shrinks the placeholder inside the icon view.
                                // The branch without an issue URL resets padding to zero instead.
                                int padding = (int) DrawableUtils.dpToPx(getActivity(), 9);
                                icon.setPadding(padding, padding, padding, padding);
                                icon.getHierarchy().setPlaceholderImage(R.drawable.ic_profile_verified_sm);
                            } else {
                                if (cert.isRejected()) {
                                    int padding = (int) DrawableUtils.dpToPx(getActivity(), 9);
                                    icon.setPadding(padding, padding, padding, padding);
                                    icon.getHierarchy().setPlaceholderImage(R.drawable.ic_profile_not_verified_sm);
                                } else {
                                    // A pending certificate on the own profile with no issue URL
                                    // gets no padding and no image set here.
                                    if (TextUtils.isEmpty(cert.getIssueUrl())) {
                                        icon.setPadding(0, 0, 0, 0);
                                    } else {
                                        if (getActivity() != null) {
                                            int padding = (int) DrawableUtils.dpToPx(getActivity(), 9);
                                            icon.setPadding(padding, padding, padding, padding);
                                        }
                                        icon.setImageURI(cert.getIssueUrl());
                                    }
                                }
                            }
                        } else {
                            if (cert.isActive()) {
                                int padding = (int) DrawableUtils.dpToPx(getActivity(), 9);
                                icon.setPadding(padding, padding, padding, padding);
                                icon.getHierarchy().setPlaceholderImage(R.drawable.ic_profile_verified_sm);
                            } else {
                                icon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    // Looked up once per row in the certification metadata cache. If no entry is
                    // found, tapping the icon shows no tip.
                    final DiveCert diveCert = DiveCertCache.getInstance().findCert(cert.getCertificationMetaId());
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (getActivity() != null && diveCert != null) {
                                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View popupView = inflater.inflate(R.layout.popup_tip, null);
                                TextView tv = (TextView) popupView.findViewById(R.id.tip);
                                // Tip text order: active, rejected, waiting for verification, then
                                // a generic not-verified text. A waiting certificate counts as
                                // complete only when each field its metadata requires (issue URL,
                                // issue number) is filled. For example, a required number that is
                                // empty gives the incomplete-info text.
                                if (cert.isActive()) {
                                    tv.setText(R.string.msg_userprofile_warning_approved_user);
                                } else if (cert.isRejected()) {
                                    tv.setText(R.string.msg_userprofile_certification_rejected);
                                } else if (cert.isWaitingVerify()) {
                                    boolean issueUrlComplete = !diveCert.requiresIssueUrl()
                                            || !TextUtils.isEmpty(cert.getIssueUrl());
                                    boolean issueNoComplete = !diveCert.requiresIssueNo()
                                            || !TextUtils.isEmpty(cert.getIssueNo());

                                    if (issueUrlComplete && issueNoComplete) {
                                        tv.setText(R.string.msg_userprofile_cetification_verifying);
                                    } else {
                                        tv.setText(R.string.msg_userprofile_certification_incomplete_info);
                                    }
                                } else {
                                    tv.setText(R.string.lbl_userprofile_reqular_questionmark_not_verified_description);
                                }

                                // A new popup is built on each tap and not stored. Touches outside
                                // it close it.
                                PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                popupWindow.setOutsideTouchable(true);

                                popupWindow.showAsDropDown(view);
                            }
                        }
                    });

                    // The last row hides its divider so the list does not end with a separator
                    // line.
                    if (i == diveCerts.size() - 1) {
                        diveCertificationItem.findViewById(R.id.dive_certification_divider).setVisibility(View.GONE);
                    }

                    diveCertificationListContainer.addView(diveCertificationItem);
                }
            } else {
                if (diveCertificationListContainer != null) {
                    diveCertificationListContainer.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Shows at most three specialties plus a view-all link when there are more. For example, five
     * ids set the header to 5, show the link and list the first three. A null list hides the
     * section, resets the header to 0 and hides the link; an empty list only hides the section.
     */
    private void bindDiveSpecialties() {
        if (profile.getDiveSpecialties() != null) {
            int saveCount = profile.getDiveSpecialties().size();
            if (saveCount > 0) {
                diveSpecialtiesContainer.setVisibility(View.VISIBLE);
                String buddyTitle = getString(R.string.lbl_user_profile_dive_specialties_n, String.valueOf(saveCount));
                diveSpecialtiesHeader.setText(buddyTitle);
                if (saveCount > 3) {
                    diveSpecialtiesViewAll.setVisibility(View.VISIBLE);
                    saveCount = 3;
                } else {
                    diveSpecialtiesViewAll.setVisibility(View.GONE);
                }
                // buildSpecialtyText walks the first saveCount ids. The cap at three keeps that
                // count within the list size.
                diveSpecialtiesContent.setText(buildSpecialtyText(saveCount));
            } else {
                diveSpecialtiesContainer.setVisibility(View.GONE);
            }
        } else {
            diveSpecialtiesContainer.setVisibility(View.GONE);
            diveSpecialtiesHeader.setText(getString(R.string.lbl_user_profile_dive_specialties_n, "0"));
            diveSpecialtiesViewAll.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that the fragment takes part in the options menu. The create-post item itself
        // is inflated into the toolbar by setupCreatePostMenu.
        setHasOptionsMenu(true);
    }

    /**
     * Injects views, builds the pager tabs and three horizontal lists (buddies, organizations,
     * groups), loads specialty names and shows zero follow counts until real numbers arrive. Each
     * list gets its own layout manager because a RecyclerView layout manager can be attached to
     * only one list at a time.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ButterKnife.bind(this, view);

        // setupTabs reads targetUserId and the arguments bundle, so both must be in place before
        // the view is created.
        setupTabs();

        LinearLayoutManager horizontalLayoutManager
                = new CustomLinearLayoutManager(getActivity());

        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        buddyAdapter = new BuddyAdapter();
        buddyRecyclerView.setLayoutManager(horizontalLayoutManager);
        // Nested scrolling is off so scrolling this row does not dispatch nested scroll events to
        // the collapsing parent layout.
        buddyRecyclerView.setNestedScrollingEnabled(false);
        buddyRecyclerView.setAdapter(buddyAdapter);

        LinearLayoutManager horizontalLayoutManager2 = new CustomLinearLayoutManager(getActivity());
        horizontalLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        organizationAdapter = new AssociatedOrganizationAdapter();

        associatedOrganizationRecyclerView.setLayoutManager(horizontalLayoutManager2);
        associatedOrganizationRecyclerView.setNestedScrollingEnabled(false);
        associatedOrganizationRecyclerView.setAdapter(organizationAdapter);

        LinearLayoutManager horizontalLayoutManager3 = new CustomLinearLayoutManager(getActivity());
        horizontalLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        groupAdapter = new GroupAdapter();

        groupRecyclerView.setLayoutManager(horizontalLayoutManager3);
        groupRecyclerView.setNestedScrollingEnabled(false);
        groupRecyclerView.setAdapter(groupAdapter);
        // Loaded before any bind, because buildSpecialtyText returns empty text while this array
        // is null.
        specialtyNames = getResources().getStringArray(R.array.user_profile_dive_specialty);

        // Zero placeholders. Follow status or, on the own profile, the account manager's stored
        // counts replace them later.
        setFollowerCount(0);
        setFollowingCount(0);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the pager adapter, which was built on this fragment's child fragment manager,
        // before the base class tears the view down.
        BaseTabPagerAdapter pagerAdapter = profilePagerAdapter;
        if (pagerAdapter != null) {
            pagerAdapter.release();
        }
        super.onDestroyView();
    }

    /**
     * Shown to signed-out viewers who tap the follow or buddy buttons.
     */
    protected void showLoginPrompt() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GuestAdPopup popup = new GuestAdPopup(activity);
            popup.initConfirmListener();
            popup.show();
        }
    }

    /**
     * Opens the post type dialog only for signed-in users while attached. Unlike the toolbar item,
     * it offers no sign-in path.
     */
    @Override
    public void openPostTypeSelector(@Nullable String selectedExtra) {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            if (getActivity() != null) {
                new PostTypeSelectorDialog(getActivity(), PostTypeSelectorDialog.LaunchSource.OTHER).show();
            }
        }
    }

    /**
     * Starts at construction time and is reset after each refreshOwnProfile; refreshIfStale
     * measures age against it.
     */
    private long lastRefreshTime = new Date().getTime();
    /**
     * Account manager captured once at construction. Own-profile follow counts and unbuddy records
     * go through it.
     */
    UserAccountManager userManager = UserAccountManager.getInstance();

    /**
     * Refreshes only when more than 10 × 60 × 1000 = 600,000 ms have passed since lastRefreshTime.
     * For example, a check 9 minutes after the last refresh does nothing, and one at 11 minutes
     * reloads.
     */
    private void refreshIfStale() {
        if (isAdded()) {
            long currentTime = new Date().getTime();
            boolean isStale = currentTime - lastRefreshTime > 10 * 60 * 1000;
            if (isStale) {
                refreshOwnProfile();
            }
        }
    }

    /**
     * Binds the locally stored own profile at once: it marks the relation as self, shows the
     * stored follow counts, adds the create-post item and binds views. It then starts a network
     * load by getUserId that later replaces profile. relationStatus is set to 0 before loading, so
     * handleProfileResponse keeps it as self and saves the fresh copy. bindProfileViews
     * dereferences profile, so the stored profile must exist.
     */
    private void refreshOwnProfile() {
        final UserProfile ownProfile = userManager.getRawUserProfile();
        profile = ownProfile;

        AccountAvatarIcon.getBadgeOf(ownProfile);

        relationStatus = 0;
        setFollowerCount(userManager.getFollowerCount());
        setFollowingCount(userManager.getFollowingCount());

        // Loads by getUserId, while onResume chose this path by comparing the legacy id.
        loadProfile(UserAccountManager.getInstance().getUserId());
        setupCreatePostMenu();
        bindProfileViews();

        lastRefreshTime = new Date().getTime();
    }

    /**
     * Creates the fragment with targetUserId left as the empty string; newInstance2 is the variant
     * that sets it.
     */
    public static UserProfileFragment newInstance() {
        return new UserProfileFragment();
    }

    /**
     * Sets the shown user's id directly on the field that setupTabs and onResume read, before the
     * fragment is attached.
     */
    public static UserProfileFragment newInstance2(String userId) {
        UserProfileFragment userProfileFragment = new UserProfileFragment();
        userProfileFragment.targetUserId = userId;
        return userProfileFragment;
    }

    /**
     * Applies only when targetUserId equals the current user id. It inflates the profile menu,
     * shows the create-post item with a custom action view, and sends taps to the post type dialog
     * when signed in. When signed out inside the main activity, taps go to its sign-in dialog.
     */
    private void setupCreatePostMenu() {
        if (targetUserId.equals(UserAccountManager.getInstance().getUserId())) {
            toolbar.inflateMenu(R.menu.menu_user_profile);
            MenuItem item = toolbar.getMenu().findItem(R.id.create_new_post);
            item.setVisible(true);
            item.setActionView(R.layout.menu_icon_new_post);
            item.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserAccountManager.getInstance().isLoggedIn()) {
                        if (getActivity() != null) {
                            new PostTypeSelectorDialog(getActivity(), PostTypeSelectorDialog.LaunchSource.OTHER).show();
                        }
                    } else {
                        if (getActivity() != null && getActivity() instanceof MainActivityNew) {
                            ((MainActivityNew) getActivity()).showLoginOrSignUpDialog();
                        }
                    }
                }
            });
        }
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    /**
     * Builds the pager from targetUserId and links the tab layout to it with custom tab views. It
     * picks the first page from the arguments bundle, defaulting to the timeline, and sets the
     * back icon and a fixed title that bindProfileViews later replaces with the user name.
     */
    private void setupTabs() {
        profilePagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), getContext(), targetUserId, this, this);
        mainViewPager.setAdapter(profilePagerAdapter);
        mainTabLayout.setupWithViewPager(mainViewPager);
        // Selecting a tab moves the pager and collapses the app bar with animation. Reselecting
        // the current tab calls refreshCurrentTab.
        mainTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedTab = tab.getPosition();
                setCurrentTab(selectedTab);
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(false, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clears the custom view's selected flag, which setCurrentTab sets again for the
                // newly chosen tab.
                if (tab.getCustomView() != null) {
                    tab.getCustomView().setSelected(false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshCurrentTab();
            }
        });

        // Custom views are attached after setupWithViewPager, because that call repopulates the
        // tabs from the adapter.
        for (int i = 0; i < mainTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mainTabLayout.getTabAt(i);

            if (tab != null) {
                tab.setCustomView(profilePagerAdapter.getTabView(i));
            }
        }

        // When arguments exist but lack the position key, getInt returns 0, so tab 0 is chosen
        // rather than the timeline ordinal.
        int defaultPos = ProfileTab.Timeline.ordinal();
        Bundle targetAction = getArguments();
        if (targetAction != null) {
            defaultPos = targetAction.getInt("extra.key.target.user.profile.fragment.position");
        }
        setCurrentTab(defaultPos);

        // Setup toolbar navigation & title
        toolbar.setNavigationIcon(R.drawable.btn_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });
        toolbar.setTitle(R.string.lbl_common_userInfo);
        // Title display from the collapsing layout is off, so the toolbar title set above and in
        // bindProfileViews is what shows.
        collapsingToolbar.setTitleEnabled(false);
    }

    /**
     * Feed and gallery tabs scroll back to the top; any other post display tab refreshes. Checks
     * run in this order, so a fragment matching more than one type gets the first matching action.
     * A missing fragment does nothing.
     */
    public void refreshCurrentTab() {
        Fragment activeFragment = profilePagerAdapter.getFragment(mainViewPager.getCurrentItem());
        if (activeFragment != null) {
            if (activeFragment instanceof UserFeedFragment) {
                UserFeedFragment currentFeedFragment = (UserFeedFragment) activeFragment;
                currentFeedFragment.scrollToTop();
            } else if (activeFragment instanceof UserGridGalleryFragment) {
                UserGridGalleryFragment galleryFragment = (UserGridGalleryFragment) activeFragment;
                galleryFragment.scrollToTop();
            } else if (activeFragment instanceof BasePostDisplayFragment) {
                ((BasePostDisplayFragment)activeFragment).refresh();
            }
        }
    }

    /**
     * Does nothing until the fragment is added and the pager exists. It also marks the tab's
     * custom view selected, because the unselect listener clears that flag.
     */
    private void setCurrentTab(int position) {
        if (isAdded() && mainViewPager != null) {
            mainViewPager.setCurrentItem(position);
            TabLayout.Tab tab = mainTabLayout.getTabAt(position);
            if (tab != null && tab.getCustomView() != null) {
                tab.getCustomView().setSelected(true);
            }
        }
    }

    /**
     * Pager adapter callback that routes through setCurrentTab, so the tab's custom view is also
     * marked selected.
     */
    @Override
    public void onTabSelected(int position) {
        setCurrentTab(position);
    }

    /**
     * Empty title; the toolbar shows the user name set in bindProfileViews instead.
     */
    @Override
    public String getTitle(Context context) {
        return "";
    }

    /**
     * When online, fetches the profile. On success, and only while added, it binds the profile and
     * then fetches the region summary for the same id. Offline, only the own profile falls back to
     * cached buddies and groups; another user's profile gets nothing new.
     */
    private void loadProfile(String targetUserId) {
        if (NetworkUtils.isConnected()) {
            ApiRequester.request(ApiRequester.create(UserService.class)
                    .getProfile(targetUserId))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<UserProfile>>() {
                        @Override
                        public void onSuccess(ApiResponse<UserProfile> result) {
                            if (isAdded()) {
                                handleProfileResponse(result);
                                loadUserDetail(targetUserId);
                            }
                        }
                    });
        } else {
            if (relationStatus == 0) {
                showBuddies(UserCache.getInstance().getBuddies());
                showGroups(GroupCacheManager.getInstance().getGroups());
            }
        }
    }

    /**
     * On reconnect while showing the own profile, waits REFRESH_TIME seconds and then checks
     * whether the data is stale.
     */
    @Override
    protected void onNetworkChanged() {
        if (isOwnProfile() && NetworkUtils.isConnected()) {
            scheduleRefresh();
        }
    }

    /**
     * Creates a new one-shot Timer per call, delayed 60 × 1000 = 60,000 ms. Its task runs on the
     * timer's background thread, so the staleness check is posted to the UI thread. It is skipped
     * when the fragment no longer has an activity.
     */
    private void scheduleRefresh() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshIfStale();
                        }
                    });
                }
            }
        }, REFRESH_TIME * 1000);
    }

    /**
     * Fetches region dive counts and stores them on the current profile, then rebinds all views so
     * the map and total dive count include them. For the signed-in user the enriched profile is
     * saved through the account manager. Skipped offline or for an empty id; a null summary or
     * profile leaves the screen as it is. bindProfileViews itself returns early once the fragment
     * is detached.
     */
    private void loadUserDetail(final String target) {
        if (NetworkUtils.isConnected() && !TextUtils.isEmpty(target)) {
            ApiRequester.request(ApiRequester.create(UserService.class)
                    .getContinentSummary(target))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<RegionDiveCounts>>() {
                        @Override
                        public void onSuccess(ApiResponse<RegionDiveCounts> result) {
                            RegionDiveCounts summary = result.getResult();
                            if (summary == null || profile == null) {
                                return;
                            }
                            profile.setWhereIBeenSummary(summary);
                            if (profile != null && target.equals(UserAccountManager.getInstance().getUserId())) {
                                UserAccountManager.getInstance().saveDuserProfile(profile, false, false);
                            }

                            bindProfileViews();
                        }
                    });
        }
    }

    /**
     * Pushes the current profile into the header views. Values copied from the profile refresh
     * only when it reports no error. Button setup follows relationStatus: self gets an edit button
     * and a hidden follow button through state 2, and anyone else gets the buddy label for the
     * relation plus a visible follow button. Callers must have set profile, since it is read
     * without a null check.
     */
    private void bindProfileViews() {
        if (!isAdded()) {
            return;
        }

        Context context = getContext();
        if (profile.getError() == null) {
            UserAccountManager.getInstance().updateCrashlyticsUser();
            AppLogger.logMessage(tag, "UserId: " + profile.getOwnerId());
            profileTitle = profile.getUserName();

            profilePicView.setDUser(profile);

            // background image
            if(!TextUtils.isEmpty(profile.getBackgroundUrl())) {
                // An empty background URL falls back to the default from BitmapUtils.
                profileBackground.setImageURI(profile.getBackgroundUrl());
            } else {
                profileBackground.setImageURI(BitmapUtils.getDefaultBackgroundUrl());
            }
        }
        // Titles are set only while a context exists. profileTitle may still be empty here, which
        // blanks the title set in setupTabs.
        if (context != null) {
            toolbar.setTitle(profileTitle);
            collapsingToolbar.setTitle(profileTitle);
        }

        Boolean newGroupProfile = TextUtils.isEmpty(profileTitle);
        if (profile.getError() == null) {
            UserAccountManager.getInstance().updateCrashlyticsUser();
            displayName = profile.getUserName();
            evtadexId = profile.getEvtadexId();
            if (profile.getMailAddress() != null) {
                regionCode = profile.getMailAddress().getCountry();
                profile.getMailAddress().getLine1();
            }

            totalDives = profile.getTotalDives();
            bindDiveCertifications();
            shortBio = profile.getShortBio();

            RegionDiveCounts divesByRegion = profile.getWhereIBeenSummary();
            staticMapContainer.setVisibility(View.VISIBLE);
            if (divesByRegion != null) {
                // totalDives is reset from the profile just above, so repeated binds add the
                // summary count once, not again on each rebind.
                totalDives += divesByRegion.getTotalDiveCount();
                userProfileMap.setMapData(divesByRegion);
                userProfileMap.invalidate();
            }
        }

        // displayName, evtadexId and regionCode keep their previous values when the profile
        // carries an error, so stale text stays on screen.
        textUserName.setText(displayName);
        textViewEvtadexId.setText(String.format(Locale.US, "%s %s",
                getString(R.string.lbl_common_evtadex_id),
                evtadexId));

        // Read even when the profile carries an error, unlike the copied fields above, because
        // bindCertificationVerified depends on it.
        issueOrgLevelName = profile.getPrimaryDiveCert();
        issueOrgLevel.setText(issueOrgLevelName);
        bindCertificationVerified();

        // The region name changes only when the code maps to a known region; otherwise the earlier
        // text stays.
        if (!TextUtils.isEmpty(regionCode)) {
            CountryRegion countryRegion = CountryRegion.getRegionMap().get(regionCode);
            if (countryRegion != null) {
                regionTextView.setText(countryRegion.getRegionName());
            }
        }

        totalDive.setText(getString(R.string.lbl_user_profile_total_divelogs_n, String.valueOf(totalDives)));

        // Self: the left button becomes a plain edit button with highlight text and no icon, and
        // updateFollowButton with state 2 hides the right button.
        if (relationStatus == 0) {
            leftActionButton.setText(R.string.lbl_edit_user_profile);
            leftActionButton.setBackgroundResource(R.drawable.shape_round_rectangle_white_90_alpha_solid_1dp_stroke);
            if (context != null) {
                leftActionButton.setTextColor(ContextCompat.getColor(context, R.color.primary_highlight));
            }
            leftActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds( 0, 0, 0, 0);
            updateFollowButton(MAX_FOLLOW_STATE);
        } else {
            // Other users: the buddy label comes from relationStatus. The right button is shown
            // and enabled, and its text is set when updateFollowButton receives the follow status.
            updateBuddyButton();
            leftActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.btn_add_buddy_white, 0, 0, 0);
            rightActionButton.setEnabled(true);
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_follow_white, 0, 0, 0);
        }

        textViewYearOfTeachingOrCertifiedSince.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(shortBio)) {
            shortBioContainer.setVisibility(View.VISIBLE);
            shortBioTextView.setText(shortBio);
        } else {
            shortBioContainer.setVisibility(View.GONE);
        }

        bindDiveSpecialties();

        // Associated organizations show only when the list is non-empty, with its size as the
        // count.
        ArrayList<UserProfile.Entity> organizations = profile.getEntities();

        if (organizations != null && !organizations.isEmpty()) {
            associatedOrganizationContainer.setVisibility(View.VISIBLE);
            associatedOrganizationCountTextView.setText(String.valueOf(organizations.size()));

            organizationAdapter.setOrganizations(organizations);
        } else {
            associatedOrganizationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the mark beside the primary certification from the first certificate in the list. It
     * is hidden when there is no certificate, no primary name, or the certificate is marked none.
     * The verified mark shows when the issue status is "active"; otherwise the not-verified mark
     * shows on the own profile only.
     */
    private void bindCertificationVerified() {
        if (profile.getDiveCerts() != null && !profile.getDiveCerts().isEmpty()) {
            if (!TextUtils.isEmpty(issueOrgLevelName)) {
                UserDiveCert cert = profile.getDiveCerts().get(0);
                if (cert.isCertificationNone()) {
                    diveCertificationVerified.setVisibility(View.GONE);
                } else {
                    String issueStatus = cert.getIssueStatus();
                    if ("active".equals(issueStatus)) {
                        diveCertificationVerified.setVisibility(View.VISIBLE);
                        diveCertificationVerified.setImageResource(R.drawable.ic_profile_verified_sm);
                    } else {
                        if (relationStatus == 0) {
                            diveCertificationVerified.setVisibility(View.VISIBLE);
                            diveCertificationVerified.setImageResource(R.drawable.ic_profile_not_verified_sm);
                        } else {
                            diveCertificationVerified.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                diveCertificationVerified.setVisibility(View.GONE);
            }
        } else {
            diveCertificationVerified.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the state in the button's tag, where onClickRightButton reads it back. 1 shows the
     * unfollow label, 0 the follow label, and 2 or any other value hides the button. It also
     * re-enables the button that onClickRightButton disabled while a request was pending.
     */
    private void updateFollowButton(int tag) {
        rightActionButton.setEnabled(true);
        rightActionButton.setTag(tag);
        if (tag == MAX_FOLLOW_STATE) {
            rightActionButton.setVisibility(View.GONE);
        } else if (tag == 1) {
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setText(R.string.btn_profile_unfollow);
        } else if (tag == 0) {
            rightActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setText(R.string.btn_user_profile_follow);
        } else {
            rightActionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches follow state and counts for the user and applies them through applyFollowStatus. A
     * null body or a detached fragment leaves the screen unchanged.
     */
    private void loadFollowStatus(String userId) {
        ApiRequester.request(ApiRequester.create(FollowService.class)
                .getFollowStatus(userId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<FollowStatusResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<FollowStatusResult> result) {
                        FollowStatusResult status = result.getResult();
                        if (status == null) {
                            return;
                        }
                        if (isAdded()) {
                            applyFollowStatus(status.getStatus(),
                                    status.getFollowerCount(),
                                    status.getFollowingCount());
                        }
                    }
                });
    }

    /**
     * Loads the user's buddies, saves them into UserCache and shows them. A null result, a
     * detached fragment or a null item list hides the section.
     */
    private void loadBuddies(String userId) {
        ApiRequester.request(ApiRequester.create(BuddyService.class)
                .listBuddies(userId, 0, 10))
                .subscribe(new BaseErrorSubscriber<ApiResponse<BuddyListResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<BuddyListResult> result) {
                        BuddyListResult list = result.getResult();
                        if (list == null || !isAdded()) {
                            buddyContainer.setVisibility(View.GONE);
                            return;
                        }

                        List<User> users = list.getItems();
                        if (users != null) {
                            UserCache.getInstance().saveUsers(users);
                            showBuddies(users);
                        } else {
                            buddyContainer.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Clears the cached group ids before requesting. A non-empty reply is saved back into the
     * cache by showGroups, and a null result or detached fragment hides the section.
     */
    private void loadGroups(String userId) {
        GroupCacheManager.getInstance().clearGroupIds();
        ApiRequester.request(ApiRequester.create(GroupService.class)
                .getUserGroups(userId, 9999, 0))
                .subscribe(new BaseErrorSubscriber<ApiResponse<GroupListResult>>() {
                    @Override
                    public void onSuccess(ApiResponse<GroupListResult> result) {
                        GroupListResult list = result.getResult();
                        if (list == null || !isAdded()) {
                            groupContainer.setVisibility(View.GONE);
                            return;
                        }

                        List<GroupProfileData> groups = list.getItems();
                        showGroups(groups);
                    }
                });
    }

    /**
     * The list must not be null, since isEmpty is called on it. An empty list hides the section.
     * The header uses the profile's buddy total when a profile is loaded, so 10 listed buddies
     * with a total of 37 read 37; without a profile it uses the list size.
     */
    private void showBuddies(List<User> list) {
        buddyAdapter.setUsers(list);
        if (list.isEmpty()) {
            buddyContainer.setVisibility(View.GONE);
        } else {
            buddyContainer.setVisibility(View.VISIBLE);
            buddyViewAll.setVisibility(View.VISIBLE);

            if (profile != null) {
                String buddyTitle = getString(R.string.lbl_user_profile_buddies_n, String.valueOf(profile.getBuddyCount()));
                buddyHeader.setText(buddyTitle);
            } else {
                String buddyTitle = getString(R.string.lbl_user_profile_buddies_n, String.valueOf(list.size()));
                buddyHeader.setText(buddyTitle);
            }
        }
    }

    /**
     * Accepts null: the adapter gets the list first, and then null or empty hides the section. A
     * non-empty list is saved to the group cache, and its size becomes the count.
     */
    private void showGroups(List<GroupProfileData> list) {
        groupAdapter.setGroups(list);
        if (list == null || list.isEmpty()) {
            groupContainer.setVisibility(View.GONE);
        } else {
            GroupCacheManager.getInstance().saveGroups(list);

            groupContainer.setVisibility(View.VISIBLE);
            groupCountTextView.setText(String.valueOf(list.size()));
        }
    }

    /**
     * Maps relationStatus to the left button label: 1 unbuddy, 3 confirm, 4 cancel request, and 2
     * or any other value (including -1 and 0) the add label. Callers handle self before reaching
     * this.
     */
    private void updateBuddyButton() {
        switch (relationStatus) {
            case 1: {
                leftActionButton.setText(R.string.btn_user_profile_unbuddy);
                break;
            }
            case 2: {
                leftActionButton.setText(R.string.btn_user_profile_add);
                break;

            }
            case 3: {
                leftActionButton.setText(R.string.btn_common_confirm);
                break;
            }
            case 4: {
                leftActionButton.setText(R.string.btn_user_profile_add_cancle);
                break;
            }
            default: {
                leftActionButton.setText(R.string.btn_user_profile_add);
            }
        }
    }

    /**
     * Reads the follow state from the button tag. Nothing happens before a tag is set or on the
     * own profile. The button stays disabled until updateFollowButton runs. Tag 0 records a follow
     * event and follows; any other tag records an unfollow event and unfollows. Signed-out users
     * get the sign-in prompt.
     */
    @OnClick(R.id.right_button)
    protected void onClickRightButton() {
        if (UserAccountManager.getInstance().isLoggedIn()) {
            Integer followState = (Integer) rightActionButton.getTag();
            if (followState == null || relationStatus == 0) {
                return;
            }
            rightActionButton.setEnabled(false);
            if (followState == MIN_FOLLOW_STATE) {
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.followUserEvent, new HashMap<String, String>() {
                    {
                        put("target", targetUserId);
                    }
                });
                toggleFollow(true, targetUserId);
            } else {
                EvtadexApplication.getInstance().recordEvent(LegacyEvent.unFollowUserEvent, new HashMap<String, String>() {
                    {
                        put("target", targetUserId);
                    }
                });
                toggleFollow(false, targetUserId);
            }
        } else {
            showLoginPrompt();
        }
    }

    /**
     * Extra analytics parameters naming the shown user.
     */
    @Override
    public HashMap<String, String> getExtraParams() {
        return new HashMap<String, String>() {
            {
                put("target", targetUserId);
            }
        };
    }

    /**
     * Sends follow or unfollow according to the flag, then applies the server's reported state and
     * counts, not the requested state. A null result or detached fragment changes nothing.
     */
    public void toggleFollow(final boolean beingFollowed, String targetId) {
        FollowService service = ApiRequester.create(FollowService.class);
        ApiRequester.request(beingFollowed ? service.follow(targetId) : service.unFollow(targetId))
                .subscribe(new BaseErrorSubscriber<ApiResponse<DoFollowResult>>() {
            @Override
            public void onSuccess(ApiResponse<DoFollowResult> result) {
                DoFollowResult followResult = result.getResult();
                if (followResult != null && isAdded()) {
                    int newFollowState = followResult.isFollow() ? 1 : 0;
                    updateFollowButton(newFollowState);

                    applyFollowStatus(newFollowState, followResult.getFollowerCount(), followResult.getFollowingCount());
                }
            }
        });
    }

    /**
     * Updates both count labels, the button and the followState field. State 2 also writes the
     * counts into the account manager, which refreshOwnProfile reads to show them at once next
     * time.
     */
    private void applyFollowStatus(int newFollowState, int followerCount, int followingCount) {
        setFollowerCount(followerCount);
        setFollowingCount(followingCount);
        updateFollowButton(newFollowState);
        followState = newFollowState;
        if (newFollowState == MAX_FOLLOW_STATE) {
            userManager.setFollowerCount(followerCount);
            userManager.setFollowingCount(followingCount);
        }
    }
    /**
     * Left button action per relationStatus: self opens the editor, buddy asks to confirm removal,
     * normal sends a request, awaiting-confirmation approves, and request-sent cancels. Unknown
     * (-1) does nothing. Signed-out users get the sign-in prompt.
     */
    @OnClick(R.id.left_button)
    protected void onClickLeftButton() {
        AppLogger.logMessage("requestAddCancelBuddyApi", "onClickLeftButton: ");
        AppLogger.logMessage("requestAddCancelBuddyApi", "mUserRelation: " + relationStatus);
        if (UserAccountManager.getInstance().isLoggedIn()) {
            switch (relationStatus) {
                case 0: { // 0: Self
                    openEditProfile();
                    break;
                }
                case 1: {
                    showUnbuddyDialog();
                    break;
                }
                case 2: {
                    requestBuddyAction(true);
                    break;
                }
                case 3: {
                    requestAddBuddy();
                    break;
                }
                case 4: {
                    requestBuddyAction(false);
                    break;
                }
            }
        } else {
            showLoginPrompt();
        }
    }

    /**
     * The editor opens only when online; offline shows the connection message in an error dialog.
     */
    private void openEditProfile() {
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent(EvtadexApplication.getInstance(), UserProfileEditActivity.class);
            startActivity(intent);
        } else {
            showErrorDialog(getString(R.string.lbl_common_check_internet_connection_msg));
        }
    }

    /**
     * Two-item confirm dialog that cannot be closed by an outside tap. Item 0 starts
     * requestRemoveBuddy and item 1 dismisses the dialog. Nothing is shown when detached.
     */
    private void showUnbuddyDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DBConfirmDialog dialog = new DBConfirmDialog(activity);
            dialog.setItemCount(2);
            dialog.setTitleText(getString(R.string.lbl_user_profile_unbuddy_warning));
            dialog.setItemColor(0, 0);
            dialog.setItemText(0, getString(R.string.btn_user_profile_unbuddy));
            dialog.setItemColor(1, 2);
            dialog.setItemText(1, getString(R.string.btn_common_cancel));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnItemClickListener(new DBConfirmDialog.OnItemClickListener() {
                @Override
                public void onItemClick(DBConfirmDialog dialog, int which) {
                    if (which == 0) {
                        requestRemoveBuddy();
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the buddy list inside UserProfileActivity, so the host must be that activity for the
     * casts below. Offline, only the own profile can open it. Self opens the signed-in user's
     * connect screen; others open one built for the profile owner, which needs profile loaded.
     */
    @OnClick({R.id.user_profile_buddy_view_all, R.id.user_profile_buddy_view_all2})
    protected void onClickBuddyViewMore() {
        if (NetworkUtils.isConnected() || relationStatus == 0) {

            FragmentActivity activity = getActivity();
            if (activity != null) {
                EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitUserBuddyListEvent, new HashMap<String, String>() {
                    {
                        put("target", targetUserId);
                    }
                });
                Bundle bundle = new Bundle();
                bundle.putBoolean("key.hide.side.bar", true);
                if (relationStatus == 0) {
                    ((UserProfileActivity) activity).replaceFragment(ConnectFragment.newInstance(), bundle, true);
                } else {
                    ((UserProfileActivity) activity).replaceFragment(ConnectFragment.createForUser(profile.getOwnerId()), bundle, true);
                }
            }
        }
    }

    /**
     * Shows a tip popup about the first certificate, with verified text if it is active and
     * not-verified text otherwise. Returns early when detached or when there are no certificates.
     * The popup's secondary view opens a web page in an external viewer and then closes the popup.
     */
    @OnClick(R.id.user_profile_dive_certification_verify)
    protected void onClickDiveCertificationVerified(View view) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        if (profile.getDiveCerts() == null || profile.getDiveCerts().isEmpty()) {
            return;
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_tip, null);

        if (profile.getDiveCerts().get(0).isActive()) {
            ( (TextView)popupView.findViewById(R.id.tip)).setText(R.string.lbl_userprofile_regular_checkmark_verified_description);

        } else {
            ( (TextView)popupView.findViewById(R.id.tip)).setText(R.string.lbl_userprofile_reqular_questionmark_not_verified_description);
        }

        popupView.findViewById(R.id.tip_secondary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri target = Uri.parse("https://www.divesite.example/discover.php");
                Intent intent = new Intent(Intent.ACTION_VIEW, target);
                startActivity(intent);

                if (tipPopup != null && tipPopup.isShowing()) {
                    tipPopup.dismiss();
                }
            }
        });

        // Assigned before the popup is shown, so the click listener above, which can only run
        // after display, reaches this instance.
        tipPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipPopup.setOutsideTouchable(true);

        tipPopup.showAsDropDown(view);
    }

    /**
     * Expands the text to every specialty and hides the tapped view-all link. The next
     * bindDiveSpecialties shows the link again when there are more than three.
     */
    @OnClick(R.id.user_profile_dive_specialties_view_all)
    protected void onClickDiveSpecialtyViewMore(View view) {
        if (profile != null && profile.getDiveSpecialties() != null) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitAllUserSpecEvent, new HashMap<String, String>() {
                {
                    put("target", targetUserId);
                }
            });

            if (diveSpecialtiesContent != null) {
                String text = buildSpecialtyText(profile.getDiveSpecialties().size());
                diveSpecialtiesContent.setText(text);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.user_profile_total_dive_container})
    protected void onClickTotalDiveContainer() {
        // Tapping the dive total jumps to the dive logs tab through setCurrentTab.
        setCurrentTab(ProfileTab.DiveLogs.ordinal());
    }

    @OnClick(R.id.user_profile_follower)
    protected void onClickFollower() {
        // Opens the follower list for the profile owner; ignored before a profile loads.
        if (profile != null) {
            FollowListActivity.startFollowers(getActivity(), profile.getOwnerId());
        }
    }

    @OnClick(R.id.user_profile_following)
    protected void onClickFollowing() {
        // Opens the following list for the profile owner; ignored before a profile loads.
        if (profile != null) {
            FollowListActivity.startFollowing(getActivity(), profile.getOwnerId());
        }
    }

    @OnClick(R.id.user_profile_short_bio_container)
    protected void onClickShortBio() {
        // Passes the full bio in a bundle to a bio fragment shown by UserProfileActivity; the cast
        // requires that host. Ignored when detached or before a profile loads.
        FragmentActivity activity = getActivity();
        if (activity != null && profile != null) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.visitShortBioEvent, new HashMap<String, String>() {
                {
                    put("target", targetUserId);
                }
            });

            Bundle bundle = new Bundle();
            bundle.putString("KeyShortBioFull", profile.getShortBio());
            ((UserProfileActivity) activity).replaceFragment(ShortBioFragment.newInstance(), bundle, true);
        }
    }

    /**
     * Joins the names for the first displayCount specialty ids, each prefixed with " • " and
     * separated by newlines. Ids are 1-based and used only when between 1 and the array length;
     * null or out-of-range ids are skipped. For example, ids [2, 5] with count 2 give " • " plus
     * element 1, a newline, then " • " plus element 4. Returns empty text when names are not
     * loaded.
     */
    private String buildSpecialtyText(int displayCount) {
        StringBuilder specialties = new StringBuilder();
        if (specialtyNames != null) {
            for (int i = 0; i < displayCount; i++) {
                Number specialtyId = profile.getDiveSpecialties().get(i);
                if (specialtyId != null && specialtyId.intValue() <= specialtyNames.length && specialtyId.intValue() > 0) {
                    if (i > 0) {
                        specialties.append("\n");
                    }
                    specialties.append(" • ").append(specialtyNames[specialtyId.intValue() - 1]);
                }
            }
        }
        return specialties.toString();
    }

    /**
     * Approves the pending request from the profile owner. A progress dialog opens on subscribe
     * and closes on error or after any reply. Only a result equal to "success", ignoring case,
     * makes relationStatus 1, updates the profile's buddy flags and reloads buddies, groups and
     * follow status for that owner.
     */
    private void requestAddBuddy() {
        ApiRequester.request(ApiRequester.create(BuddyService.class)
                .approveBuddy(new BuddyService.BuddyUserIdRequestBody(profile.getOwnerId())))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onClose();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        // onLinkClicked is reused here to show the progress dialog with a loading
                        // message.
                        onLinkClicked(getString(R.string.com_facebook_loading));
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        String resultMsg = result.getResult();
                        if (!TextUtils.isEmpty(resultMsg) && "success".equalsIgnoreCase(resultMsg)) {
                            relationStatus = 1;
                            if (isAdded()) {
                                updateBuddyButton();
                            }

                            if (profile != null) {
                                profile.setMyBuddy("yes");
                                profile.setBuddyStatus("buddy");
                            }
                            loadBuddies(profile.getOwnerId());
                            loadGroups(profile.getOwnerId());
                            loadFollowStatus(profile.getOwnerId());
                        }
                        onClose();
                    }
                });
    }

    /**
     * Removes the buddy, with the same progress dialog handling as requestAddBuddy. On "success"
     * the relation becomes normal (2) and the profile flags are reset. The account manager records
     * the removed id, and the user cache clears that user's buddy flag.
     */
    private void requestRemoveBuddy() {
        ApiRequester.request(ApiRequester.create(BuddyService.class)
                .unBuddy(new BuddyService.BuddyUserIdRequestBody(profile.getOwnerId())))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onClose();
                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        super.onSubscribe(d);
                        onLinkClicked(getString(R.string.com_facebook_loading));
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        String resultMsg = result.getResult();
                        if (!TextUtils.isEmpty(resultMsg) && "success".equalsIgnoreCase(resultMsg)) {
                            relationStatus = 2;
                            if (isAdded()) {
                                updateBuddyButton();
                            }

                            if (profile != null) {
                                profile.setMyBuddy("no");
                                profile.setBuddyStatus("normal");
                                userManager.setUnbuddyUserId(profile.getOwnerId());
                            }
                            UserCache.getInstance().setBuddyFlag(profile.getOwnerId(), false);
                        }
                        onClose();
                    }
                });
    }

    /**
     * Sends a buddy request (true) or cancels one (false), with no progress dialog. Success needs
     * a "success" result and a loaded profile. The relation becomes 4 or 2, and the left label is
     * set directly rather than through updateBuddyButton.
     */
    private void requestBuddyAction(final boolean isRequest) {
        AppLogger.logMessage("requestAddCancelBuddyApi", "isRequest: " + isRequest);
        BuddyService service = ApiRequester.create(BuddyService.class);
        BuddyService.BuddyUserIdRequestBody body = new BuddyService.BuddyUserIdRequestBody(profile.getOwnerId());
        ApiRequester.request(isRequest ? service.requestBuddy(body) : service.cancelBuddy(body))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        String resultMsg = result.getResult();
                        if (!TextUtils.isEmpty(resultMsg) && "success".equalsIgnoreCase(resultMsg) && profile != null) {
                            if (isRequest) {
                                relationStatus = 4;
                                profile.setBuddyStatus("request");
                                profile.setHasRequest("yes");
                                leftActionButton.setText(R.string.btn_user_profile_add_cancle);
                            } else {
                                relationStatus = 2;
                                profile.setBuddyStatus("normal");
                                profile.setHasRequest("no");
                                leftActionButton.setText(R.string.btn_user_profile_add);
                            }
                        }
                    }
                });
    }

    /**
     * Stores and binds the fetched profile, then, for a signed-in viewer of another user, derives
     * relationStatus from buddyStatus: "buddy" gives 1, "confirm" gives 3, "request" gives 4, and
     * anything else gives 2. Self (0) is never overwritten, and signed-out viewers stay at -1.
     * Binding runs before the status is derived, so updateBuddyButton corrects the label
     * afterwards. It then loads buddies, groups and follow status, and saves the profile when it
     * is the own one.
     */
    private void handleProfileResponse(ApiResponse<UserProfile> result) {
        if (result == null)
            return;

        UserProfile profile = result.getResult();
        if (profile == null) {
            return;
        }
        // The local variable shadows the field; assigning this.profile is what the views and later
        // calls read.
        this.profile = profile;

        AccountAvatarIcon.getBadgeOf(profile);
        bindProfileViews();
        if (relationStatus != 0 && UserAccountManager.getInstance().isLoggedIn()) {
            if ("buddy".equals(profile.getBuddyStatus())) {
                relationStatus = 1;
            } else if ("confirm".equals(profile.getBuddyStatus())) {
                relationStatus = 3;
            } else if ("request".equals(profile.getBuddyStatus())) {
                relationStatus = 4;
            } else {
                // Status Legend: 2:normal
                relationStatus = 2;
            }
            updateBuddyButton();
        }
        loadBuddies(profile.getOwnerId());
        loadGroups(profile.getOwnerId());
        loadFollowStatus(profile.getOwnerId());

        if (relationStatus == 0) {
            UserAccountManager.getInstance().saveDuserProfile(profile, false, true);
        }
    }

    /**
     * Creates the progress dialog once and updates its message, reusing the dialog while it stays
     * open.
     */
    @Override
    public void onLinkClicked(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    @Override
    public void onClose() {
        // Dismisses and forgets the dialog, so the next onLinkClicked builds a new one with the
        // current context.
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.progressDialog = null;
        }
    }

    private void setFollowerCount(int followerCount) {
        // Formats the count into the follower label; onCreateView and applyFollowStatus both route
        // through here.
        followerTextView.setText(getString(R.string.lbl_user_profile_followers_n, String.valueOf(followerCount)));
    }

    private void setFollowingCount(int followingCount) {
        followingTextView.setText(getString(R.string.lbl_user_profile_following_n, String.valueOf(followingCount)));
    }

    @OnClick(R.id.user_profile_share)
    protected void onClickShare() {
    }

    @OnClick(R.id.user_profile_background_icon)
    void startImmersiveIcon() {
        // Opens the profile picture full-screen; ignored before a profile loads.
        if (profile != null) {
            ImmersiveSingleMediaActivity.launchFromPost(getContext(), profile.getUserImageUrl());
        }
    }

    /**
     * Hands a post result bundle to the timeline tab, but only when that page is a
     * UserFeedFragment.
     */
    private void forwardToFeed(Bundle payload) {
        BaseFragment fragment = profilePagerAdapter.getItem(ProfileTab.Timeline.ordinal());
        if (fragment instanceof UserFeedFragment) {
            UserFeedFragment feedFragment = (UserFeedFragment) fragment;
            feedFragment.handlePostResult(payload);
        }
    }

    /**
     * Routes returned results. Comment and like updates go to the timeline post at the returned
     * position, and NO_POSITION is ignored. A post-type result of 10 or 20 collapses the header,
     * refreshes or switches to the timeline and reloads the gallery; 30 with data forwards its
     * extras. Editor results 10 or 20 with data also forward extras. Anything else is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COMMENT_LIST_FEED: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        int newCommentCount = data.getIntExtra("launched.comment.count.new", 0);
                        int listFeedPosition = data.getIntExtra("launched.post.position", RecyclerView.NO_POSITION);
                        if (listFeedPosition != RecyclerView.NO_POSITION) {
                            forwardFeedCommentUpdate(listFeedPosition, newCommentCount);
                        }
                    }
                }
                break;
            }
            case REQUEST_CODE_LIKE_USER_LIST_FEED: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        int newLikeCount = data.getIntExtra("launched.like.count.new", 0);
                        boolean isMeLike = data.getBooleanExtra("launched.like.is.me.like", false);
                        int listFeedPosition = data.getIntExtra("launched.post.position", RecyclerView.NO_POSITION);
                        if (listFeedPosition != RecyclerView.NO_POSITION) {
                            forwardFeedLikeUpdate(listFeedPosition, newLikeCount, isMeLike);
                        }
                    }
                }
                break;
            }
            case REQUEST_POST_TYPE_SELECT: {
                if (resultCode == 10 || resultCode == 20) {
                    if (appBarLayout != null) {
                        appBarLayout.setExpanded(false, true);
                    }
                    // Already on the timeline, it reloads in place; otherwise it only switches to
                    // the timeline tab.
                    if (mainViewPager.getCurrentItem() == ProfileTab.Timeline.ordinal()) {
                        refreshTimelineFeed();
                    } else {
                        setCurrentTab(ProfileTab.Timeline.ordinal());

                    }
                    BaseFragment fragment = profilePagerAdapter.getItem(ProfileTab.Gallery.ordinal());
                    if (fragment instanceof UserGridGalleryFragment) {
                        ((UserGridGalleryFragment) fragment).reload();
                    }
                } else if (resultCode == 30 && data != null) {
                    forwardToFeed(data.getExtras());
                }
                break;
            }
            case REQUEST_POST_EDITOR: {
                if ((resultCode == 10 || resultCode == 20) && data != null) {
                    forwardToFeed(data.getExtras());
                }
                break;
            }
        }
    }

    /**
     * Reloads the timeline feed and scrolls it to the top when that page is a UserFeedFragment.
     */
    private void refreshTimelineFeed() {
        BaseFragment fragment = profilePagerAdapter.getItem(ProfileTab.Timeline.ordinal());
        if (fragment instanceof UserFeedFragment) {
            UserFeedFragment feedFragment = (UserFeedFragment) fragment;
            feedFragment.reload();
            feedFragment.scrollToTop();
        }
    }

    /**
     * Updates the like count and the viewer's own like flag of the timeline post at that position.
     */
    private void forwardFeedLikeUpdate(int feedPosition, int newLikeCount, boolean isMeLike) {
        BaseFragment fragment = profilePagerAdapter.getItem(ProfileTab.Timeline.ordinal());
        if (fragment instanceof UserFeedFragment) {
            UserFeedFragment feedFragment = (UserFeedFragment) fragment;
            feedFragment.updateLikeCount(feedPosition, newLikeCount, isMeLike);
        }
    }

    /**
     * Updates the comment count of the timeline post at that position.
     */
    private void forwardFeedCommentUpdate(int feedPosition, int newCommentCount) {
        BaseFragment fragment = profilePagerAdapter.getItem(ProfileTab.Timeline.ordinal());
        if (fragment instanceof UserFeedFragment) {
            UserFeedFragment feedFragment = (UserFeedFragment) fragment;
            feedFragment.updateCommentCount(feedPosition, newCommentCount);
        }
    }

    @Nullable
    @Override
    protected AnalyticsEvent2 getScreenEvent() {
        // Screen analytics event, chosen by whether the viewer is looking at their own profile.
        return isOwnProfile() ? AnalyticsEvent2.viewProfileEvent : AnalyticsEvent2.userProfileEvent;
    }

    @Nullable
    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Null for the own profile; otherwise a single parameter naming the shown user.
        return isOwnProfile() ? null : new HashMap<String, String>() {
            {
                put("target", targetUserId);
            }
        };
    }

    @Override
    public void onResume() {
        // Updates the account manager's user before the base onResume runs.
        UserAccountManager.getInstance().updateCrashlyticsUser();

        super.onResume();
        // Reloads on every resume. The own profile, matched by legacy id, binds stored data and
        // then reloads; any other user is fetched fresh.
        if (targetUserId != null) {
            if (targetUserId.equals(UserAccountManager.getInstance().getLegacyUserId())) {
                refreshOwnProfile();
            } else {
                loadProfile(targetUserId);
            }
        }
    }
}
