/*
 * Offers two ways to invite friends: one button opens InviteFriendSelectorActivity, the other
 * formats ApiUrls.userInviteUrl with the signed-in user's id and sends it through the system share
 * chooser. The chooser is started for a result so that onActivityResult can clear
 * inviteInProgress, which blocks a second share while one is open. Listeners are attached in
 * showInviteOptions, reached from onCreateView through resetState once the views are bound. The
 * ViewPager callbacks do nothing.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.api.observer.ApiUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.facebook.CallbackManager;

public class InviteFriendFragment extends BaseFragment implements
    ViewPager.OnPageChangeListener {

  @BindView(R.id.invite_friend_mask_layout)
  protected View inviteFriendMaskLayout;
  @BindView(R.id.button_invite_via_email)
  protected RelativeLayout buttonInviteViaFriend;
  @BindView(R.id.button_invite_via_other)
  protected RelativeLayout buttonInviteViaOther;

  /**
   * Every activity result is passed on to this in onActivityResult.
   */
  private CallbackManager callbackManager = CallbackManager.Factory.create();
  /**
   * True from a tap on the share button until any activity result arrives.
   */
  private boolean inviteInProgress;

  private void resetState() {
    inviteInProgress = false;
    showInviteOptions();
  }

  private void shareInvite(String invitationLink) {
    AnswersLogger.logInvite2("Unknown");
    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.lbl_connect_add_invite_sms_msg, invitationLink));
    shareIntent.setType("text/plain");
    // Request code 1001 is not checked on return; any result clears the flag.
    startActivityForResult(Intent.createChooser(shareIntent,
        getString(R.string.lbl_connect_add_invite_select_header_invite_friends_via)), 1001);
  }

  private void openFriendSelector() {
    Intent intent = new Intent(getContext(), InviteFriendSelectorActivity.class);
    startActivity(intent);
  }

  /*****************************************************************************
   * Constructors
   *****************************************************************************/

  public static InviteFriendFragment newInstance() {
    return new InviteFriendFragment();
  }

  public InviteFriendFragment() {
    super();
  }

  /*****************************************************************************
   * Life Cycle
   *****************************************************************************/

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_invite_friend, container, false);
    ButterKnife.bind(this, rootView);
    resetState();
    return rootView;
  }

  /*****************************************************************************
   * Action
   *****************************************************************************/

  public void showInviteOptions() {
    // Fields are null until binding, so calling this before onCreateView does nothing. Each call
    // replaces the listeners rather than adding more.
    if (inviteFriendMaskLayout != null) {
      inviteFriendMaskLayout.setVisibility(View.VISIBLE);
      if (buttonInviteViaFriend != null) {
        buttonInviteViaFriend.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            openFriendSelector();
          }
        });
      }
      if (buttonInviteViaOther != null) {
        buttonInviteViaOther.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!inviteInProgress) {
              inviteInProgress = true;
              String invitationLink = String.format(ApiUrls.userInviteUrl, UserAccountManager.getInstance().getUserId());
              shareInvite(invitationLink);
            }
          }
        });
      }
      // Setting a null listener still makes the mask clickable, so taps on it are consumed without
      // action instead of reaching the views beneath.
      inviteFriendMaskLayout.setOnClickListener(null);
    }
  }

  /*****************************************************************************
   * Internal
   *****************************************************************************/

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.btn_connect_add_invite);
  }

  /*****************************************************************************
   * Callback
   *****************************************************************************/

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /*****************************************************************************
   * Interface
   *****************************************************************************/

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cleared for any request code, which re-enables the share button after the chooser closes.
    inviteInProgress = false;
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }
}
