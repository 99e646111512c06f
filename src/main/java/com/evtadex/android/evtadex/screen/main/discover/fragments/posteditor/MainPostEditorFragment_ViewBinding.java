/*
 * Connects a MainPostEditorFragment to its inflated layout. The constructor looks up twenty-four
 * views by resource id, casts each to its field's type and stores it in the fragment. It also
 * attaches debounced click listeners that forward to seven of the fragment's click methods. A
 * missing id or a wrong view class fails binding at once, and the error names the field or method
 * given in the description string. unbind() must be called exactly once; it clears the fragment's
 * view fields and removes the seven listeners.
 */
package com.evtadex.android.evtadex.screen.main.discover.fragments.posteditor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.MentionEditText;
import com.evtadex.android.evtadex.common.widget.mention.MentionSelectView;
import com.evtadex.android.evtadex.screen.main.discover.widget.posts.SimpleMediaRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainPostEditorFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binding fills. unbind() sets it to null, which is how a second
   * unbind() call is detected.
   */
  private MainPostEditorFragment target;

  /**
   * Clickable views are kept here as well as in the fragment's fields. unbind() nulls those fields
   * first and still needs these references to remove the listeners.
   */
  private View viewClearOpenGraph;

  /**
   * Same role as viewClearOpenGraph, for the topic selector button; the fields below do the same
   * for the other buttons.
   */
  private View viewTopicSelector;

  private View viewCamera;

  private View viewPhoto;

  private View viewVideo;

  private View viewLocation;

  private View viewPost;

  /**
   * Must run on the UI thread. Each lookup searches source's hierarchy by id and throws
   * IllegalStateException when the view is absent or of another class, so the layout and these ids
   * must stay in step.
   */
  @UiThread
  public MainPostEditorFragment_ViewBinding(final MainPostEditorFragment target, View source) {
    this.target = target;

    View view;
    target.charTips = Utils.findRequiredViewAsType(source, R.id.text_char_tips, "field 'charTips'", TextView.class);
    target.postCaption = Utils.findRequiredViewAsType(source, R.id.post_caption, "field 'postCaption'", MentionEditText.class);
    target.mentionSelectView = Utils.findRequiredViewAsType(source, R.id.buddy_selector, "field 'mentionSelectView'", MentionSelectView.class);
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.simple_media_recycler_view, "field 'mediaRecyclerView'", SimpleMediaRecyclerView.class);
    // openGraphGroup is bound as a plain View, so any view class at that id is accepted; the same
    // holds for disableOpenGraphMask and topicSelectGroup.
    target.openGraphGroup = Utils.findRequiredView(source, R.id.open_graph_group, "field 'openGraphGroup'");
    target.openGraphImage = Utils.findRequiredViewAsType(source, R.id.open_graph_image, "field 'openGraphImage'", SimpleDraweeView.class);
    target.openGraphTitle = Utils.findRequiredViewAsType(source, R.id.open_graph_title, "field 'openGraphTitle'", TextView.class);
    target.openGraphDescription = Utils.findRequiredViewAsType(source, R.id.open_graph_description, "field 'openGraphDescription'", TextView.class);
    target.openGraphUrl = Utils.findRequiredViewAsType(source, R.id.open_graph_url, "field 'openGraphUrl'", TextView.class);
    // A view that is both a field and a click target is found once, cast to the field type,
    // remembered for unbind() and then given a listener. Its description names both uses, so a
    // failure reports each one.
    view = Utils.findRequiredView(source, R.id.clear_open_group, "field 'btnClearOpenGraph' and method 'clickClearOpenGraph'");
    target.btnClearOpenGraph = Utils.castView(view, R.id.clear_open_group, "field 'btnClearOpenGraph'", ImageButton.class);
    viewClearOpenGraph = view;
    // A DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap reaches clickClearOpenGraph() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor parameter rather than this.target, so nulling the field in
        // unbind() has no effect here; only removing the listener stops these calls.
        target.clickClearOpenGraph();
      }
    });
    target.disableOpenGraphMask = Utils.findRequiredView(source, R.id.disable_open_graph_mask, "field 'disableOpenGraphMask'");
    target.topicSelectGroup = Utils.findRequiredView(source, R.id.topic_group, "field 'topicSelectGroup'");
    view = Utils.findRequiredView(source, R.id.topic_selector, "field 'topicSelector' and method 'clickTopic'");
    target.topicSelector = Utils.castView(view, R.id.topic_selector, "field 'topicSelector'", Button.class);
    viewTopicSelector = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_camera, "field 'cameraButton' and method 'clickCamera'");
    target.cameraButton = Utils.castView(view, R.id.btn_control_camera, "field 'cameraButton'", ImageButton.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_photo, "field 'mediaButton' and method 'clickPhoto'");
    target.mediaButton = Utils.castView(view, R.id.btn_control_photo, "field 'mediaButton'", ImageButton.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_video, "field 'videoButton' and method 'clickVideo'");
    target.videoButton = Utils.castView(view, R.id.btn_control_video, "field 'videoButton'", ImageButton.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_control_location, "field 'locationButton' and method 'clickLocation'");
    target.locationButton = Utils.castView(view, R.id.btn_control_location, "field 'locationButton'", ImageButton.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocation();
      }
    });
    // postButton is cast to Button, unlike the ImageButton controls above, so the layout must
    // declare a Button-compatible view at this id.
    view = Utils.findRequiredView(source, R.id.btn_control_post, "field 'postButton' and method 'clickPost'");
    target.postButton = Utils.castView(view, R.id.btn_control_post, "field 'postButton'", Button.class);
    viewPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPost();
      }
    });
    // The remaining views are bound without any click handling attached here.
    target.privacySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_privacy, "field 'privacySpinner'", AppCompatSpinner.class);
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'avatarIcon'", AccountAvatarIcon.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", AppCompatTextView.class);
    target.openGraphLoadingBar = Utils.findRequiredViewAsType(source, R.id.open_graph_loading_progressbar, "field 'openGraphLoadingBar'", ProgressBar.class);
    target.locationTagContainer = Utils.findRequiredViewAsType(source, R.id.location_tag_container, "field 'locationTagContainer'", LinearLayout.class);
    target.locationTag = Utils.findRequiredViewAsType(source, R.id.tv_location_tag_name, "field 'locationTag'", TextView.class);
  }

  /**
   * Clears the fragment's bound fields and then detaches every listener this binding installed.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainPostEditorFragment target = this.target;
    // A second call throws here instead of failing later on the already-nulled listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the fragment no longer keeps views from the old layout
    // reachable once that layout is discarded.
    target.charTips = null;
    target.postCaption = null;
    target.mentionSelectView = null;
    target.mediaRecyclerView = null;
    target.openGraphGroup = null;
    target.openGraphImage = null;
    target.openGraphTitle = null;
    target.openGraphDescription = null;
    target.openGraphUrl = null;
    target.btnClearOpenGraph = null;
    target.disableOpenGraphMask = null;
    target.topicSelectGroup = null;
    target.topicSelector = null;
    target.cameraButton = null;
    target.mediaButton = null;
    target.videoButton = null;
    target.locationButton = null;
    target.postButton = null;
    target.privacySpinner = null;
    target.avatarIcon = null;
    target.tvUserName = null;
    target.openGraphLoadingBar = null;
    target.locationTagContainer = null;
    target.locationTag = null;

    // Each listener is removed before its reference is dropped. Otherwise each view would keep its
    // anonymous listener, and through it the fragment, reachable.
    viewClearOpenGraph.setOnClickListener(null);
    viewClearOpenGraph = null;
    viewTopicSelector.setOnClickListener(null);
    viewTopicSelector = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewPost.setOnClickListener(null);
    viewPost = null;
  }
}
