/*
 * Binds the views of the user profile layout onto a UserProfileFragment and routes twelve
 * clickable views to its handler methods, following Butter Knife's Unbinder contract. The
 * constructor finds each view by id under source, casts it to the field's type and assigns it to
 * the fragment, so every id must exist in the inflated layout. Clicks go through debounced
 * listeners to methods such as onClickShare or onClickFollower. Two of them,
 * onClickDiveCertificationVerified and onClickDiveSpecialtyViewMore, also receive the clicked
 * view. Each clicked view is kept in a private field, so unbind can detach its listener after
 * nulling every fragment field.
 */
package com.evtadex.android.evtadex.screen.main.profile.user;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.screen.main.profile.widget.UserInfoMapView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as proof the bindings were already
   * cleared.
   */
  private UserProfileFragment target;

  /**
   * These twelve fields hold every view that received a click listener. They are typed View
   * because unbind only calls setOnClickListener on them.
   */
  private View shareView;

  private View avatarView;

  private View certificationVerifyView;

  private View leftButtonView;

  private View rightButtonView;

  private View shortBioView;

  private View specialtiesViewAllView;

  private View followerView;

  private View followingView;

  private View buddyContainerView;

  private View buddyViewAllView;

  private View totalDiveView;

  /**
   * Must be called on the main thread. All lookups are required: a missing id or a view of another
   * type makes Butter Knife's Utils throw IllegalStateException with the quoted description, so a
   * renamed id fails here at bind time.
   */
  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.user_profile_collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.user_profile_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.user_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.imageViewEdit = Utils.findRequiredViewAsType(source, R.id.user_profile_edit, "field 'imageViewEdit'", ImageView.class);
    // Reused for each view that needs both a fragment field and a click listener: it is cast for
    // the field and kept uncast for unbinding.
    View view;
    view = Utils.findRequiredView(source, R.id.user_profile_share, "field 'imageViewShare' and method 'onClickShare'");
    target.imageViewShare = Utils.castView(view, R.id.user_profile_share, "field 'imageViewShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_avatar, "field 'profilePicView' and method 'startImmersiveIcon'");
    target.profilePicView = Utils.castView(view, R.id.user_profile_avatar, "field 'profilePicView'", AccountAvatarIcon.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startImmersiveIcon();
      }
    });
    target.profileBackground = Utils.findRequiredViewAsType(source, R.id.user_profile_background, "field 'profileBackground'", SimpleDraweeView.class);
    target.textUserName = Utils.findRequiredViewAsType(source, R.id.user_profile_username, "field 'textUserName'", TextView.class);
    target.textViewEvtadexId = Utils.findRequiredViewAsType(source, R.id.user_profile_evtadex_id, "field 'textViewEvtadexId'", TextView.class);
    target.issueOrgLevel = Utils.findRequiredViewAsType(source, R.id.user_profile_dive_issue_org_level, "field 'issueOrgLevel'", TextView.class);
    // Unlike most handlers here, onClickDiveCertificationVerified receives the clicked view,
    // passed through from doClick.
    view = Utils.findRequiredView(source, R.id.user_profile_dive_certification_verify, "field 'diveCertificationVerified' and method 'onClickDiveCertificationVerified'");
    target.diveCertificationVerified = Utils.castView(view, R.id.user_profile_dive_certification_verify, "field 'diveCertificationVerified'", ImageView.class);
    certificationVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDiveCertificationVerified(clickedView);
      }
    });
    target.regionTextView = Utils.findRequiredViewAsType(source, R.id.user_profile_country, "field 'regionTextView'", TextView.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.user_profile_country_flag, "field 'countryFlag'", ImageView.class);
    // The left and right action buttons each call their own fragment handler; the binding only
    // forwards the tap.
    view = Utils.findRequiredView(source, R.id.left_button, "field 'leftActionButton' and method 'onClickLeftButton'");
    target.leftActionButton = Utils.castView(view, R.id.left_button, "field 'leftActionButton'", Button.class);
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLeftButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "field 'rightActionButton' and method 'onClickRightButton'");
    target.rightActionButton = Utils.castView(view, R.id.right_button, "field 'rightActionButton'", Button.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRightButton();
      }
    });
    // Stored without a cast, so the fragment's shortBioContainer field holds a plain View. The
    // whole container takes the tap.
    view = Utils.findRequiredView(source, R.id.user_profile_short_bio_container, "field 'shortBioContainer' and method 'onClickShortBio'");
    target.shortBioContainer = view;
    shortBioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShortBio();
      }
    });
    target.shortBioTextView = Utils.findRequiredViewAsType(source, R.id.user_profile_short_bio, "field 'shortBioTextView'", TextView.class);
    target.diveCertificationListContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_dive_certification_list_container, "field 'diveCertificationListContainer'", LinearLayout.class);
    target.diveCertificationsHeader = Utils.findRequiredViewAsType(source, R.id.user_profile_dive_certifications_header, "field 'diveCertificationsHeader'", TextView.class);
    target.diveSpecialtiesContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_dive_specialties_container, "field 'diveSpecialtiesContainer'", LinearLayout.class);
    // onClickDiveSpecialtyViewMore also receives the clicked view.
    view = Utils.findRequiredView(source, R.id.user_profile_dive_specialties_view_all, "field 'diveSpecialtiesViewAll' and method 'onClickDiveSpecialtyViewMore'");
    target.diveSpecialtiesViewAll = Utils.castView(view, R.id.user_profile_dive_specialties_view_all, "field 'diveSpecialtiesViewAll'", TextView.class);
    specialtiesViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickDiveSpecialtyViewMore(clickedView);
      }
    });
    target.diveSpecialtiesHeader = Utils.findRequiredViewAsType(source, R.id.user_profile_dive_specialties_header, "field 'diveSpecialtiesHeader'", TextView.class);
    target.diveSpecialtiesContent = Utils.findRequiredViewAsType(source, R.id.user_profile_dive_specialties_content, "field 'diveSpecialtiesContent'", TextView.class);
    target.followContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_follow_container, "field 'followContainer'", LinearLayout.class);
    // The follower and following counts take taps separately and call separate handlers.
    view = Utils.findRequiredView(source, R.id.user_profile_follower, "field 'followerTextView' and method 'onClickFollower'");
    target.followerTextView = Utils.castView(view, R.id.user_profile_follower, "field 'followerTextView'", TextView.class);
    followerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFollower();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_profile_following, "field 'followingTextView' and method 'onClickFollowing'");
    target.followingTextView = Utils.castView(view, R.id.user_profile_following, "field 'followingTextView'", TextView.class);
    followingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFollowing();
      }
    });
    // The buddy container and the buddy view-all label both call onClickBuddyViewMore. Each still
    // keeps its own stored view, because each has its own listener to remove.
    view = Utils.findRequiredView(source, R.id.user_profile_buddy_container, "field 'buddyContainer' and method 'onClickBuddyViewMore'");
    target.buddyContainer = view;
    buddyContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBuddyViewMore();
      }
    });
    target.buddyHeader = Utils.findRequiredViewAsType(source, R.id.user_profile_buddy_header, "field 'buddyHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_profile_buddy_view_all, "field 'buddyViewAll' and method 'onClickBuddyViewMore'");
    target.buddyViewAll = Utils.castView(view, R.id.user_profile_buddy_view_all, "field 'buddyViewAll'", TextView.class);
    buddyViewAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickBuddyViewMore();
      }
    });
    target.buddyRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_profile_buddy_recyclerview, "field 'buddyRecyclerView'", RecyclerView.class);
    // associatedOrganizationContainer and groupContainer come from findRequiredView without a
    // cast, so they arrive as plain View. These containers, counts and lists get no listener.
    target.associatedOrganizationContainer = Utils.findRequiredView(source, R.id.user_profile_associated_organization_container, "field 'associatedOrganizationContainer'");
    target.associatedOrganizationCountTextView = Utils.findRequiredViewAsType(source, R.id.user_profile_associated_organization_count, "field 'associatedOrganizationCountTextView'", TextView.class);
    target.associatedOrganizationRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_profile_associated_organization_recyclerview, "field 'associatedOrganizationRecyclerView'", RecyclerView.class);
    target.groupContainer = Utils.findRequiredView(source, R.id.user_profile_group_container, "field 'groupContainer'");
    target.groupCountTextView = Utils.findRequiredViewAsType(source, R.id.user_profile_group_count, "field 'groupCountTextView'", TextView.class);
    target.groupRecyclerView = Utils.findRequiredViewAsType(source, R.id.user_profile_group_recyclerview, "field 'groupRecyclerView'", RecyclerView.class);
    // The tap on the total dive text is routed to onClickTotalDiveContainer; this is the last view
    // to get a listener.
    view = Utils.findRequiredView(source, R.id.user_profile_total_dive, "field 'totalDive' and method 'onClickTotalDiveContainer'");
    target.totalDive = Utils.castView(view, R.id.user_profile_total_dive, "field 'totalDive'", TextView.class);
    totalDiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTotalDiveContainer();
      }
    });
    target.textViewYearOfTeachingOrCertifiedSince = Utils.findRequiredViewAsType(source, R.id.user_profile_years_of_teaching_certified_since, "field 'textViewYearOfTeachingOrCertifiedSince'", TextView.class);
    target.staticMapContainer = Utils.findRequiredViewAsType(source, R.id.user_profile_static_map_container, "field 'staticMapContainer'", RelativeLayout.class);
    // Looked up by the id imageView3 and cast to UserInfoMapView; if that id sits on a view of
    // another type, the cast fails at bind time.
    target.userProfileMap = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'userProfileMap'", UserInfoMapView.class);
    target.mainTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mainTabLayout'", TabLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainViewPager'", InterruptibleViewPager.class);
  }

  /**
   * Drops every reference this binding set on the fragment and removes every listener it added. A
   * second call throws IllegalStateException because the first cleared target.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the null check rejects repeated calls, while the rest of the method keeps
    // using the local copy.
    this.target = null;

    // Mirrors the constructor field by field, including the fields bound without listeners. A
    // field added there but not here would keep a view from the old layout reachable through the
    // fragment.
    target.collapsingToolbar = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.imageViewEdit = null;
    target.imageViewShare = null;
    target.profilePicView = null;
    target.profileBackground = null;
    target.textUserName = null;
    target.textViewEvtadexId = null;
    target.issueOrgLevel = null;
    target.diveCertificationVerified = null;
    target.regionTextView = null;
    target.countryFlag = null;
    target.leftActionButton = null;
    target.rightActionButton = null;
    target.shortBioContainer = null;
    target.shortBioTextView = null;
    target.diveCertificationListContainer = null;
    target.diveCertificationsHeader = null;
    target.diveSpecialtiesContainer = null;
    target.diveSpecialtiesViewAll = null;
    target.diveSpecialtiesHeader = null;
    target.diveSpecialtiesContent = null;
    target.followContainer = null;
    target.followerTextView = null;
    target.followingTextView = null;
    target.buddyContainer = null;
    target.buddyHeader = null;
    target.buddyViewAll = null;
    target.buddyRecyclerView = null;
    target.associatedOrganizationContainer = null;
    target.associatedOrganizationCountTextView = null;
    target.associatedOrganizationRecyclerView = null;
    target.groupContainer = null;
    target.groupCountTextView = null;
    target.groupRecyclerView = null;
    target.totalDive = null;
    target.textViewYearOfTeachingOrCertifiedSince = null;
    target.staticMapContainer = null;
    target.userProfileMap = null;
    target.mainTabLayout = null;
    target.mainViewPager = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners capture
    // the fragment, so a view left with its listener would keep the fragment reachable and could
    // still call into it.
    shareView.setOnClickListener(null);
    shareView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    certificationVerifyView.setOnClickListener(null);
    certificationVerifyView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    shortBioView.setOnClickListener(null);
    shortBioView = null;
    specialtiesViewAllView.setOnClickListener(null);
    specialtiesViewAllView = null;
    followerView.setOnClickListener(null);
    followerView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    // Detached separately from buddyViewAllView even though both call the same handler, since each
    // holds its own listener instance.
    buddyContainerView.setOnClickListener(null);
    buddyContainerView = null;
    buddyViewAllView.setOnClickListener(null);
    buddyViewAllView = null;
    // After this, every view that got a listener in the constructor has its listener set back to
    // null.
    totalDiveView.setOnClickListener(null);
    totalDiveView = null;
  }
}
