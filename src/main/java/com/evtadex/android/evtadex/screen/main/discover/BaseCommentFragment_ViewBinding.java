/*
 * Connects BaseCommentFragment's view fields and send-button click to views found inside an
 * inflated layout, and later detaches them. The constructor looks up each required id, checks its
 * type and assigns it straight to the fragment's fields. unbind reverses that and removes the
 * click listener.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.common.widget.OrganizationAvatarIcon;
import com.evtadex.android.evtadex.common.widget.mention.MentionEditText;
import com.evtadex.android.evtadex.common.widget.mention.MentionSelectView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A separate binding object exists for each bind call. It holds the fragment only until unbind.
 */
public class BaseCommentFragment_ViewBinding implements Unbinder {
  private BaseCommentFragment target;

  /**
   * Kept so unbind can remove the click listener even after the fragment's sendButton field is set
   * to null.
   */
  private View sendButtonView;

  @UiThread
  public BaseCommentFragment_ViewBinding(final BaseCommentFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // a layout change fails here rather than later.
    target.itemBackground = Utils.findRequiredViewAsType(source, R.id.post_background, "field 'itemBackground'", SimpleDraweeView.class);
    target.avatarIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'avatarIcon'", AccountAvatarIcon.class);
    target.orgIcon = Utils.findRequiredViewAsType(source, R.id.organization_icon, "field 'orgIcon'", OrganizationAvatarIcon.class);
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.user_name_text, "field 'userNameText'", TextView.class);
    target.momentText = Utils.findRequiredViewAsType(source, R.id.moment_text, "field 'momentText'", TextView.class);
    target.postTypeText = Utils.findRequiredViewAsType(source, R.id.post_type_text, "field 'postTypeText'", TextView.class);
    target.textViewArea1 = Utils.findRequiredViewAsType(source, R.id.text_area_1, "field 'textViewArea1'", TextView.class);
    target.textViewArea2 = Utils.findRequiredViewAsType(source, R.id.text_area_2, "field 'textViewArea2'", TextView.class);
    target.endBottomText = Utils.findRequiredViewAsType(source, R.id.text_end_stamp, "field 'endBottomText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_comment_list, "field 'recyclerView'", RecyclerView.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'commentEditText'", MentionEditText.class);
    target.mentionSelectView = Utils.findRequiredViewAsType(source, R.id.buddy_selector, "field 'mentionSelectView'", MentionSelectView.class);
    // The send button is fetched once and used twice: as the sendButton field and as the target
    // for the click handler.
    View view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onClickSend'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // The debouncing listener drops repeated taps that come in quick succession, so one burst of
    // taps calls onClickSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSend();
      }
    });
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.comment_header, "field 'headerLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCommentFragment target = this.target;
    // A second unbind throws instead of running silently, because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemBackground = null;
    target.avatarIcon = null;
    target.orgIcon = null;
    target.userNameText = null;
    target.momentText = null;
    target.postTypeText = null;
    target.textViewArea1 = null;
    target.textViewArea2 = null;
    target.endBottomText = null;
    target.recyclerView = null;
    target.commentEditText = null;
    target.mentionSelectView = null;
    target.sendButton = null;
    target.headerLayout = null;

    // Removing the listener stops a late tap from reaching a fragment whose fields are already
    // null.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
