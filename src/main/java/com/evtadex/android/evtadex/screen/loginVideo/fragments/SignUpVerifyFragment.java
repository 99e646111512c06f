/*
 * Drives a four-box email verification code screen. Focus moves forward as each box gets text, and
 * text in the last box or the keyboard Done action on it sends the joined code to the account
 * activation API. A result with active status "y" marks the email verified, turns the boxes green
 * and, one second later, asks the host activity to go to the main screen; any other status turns
 * the boxes red. Resend requests a new mail, change opens LoginProcessActivity, and skip, shown
 * only when the fragment is opened right after sign-up, goes to main. Each request shows a
 * progress dialog, which success, failure and onStop dismiss.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.ActiveAccountResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.tracking.VerifyStep;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.loginVideo.SignUpVerifyActivity;
import com.evtadex.android.evtadex.screen.main.discover.widget.AutoResizeTextView;

import java.util.HashMap;

import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.ServerInfoException;

public class SignUpVerifyFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Read from the arguments in onCreate, which runs before onCreateView. setupListeners uses it
     * to decide whether the skip link is shown and clickable.
     */
    public boolean isAfterSignUp = false;
    /**
     * Created lazily by showProgress and set back to null by hideProgress, so null means no dialog
     * is up and the next showProgress builds a fresh one.
     */
    private ProgressDialog progressDialog;

    /**
     * The four boxes each hold one part of the code. submitCode joins them in order from 1 to 4.
     */
    @BindView(R.id.fragment_signup_verify_input_1)
    protected EditText codeInput1;
    @BindView(R.id.fragment_signup_verify_input_2)
    protected EditText codeInput2;
    @BindView(R.id.fragment_signup_verify_input_3)
    protected EditText codeInput3;
    @BindView(R.id.fragment_signup_verify_input_4)
    protected EditText codeInput4;

    /**
     * Used only for its context and window token when hiding the keyboard after a correct code.
     */
    @BindView(R.id.fragment_signup_verify_input_group)
    protected LinearLayout inputGroup;

    /**
     * Shows the success or invalid-code message with a matching color. A successful resend clears
     * it.
     */
    @BindView(R.id.fragment_signup_verify_status_text)
    protected TextView statusText;

    @BindView(R.id.fragment_signup_verify_resend)
    protected AutoResizeTextView resendEmailBtn;

    @BindView(R.id.fragment_signup_verify_change)
    protected AutoResizeTextView changeEmailBtn;

    /**
     * Made invisible as soon as a code is submitted.
     */
    @BindView(R.id.fragment_signup_verify_sent_text)
    protected TextView sentText;

    /**
     * Visible and clickable only when isAfterSignUp is true.
     */
    @BindView(R.id.fragment_signup_verify_skip_text)
    protected TextView skipText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the flag keeps its default of false and the skip link stays hidden.
        if (getArguments() != null) {
            isAfterSignUp = getArguments().getBoolean("KEY_IS_AFTER_SIGN_UP", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_singup_verify, container, false);
        // The binding must come before setupListeners, which dereferences the bound fields.
        ButterKnife.bind(this, v);
        setupListeners();
        // Records the ENTER step every time the view is built.
        UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.ENTER);
        return v;
    }

    @Override
    public void onStop() {
        // Dismisses any visible progress dialog before the fragment stops. A later hideProgress
        // call from a request still in flight finds null and does nothing.
        hideProgress();
        super.onStop();
    }

    private void setupListeners() {
        if (isAfterSignUp) {
            skipText.setVisibility(View.VISIBLE);
            skipText.setOnClickListener(this);
        } else {
            skipText.setVisibility(View.GONE);
        }

        resendEmailBtn.setOnClickListener(this);
        changeEmailBtn.setOnClickListener(this);

        // Each filled digit moves focus to the next box
        codeInput1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for any non-empty content, including text set or pasted rather than typed.
                // Clearing a box does not move focus back.
                if(s.length() > 0) {
                    codeInput2.requestFocus();
                }
            }
        });

        codeInput2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0) {
                    codeInput3.requestFocus();
                }
            }
        });

        codeInput3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0) {
                    codeInput4.requestFocus();
                }
            }
        });

        // Returning true consumes the Done action. Any other action returns false and gets the
        // default handling.
        codeInput4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCode();
                    return true;
                }
                return false;
            }
        });

        codeInput4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Submits as soon as the last box receives any text, without waiting for Done.
                if(s.length() > 0) {
                    submitCode();
                }
            }
        });
    }

    private void submitCode() {

        // Connectivity is checked before any UI change. With no network, only an error dialog
        // appears and the boxes, sent text and progress stay as they were.
        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            return;
        }

        sentText.setVisibility(View.INVISIBLE);
        showProgress(getString(R.string.lbl_common_loading));

        // Joins the boxes in order. For example, "4", "7", "1" and "9" give "4719".
        String code = codeInput1.getText().toString() + codeInput2.getText().toString() +codeInput3.getText().toString() +codeInput4.getText().toString();

        UserService.ActiveAccountRequestBody requestBody = new UserService.ActiveAccountRequestBody(code);

        // Errors pass through the base subscriber first and then reach handleError with signOut
        // false. A 401 on this path therefore shows the generic error, not the logout dialog.
        ApiRequester.request(ApiRequester.create(UserService.class).activeAccount(requestBody))
                .subscribe(new BaseErrorSubscriber<ApiResponse<ActiveAccountResult>>() {

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleError(e,false);
                    }

                    @Override
                    public void onSuccess(ApiResponse<ActiveAccountResult> result) {
                        if (result.getResult() != null) {
                            // Only the exact lower-case string "y" counts as activated. Any other
                            // status, for example "n" or "Y", goes to showInvalidCode.
                            if (result.getResult().getActiveStatus().equals("y")) {
                                UserAccountManager.getInstance().markEmailVerified();
                                hideProgress();
                                statusText.setText(R.string.msg_signup_email_verify_verification_success);
                                statusText.setTextColor(DrawableUtils.getColor(EvtadexApplication.getInstance(), R.color.common_green));
                                setInputBackground(R.drawable.shape_round_rectangle_1dp_common_green_stroke_white_bg);
                                // Hides the soft keyboard before the delayed navigation.
                                InputMethodManager imm = (InputMethodManager) inputGroup.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(inputGroup.getWindowToken(), 0);
                                // Navigation runs one second later. The activity is checked again
                                // at that point because the fragment may have been detached or may
                                // be hosted by another activity type by then.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                    if (getActivity() != null && getActivity() instanceof SignUpVerifyActivity) {
                                        ((SignUpVerifyActivity)getActivity()).goToMain();
                                    }
                                    }}, 1000);
                                // Tracked immediately, before the delayed navigation runs.
                                UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.CORRECT);
                            } else {
                                showInvalidCode();
                            }
                        } else {
                            // A response with no result object is treated as an unknown API error.
                            hideProgress();
                            showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                        }
                    }
                });

    }

    /**
     * Maps request failures to dialogs. signOut decides what a 401 does: true (the resend path)
     * shows an information dialog that leads to logout, and false (the submit path) shows the
     * generic error. Code 499 shows nothing, and other server codes or non-server exceptions show
     * the generic error. Nothing at all happens if the fragment is no longer added.
     */
    private void handleError(Throwable e, boolean signOut) {
        if (isAdded()) {
            hideProgress();
                if (e instanceof ServerInfoException) {
                    int errorCode = ((ServerInfoException) e).getCode();
                    switch (errorCode) {
                        case 401:
                            if (signOut) {
                                showInfoDialog(getString(R.string.lbl_common_information), getString(R.string.msg_log_in_key_expired));
                            } else {
                                showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                            }
                            break;
                        case 499:
                            // no dialog for this code
                            break;
                        default:
                             showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                            break;
                    }
                } else {
                    showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                }

        }
    }

    /**
     * Reuses an existing dialog and only changes its message. Touching outside cancels it without
     * going through hideProgress, so the field still points at it until hideProgress runs.
     */
    public void showProgress(String title) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        progressDialog.setMessage(title);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.show();
    }

    /**
     * Can be called repeatedly; after the first call it does nothing until showProgress runs
     * again.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * The dialog cannot be cancelled, so confirm is the only way out. Confirm logs out if still
     * logged in, then asks the host activity, cast to SignUpVerifyActivity, to open the login
     * landing.
     */
    private void showInfoDialog(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (UserAccountManager.getInstance().isLoggedIn()) {
                            UserAccountManager.getInstance().uploadLogsAndLogout();
                        }
                        ((SignUpVerifyActivity)getActivity()).goToLoginLanding();
                    }
                }).show();

    }

    /**
     * A blocking error dialog whose only button closes it and changes nothing else.
     */
    private void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Dispatches by view id. Only the three views registered in setupListeners reach here, and the
     * skip view only when isAfterSignUp is true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_signup_verify_resend:
                resendVerificationEmail();
                break;
            case R.id.fragment_signup_verify_change:
                openChangeEmail();
                break;
            case R.id.fragment_signup_verify_skip_text:
                // The skip flag is stored only when the host is a SignUpVerifyActivity, while the
                // SKIP step is tracked in every case.
                if (getActivity() != null && getActivity() instanceof SignUpVerifyActivity) {
                    UserAccountManager.getInstance().setSkipUser(true);
                    ((SignUpVerifyActivity)getActivity()).goToMain();
                }
                UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.SKIP);
                break;
        }

    }

    /**
     * Uses the same connectivity check and progress handling as submitCode, but failures pass
     * signOut true, so a 401 leads to the logout dialog.
     */
    private void resendVerificationEmail() {

        if (!NetworkUtils.isNetworkAvailable()) {
            showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            return;
        }

        showProgress(getString(R.string.lbl_common_loading_plz_wait));

        ApiRequester.request(ApiRequester.create(UserService.class).sendVerifyMail())
                .subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleError(e,true);
                    }

                    @Override
                    public void onSuccess(ApiResponse<String> result) {
                        // Success means the result text "success" in any letter case. Anything
                        // else, including a null result, shows the generic error.
                        if ("success".equalsIgnoreCase(result.getResult())) {
                            hideProgress();
                            // Clears the previous success or invalid message, but the box
                            // backgrounds keep their last color.
                            statusText.setText("");
                            Toast toast = Toast.makeText(getContext(), getString(R.string.msg_signup_email_verify_email_sent), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.RESEND);
                        } else {
                            hideProgress();
                            showErrorDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                        }
                    }
                });
    }

    /**
     * Leaves the entered text in place. Only the message, its color and the box backgrounds
     * change, after the progress dialog is dismissed.
     */
    private void showInvalidCode() {
        hideProgress();
        statusText.setText(R.string.msg_signup_email_verify_invalid_code);
        statusText.setTextColor(DrawableUtils.getColor(EvtadexApplication.getInstance(), R.color.common_red));
        setInputBackground(R.drawable.shape_round_rectangle_1dp_common_red_stroke_white_bg);
        UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.INCORRECT);
    }

    private void openChangeEmail() {
        Intent loginActivityChangeEmail = new Intent(getActivity(), LoginProcessActivity.class);
        // Passes the value 6 under "target.fragment" for LoginProcessActivity to read.
        loginActivityChangeEmail.putExtra("target.fragment", 6);
        startActivity(loginActivityChangeEmail);
    }

    /**
     * Applies one drawable to all four boxes. Success uses the green drawable and an invalid code
     * uses the red one.
     */
    private void setInputBackground(int drawable) {
        codeInput1.setBackgroundResource(drawable);
        codeInput2.setBackgroundResource(drawable);
        codeInput3.setBackgroundResource(drawable);
        codeInput4.setBackgroundResource(drawable);
    }

    @Override
    public String getTitle(Context context) {
        return getString(R.string.lbl_signup_email_verification_title);
    }

    @Override
    public HashMap<String, String> getAnalyticsParams() {
        // Builds an anonymous HashMap subclass holding the single entry type=enter. Each call
        // returns a new map.
        return new HashMap<String, String>() {{
            put("type", "enter");

        }};
    }
}
