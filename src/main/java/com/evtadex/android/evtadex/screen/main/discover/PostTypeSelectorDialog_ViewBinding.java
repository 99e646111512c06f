/*
 * Connects PostTypeSelectorDialog's annotated fields and click handlers to the views of its
 * content (ButterKnife.bind(dialog) passes the window's decor view), and undoes that on unbind.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

/**
 * Each bind produces one instance, and its unbind may run only once: a second call throws.
 */
public class PostTypeSelectorDialog_ViewBinding implements Unbinder {
  private PostTypeSelectorDialog target;

  /**
   * These keep the clicked views so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View createPostClickTarget;
  private View createLogClickTarget;
  private View closeClickTarget;

  @UiThread
  public PostTypeSelectorDialog_ViewBinding(final PostTypeSelectorDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the content lacks this id, so a
    // layout change fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.create_post_button_container, "field 'createPostButton' and method 'onClickCreatePost'");
    target.createPostButton = Utils.castView(view, R.id.create_post_button_container, "field 'createPostButton'", RelativeLayout.class);
    createPostClickTarget = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread re-enables it,
    // so a quick double tap triggers a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreatePost();
      }
    });
    // The field and method names differ from the id; the layout must contain
    // create_dive_log_button_container.
    view = Utils.findRequiredView(source, R.id.create_dive_log_button_container, "field 'createFenveTixButton' and method 'onClickCreateFenveTix'");
    target.createFenveTixButton = Utils.castView(view, R.id.create_dive_log_button_container, "field 'createFenveTixButton'", RelativeLayout.class);
    createLogClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateFenveTix();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeButton' and method 'onClickClose'");
    target.closeButton = Utils.castView(view, R.id.iv_close, "field 'closeButton'", ImageView.class);
    closeClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    // offlineHint gets no listener, so it has no click target to clear in unbind.
    target.offlineHint = Utils.findRequiredViewAsType(source, R.id.offline_hint, "field 'offlineHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTypeSelectorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind call throw.
    this.target = null;

    target.createPostButton = null;
    target.createFenveTixButton = null;
    target.closeButton = null;
    target.offlineHint = null;

    // Removing the listeners drops the anonymous classes that capture the dialog, so the views no
    // longer refer to it.
    createPostClickTarget.setOnClickListener(null);
    createPostClickTarget = null;
    createLogClickTarget.setOnClickListener(null);
    createLogClickTarget = null;
    closeClickTarget.setOnClickListener(null);
    closeClickTarget = null;
  }
}
