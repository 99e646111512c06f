/*
 * Shows an organization's news feed of posts inside a parent profile screen, plus an empty-state
 * panel when the feed has nothing. onCreateView reads the profile from an
 * OrganizationProfileFragment parent, sets up the empty view, starts loading posts for entityId,
 * wires the feed's callbacks back to this fragment and registers the feed's edit receiver. Profile
 * role decides three things kept in step: whether a create-post header is added, which empty-state
 * text is shown and whether the empty view can appear. setProfile can later supply or replace the
 * profile, rerunning the text and header updates.
 */
package com.evtadex.android.evtadex.screen.main.profile.organization;

import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.discover.posts.model.DiscoverItemType;
import feed.post.organization.OrganizationProfilePost;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.organization.OrganizationProfile;
import com.evtadex.android.evtadex.common.widget.ClickListener;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPage;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.CallPageAware;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.LogPreviewHost;
import com.evtadex.android.evtadex.screen.main.discover.callbacks.NoDataListener;
import com.evtadex.android.evtadex.screen.main.discover.widget.MainLogPreviewView;

import java.util.HashMap;
import java.util.Locale;

/**
 * Acts as the feed's progress-dialog host, no-data listener and CallPage provider;
 * MainLogPreviewView calls back into it through these interfaces.
 */
public class NewsFragment extends BaseFragment implements ClickListener, LogPreviewHost, CallPageAware, NoDataListener, CallPage {
  /**
   * Held only in this field, set by newInstance(); an empty or null value skips loading posts in
   * onCreateView.
   */
  private String entityId;
  /**
   * Created lazily on the first onLinkClicked() and nulled on onClose(), so a null value means no
   * dialog is showing.
   */
  private ProgressDialog progressDialog = null;
  private LocalBroadcastManager localBroadcastManager;
  /**
   * Taken from the feed view in onCreateView and kept so onDestroyView can unregister that exact
   * instance.
   */
  private BroadcastReceiver editSuccessReceiver;
  /**
   * May stay null if the parent is not an OrganizationProfileFragment or has no profile yet; every
   * role check tests for null first.
   */
  private OrganizationProfile profile;
  @BindView(R.id.main_entity_feed) protected MainLogPreviewView mainLogPreviewView;
  @BindView(R.id.empty_view) protected View emptyView;
  /**
   * Found inside emptyView by initEmptyView(), not bound by ButterKnife, so they are usable only
   * after that call.
   */
  TextView emptyText;
  TextView emptyText2;
  /**
   * Stored so a value set before the view exists can still be handed to the feed in onCreateView.
   */
  private CallPage callPage;

  /**
   * Must run after profile is read in onCreateView, since the text update at its end does nothing
   * while profile is null.
   */
  private void initEmptyView(){
    ImageView emptyImageView = emptyView.findViewById(R.id.empty_image);
    emptyImageView.setImageResource(R.drawable.img_emptystate_timeline);
    emptyText = emptyView.findViewById(R.id.empty_text);
    emptyText2 = emptyView.findViewById(R.id.empty_text2);
    updateEmptyStateText();
  }

  /**
   * The hasHeader() check keeps repeated calls, such as one from onCreateView and one from
   * setProfile, from adding a second header.
   */
  private void updateListHeader(){
    if(profile != null){
      // Only roles 0 and 1 get the create-post header
      if((profile.getRole() == 0 || profile.getRole() == 1) && !mainLogPreviewView.hasHeader()) {
        // A null instance is skipped, leaving the feed without a header rather than failing.
        OrganizationProfilePost post = (OrganizationProfilePost) DiscoverItemType.CreateEntityPostHeader.createDataInstance();
        if(post != null){
          post.setOrganizationProfile(profile);
          mainLogPreviewView.setListHeaderData(post);
        }
      }
    }
  }

  /**
   * With a null profile nothing is written, so the empty texts keep whatever the layout defines.
   */
  private void updateEmptyStateText(){
    if( profile!= null) {
      String first_line;
      String second_line;
      if((profile.getRole() == 0 || profile.getRole() == 1)){
        first_line = getContext().getResources().getString(R.string.msg_entity_profile_empty_state_timeline_first_line);
        second_line = getContext().getResources().getString(R.string.msg_entity_profile_empty_state_timeline_second_line);
      }else {
        // For other roles the first line is formatted with the profile name in Locale.US; for
        // roles 0 and 1 fixed strings are used.
        first_line = String.format(Locale.US, getString(R.string.msg_user_profile_empty_state_timeline_first_line_viewer), profile.getName());
        second_line = getContext().getResources().getString(R.string.msg_user_profile_empty_state_timeline_second_line_viewer);
      }
      emptyText.setText(first_line);
      emptyText2.setText(second_line);
    }
  }

  /**
   * For example, isVisible true with role 2 shows the panel, role 0 or 1 hides it, and a null
   * profile shows it; isVisible false always hides it.
   */
  private void updateEmptyViewVisibility(boolean isVisible){
    if (!isVisible) {
      emptyView.setVisibility(View.GONE);
    } else {
      if (profile != null) {
        if ((profile.getRole() == 0 || profile.getRole() == 1)) {
          emptyView.setVisibility(View.GONE);
        } else {
          emptyView.setVisibility(View.VISIBLE);
        }
      }else {
        emptyView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * entityId is put straight into the field, not into fragment arguments.
   */
  public static NewsFragment newInstance(String entityId) {
    NewsFragment fragment = new NewsFragment();
    fragment.entityId = entityId;
    return fragment;
  }

  protected void onResumeLogPreview() {
    if (mainLogPreviewView != null) {
      mainLogPreviewView.notifyHolderAttached();
    }
  }

  protected void onPauseLogPreview() {
    if (mainLogPreviewView != null) {
      mainLogPreviewView.notifyHolderDetached();
    }
  }

  /**
   * Reuses one dialog for successive links, only updating its message.
   */
  @Override public void onLinkClicked(String message) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext());
    }
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  @Override public void onClose() {
    // Close Dialog
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Order matters: views must be bound before reading profile, and profile must be read before
   * initEmptyView() and updateListHeader() so their role checks see it.
   */
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_organization_feed, container, false);
    ButterKnife.bind(this, rootView);

    Fragment parent = getParentFragment();
    if (parent instanceof OrganizationProfileFragment) {
      OrganizationProfileFragment organizationProfileFragment = (OrganizationProfileFragment) parent;
      if (organizationProfileFragment.getOrganizationProfile() != null) {
        profile = organizationProfileFragment.getOrganizationProfile();
      }
    }
    initEmptyView();
    if (!TextUtils.isEmpty(entityId)) {
      // Loads posts for this entity only when an id is present; 15 is passed through as given.
      mainLogPreviewView.showEntityFeed(entityId, 15);
    }
    mainLogPreviewView.setProgressDialogInterface(this);
    // Applies a CallPage that setCallPageForResult() may have stored before the view was created.
    mainLogPreviewView.setCallPageForResult(callPage);
    mainLogPreviewView.setNoDataAtListListener(this);
    updateListHeader();

    // Listens only for the edit-success action, using the feed's own receiver, on the
    // application-wide local broadcast manager.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.evtadex.broadcast.edit.success");
    localBroadcastManager = LocalBroadcastManager.getInstance(EvtadexApplication.getInstance());
    editSuccessReceiver  = mainLogPreviewView.getBasicEditSuccessReceiver();
    localBroadcastManager.registerReceiver(editSuccessReceiver, filter);

    return rootView;
  }

  /**
   * Unregisters before the superclass tears the view down, matching the registration made in
   * onCreateView.
   */
  @Override public void onDestroyView() {
    onClose();
    localBroadcastManager.unregisterReceiver(editSuccessReceiver);
    super.onDestroyView();
  }

  /**
   * Updates the feed immediately if it exists and always stores the value for the next
   * onCreateView.
   */
  @Override public void setCallPageForResult(CallPage callPageForResult) {
    if (mainLogPreviewView != null) {
      mainLogPreviewView.setCallPageForResult(callPageForResult);
    }
    callPage = callPageForResult;
  }

  /**
   * Returning false tells BaseFragment not to refresh when this fragment resumes.
   */
  protected boolean shouldRefreshOnResume() {
    return false;
  }

  @Override protected AnalyticsEvent2 getScreenEvent() {
    return AnalyticsEvent2.visitEntityNewsEvent;
  }

  /**
   * The only request parameter is entityId, which may be null if newInstance() was given null.
   */
  @Override public HashMap<String, String> getAnalyticsParams() {
    return new HashMap<String, String>() {{
      put("entityId", entityId);
    }};
  }

  @Override public String getTitle(Context context) {
    return EvtadexApplication.getInstance().getString(R.string.lbl_community_org_profile_tab_news);
  }

  @Override public void restoreState(Bundle savedInstanceState) {
    mainLogPreviewView.restoreState(savedInstanceState);
  }

  @Override public void setNoDataVisible(boolean isEmptyVisible) {
    updateEmptyViewVisibility(isEmptyVisible);
  }

  /**
   * A null argument is ignored, so an existing profile is never cleared through this method.
   */
  public void setProfile(OrganizationProfile profile) {
    if(profile != null) {
      this.profile = profile;
      updateEmptyStateText();
      updateListHeader();
    }
  }

  /**
   * Ignores type and opens the post-type selector only for roles 0 and 1; other roles and a null
   * profile do nothing.
   */
  @Override public void openPostTypeSelector(@Nullable String type) {
    if(profile != null && (profile.getRole() == 0 || profile.getRole() == 1)){
      PostTypeSelectorDialog selectorDialog = new PostTypeSelectorDialog(getActivity(), PostTypeSelectorDialog.LaunchSource.OTHER);
      selectorDialog.show();
    }
  }

  /**
   * Both update methods are no-ops while the feed view is absent, such as before onCreateView.
   */
  public void resetPosts() {
    if (null != mainLogPreviewView) {
      mainLogPreviewView.clear();
    }
  }

  public void loadPosts() {
    if (null != mainLogPreviewView) {
      mainLogPreviewView.reloadData();
    }
  }

  /**
   * Loads the post named in the editor's result extras ("postId" or "fenveTixId") again.
   */
  public void refreshPost(Bundle bundle) {
    if (null != mainLogPreviewView) {
      mainLogPreviewView.loadIndicatedPost(bundle);
    }
  }

  public void updateLogPreview(int position, int newBookmarkCount){
    if(null != mainLogPreviewView) {
      mainLogPreviewView.updateBookmarkAt(position, newBookmarkCount);
    }
  }

  public void updateLogPreviewWithFlag(int position, int newCommentCount, boolean bookmark){
    if(null != mainLogPreviewView) {
      mainLogPreviewView.updatePostAt(position, newCommentCount, bookmark);
    }
  }

  @Override public String getPageName() {
    return "visitEntityNewsPage";
  }
}
