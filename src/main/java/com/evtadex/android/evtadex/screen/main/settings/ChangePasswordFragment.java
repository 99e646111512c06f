/*
 * Lets a signed-in user change the password. The submit button is enabled only when all three
 * password fields are filled. A click checks the new password locally, and a valid entry is sent
 * to the user service. Server replies come back through a subscriber that hides loading, then
 * either warns on a 401 or, on a "success" result, toasts and goes back. The fragment must be
 * hosted by SettingsActivity, which it casts to for the toolbar.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.analytics.LegacyEvent;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;

import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.ServerInfoException;

public class ChangePasswordFragment extends BaseFragment implements TextWatcher {

    /**
     * Read once when the class loads, through the application singleton, so the application
     * instance must already exist. It feeds both validation and the length warning text.
     */
    private static final int minPasswordLength = EvtadexApplication.getInstance().getResources().getInteger(R.integer.signup_password_min_length);

    @BindView(R.id.app_setting_change_password_original)
    protected EditText edtOriPassword;
    @BindView(R.id.app_setting_change_password_new)
    protected EditText edtNewPassword;
    @BindView(R.id.app_setting_change_password_confirm)
    protected EditText edtConfirmPassword;
    @BindView(R.id.app_setting_change_password_submit)
    protected Button btnSubmit;

    private ProgressDialog loadingDialog;

    /**
     * Sends the original and new passwords as typed. The confirmation field is checked only in
     * validateInputs, which must pass first.
     */
    private void submitChangePassword() {
        showLoading();
        ApiRequester.request(ApiRequester.create(UserService.class)
                .changePassword(
                        new UserService.ChangePasswordRequestBody(
                                edtOriPassword.getText().toString(),
                                edtNewPassword.getText().toString())))
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                hideLoading();
                // Only a 401 from the server is shown to the user, as the wrong-password warning.
                // Other failures just hide the loading state here, after the base subscriber's
                // onError has run.
                if (throwable != null && throwable instanceof ServerInfoException) {
                    if (((ServerInfoException) throwable).getCode() == 401) {
                        // getActivity is null once the fragment is detached, and then the warning
                        // is dropped. runOnUiThread moves the dialog onto the UI thread.
                        final Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWarningDialog(getString(R.string.lbl_menu_app_setting_warning_is_wrong));
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onSuccess(ApiResponse<String> apiResponse) {
                hideLoading();
                String status = apiResponse.getResult();
                // Only a result equal to "success", ignoring case, counts. Any other result leaves
                // the screen open with no message.
                if (!TextUtils.isEmpty(status) && "success".equalsIgnoreCase(status)) {
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, R.string.lbl_menu_app_setting_success_msg, Toast.LENGTH_SHORT).show();
                                // In SettingsActivity this is a plain back press, which pops this
                                // fragment off the back stack.
                                activity.onBackPressed();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true only when FormatUtil.validateField returns 0. Otherwise it maps the code to a
     * message and shows the warning dialog before returning false.
     */
    private boolean validateInputs() {
        boolean rtnValue = false;
        String currentPassword = edtOriPassword.getText().toString();
        String newPassword = edtNewPassword.getText().toString();
        String confirmPassword = edtConfirmPassword.getText().toString();
        String errorMsg = "";

        //currentPassword is not verified in front-end
        int result = FormatUtil.validateField(minPasswordLength, UserAccountManager.getInstance().getUserName(),
                newPassword, confirmPassword);
        if (result == 0) {
            rtnValue = true;
        } else {
            // Non-zero results are validation error codes
            switch (result) {
                case -2:
                    String warningLengthText = getString(R.string.lbl_menu_app_setting_warning_length);
                    // Fills the number placeholder of the length warning with minPasswordLength.
                    // Locale.US keeps the digits ASCII whatever the device locale.
                    errorMsg = String.format(Locale.US, warningLengthText, minPasswordLength);
                    break;
                case -3:
                    errorMsg = getString(R.string.lbl_menu_app_setting_warning_not_match);
                    break;
                case -4:
                    errorMsg = getString(R.string.msg_signup_password_limit_usernamediff);
                    break;
                case -5:
                case -6:
                    errorMsg = getString(R.string.msg_signup_password_limit_complxity);
                    break;
                // An unknown code still fails validation, and the dialog then shows an empty
                // message.
                default:
                    break;
            }
        }

        if (!rtnValue) {
            showWarningDialog(errorMsg);
        }

        return rtnValue;
    }

    /**
     * A progress dialog over the form while the change request runs.
     */
    private void showLoading() {
        if (isAdded()) {
            loadingDialog = new ProgressDialog(getContext());
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(getString(R.string.lbl_common_loading_plz_wait));
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the progress dialog on the UI thread, since the request's callbacks may arrive on
     * another thread.
     */
    private void hideLoading() {
        final ProgressDialog dialog = loadingDialog;
        loadingDialog = null;
        final Activity activity = getActivity();
        if (dialog != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        }
    }

    private void showWarningDialog(String msg) {
        // Skips the dialog when the fragment is no longer attached, since server callbacks can
        // arrive after it has left the screen.
        if (isAdded()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.lbl_common_warning)
                    .setMessage(msg)
                    .setPositiveButton(R.string.btn_common_ok, null)
                    .show();
        }
    }

    public static ChangePasswordFragment newInstance() {
        // Starts with empty arguments. SettingsActivity.showFragment replaces them when it is
        // given a bundle.
        Bundle args = new Bundle();
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        ButterKnife.bind(this, view);
        // One watcher serves all three fields, so any edit re-evaluates the submit button.
        edtOriPassword.addTextChangedListener(this);
        edtNewPassword.addTextChangedListener(this);
        edtConfirmPassword.addTextChangedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        // Casts the host to SettingsActivity, so this throws in any other activity. It switches
        // the toolbar to the back arrow and this screen's title.
        super.onResume();
        ((SettingsActivity) getActivity()).showBackButton();
        ((SettingsActivity) getActivity()).setToolbarTitle(getString(R.string.lbl_menu_app_setting_change_password));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only while every field holds at least one character. The content
        // is checked only on click.
        if (edtNewPassword.length() > 0 && edtConfirmPassword.length() > 0 && edtOriPassword.length() > 0) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    @OnClick(R.id.app_setting_change_password_submit)
    protected void onClickSubmit(View view) {
        if (validateInputs()) {
            // Recorded after local validation passes but before the request is sent, so it is
            // counted whether or not the server accepts the change.
            EvtadexApplication.getInstance().recordEvent(LegacyEvent.forgotPasswdEvent, null);
            submitChangePassword();
        }
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.lbl_menu_app_setting_change_password);
    }

    @Override
    public String getPageName() {
        return "forgotPasswdPage";
    }
}
