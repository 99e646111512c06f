/*
 * Hosts the app's main tabbed screen: a TabLayout whose positions map to fragments swapped into
 * one container, plus a create-post position that opens a dialog instead of a fragment. On
 * creation it fetches terms-and-conditions data and may cover the screen with a terms overlay; the
 * overlay's agree button releases the profile and what's-new popups, and its decline button leads
 * to a logout prompt. It also asks for location access, registers for push when Play services are
 * available, and offers an unread-chat popup. A local broadcast receiver, live between onResume
 * and onPause, refreshes tab icons or reloads terms, while activity and permission results are
 * routed by request code to the fragment or helper that started them.
 */
package com.evtadex.android.evtadex.screen.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.api.observer.BaseErrorSubscriber;
import app.model.profile.UserProfile.Entity;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.TermsAndConditionResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.LocalPrefsManager;
import com.evtadex.android.evtadex.common.manager.LoginDataManager;
import com.evtadex.android.evtadex.common.manager.RatingTracker;
import com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.AppLogger;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.utility.ShareUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.utility.push.NotificationRouter;
import com.evtadex.android.evtadex.common.utility.push.RegistrationIntentService;
import com.evtadex.android.evtadex.common.widget.AccountAvatarIcon;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.main.community.CommunityFragment;
import com.evtadex.android.evtadex.screen.main.connect.ConnectFragment;
import com.evtadex.android.evtadex.screen.main.discover.PostTypeSelectorDialog;
import com.evtadex.android.evtadex.screen.main.discover.fragments.DiscoverLandingFragment;
import com.evtadex.android.evtadex.screen.main.discover.widget.CompleteProfilePopup;
import com.evtadex.android.evtadex.screen.main.discover.widget.GuestAdPopup;
import com.evtadex.android.evtadex.screen.main.discover.widget.TopPopup;
import com.evtadex.android.evtadex.screen.main.discover.widget.WhatsNewPopup;
import com.evtadex.android.evtadex.screen.main.im.activity.ChatListActivity;
import com.evtadex.android.evtadex.screen.main.planet.fragment.MapFragment;
import com.evtadex.android.evtadex.screen.main.menu.MenuFragment;
import com.evtadex.android.evtadex.screen.main.profile.user.UserProfileEditActivity;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.tabs.TabLayout;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MainActivityNew extends BaseActivity {

  /**
   * Tabs are added in setupTabs from MainTabAdapter; every MainTab.X.getPosition() lookup indexes
   * into this layout.
   */
  @BindView(R.id.main_tab) protected TabLayout mMainTab;

  /**
   * Built in setupTabs, which onCreate calls right after ButterKnife.bind; onBackPressed and
   * onActivityResult read it and assume that has happened.
   */
  protected MainTabAdapter tabAdapter;

  /**
   * Set by the first back press that would exit and cleared by a delayed runnable 2000 ms later; a
   * second press while it is true finishes the activity.
   */
  private boolean backPressedOnce = false;

  /**
   * Last position whose fragment was actually shown; it stays -1 until the first content tab
   * opens, and getTabAt(-1) returns null, so the create-post branch then skips restoring a
   * selection.
   */
  private int currentTabPosition = -1;

  /**
   * Terms overlay views; the overlay is made visible only by loadTermsAndConditions, and
   * onBackPressed changes behaviour while it is visible.
   */
  @BindView(R.id.linear_layout_term) protected LinearLayout mLinearLayoutTerm;
  @BindView(R.id.web_view_term) protected WebView mWebViewTerm;
  @BindView(R.id.checkbox_term_condition) protected AppCompatCheckBox mCheckBoxTerm;
  @BindView(R.id.button_agree) protected Button mButtonAgree;
  @BindView(R.id.button_disagree) protected Button mButtonDisagree;

  /**
   * Shared by the logout task and dismissProgressDialog; onStop may dismiss and null it while the
   * task still runs, which is why onPostExecute checks for null.
   */
  protected ProgressDialog progressDialog;

  /**
   * Created lazily on the first location-settings check and disconnected in onDestroy.
   */
  private GoogleApiClient googleApiClient;
  /**
   * Kept so repeated calls reuse one popup and can return early while it is showing.
   */
  private WhatsNewPopup whatsNewDialog;
  private TopPopup unreadChatDialog;

  /**
   * Read from the "fenvetix.return" intent extra in setupTabs; when true the Discover tab opens
   * and scrolls to its following feed.
   */
  boolean returnFromFenveTix = false;

  /**
   * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
   * activity is in the foreground; an action matching none of the branches below has no effect.
   */
  private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Null or empty actions are dropped here so the equals checks below never run on null.
      if (action == null || TextUtils.isEmpty(action)) {
        return;
      }

      if (action.equals("com.evtadex.notification.RECEIVE")) {
        updateMenuTabIcon();

      } else if (action.equals("com.evtadex.notification.email.verified.RECEIVE")) {
        // After email verification the overlay condition in loadTermsAndConditions may now hold,
        // so the terms data is fetched again.
        loadTermsAndConditions();

      } else if (action.equals("com.evtadex.tap.planet.evtadex.RECEIVE")) {
        updatePlanetTabIcon();
      }
    }
  };

  private void checkLocationPermission() {
    if (NetworkUtils.isConnected()) {
      return;
    }

    // Without permission it asks for fine location under request code 1000, handled in
    // onRequestPermissionsResult; with permission it goes straight to the settings check.
    if (!hasLocationPermission()) {
      requestLocationPermission();
    } else {
      enableLocationSettings();
    }
  }

  /**
   * Connects the lazily built client and asks Play services whether current settings satisfy a
   * high-accuracy request; if the user can change them, the system resolution dialog is launched
   * with request code 2000.
   */
  private void enableLocationSettings() {
    if (googleApiClient == null) {
      googleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).build();
    }
    googleApiClient.connect();
    LocationRequest locationRequest = LocationRequest.create();
    if (locationRequest.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
      return;
    }
    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
    builder.setAlwaysShow(true);
    PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
    result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
      @Override
      public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        result.getLocationSettingsStates();
        switch (status.getStatusCode()) {
          case CommonStatusCodes.RESOLUTION_REQUIRED:
            try {
              // The user's answer arrives in onActivityResult under code 2000, which accepts it
              // and does nothing further.
              status.startResolutionForResult(MainActivityNew.this, 2000);
            } catch (IntentSender.SendIntentException e) {
              e.printStackTrace();
            }
            break;

          case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
            // Location settings are not satisfied. However, we have no way to fix the
            // settings so we won't show the dialog.
            AppLogger.logMessage(MainActivityNew.class.getSimpleName(),
                "LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE");
            break;

          default:
            break;
        }
      }
    });
  }

  private boolean hasLocationPermission() {
    int result = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    return result == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Offline, or when the request fails, no overlay is shown and the follow-up popups run right
   * away; both popups check their own conditions, so calling them here and again from onResume
   * does not repeat them.
   */
  private void loadTermsAndConditions() {
    if (!NetworkUtils.isConnected()) {
      showProfileIncompleteDialog();
      showWhatsNewIfNeeded();
      return;
    }

    ApiRequester.request(ApiRequester.create(UserService.class).getTermsAndConditions()).subscribe(
        new BaseErrorSubscriber<ApiResponse<TermsAndConditionResult>>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
            showProfileIncompleteDialog();
            showWhatsNewIfNeeded();
          }

          @Override
          public void onSuccess(ApiResponse<TermsAndConditionResult> response) {
            // A null result leaves url and version null and the sign flag false, and these values
            // are still written to UserAccountManager, replacing whatever was stored before.
            String targetUrl = null;
            String targetVersion = null;
            boolean isSignTermCondition = false;
            TermsAndConditionResult termsAndConditionResult = response.getResult();
            if (termsAndConditionResult != null) {
              targetUrl = termsAndConditionResult.getLink();
              targetVersion = termsAndConditionResult.getVersion();
              isSignTermCondition = termsAndConditionResult.isUpdate();
            }

            UserAccountManager userManager = UserAccountManager.getInstance();
            userManager.setTermsConditionUrl(targetUrl);
            userManager.setTermsConditionVersion(targetVersion);
            userManager.setSignTermCondition(isSignTermCondition);

            // Final copy so the anonymous listeners below can capture it; the open and close
            // analytics and the sign request all send this same version.
            final String termsVersion = targetVersion;

            // The overlay appears only for a logged-in, non-skip user whose verification flag
            // equals "y" and for whom isTermsConditionSigned() returns true; a null from
            // getEmailVerified() would throw here.
            if (!userManager.isSkipUser()
                && userManager.isLoggedIn()
                && userManager.getEmailVerified().equals("y")
                && userManager.isTermsConditionSigned()) {
              EvtadexApplication.getInstance().recordEvent(LegacyEvent.openTermCondEvent,
                  new HashMap<String, String>() {{
                    put("target", termsVersion);
                  }});

              mLinearLayoutTerm.setVisibility(View.VISIBLE);
              // An empty click listener makes the overlay clickable, so taps on it are consumed
              // instead of reaching the tabs and fragments beneath.
              mLinearLayoutTerm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Do nothing
                }
              });
              mWebViewTerm.loadUrl(userManager.getTermsConditionUrl());
              // Returning true from shouldOverrideUrlLoading stops the WebView from following
              // tapped links, so the overlay stays on the terms page.
              mWebViewTerm.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                  return true;
                }
              });
              // The agree button follows the checkbox; its state before the first check change
              // comes from the layout.
              mCheckBoxTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  mButtonAgree.setEnabled(isChecked);
                }
              });
              // Accepting records the event, hides the overlay, sends the sign request, and only
              // then runs the popups that the overlay had held back.
              mButtonAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  trackTermCondAction(termsVersion, true);
                  mLinearLayoutTerm.setVisibility(View.GONE);
                  submitTermCondition(termsVersion);
                  showProfileIncompleteDialog();
                  showWhatsNewIfNeeded();
                }
              });
              // Declining leaves the overlay visible and asks whether to log out; choosing No
              // returns the user to the overlay.
              mButtonDisagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  trackTermCondAction(termsVersion, false);
                  showLogoutDialog();
                }
              });
            } else {
              // No decision is needed: the overlay is hidden in case an earlier call showed it,
              // and the popups run.
              mLinearLayoutTerm.setVisibility(View.GONE);
              showProfileIncompleteDialog();
              showWhatsNewIfNeeded();
            }
          }
        });
  }

  /**
   * Builds one custom tab view per adapter position, wires the selection listener, and opens the
   * starting tab, which comes from the "app.home.screen" preference (default 0), is overridden by
   * the "gotoTargetTabFragmentPosition" extra, and is replaced by Discover when "fenvetix.return"
   * is set.
   */
  private void setupTabs() {
    tabAdapter = new MainTabAdapter(this);

    for (int i = 0; i < tabAdapter.getCount(); i++) {
      mMainTab.addTab(mMainTab.newTab().setCustomView(tabAdapter.createTabView(i)));
    }

    // onTabSelected routes through onTabPositionSelected, which sets the new tab's selected state;
    // onTabUnselected only clears the old one's.
    mMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int tabPosition = tab.getPosition();
        onTabPositionSelected(tabPosition, tab);
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
          tab.getCustomView().setSelected(false);
        }
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting Discover refreshes its current page; reselecting any other fragment type
        // does nothing.
        BaseFragment selectedFragment = tabAdapter.getFragment(tab.getPosition());
        if (selectedFragment != null) {
          if (selectedFragment instanceof DiscoverLandingFragment) {
            ((DiscoverLandingFragment) selectedFragment).refreshCurrentPage();
          } else if (selectedFragment instanceof CommunityFragment) {

          } else if (selectedFragment instanceof MapFragment) {

          } else if (selectedFragment instanceof ConnectFragment) {

          } else if (selectedFragment instanceof MenuFragment) {

          }
        }
      }
    });

    Intent intent = getIntent();
    // Example: preference 3 and no extra gives 3; an extra of 1 gives 1 whatever the preference
    // holds.
    int initTabPosition = PrefsUtils.appConfigPreferences().getInt("app.home.screen", 0);
    if (intent != null) {
      initTabPosition = intent.getIntExtra("gotoTargetTabFragmentPosition", initTabPosition);
      returnFromFenveTix = intent.getBooleanExtra("fenvetix.return", false);
    }


    // openTab shows the fragment without calling tab.select(), so the TabLayout keeps its own
    // current selection.
    if (returnFromFenveTix) {
      final int discoverPosition = MainTab.DISCOVER.getPosition();
      openTab(discoverPosition);

      // Posting defers the scroll to a later pass of the main thread's queue, after the fragment
      // replace that openTab committed, so the fragment can be attached before scrollToFollowing
      // runs.
      new Handler().post(new Runnable() {
        @Override
        public void run() {
          BaseFragment fragment = tabAdapter.getFragment(discoverPosition);
          if (fragment != null && (fragment instanceof DiscoverLandingFragment)) {
            ((DiscoverLandingFragment) fragment).scrollToFollowing();
          }
        }
      });

    } else {
      // Position 0 is opened directly. Any other stored or requested value is selected through
      // the TabLayout.
      if (initTabPosition == 0) {
        // TabLayout selects the first tab as it is added, so tab.select() at 0 would only fire
        // onTabReselected and never show the fragment; openTab calls onTabPositionSelected
        // directly instead.
        openTab(initTabPosition);
      } else {
        selectTab(initTabPosition);
      }

      // Sub-page extras are passed to the tab's fragment as arguments; a value of 0, or a missing
      // extra, leaves the fragment's arguments untouched.
      if (initTabPosition == MainTab.DISCOVER.getPosition()) {
        if (intent != null) {
          int discoverFragmentPosition = intent.getIntExtra("gotoTargetDiscoverFragmentPosition", 0);
          if (discoverFragmentPosition != 0) {
            BaseFragment fragment = tabAdapter.getFragment(initTabPosition);
            Bundle bundle = new Bundle();
            bundle.putInt("gotoTargetDiscoverFragmentPosition", discoverFragmentPosition);
            fragment.setArguments(bundle);
          }
        }
      } else if (initTabPosition == MainTab.COMMUNITY.getPosition()) {
        if (intent != null) {
          int communityFragmentPosition = intent.getIntExtra("gotoTargetCommunityFragmentPosition", 0);
          if (communityFragmentPosition != 0) {
            BaseFragment fragment = tabAdapter.getFragment(initTabPosition);
            Bundle bundle = new Bundle();
            bundle.putInt("gotoTargetCommunityFragmentPosition", communityFragmentPosition);
            fragment.setArguments(bundle);
          }
        }
      }
    }
  }

  /**
   * Offered from onTabPositionSelected on the third logged-in tap of the planet tab; accepting
   * stores that tab as "app.home.screen", so setupTabs opens it on later launches, and then opens
   * settings, while both buttons log the choice.
   */
  private void showSetPlanetHomeDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder
        .setMessage(R.string.msg_set_planet_as_home)
        .setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.setPlanetHomeEvent,
                new HashMap<String, String>() {{
                  put("type", "accept");
                }});

            UserAccountManager userManager = UserAccountManager.getInstance();
            // Nothing is stored, and settings do not open, for a user no longer logged in when OK
            // is tapped.
            if (userManager.isLoggedIn()) {
              PrefsUtils.appConfigEditor().putInt("app.home.screen", MainTab.PLANET_EVTADEX.getPosition()).apply();
              Intent intent = new Intent(MainActivityNew.this, SettingsActivity.class);
              startActivity(intent);
            }
          }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.setPlanetHomeEvent,
                new HashMap<String, String>() {{
                  put("type", "reject");
                }});
          }
        }).show();
    // Logged once the dialog has been shown, whichever button is later tapped.
    EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.popPlanetHomeEvent);
  }

  /**
   * Called only from onCreate, for logged-in users with a positive unread count; a popup that is
   * already showing is left as it is rather than updated.
   */
  private void showUnreadChatDialog() {
    UserAccountManager userManager = UserAccountManager.getInstance();
    if (!userManager.isLoggedIn()) {
      return;
    }

    EvtadexApplication evtadexApplication = EvtadexApplication.getInstance();
    int unreadMessageCount = evtadexApplication.getMainModel().getChatModel().getUnreadCount();
    if (unreadMessageCount > 0) {
      if (unreadChatDialog == null) {
        unreadChatDialog = new TopPopup(this, 0);
      }
      if (unreadChatDialog.isShowing()) {
        return;
      }
      // The count is passed as a string into the resource's format pattern.
      String messageText = String.format(Locale.US,
                                         getString(R.string.msg_chat_unread_count),
                                         String.valueOf(unreadMessageCount));
      unreadChatDialog.setMessage(messageText);
      unreadChatDialog.setDismissListener(new TopPopup.TopPopupListener() {
        @Override
        public void onRightClick() {
          // Picks the owned organization with the most unread messages; a tie keeps the earlier
          // one. Example: owned A with 3 and B with 5 gives B; if every owned one has 0, no target
          // is set because 0 > 0 fails, and the plain chat list opens.
          Entity targetOrganization = null;
          int maxUnreadNumber = 0;
          int unreadNumber;
          boolean hasOrganization = false;

          UserAccountManager userManager = UserAccountManager.getInstance();
          List<Entity> organizations = userManager.getOrganizations();
          if (organizations != null && !organizations.isEmpty()) {
            for (Entity entity : organizations) {
              if (entity.isOwner()) {
                hasOrganization = true;
                unreadNumber = EvtadexApplication.getInstance().getMainModel().getChatModel().getUnreadCount(entity.getEntityId());
                if (unreadNumber > maxUnreadNumber) {
                  maxUnreadNumber = unreadNumber;
                  targetOrganization = entity;
                }
              }
            }
          }

          if (hasOrganization && targetOrganization != null) {
            Intent intent = new Intent(MainActivityNew.this, ChatListActivity.class);
            // REORDER_TO_FRONT brings an existing ChatListActivity in this task to the front
            // instead of starting another.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("extra.key.organization.id", targetOrganization.getEntityId());
            intent.putExtra("extra.key.organization.name", targetOrganization.getName());
            intent.putExtra("extra.key.owner.id", UserAccountManager.getInstance().getUserId());
            startActivity(intent);
          } else {
            Intent intent = new Intent(MainActivityNew.this, ChatListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
          }

          unreadChatDialog.dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
          // No-op
        }
      });
      unreadChatDialog.show();
    }
  }

  /**
   * Posts the accepted version; success clears the sign flag in UserAccountManager, failure gets
   * only the base error handling, and the overlay has already been hidden in either case.
   */
  private void submitTermCondition(String version) {
    ApiRequester.request(ApiRequester.create(UserService.class).signCondition(
        new UserService.SignConditionRequestBody(version))).subscribe(
        new BaseErrorSubscriber<ApiResponse<String>>() {
          @Override
          public void onError(Throwable e) {
            super.onError(e);
          }

          @Override
          public void onSuccess(ApiResponse<String> response) {
            UserAccountManager.getInstance().setSignTermCondition(false);
          }
        });
  }

  /**
   * NEW_TASK with CLEAR_TASK empties the current task before the login landing screen starts, so
   * back cannot return to this screen.
   */
  private void goToLogin() {
    Intent intent = new Intent();
    intent.setClass(this, LoginLandingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  /**
   * Shown when terms are declined; Yes runs uploadLogsAndLogout on a background thread behind a
   * non-cancelable progress dialog, then opens login and finishes this activity, while No changes
   * nothing.
   */
  private void showLogoutDialog() {
    EvtadexApplication.getInstance().logEvent(AnalyticsEvent2.appLogoutPage);

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, final int which) {
        switch (which) {
          case DialogInterface.BUTTON_POSITIVE:
            new AsyncTask<Void, Void, Void>() {
              @Override
              protected Void doInBackground(Void... params) {
                UserAccountManager.getInstance().uploadLogsAndLogout();

                return null;
              }

              @Override
              protected void onPreExecute() {
                progressDialog = new ProgressDialog(MainActivityNew.this);
                progressDialog.setMessage(MainActivityNew.this.getString(R.string.lbl_sybevex_syncing));
                progressDialog.setCancelable(false);
                progressDialog.show();
              }

              @Override
              protected void onPostExecute(Void aVoid) {
                // onStop may already have dismissed and cleared the dialog, hence the null check.
                if (progressDialog != null && progressDialog.isShowing()) {
                  progressDialog.dismiss();
                  progressDialog = null;
                }

                goToLogin();
                MainActivityNew.this.finish();
              }
            }.execute();
            break;

          case DialogInterface.BUTTON_NEGATIVE:
            // Do nothing
            break;

          default:
            break;
        }
      }
    };
    builder.setPositiveButton(R.string.btn_common_yes, listener)
        .setNegativeButton(R.string.btn_common_no, listener)
        .setTitle(R.string.lbl_terms_and_conditions_decline_title)
        .setMessage(R.string.lbl_terms_and_conditions_decline_msg)
        .show();
  }

  /**
   * Request code 1000 is matched in onRequestPermissionsResult, which continues to the location
   * settings check only when the first result is a grant.
   */
  private void requestLocationPermission() {
    ActivityCompat.requestPermissions(this,
                                      new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                      1000);
  }

  /**
   * Called from onResume so both icons reflect state that changed while the activity was in the
   * background.
   */
  private void refreshTabIcons() {
    updateMenuTabIcon();
    updatePlanetTabIcon();
  }

  private void updatePlanetTabIcon() {
    TabLayout.Tab tab = mMainTab.getTabAt(MainTab.PLANET_EVTADEX.getPosition());
    if (tab == null || tab.getCustomView() == null) {
      return;
    }

    ImageView icon = tab.getCustomView().findViewById(R.id.tab_item_icon);

    // The preference defaults to true, so the "new" icon shows until the stored flag becomes
    // false; the planet-tap broadcast calls this method again to refresh it.
    boolean isFirst = PrefsUtils.appConfigPreferences().getBoolean("app.tap.planet.evtadex.first", true);
    if (isFirst) {
      icon.setImageResource(R.drawable.selector_tab_item_map_new);

    } else {
      icon.setImageResource(R.drawable.selector_tab_item_map);
    }
  }

  private void updateMenuTabIcon() {
    TabLayout.Tab tab = mMainTab.getTabAt(MainTab.MENU.getPosition());
    if (tab == null || tab.getCustomView() == null) {
      return;
    }

    ImageView icon = tab.getCustomView().findViewById(R.id.tab_item_icon);
    // Any positive count picks the badge icon; zero or a negative count picks the plain one.
    int countOfNotification = LoginDataManager.getInstance().getNotificationCount();
    if (countOfNotification > 0) {
      icon.setImageResource(R.drawable.selector_tab_item_menu_with_notification);
    } else {
      icon.setImageResource(R.drawable.selector_tab_item_menu);
    }
  }


  /**
   * Shows the complete-profile popup only for a logged-in, non-skip, email-verified user whose
   * verify-changed flag is set in LocalPrefsManager; the flag is cleared right after showing, so
   * later calls return early until it is set again.
   */
  public void showProfileIncompleteDialog() {
    final UserAccountManager userManager = UserAccountManager.getInstance();
    boolean isVerifyChanged = LocalPrefsManager.getInstance().isVerifyChanged(userManager.getEmail());
    if (userManager.isSkipUser()
        || !userManager.isLoggedIn()
        || !userManager.getEmailVerified().equals("y")
        || !isVerifyChanged) {
      return;
    }

    final CompleteProfilePopup popup = new CompleteProfilePopup(this);
    popup.setDismissListener(new CompleteProfilePopup.OnEditProfileClickListener() {
      @Override
      public void onEditProfileClick() {
        popup.dismiss();

        Intent intent = new Intent(MainActivityNew.this, UserProfileEditActivity.class);
        // A reseller badge opens the editor with the "key.entity" extra set to true.
        AccountAvatarIcon.AvatarBadge badge = AccountAvatarIcon.getBadgeOf(userManager.getRawUserProfile());
        if (badge == AccountAvatarIcon.AvatarBadge.RESELLER) {
          intent.putExtra("key.entity", true);
        }
        startActivity(intent);
      }

      @Override
      public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
      }
    });
    popup.show();

    LocalPrefsManager.getInstance().clearVerifyChanged(UserAccountManager.getInstance().getEmail());
  }

  /**
   * Works whether or not a dialog exists or is showing, and always leaves the field null.
   */
  public void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = null;
  }

  /**
   * Guest prompt used instead of the post type selector when a logged-out user taps create-post;
   * login opens the process screen with target fragment 2, and sign up opens the landing screen.
   */
  public void showLoginOrSignUpDialog() {
    final GuestAdPopup dialog = new GuestAdPopup(this);
    dialog.setDismissListener(new GuestAdPopup.GuestAdListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        // Do nothing
      }

      @Override
      public void onConfirmedLogin() {
        Intent intent = new Intent(MainActivityNew.this, LoginProcessActivity.class);
        intent.putExtra("target.fragment", 2);
        startActivity(intent);
      }

      @Override
      public void onConfirmedSignUp() {
        Intent intent = new Intent(MainActivityNew.this, LoginLandingActivity.class);
        startActivity(intent);
      }
    });
    dialog.show();
  }

  /**
   * Shows the what's-new popup at most once per app version name for logged-in users. Example:
   * stored {"1.0"} with current "1.1" shows it and stores {"1.0","1.1"}; the next call finds "1.1"
   * and returns. The version is recorded as soon as show() is called, not when the popup closes.
   */
  public void showWhatsNewIfNeeded() {
    EvtadexApplication app = EvtadexApplication.getInstance();

    UserAccountManager userManager = UserAccountManager.getInstance();
    if (!userManager.isLoggedIn()) {
      return;
    }

    String currentVersionName = app.getVersionName();

    // Copy the stored set: the instance returned by SharedPreferences must not be modified.
    Set<String> showedVersions = new HashSet<>(PrefsUtils.appConfigPreferences().getStringSet("app.display.whats.new.version.set", new HashSet<>()));
    if (showedVersions.contains(currentVersionName)) {
      return;
    }

    if (whatsNewDialog == null) {
      whatsNewDialog = new WhatsNewPopup(this);
    }

    if (whatsNewDialog.isShowing()) {
      return;
    }

    whatsNewDialog.show();

    showedVersions.add(currentVersionName);
    PrefsUtils.appConfigEditor().putStringSet("app.display.whats.new.version.set", showedVersions).apply();
  }

  /**
   * Results for codes 8734 and 8794 go to Discover, and 3769 to Community, only when that fragment
   * is the selected one and the result is OK with data. Codes 10248 and 10249 first switch to
   * Discover, unless the result code is -10 or -20. Code 2000 is accepted and ignored, and any
   * other code goes to the superclass.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 715) {
      // This code only closes any open progress dialog.
      dismissProgressDialog();

    } else if (requestCode == 8734) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        BaseFragment currentFragment = tabAdapter.getFragment(mMainTab.getSelectedTabPosition());
        if (currentFragment != null && (currentFragment instanceof DiscoverLandingFragment)) {
          ((DiscoverLandingFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
        }
      }

    } else if (requestCode == 10248) {
      if (resultCode != -10 && resultCode != -20) {
        int discoverTabPosition = MainTab.DISCOVER.getPosition();
        // Switching first makes the fragment receiving the result the one on screen.
        selectTab(discoverTabPosition);
        BaseFragment fragment = tabAdapter.getFragment(discoverTabPosition);
        if ((fragment != null) && (fragment instanceof DiscoverLandingFragment)) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }

    } else if (requestCode == 10249) {
      if (resultCode != -10 && resultCode != -20) {
        int discoverTabPosition = MainTab.DISCOVER.getPosition();
        selectTab(discoverTabPosition);
        BaseFragment fragment = tabAdapter.getFragment(discoverTabPosition);
        if ((fragment != null) && (fragment instanceof DiscoverLandingFragment)) {
          fragment.onActivityResult(requestCode, resultCode, data);
        }
      }

    } else if (requestCode == 8794) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        BaseFragment currentFragment = tabAdapter.getFragment(mMainTab.getSelectedTabPosition());
        if (currentFragment != null && (currentFragment instanceof DiscoverLandingFragment)) {
          ((DiscoverLandingFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
        }
      }

    } else if (requestCode == 3769) {
      if (resultCode == Activity.RESULT_OK && data != null) {
        BaseFragment currentFragment = tabAdapter.getFragment(mMainTab.getSelectedTabPosition());
        if (currentFragment != null && (currentFragment instanceof CommunityFragment)) {
          ((CommunityFragment) currentFragment).onActivityResult(requestCode, resultCode, data);
        }
      }

    } else if (requestCode == 2000) {

    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * While the terms overlay is visible, back only steps through web view history and never leaves
   * the screen. Otherwise exiting takes two presses within 2000 ms: the first shows a tip and arms
   * backPressedOnce.
   */
  @Override
  public void onBackPressed() {
    if (mLinearLayoutTerm.getVisibility() == View.VISIBLE) {
      if (mWebViewTerm.canGoBack()) {
        mWebViewTerm.goBack();
      }
    } else {
      if (backPressedOnce) {
        finish();
      } else {
        BaseFragment currentFragment = tabAdapter.getFragment(mMainTab.getSelectedTabPosition());
        boolean shouldExit = true;
        // On the map tab, a press while MapFragment.isSelected() is true neither exits nor arms
        // the flag.
        if (currentFragment != null && currentFragment instanceof MapFragment) {
          shouldExit = !((MapFragment) currentFragment).isSelected();
        }

        if (shouldExit) {
          Toast.makeText(this, R.string.lbl_quit_tips, Toast.LENGTH_SHORT).show();
          backPressedOnce = true;

          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              backPressedOnce = false;
            }
          }, 2000);
        }
      }
    }
  }

  /**
   * Order matters: views must be bound before terms loading and tab setup touch them, and
   * setupTabs reads the launching intent before onStart clears it.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_new);
    ButterKnife.bind(this);
    loadTermsAndConditions();
    setupTabs();
    checkLocationPermission();

    // Push registration starts only when Play services report success.
    if (checkPlayServices(this)) {
      Intent intent = new Intent(this, RegistrationIntentService.class);
      startService(intent);
    }

    // Runs once per creation; onResume does not repeat it.
    showUnreadChatDialog();
  }

  @Override
  protected void onDestroy() {
    // The cache is cleared only when the directory exceeds 100 * 1024 * 1024 = 104,857,600 bytes.
    long size = FileUtils.directorySize(getCacheDir());
    if (size > (100 * 1024 * 1024)) {
      FileUtils.clearCache(this);
    }
    // The client exists only if a location settings check ran.
    if (googleApiClient != null) {
      googleApiClient.disconnect();
    }
    super.onDestroy();
  }

  /**
   * Long-pressing back asks for confirmation before finishing; returning true marks the event
   * handled so the superclass does not also act on it.
   */
  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      new AlertDialog.Builder(this)
          .setTitle(R.string.btn_common_confirm)
          .setMessage(R.string.lbl_quit_app_confirm)
          .setNegativeButton(android.R.string.cancel, null)
          .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              finish();
            }
          }).show();
      return true;
    }

    return super.onKeyLongPress(keyCode, event);
  }

  @Override
  protected void onPause() {
    // Pairs with the registration in onResume, so the receiver is never registered twice.
    if (notificationReceiver != null) {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    // Code 7151 is passed to ShareUtils with two callbacks, one that shares the image and one that
    // dismisses the progress dialog; code 1000 is handled here directly.
    switch (requestCode) {
      case 1000: {
        // A denial, or an empty result array from a cancelled request, stops the location flow
        // here.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          enableLocationSettings();
        }
        break;
      }

      case 7151: {
        ShareUtils.handleStoragePermissionResult(
            this, permissions, grantResults, new ApiCallback() {
              @Override
              public void onResult(Object result) {
                ShareUtils.shareImage(MainActivityNew.this);
              }
            }, new ApiCallback() {
              @Override
              public void onResult(Object result) {
                dismissProgressDialog();
              }
            });

        break;
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    // The network-change action is registered along with the three that the receiver acts on.
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.evtadex.notification.RECEIVE");
    filter.addAction("com.evtadex.notification.email.verified.RECEIVE");
    filter.addAction("com.evtadex.broadcast.local.network.change");
    filter.addAction("com.evtadex.tap.planet.evtadex.RECEIVE");

    LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);

    refreshTabIcons();

    // Session data is refreshed on every resume, and the what's-new popup is retried, with its own
    // checks preventing repeats.
    EvtadexApplication.getInstance().getMainModel().getSessionModel().refresh();
    showWhatsNewIfNeeded();
  }

  @Override
  protected void onStart() {
    super.onStart();

    Intent notificationIntent = getIntent();

    // Multipage notification intents are routed once; the intent is then cleared so that returning
    // to this activity later does not route it again.
    if (notificationIntent != null && NotificationRouter.isMultipageIntent(notificationIntent)) {
      NotificationRouter.routeNotificationIntent(this, notificationIntent);
    }
    // Clear previous used intent.
    setIntent(null);

    // Raw log sync starts on every start for a logged-in user.
    if (UserAccountManager.getInstance().isLoggedIn()) {
      RawLogSyncIntentService.startSync(this);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Ends any progress dialog before the activity leaves view; a running logout task then finds
    // the field null.
    dismissProgressDialog();
  }

  /**
   * Goes through TabLayout, so the selection listener fires; a position without a tab is ignored
   * because getTabAt returns null.
   */
  public void selectTab(int position) {
    TabLayout.Tab tab = mMainTab.getTabAt(position);
    if (tab != null) {
      tab.select();
    }
  }

  /**
   * Bypasses TabLayout selection and shows the fragment directly; tab may be null, which
   * onTabPositionSelected checks before touching its view.
   */
  public void openTab(int tabPosition) {
    TabLayout.Tab tab = mMainTab.getTabAt(tabPosition);
    onTabPositionSelected(tabPosition, tab);
  }

  /**
   * Records availability in LocalPrefsManager in every case; for errors that Play services can
   * resolve, it shows the resolution dialog with request code 7212, whose result onActivityResult
   * passes to the superclass.
   */
  private boolean checkPlayServices(Context context) {
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int result = googleAPI.isGooglePlayServicesAvailable(context);
    LocalPrefsManager.getInstance().setGooglePlayServiceAvailable(result == ConnectionResult.SUCCESS);
    if (result != ConnectionResult.SUCCESS) {
      if (googleAPI.isUserResolvableError(result)) {
        googleAPI.getErrorDialog(this, result, 7212).show();
      }

      return false;
    }

    return true;
  }

  /**
   * The create-post position acts as a button: it opens a dialog and puts the selection back on
   * the previous tab, leaving currentTabPosition unchanged. Any other position replaces the
   * container fragment, moves the selected state of the custom views, and updates
   * currentTabPosition.
   */
  private void onTabPositionSelected(int tabPosition, TabLayout.Tab tab) {
    int postTabPosition = MainTab.CREATE_POST.getPosition();

    if (tabPosition == postTabPosition) {
      if (UserAccountManager.getInstance().isLoggedIn()) {
        new PostTypeSelectorDialog(this, PostTypeSelectorDialog.LaunchSource.LAUNCH_FROM_MAIN).show();
      } else {
        showLoginOrSignUpDialog();
      }
      // recover selected state of the last tab.
      TabLayout.Tab lastTab = mMainTab.getTabAt(currentTabPosition);
      if (lastTab != null && lastTab.getCustomView() != null) {
        lastTab.getCustomView().setSelected(true);
        // Selecting through TabLayout moves its indicator back off the create-post tab.
        lastTab.select();
      }

      if (tab != null && tab.getCustomView() != null) {
        tab.getCustomView().setSelected(false);
      }

    } else {
      BaseFragment newSelectedFragment = tabAdapter.getFragment(tabPosition);
      FragmentManager manager = getSupportFragmentManager();
      FragmentTransaction transaction = manager.beginTransaction();
      transaction.replace(R.id.fragment_container, newSelectedFragment);
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
      // commitAllowingStateLoss lets the replace go through even after state has been saved, at
      // the cost of losing it if the activity is later restored.
      transaction.commitAllowingStateLoss();

      int lastTabPosition = mMainTab.getSelectedTabPosition();
      if (lastTabPosition != -1) {
        TabLayout.Tab lastTab = mMainTab.getTabAt(lastTabPosition);
        if (lastTab != null && lastTab.getCustomView() != null) {
          lastTab.getCustomView().setSelected(false);
        }
      }

      if (tab != null && tab.getCustomView() != null) {
        tab.getCustomView().setSelected(true);
      }

      if (tabPosition != MainTab.DISCOVER.getPosition()) {
        // Leaving for any tab other than Discover clears the RatingTracker listener.
        RatingTracker.setListener((RatingTracker.RatingListener) null);

        if (tabPosition == MainTab.PLANET_EVTADEX.getPosition()
            && UserAccountManager.getInstance().isLoggedIn()) {
          // Example: the first two taps read 0 and 1; the third reads 2, shows the dialog and
          // stores 3, so the dialog appears once unless the count is reset.
          int times = PrefsUtils.appConfigPreferences().getInt("app.tap.planet.evtadex.times", 0);
          if (times == 2) {
            showSetPlanetHomeDialog();
          }

          times += 1;
          PrefsUtils.appConfigEditor().putInt("app.tap.planet.evtadex.times", times).apply();
        }
      }

      currentTabPosition = tabPosition;
    }
  }

  /**
   * Logs the close event with the version and "accept" or "reject".
   */
  private void trackTermCondAction(final String termsVersion, final boolean isAccepted) {
    EvtadexApplication.getInstance().recordEvent(LegacyEvent.closeTermCondEvent,
        new HashMap<String, String>() {{
          put("target", termsVersion);
          put("type", isAccepted ? "accept" : "reject");
        }});
  }
}
