/*
 * Binds a PostBoxMediaAdapter row holder to its item view. Required views are looked up by id and
 * stored in the holder's fields. The edit, cover and close controls get debounced listeners that
 * call clickEdit, clickCover and clickClose. The close button has no field, only a handler, and
 * the cover group is stored as a plain View without a cast. unbind clears the holder's fields,
 * detaches the three listeners and may run only once.
 */
package com.evtadex.android.evtadex.common.widget.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class PostBoxMediaAdapter$BasePostMediaHolder_ViewBinding implements Unbinder {
  private PostBoxMediaAdapter.BasePostMediaHolder target;

  /**
   * Views that carry listeners, held so unbind can detach them.
   */
  private View coverButtonView;

  private View closeButtonView;

  private View editButtonView;

  @UiThread
  public PostBoxMediaAdapter$BasePostMediaHolder_ViewBinding(final PostBoxMediaAdapter.BasePostMediaHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the row layout or the view has the wrong type,
    // naming the field in the message.
    target.image = Utils.findRequiredViewAsType(source, R.id.media_display, "field 'image'", SimpleDraweeView.class);
    target.caption = Utils.findRequiredViewAsType(source, R.id.media_caption, "field 'caption'", EditText.class);
    target.videoIndicator = Utils.findRequiredViewAsType(source, R.id.video_indicator, "field 'videoIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit_media, "field 'editButton' and method 'clickEdit'");
    target.editButton = Utils.castView(view, R.id.iv_edit_media, "field 'editButton'", ImageButton.class);
    editButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEdit();
      }
    });
    // Looked up without a type check, since the field is a plain View.
    target.coverGroup = Utils.findRequiredView(source, R.id.cover_group, "field 'coverGroup'");
    view = Utils.findRequiredView(source, R.id.btn_cover, "field 'coverButton' and method 'clickCover'");
    target.coverButton = Utils.castView(view, R.id.btn_cover, "field 'coverButton'", ImageButton.class);
    coverButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCover();
      }
    });
    target.tvRemainingCount = Utils.findRequiredViewAsType(source, R.id.tv_caption_remaining_count, "field 'tvRemainingCount'", TextView.class);
    // Only the listener is needed here; the view is kept in closeButtonView solely so unbind can
    // detach it.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'clickClose'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostBoxMediaAdapter.BasePostMediaHolder target = this.target;
    // A second unbind fails here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.caption = null;
    target.videoIndicator = null;
    target.editButton = null;
    target.coverGroup = null;
    target.coverButton = null;
    target.tvRemainingCount = null;

    // The listeners reference the holder, so they are removed before the references are dropped.
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    coverButtonView.setOnClickListener(null);
    coverButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
