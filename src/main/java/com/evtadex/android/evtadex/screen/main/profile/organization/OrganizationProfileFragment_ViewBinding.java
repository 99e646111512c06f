/*
 * Connects an OrganizationProfileFragment to its inflated layout: the constructor finds each view
 * by id in the source view, assigns it to the matching fragment field, and hooks the follow and
 * instant-message buttons to the fragment's onClickFollow and onClickIM handlers. ButterKnife's
 * findRequired lookups throw if a view is missing or has another type, so the layout must contain
 * every id used here. The two clickable views are also kept in this object so unbind can detach
 * their listeners after clearing the fragment's fields, and unbind may run only once.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.InterruptibleViewPager;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.screen.main.profile.widget.BreadcrumbView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class OrganizationProfileFragment_ViewBinding implements Unbinder {
  private OrganizationProfileFragment target;

  /**
   * Kept only so unbind can remove the follow listener, because the fragment's own buttonFollow
   * field is set to null before that happens.
   */
  private View followButtonView;

  /**
   * Same role as followButtonView, for the instant-message button.
   */
  private View imButtonView;

  @UiThread
  public OrganizationProfileFragment_ViewBinding(final OrganizationProfileFragment target,
      View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.entity_profile_app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.entity_profile_collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.entity_profile_toolbar, "field 'toolbar'", Toolbar.class);
    target.profilePicView = Utils.findRequiredViewAsType(source, R.id.entity_profile_avatar, "field 'profilePicView'", OrganizationAvatarIcon.class);
    target.profileBackground = Utils.findRequiredViewAsType(source, R.id.entity_profile_background, "field 'profileBackground'", SimpleDraweeView.class);
    target.textEntityName = Utils.findRequiredViewAsType(source, R.id.entity_profile_entity_name, "field 'textEntityName'", TextView.class);
    target.textEntityType = Utils.findRequiredViewAsType(source, R.id.entity_profile_entity_type, "field 'textEntityType'", TextView.class);
    // The follow button is looked up once as a plain View and then cast for the field, so the same
    // instance gets both the field assignment and the click listener.
    view = Utils.findRequiredView(source, R.id.entity_profile_follow_button, "field 'buttonFollow' and method 'onClickFollow'");
    target.buttonFollow = Utils.castView(view, R.id.entity_profile_follow_button, "field 'buttonFollow'", AppCompatTextView.class);
    followButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches onClickFollow once; the clicked view is passed through to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickFollow(clickedView);
      }
    });
    target.followIcon = Utils.findRequiredViewAsType(source, R.id.entity_profile_follow_button_icon, "field 'followIcon'", ImageView.class);
    target.buttonIMContainer = Utils.findRequiredViewAsType(source, R.id.entity_profile_im_button_container, "field 'buttonIMContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.entity_profile_im_button, "field 'buttonIM' and method 'onClickIM'");
    target.buttonIM = Utils.castView(view, R.id.entity_profile_im_button, "field 'buttonIM'", AppCompatTextView.class);
    imButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike the follow handler, onClickIM takes no argument, so the clicked view is not used.
        target.onClickIM();
      }
    });
    target.breadcrumbView = Utils.findRequiredViewAsType(source, R.id.breadcrumb_view, "field 'breadcrumbView'", BreadcrumbView.class);
    target.mainTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mainTabLayout'", TabLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'mainViewPager'", InterruptibleViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationProfileFragment target = this.target;
    // A second call finds target already null and throws, which keeps the release one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.collapsingToolbar = null;
    target.toolbar = null;
    target.profilePicView = null;
    target.profileBackground = null;
    target.textEntityName = null;
    target.textEntityType = null;
    target.buttonFollow = null;
    target.followIcon = null;
    target.buttonIMContainer = null;
    target.buttonIM = null;
    target.breadcrumbView = null;
    target.mainTabLayout = null;
    target.mainViewPager = null;

    // Listeners are removed through the stored views rather than the fragment fields, because
    // those fields were set to null just above.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    imButtonView.setOnClickListener(null);
    imButtonView = null;
  }
}
