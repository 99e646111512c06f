/*
 * Connects PostEditorActivity's fields and handlers to its layout. The constructor finds each
 * required view by id in source, fills the activity's fields and attaches listeners that call the
 * activity's handler methods. unbind reverses every step. Views that only carry a handler are kept
 * in this object's own fields so their listeners can be removed later.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class PostEditorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it for null to detect a second call.
   */
  private PostEditorActivity target;

  /**
   * Each view that has a listener is kept here so unbind can detach it, even when the activity has
   * no matching field.
   */
  private View viewPostTypeSelector;

  private View viewBlockContinue;

  private View viewFenvetixGroup;

  private View viewBtnClose;

  private View viewToolBarAction;

  private View viewPhotoPostGroup;

  private View viewVideoPostGroup;

  private View viewLinkPostGroup;

  private View viewTextPostGroup;

  /**
   * The lint warning is suppressed because the touch listener below never calls performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PostEditorActivity_ViewBinding(final PostEditorActivity target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view has the wrong type; the quoted text names the
    // field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_type_selector_group, "field 'postTypeSelector' and method 'onTouchTypeSelection'");
    target.postTypeSelector = view;
    viewPostTypeSelector = view;
    // Returns the activity's result, which is always true, so every touch is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouchTypeSelection();
      }
    });
    target.blockPostTypeSelector = Utils.findRequiredViewAsType(source, R.id.block_post_type_selector, "field 'blockPostTypeSelector'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.block_continue_to_dive_log, "field 'blockContinue' and method 'continueToFenveTix'");
    // The field gets the cast view, while the listener is set on the same view found above.
    target.blockContinue = Utils.castView(view, R.id.block_continue_to_dive_log, "field 'blockContinue'", RelativeLayout.class);
    viewBlockContinue = view;
    // The debouncing listener ignores a repeated click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueToFenveTix();
      }
    });
    view = Utils.findRequiredView(source, R.id.fenvetix_post_group, "field 'fenvetixGroup' and method 'selectFenvetix'");
    target.fenvetixGroup = view;
    viewFenvetixGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectFenvetix();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'closeSelector'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageView.class);
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeSelector();
      }
    });
    target.textOffLine = Utils.findRequiredViewAsType(source, R.id.text_offline, "field 'textOffLine'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_toolbar_action, "field 'toolBarAction' and method 'onClickToolBarAction'");
    target.toolBarAction = Utils.castView(view, R.id.activity_toolbar_action, "field 'toolBarAction'", AppCompatTextView.class);
    viewToolBarAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickToolBarAction();
      }
    });
    // The four type views are bound only for clicks; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.photo_post_group, "method 'selectPhoto'");
    viewPhotoPostGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_post_group, "method 'selectVideo'");
    viewVideoPostGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.link_post_group, "method 'selectLink'");
    viewLinkPostGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_post_group, "method 'selectText'");
    viewTextPostGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectText();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. target is cleared before the fields, so a failure
   * midway cannot allow a repeat unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.postTypeSelector = null;
    target.blockPostTypeSelector = null;
    target.blockContinue = null;
    target.fenvetixGroup = null;
    target.btnClose = null;
    target.textOffLine = null;
    target.toolBarAction = null;

    // The post type selector had a touch listener, so a touch listener is removed here; all the
    // others had click listeners.
    viewPostTypeSelector.setOnTouchListener(null);
    viewPostTypeSelector = null;
    viewBlockContinue.setOnClickListener(null);
    viewBlockContinue = null;
    viewFenvetixGroup.setOnClickListener(null);
    viewFenvetixGroup = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewToolBarAction.setOnClickListener(null);
    viewToolBarAction = null;
    viewPhotoPostGroup.setOnClickListener(null);
    viewPhotoPostGroup = null;
    viewVideoPostGroup.setOnClickListener(null);
    viewVideoPostGroup = null;
    viewLinkPostGroup.setOnClickListener(null);
    viewLinkPostGroup = null;
    viewTextPostGroup.setOnClickListener(null);
    viewTextPostGroup = null;
  }
}
