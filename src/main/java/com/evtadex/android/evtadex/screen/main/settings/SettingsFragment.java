/*
 * Shows the app settings screen and keeps its three switches in step with stored preferences. The
 * home-screen switch writes straight to the app config preferences. The distance and pressure
 * switches set the isMetric and isBarUnit flags; when a flag differs from UserAccountManager,
 * saveUnitSettings sends both units to the server and stores them only when the server replies. A
 * failed save shows an error and finishes the host activity. Row clicks open the change-password
 * or notification screens, or clear the content caches on an IO scheduler behind a progress
 * dialog, and network changes decide which switches can be tapped.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentActivity;

import app.datacenter.FeedCache;
import app.datacenter.GalleryCache;
import app.datacenter.MediaCache;
import app.datacenter.PostCache;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UnitResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.common.utility.FileUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.common.widget.DBSwitchView;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.main.MainTab;

import xlet.android.libraries.network.apirequester.ApiRequester;

/**
 * Must be hosted by SettingsActivity, because several methods cast getActivity() to that type and
 * would throw a ClassCastException under any other host.
 */
public class SettingsFragment extends BaseFragment {

  @BindView(R.id.main_app_setting_switch_home_screen)
  protected DBSwitchView mRadioHomeScreenSetting;

  @BindView(R.id.main_app_setting_switch_distance_unit)
  protected DBSwitchView mRadioDistanceUnit;

  @BindView(R.id.main_app_setting_switch_pressure_unit)
  protected DBSwitchView mRadioPressureUnit;

  @BindView(R.id.main_app_setting_change_password_container)
  protected LinearLayout mChangePassword;

  /**
   * Shared account singleton that holds the persisted distance and pressure units; the two flags
   * below are compared against it.
   */
  private UserAccountManager settings;
  /**
   * Distance choice currently shown on the switch, true for metric (item 0); it starts from
   * settings in onCreateView and changes on each tap.
   */
  private boolean isMetric;
  /**
   * Pressure choice currently shown on the switch, true for bar (item 0); it follows the same
   * rules as isMetric.
   */
  private boolean isBarUnit;

  /**
   * Last dialog opened by showProgress; each call replaces this reference, so dismissProgress can
   * close only the most recent one.
   */
  protected ProgressDialog progressDialog;

  public SettingsFragment() {
    settings = UserAccountManager.getInstance();
  }

  /**
   * Returns true when either flag differs from the stored unit. Example: the stored unit is metric
   * and the user taps item 1, so isMetric becomes false, the first comparison is true and a save
   * follows.
   */
  private boolean hasUnitChanged() {
    boolean valueChanged = false;
    valueChanged |= (settings.usesMetricMeasurement() != isMetric);
    valueChanged |= (settings.usesMetricPressure() != isBarUnit);

    return valueChanged;
  }

  private void dismissAndFinish() {
    dismissProgress();
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  /**
   * The error is shown only while attached, because getString needs a context, but the activity is
   * finished either way.
   */
  private void showErrorAndFinish() {
    if (isAdded()) {
      showErrorDialog(getString(R.string.lbl_common_error));
    }
    dismissAndFinish();
  }

  private void updateSwitchClickable() {
    if (!isAdded()) {
      return;
    }
    // The unit switches are only tappable with a network, because distance and pressure changes
    // are saved on the server first.
    final boolean hasNetwork = NetworkUtils.isNetworkAvailable();
    // The null checks cover calls from onNetworkChanged before the views are bound or after unbind
    // has cleared them. The home-screen switch stays tappable because it is saved only locally.
    if (mRadioHomeScreenSetting != null) {
      mRadioHomeScreenSetting.setClickable(true);
    }
    if (mRadioDistanceUnit != null) {
      mRadioDistanceUnit.setClickable(hasNetwork);
    }
    if (mRadioPressureUnit != null) {
      mRadioPressureUnit.setClickable(hasNetwork);
    }
  }

  /**
   * Both units are always sent together, even when only one switch changed, as the strings
   * Metric/Imperial and Bar/Psi.
   */
  private void saveUnitSettings() {
    UserService userService = ApiRequester.create(UserService.class);
    UserService.UnitRequestBody unitRequestBody = new UserService.UnitRequestBody();

    if (isMetric) {
      unitRequestBody.setUnit("Metric");
    } else {
      unitRequestBody.setUnit("Imperial");
    }

    if (isBarUnit) {
      unitRequestBody.setPressureUnit("Bar");
    } else {
      unitRequestBody.setPressureUnit("Psi");
    }

    ApiRequester.request(userService.updateUnit(unitRequestBody)).subscribe(new BaseErrorSubscriber<ApiResponse<UnitResult>>() {
      @Override
      public void onError(Throwable throwable) {
        super.onError(throwable);

        showErrorAndFinish();
      }

      @Override
      public void onSuccess(ApiResponse<UnitResult> unitResultApiResponse) {
        // A response with no result counts as a failure, the same as onError. Storage is updated
        // only on this path, so hasUnitChanged keeps comparing against the old units until the
        // reply arrives.
        UnitResult unitResult = unitResultApiResponse.getResult();
        if (unitResult != null) {
          String unit = unitResult.getUnit();
          if (!TextUtils.isEmpty(unit)) {
            // A unit echoed by the server takes precedence; a blank value falls back to the local
            // choice.
            settings.setMeasurementUnit(unit.equals("Metric") ? "KEY_METRIC_UNIT" : "KEY_IMPERIAL_UNIT");
          } else {
            settings.setMeasurementUnit(isMetric ? "KEY_METRIC_UNIT" : "KEY_IMPERIAL_UNIT");
          }

          String pressureUnit = unitResult.getPressureUnit();
          if (!TextUtils.isEmpty(pressureUnit)) {
            // For pressure, Bar is stored as KEY_METRIC_UNIT and anything else as
            // KEY_IMPERIAL_UNIT, so both settings use the same key pair.
            settings.setPressureUnit(pressureUnit.equals("Bar") ? "KEY_METRIC_UNIT" : "KEY_IMPERIAL_UNIT");
          } else {
            settings.setPressureUnit(isBarUnit ? "KEY_METRIC_UNIT" : "KEY_IMPERIAL_UNIT");
          }
        } else {
          showErrorAndFinish();
        }
      }
    });
  }

  private void showErrorDialog(String message) {
    showAlert(getString(R.string.lbl_common_error), message);
  }

  public static SettingsFragment newInstance() {
    SettingsFragment fragment = new SettingsFragment();

    return fragment;
  }

  /**
   * Installed as the toolbar navigation action; it does nothing once the fragment is detached.
   */
  public void finishActivity() {
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @OnClick(R.id.main_app_setting_change_password_container)
  protected void onClickChangePassword() {
    // Changing the password needs the server, so the child screen opens only when a network is
    // available; the analytics event is recorded before the screen is pushed.
    if (NetworkUtils.isNetworkAvailable()) {
      EvtadexApplication.getInstance().recordEvent(LegacyEvent.changePasswdEvent, null);
      ((SettingsActivity) getActivity()).showFragment(ChangePasswordFragment.newInstance(), null, true);
    } else {
      showAlert(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
    }
  }

  @OnClick(R.id.main_app_setting_clear_content_cache_container)
  protected void onClickClearContentCache() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      new AlertDialog.Builder(activity)
          .setTitle(R.string.lbl_menu_clear_cache_title)
          .setMessage(R.string.msg_menu_clear_cache_warning)
          .setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Runs the five cache clears on the ApiRequester IO scheduler and delivers the
              // result on the main thread. Completion fires only after every clear returns, and an
              // exception thrown by any of them goes to onError.
              Completable.create(new CompletableOnSubscribe() {
                @Override
                public void subscribe(CompletableEmitter emitter) throws Exception {
                  PostCache.getInstance().clearAll();
                  MediaCache.getInstance().clearAll();
                  FeedCache.getInstance().clearCache();
                  GalleryCache.getInstance().clearCache();
                  FileUtils.clearCache(EvtadexApplication.getInstance());

                  emitter.onComplete();
                }
              }).subscribeOn(ApiRequester.ioScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                @Override
                public void onComplete() {
                  dismissProgress();
                }

                @Override
                public void onError(Throwable e) {
                  // The progress dialog closes and an error message is shown while the fragment
                  // is still attached.
                  dismissProgress();
                  if (isAdded()) {
                    showErrorDialog(getString(R.string.lbl_common_error));
                  }
                }

                @Override
                public void onSubscribe(Disposable d) {
                  // onSubscribe runs on the thread that subscribes, here the dialog click on the
                  // main thread, so the progress dialog opens before the clearing starts.
                  showProgress(getContext().getString(R.string.msg_menu_clear_cache_waiting));
                }
              });
            }
          })
          .setNegativeButton(R.string.cancel, null)
          .show();
    }
  }

  @OnClick(R.id.main_app_setting_notifications_container)
  protected void onClickNotifications() {
    ((SettingsActivity) getActivity()).showFragment(NotificationSettingFragment.newInstance(), null, true);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_app_settings, container, false);
    ButterKnife.bind(this, view);

    mRadioHomeScreenSetting.setFirstItemText(getString(R.string.btn_main_bar_discover));
    mRadioHomeScreenSetting.setSecondItemText(getString(R.string.btn_main_bar_map));
    // Stores a MainTab position and defaults to DISCOVER; any stored value other than the DISCOVER
    // position selects the second item.
    int homeScreen = PrefsUtils.appConfigPreferences().getInt("app.home.screen", MainTab.DISCOVER.getPosition());
    mRadioHomeScreenSetting.setSelectItem(homeScreen == MainTab.DISCOVER.getPosition() ? 0 : 1);
    mRadioHomeScreenSetting.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
      @Override
      public void onItemSelected(AppCompatImageButton button, int pos) {
        // Item 1 maps to PLANET_EVTADEX and any other item maps to DISCOVER; apply saves the value
        // without a network call.
        int position = MainTab.DISCOVER.getPosition();
        if (pos == 1) {
          position = MainTab.PLANET_EVTADEX.getPosition();
        }
        PrefsUtils.appConfigEditor().putInt("app.home.screen", position).apply();
      }
    });

    mRadioDistanceUnit.setFirstItemText(getString(R.string.unit_distance_metric));
    mRadioDistanceUnit.setSecondItemText(getString(R.string.unit_distance_imperial));
    mRadioDistanceUnit.setSelectItem(settings.usesMetricMeasurement() ? 0 : 1);
    // The switch and the flag both start from the stored unit, so hasUnitChanged starts false
    // until the user taps.
    isMetric = settings.usesMetricMeasurement();
    mRadioDistanceUnit.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
      @Override
      public void onItemSelected(AppCompatImageButton button, int pos) {
        // The flag is set before the comparison, so the save sends the new choice together with
        // the unchanged pressure flag.
        isMetric = (pos == 0);
        if (hasUnitChanged()) {
          saveUnitSettings();
        }
      }
    });

    mRadioPressureUnit.setFirstItemText(getString(R.string.lbl_unit_bar));
    mRadioPressureUnit.setSecondItemText(getString(R.string.lbl_unit_psi));
    mRadioPressureUnit.setSelectItem(settings.usesMetricPressure() ? 0 : 1);
    isBarUnit = settings.usesMetricPressure();
    mRadioPressureUnit.setOnItemSelectChangeListener(new DBSwitchView.OnItemSelectChangeListener() {
      @Override
      public void onItemSelected(AppCompatImageButton button, int pos) {
        isBarUnit = (pos == 0);
        if (hasUnitChanged()) {
          saveUnitSettings();
        }
      }
    });

    // Applied once here after binding; onNetworkChanged runs it again whenever connectivity
    // changes.
    updateSwitchClickable();

    SettingsActivity settingsActivity = ((SettingsActivity) getActivity());
    settingsActivity.setNavigationListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivity();
      }
    });

    return view;
  }

  @Override
  public String getPageName() {
    return "appSetPage";
  }

  @Override
  public void onResume() {
    super.onResume();

    // Reinstalled on every resume, so back navigation on this screen finishes the activity
    // whatever a pushed child screen set; the toolbar title is reset in the same way.
    SettingsActivity settingsActivity = ((SettingsActivity) getActivity());
    settingsActivity.setNavigationListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishActivity();
      }
    });
    settingsActivity.setToolbarTitle(getString(R.string.btn_menu_settings));
  }

  @Override
  protected void onNetworkChanged() {
    updateSwitchClickable();
  }

  /**
   * Not cancelable, so the user can't dismiss it while the clearing runs; it closes only through
   * dismissProgress.
   */
  private void showProgress(String message) {
    progressDialog = new ProgressDialog(getContext());
    progressDialog.setCancelable(false);
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  private void dismissProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public String getTitle(Context context) {
    return context.getString(R.string.btn_menu_settings);
  }


  //*********************************************************************************************************
  // Alert
  //---------------------------------------------------------------------------------------------------------

  private void showAlert(String title, String message) {
    // Built from getActivity(), so callers must be attached. The dialog can't be dismissed with
    // back and offers only a confirm button.
    new AlertDialog.Builder(getActivity())
        .setTitle(title)
        .setCancelable(false)
        .setMessage(message)
        .setPositiveButton(getString(R.string.btn_common_confirm), null)
        .show();
  }
}
