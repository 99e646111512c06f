/*
 * Shows the about page: the app version and last check time, plus entries for what's new, terms,
 * community guidelines and an update check. Tapping the version row fetches the app bundle. By the
 * returned status, it then shows either an up-to-date notice or an update dialog. The user's
 * choice is stored in shared preferences as a version plus a show-again flag, which
 * shouldDisplayUpgrade reads on the next check. One dialog at a time is tracked in the dialog
 * field, and it is dismissed on pause.
 */
package com.evtadex.android.evtadex.screen.main.about;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import app.api.observer.ServerConfig;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.appbundle.AppUpgradeData;
import com.evtadex.android.evtadex.common.manager.AppBundleManager;
import com.evtadex.android.evtadex.common.utility.DateUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.discover.widget.WhatsNewPopup;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;

import java.util.Date;
import java.util.HashMap;

import xlet.android.libraries.network.apirequester.ApiCallback;

public class AboutFragment extends BaseFragment {

  @BindView(R.id.about_whats_new_container) protected LinearLayout mWhatsNew;
  @BindView(R.id.about_terms_and_condition_container) protected LinearLayout mTermsAndConditionContainer;
  @BindView(R.id.about_version_secondary_text) protected TextView mTextViewLastUpdate;
  @BindView(R.id.about_version_primary_text) protected TextView mTextViewVersion;
  @BindView(R.id.about_version_container) protected LinearLayout mActionContainer;

  /**
   * Holds the dialog currently shown, so a new dialog or onPause can dismiss it first; it is reset
   * to null only when it was still showing.
   */
  private Dialog dialog = null;

  private void dismissDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  private void hideDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
  }

  private void openPlayStore() {
    String appPackageName = EvtadexApplication.getInstance().getPackageName();

    try {
      // Tries the store app's scheme first; if no activity handles it, the same package is opened
      // by web URL instead.
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    } catch (ActivityNotFoundException anfe) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
    }
  }

  private void showVersion() {
    final String displayVersion = getString(R.string.lbl_menu_about_app_version, EvtadexApplication.getInstance().getVersionName());
    String suffix = ServerConfig.getInstance().getSuffix();

    String versionText = displayVersion;
    if (!TextUtils.isEmpty(suffix)) {
      // For example, a formatted label of "v1.0" with suffix "b" displays "v1.0b"; an empty or
      // null suffix leaves the label as is.
      versionText = displayVersion + suffix;
    }

    mTextViewVersion.setText(versionText);
  }

  private void showLatestVersionDialog() {
    hideDialog();

    if (getContext()!=null) {
      dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.lbl_common_information).setMessage(R.string.lbl_meun_about_latest_version)
          .setCancelable(true).setPositiveButton(R.string.btn_common_confirm, null).show();
    }
  }

  private void showLastUpdateTime() {
    SharedPreferences mPrefs = PrefsUtils.appConfigPreferences();
    // Defaults to -1 when no check has run; no date is shown in that case.
    long time = mPrefs.getLong("app.latest.version.check.time", -1);
    if (time < 0) {
      mTextViewLastUpdate.setText("");
      return;
    }
    // The stored value is read as epoch milliseconds and formatted as a system date into the hint
    // string.
    mTextViewLastUpdate
        .setText(EvtadexApplication.getInstance().getString(R.string.lbl_menu_about_app_version_hint, DateUtil.formatSystemDate(new Date(time))));
  }

  private boolean shouldDisplayUpgrade(String version) {
    SharedPreferences mPrefs = PrefsUtils.appConfigPreferences();
    String prefVersion = mPrefs.getString("app.upgrade.version", "");
    // Opting out only applies to the same version: stored "2.0" with the flag false returns false
    // for "2.0" but true for "2.1".
    if (!TextUtils.isEmpty(prefVersion) && prefVersion.equals(version)) {
      return mPrefs.getBoolean("app.upgrade.display.again", true);
    }

    return true;
  }

  private void openUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } else {
      // An empty or null store link falls back to the app's Play Store page.
      openPlayStore();
    }
  }

  public static AboutFragment newInstance() {
    Bundle args = new Bundle();
    AboutFragment fragment = new AboutFragment();
    // AboutActivity replaces this empty bundle when the intent carries extras.
    fragment.setArguments(args);
    return fragment;
  }

  @OnClick(R.id.about_guideline_container)
  protected void onClickGuideline(View view) {
    // Without a network the tap does nothing.
    if (NetworkUtils.isNetworkAvailable()) {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("WebViewUrlTag", "https://www.diveapp.example/CommunityStandards.html");
      intent.putExtra("WebViewTitleTag", getString(R.string.lbl_menu_about_guideline));
      startActivity(intent);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_about, container, false);
    ButterKnife.bind(this, view);

    mActionContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only AppUpgradeData results are acted on; a null or other result leaves the screen
        // unchanged.
        AppBundleManager.getInstance().fetchAppBundle(new ApiCallback() {
          @Override
          public void onResult(Object result) {

            if (result != null && result instanceof AppUpgradeData) {
              AppUpgradeData upgradeData = (AppUpgradeData) result;
              // The last-check text is reread from preferences before the dialog appears.
              showLastUpdateTime();
              showUpgradeDialog(upgradeData);
            }
          }
        });
      }
    });
    showVersion();
    showLastUpdateTime();

    mTermsAndConditionContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The terms page is pushed onto the back stack, so back returns here; without a network
        // nothing happens.
        if (NetworkUtils.isNetworkAvailable()) {
          ((AboutActivity) getActivity()).showFragment(TermsFragment.newInstance(), null, true);
        }
      }
    });


    mWhatsNew.setOnClickListener(v -> {
      FragmentActivity activity = getActivity();
      if (activity != null) {
        // The popup is created once per fragment instance and reused; a tap while it is open does
        // nothing.
        if (whatsNewPopup == null) {
          whatsNewPopup = new WhatsNewPopup(activity);
        }
        if (!whatsNewPopup.isShowing()) {
          whatsNewPopup.show();
        }
      }
    });


    return view;
  }

    private WhatsNewPopup whatsNewPopup;

  @Override
  public void onPause() {
    super.onPause();
    // Dismissing here keeps a dialog from staying open after the fragment leaves the foreground.
    hideDialog();
  }

  @Override
  public void onResume() {
    // Each resume resets the toolbar to the close icon and the about title.
    super.onResume();
    ((AboutActivity) getActivity()).setupCloseNavigation();
    ((AboutActivity) getActivity()).setToolbarTitle(getString(R.string.btn_menu_about));
  }

  @Override
  public HashMap<String, String> getAnalyticsParams() {
    // Double-brace initialization creates an anonymous HashMap subclass holding one "version"
    // entry.
    return new HashMap<String, String>() {{
      put("version", EvtadexApplication.getInstance().getVersionName());
    }};
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.btn_menu_about);
  }

  private void showUpgradeDialog(final AppUpgradeData upgradeData) {
    Activity activity = getActivity();
    if (activity != null) {
      // An "upgrade" status always continues. Any other status stops here when the user opted out
      // for this latest version, so even the up-to-date notice is skipped.
      if (!"upgrade".equalsIgnoreCase(upgradeData.getStatus()) && !shouldDisplayUpgrade(upgradeData.getLatestVersion())) { return; }

      if ("current".equalsIgnoreCase(upgradeData.getStatus())) {
        showLatestVersionDialog();
      } else {
        // Any earlier dialog is dismissed before the update dialog replaces it.
        dismissDialog();

        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_message_with_checkbox, null);
        final View checkBoxContainer = dialogView.findViewById(R.id.dialog_checkbox_container);
        final AppCompatCheckBox checkBox = dialogView.findViewById(R.id.dialog_checkbox);
        ((TextView) dialogView.findViewById(R.id.dialog_message)).setText(upgradeData.getMessage());
        ((TextView) dialogView.findViewById(R.id.dialog_checkbox_message)).setText(R.string.lbl_common_dont_show_again_ios);

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            boolean needUpdate = false;
            // Both buttons store the checkbox state for this version; only Update also opens the
            // store link and then finishes the activity.
            if (which != Dialog.BUTTON_POSITIVE) {
              saveUpgradePreference(upgradeData.getLatestVersion(), checkBox.isChecked());
            } else {
              saveUpgradePreference(upgradeData.getLatestVersion(), checkBox.isChecked());
              openUrl(upgradeData.getStoreLink());
              needUpdate = true;
            }

            if (needUpdate) {
              Activity activity = getActivity();
              if (activity != null) {
                activity.finish();
              }
            }
          }
        };

        // The dialog cannot be cancelled, so the user must press a button; Update is always
        // present.
        AlertDialog.Builder builder =
            new AlertDialog.Builder(activity).setTitle(R.string.lbl_memu_about_update_available).setView(dialogView).setCancelable(false)
                .setPositiveButton(R.string.lbl_common_update, onClickListener);
        if ("upgrade".equalsIgnoreCase(upgradeData.getStatus())) {
          // "upgrade" hides the opt-out checkbox and adds no Later button, leaving Update as the
          // only way out.
          checkBoxContainer.setVisibility(View.GONE);
        } else if ("suggest".equalsIgnoreCase(upgradeData.getStatus())) {
          checkBoxContainer.setVisibility(View.VISIBLE);
          builder.setNegativeButton(R.string.btn_common_later, onClickListener);
        } else {
          checkBoxContainer.setVisibility(View.VISIBLE);
          builder.setNegativeButton(R.string.btn_common_later, onClickListener);
        }

        dialog = builder.show();
      }
    }
  }

  private void saveUpgradePreference(String version, boolean dontShowAgain) {
    SharedPreferences.Editor editor = PrefsUtils.appConfigEditor();
    // The flag is stored inverted: ticking don't-show-again saves false, which
    // shouldDisplayUpgrade then returns for this version.
    editor.putBoolean("app.upgrade.display.again", !dontShowAgain);
    editor.putString("app.upgrade.version", version);
    // apply updates the in-memory preferences at once and writes to disk in the background without
    // reporting failure.
    editor.apply();
  }

  @Override
  public String getPageName() {
    return "appAboutPage";
  }
}
