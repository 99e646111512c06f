/*
 * Connects the views of a media item layout to the fields of
 * SimpleMediaAdapter.SimpleMediaViewHolder and routes clicks on four of them to its click methods.
 * The constructor looks up each view by id and casts it to the field's type. For each clickable
 * view it also stores the view and attaches a debouncing listener; videoIndicator and disableMask
 * get no listener and are not stored. unbind reverses this once: it nulls the holder fields,
 * detaches the four listeners and drops the stored views, and a second call throws.
 */
package com.evtadex.android.evtadex.screen.main.discover.adapter.posts;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SimpleMediaAdapter$SimpleMediaViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks bindings already cleared.
   */
  private SimpleMediaAdapter.SimpleMediaViewHolder target;

  /**
   * The four stored views are kept only so unbind can remove their click listeners.
   */
  private View mediaDisplayView;

  private View removeView;

  private View editCaptionView;

  private View editView;

  @UiThread
  public SimpleMediaAdapter$SimpleMediaViewHolder_ViewBinding(
      final SimpleMediaAdapter.SimpleMediaViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not in the layout; the description text names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.media_display, "field 'image' and method 'clickImage'");
    target.image = Utils.castView(view, R.id.media_display, "field 'image'", SimpleDraweeView.class);
    mediaDisplayView = view;
    // Repeat clicks that arrive before the listener's posted reset runs are ignored, so a quick
    // double tap calls clickImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickImage();
      }
    });
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_remove, "field 'removeButton' and method 'clickRemove'");
    target.removeButton = Utils.castView(view, R.id.iv_remove, "field 'removeButton'", ImageView.class);
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRemove();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_caption, "field 'editCaptionButton' and method 'clickEditCaption'");
    target.editCaptionButton = Utils.castView(view, R.id.iv_edit_caption, "field 'editCaptionButton'", ImageView.class);
    editCaptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEditCaption();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'editButton' and method 'clickEdit'");
    target.editButton = Utils.castView(view, R.id.iv_edit, "field 'editButton'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickEdit();
      }
    });
    target.disableMask = Utils.findRequiredView(source, R.id.disable_mask, "field 'disableMask'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleMediaAdapter.SimpleMediaViewHolder target = this.target;
    // Reading into a local first lets the check happen before anything is cleared, so calling
    // unbind twice throws instead of failing on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.videoIndicator = null;
    target.removeButton = null;
    target.editCaptionButton = null;
    target.editButton = null;
    target.disableMask = null;

    // Detaching the listeners drops the views' references to the holder's click methods.
    mediaDisplayView.setOnClickListener(null);
    mediaDisplayView = null;
    removeView.setOnClickListener(null);
    removeView = null;
    editCaptionView.setOnClickListener(null);
    editCaptionView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
