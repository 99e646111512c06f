/*
 * Links IMMessageFragment's view fields to views found in the source view. These cover the
 * toolbar, the message list and the input panel with its send, record and more-action controls.
 * They also cover the expandable attachment actions, the network and loading indicators, the
 * masks, the new-message prompt and the booking button. Every lookup is required: a missing id or
 * a view of another type throws during construction, and the message names the field. unbind
 * clears the same fields in the same order and may be called only once.
 */
package com.evtadex.android.evtadex.screen.main.im.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class IMMessageFragment_ViewBinding implements Unbinder {
  private IMMessageFragment target;

  @UiThread
  public IMMessageFragment_ViewBinding(IMMessageFragment target, View source) {
    this.target = target;

    // The assignments write straight into the fragment's fields, so those fields cannot be
    // private.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.im_message_toolbar, "field 'toolbar'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.im_message_toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarDescription = Utils.findRequiredViewAsType(source, R.id.im_message_toolbar_description, "field 'toolbarDescription'", TextView.class);
    target.toolbarOptionButton = Utils.findRequiredViewAsType(source, R.id.im_message_toolbar_option_button, "field 'toolbarOptionButton'", ImageView.class);
    target.toolbarBackButton = Utils.findRequiredViewAsType(source, R.id.im_message_toolbar_back, "field 'toolbarBackButton'", ImageView.class);
    target.pendingOrderNotificationBar = Utils.findRequiredViewAsType(source, R.id.pending_order_notification_bar, "field 'pendingOrderNotificationBar'", LinearLayout.class);
    target.bottomPanel = Utils.findRequiredViewAsType(source, R.id.im_message_bottom_panel, "field 'bottomPanel'", LinearLayout.class);
    target.messageBoardSend = Utils.findRequiredViewAsType(source, R.id.im_message_panel_send, "field 'messageBoardSend'", LinearLayout.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.im_message_record, "field 'recordButton'", AppCompatImageView.class);
    // msgEditText, moreActionButton and sendButton are checked as AppCompat types, so a layout
    // that uses plain widgets for these ids fails the type check.
    target.msgEditText = Utils.findRequiredViewAsType(source, R.id.im_message_input, "field 'msgEditText'", AppCompatEditText.class);
    target.moreActionButton = Utils.findRequiredViewAsType(source, R.id.im_message_more_action, "field 'moreActionButton'", AppCompatImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.im_message_send, "field 'sendButton'", AppCompatTextView.class);
    // The attachment actions are looked up even though they sit inside moreActionPanel, so these
    // ids must exist in the layout whatever the panel's visibility.
    target.moreActionPanel = Utils.findRequiredViewAsType(source, R.id.expand_more_action_panel, "field 'moreActionPanel'", LinearLayout.class);
    target.actionAddPhoto = Utils.findRequiredViewAsType(source, R.id.expand_action_add_photo, "field 'actionAddPhoto'", LinearLayout.class);
    target.actionCamera = Utils.findRequiredViewAsType(source, R.id.expand_action_camera, "field 'actionCamera'", LinearLayout.class);
    target.actionAddLocation = Utils.findRequiredViewAsType(source, R.id.expand_action_location, "field 'actionAddLocation'", LinearLayout.class);
    target.actionAddFile = Utils.findRequiredViewAsType(source, R.id.expand_action_file, "field 'actionAddFile'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.im_message_list, "field 'listView'", ListView.class);
    // clickableMask and maskPanel use findRequiredView without a type, so any View class satisfies
    // them.
    target.clickableMask = Utils.findRequiredView(source, R.id.im_message_clickable_mask, "field 'clickableMask'");
    // The network panel, its icon and its text are bound separately, so each one can be updated on
    // its own.
    target.networkStatusPanel = Utils.findRequiredViewAsType(source, R.id.im_message_panel_network, "field 'networkStatusPanel'", LinearLayout.class);
    target.networkStatus = Utils.findRequiredViewAsType(source, R.id.im_message_iv_network_status, "field 'networkStatus'", AppCompatImageView.class);
    target.networkStatusText = Utils.findRequiredViewAsType(source, R.id.im_message_tv_network_status, "field 'networkStatusText'", AppCompatTextView.class);
    // loadingProgress is checked only as a LinearLayout, so any LinearLayout at that id passes.
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.im_message_panel_loading, "field 'loadingProgress'", LinearLayout.class);
    target.maskPanel = Utils.findRequiredView(source, R.id.im_message_mask, "field 'maskPanel'");
    target.tapToNewMessagePanel = Utils.findRequiredViewAsType(source, R.id.im_message_panel_new_message, "field 'tapToNewMessagePanel'", LinearLayout.class);
    // bookingButton is checked as a TextView, so any subclass such as a Button also passes the
    // check.
    target.bookingButton = Utils.findRequiredViewAsType(source, R.id.booking_button, "field 'bookingButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IMMessageFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to these views; any code that reads them
    // afterwards sees null.
    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarDescription = null;
    target.toolbarOptionButton = null;
    target.toolbarBackButton = null;
    target.pendingOrderNotificationBar = null;
    target.bottomPanel = null;
    target.messageBoardSend = null;
    target.recordButton = null;
    target.msgEditText = null;
    target.moreActionButton = null;
    target.sendButton = null;
    target.moreActionPanel = null;
    target.actionAddPhoto = null;
    target.actionCamera = null;
    target.actionAddLocation = null;
    target.actionAddFile = null;
    target.listView = null;
    target.clickableMask = null;
    target.networkStatusPanel = null;
    target.networkStatus = null;
    target.networkStatusText = null;
    target.loadingProgress = null;
    target.maskPanel = null;
    target.tapToNewMessagePanel = null;
    target.bookingButton = null;
  }
}
