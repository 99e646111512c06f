/*
 * Binds InviteFriendInputEmailFragment's list, send button and count hint from an inflated layout,
 * and routes send clicks to sendEmail. unbind undoes all of this. The constructor fails through
 * Utils when a required view id is absent.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtadex.android.evtadex.R;

public class InviteFriendInputEmailFragment_ViewBinding implements Unbinder {
  private InviteFriendInputEmailFragment target;

  private View sendView;

  @UiThread
  public InviteFriendInputEmailFragment_ViewBinding(final InviteFriendInputEmailFragment target,
      View source) {
    this.target = target;

    View view;
    target.emailList = Utils.findRequiredViewAsType(source, R.id.fragment_invite_friend_input_list, "field 'emailList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_control_send, "field 'send' and method 'sendEmail'");
    target.send = Utils.castView(view, R.id.btn_control_send, "field 'send'", Button.class);
    sendView = view;
    // A debouncing listener, so a quick double tap does not call sendEmail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendEmail();
      }
    });
    target.inviteCountHint = Utils.findRequiredViewAsType(source, R.id.fragment_invite_friend_input_last_number, "field 'inviteCountHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendInputEmailFragment target = this.target;
    // unbind works only once: the first call clears target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailList = null;
    target.send = null;
    target.inviteCountHint = null;

    // Detaches the click listener so the button no longer reaches the fragment.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
