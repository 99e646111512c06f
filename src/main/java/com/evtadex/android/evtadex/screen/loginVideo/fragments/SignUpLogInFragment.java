/*
 * Runs one screen in three integer modes: sign-up with name, email and password (0), login by
 * email and password (1), or submitting a changed email for verification (2). applyModeLayout
 * adapts the views to the mode and wires the listeners. Submitting in modes 0 and 2 validates
 * locally, then checkEmail asks the server whether the address is taken, and that answer picks
 * registerAccount or verifyEmailForChange; mode 1 calls loginWithPassword directly, and a Facebook
 * button can authenticate instead. After a success, fetchUnreadThenNavigate loads the unread count
 * if it is unknown and calls navigateNext. The flags requestInProgress, focusSuppressed and
 * facebookLoginInProgress, shared by all callbacks, block repeat taps and stray focus-loss
 * validation.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.api.observer.BaseErrorSubscriber;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.UnReadCountResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.CheckEmailResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.FbProfileResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.ProfileResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.FacebookProfileRequester;
import com.evtadex.android.evtadex.common.manager.LoginDataManager;
import com.evtadex.android.evtadex.common.manager.MediaCacheManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.ConvertUtils;
import com.evtadex.android.evtadex.common.utility.DrawableUtils;
import com.evtadex.android.evtadex.common.utility.FormatUtil;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.common.utility.analytics.tracking.VerifyStep;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.loginVideo.SignUpVerifyActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import xlet.android.libraries.network.apirequester.ApiCallback;
import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.ServerInfoException;

/**
 * One fragment serves all three modes, and it is its own click listener for the back, sign-up,
 * skip, Facebook and terms views, so onClick dispatches on the view id and then on mode where
 * needed.
 */
public class SignUpLogInFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.textViewSignUpTitle)
    protected TextView textViewSignUpTitle;

    @BindView(R.id.signInImageViewLogo)
    protected ImageView logoView;

    @BindView(R.id.signUpAccountInfoTitle)
    protected TextView accountInfoTitle;

    @BindView(R.id.editTextEmail)
    protected AutoCompleteTextView editTextEmail;

    @BindView(R.id.editTextEmailError)
    protected TextView editTextEmailError;

    @BindView(R.id.editTextUserName)
    protected EditText editTextUserName;

    @BindView(R.id.editTextUserNameError)
    protected TextView editTextUserNameError;

    @BindView(R.id.text_hint)
    protected TextView textViewHint;

    /**
     * Scrolled by showFieldError so that a newly shown error line moves into view above the submit
     * button.
     */
    @BindView(R.id.sign_up_scroller)
    protected ScrollView scrollView;

    @BindView(R.id.editTextPassword)
    protected EditText editTextPassword;

    @BindView(R.id.editTextPasswordError)
    protected TextView editTextPasswordError;

    @BindView(R.id.textTerms2)
    protected TextView textViewTerms2;

    @BindView(R.id.buttonLogInFacebook)
    protected Button buttonLogInFacebook;

    @BindView(R.id.buttonSignUp)
    protected Button buttonSignUp;

    @BindView(R.id.buttonSkip)
    protected Button buttonSkip;

    @BindView(R.id.signUpFragmentButtonBack)
    protected ImageButton buttonBack;

    /**
     * Hidden in modes 0 and 2; mode 1 keeps the visibility set by the layout.
     */
    @BindView(R.id.rlFacebookContainer)
    protected RelativeLayout rlFacebookContainer;


    //0 : normal sign up, 1 : only login Mode, 2: email verify for change
    private int mode = 0;

    @Override
    public String getTitle(Context context) {
        return "";
    }

    /**
     * The mode is also stored in the arguments Bundle, so a fragment the system recreates keeps
     * its mode.
     */
    public static SignUpLogInFragment newInstance(int mode) {
        SignUpLogInFragment fragment = new SignUpLogInFragment();
        // Also set on the field so that a fragment built here has its mode before onCreate runs;
        // onCreate then reads the same value back from the arguments.
        fragment.mode = mode;
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field is the default, so a Bundle without the "mode" key leaves the mode
            // unchanged, which is 0 unless newInstance set it.
            mode = getArguments().getInt("mode", mode);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_up_new, container, false);
        // Binding has to happen before applyModeLayout, because that method and the listeners it
        // installs use the bound views directly.
        ButterKnife.bind(this, view);
        applyModeLayout();
        // Modes 1 and 2 hide the user-name field, so they focus the email field instead; only
        // sign-up starts on the name.
        focusAndShowKeyboard(mode == 0 ? editTextUserName : editTextEmail);
        return view;
    }

    @Override
    public void onDestroy() {
        // Dismisses the shared progress dialog if it is still up, so no dialog is left showing
        // after the fragment is destroyed.
        hideProgress();
        super.onDestroy();
    }

    private void applyModeLayout() {
        // Each mode shows, hides and relabels views; an unknown mode keeps the inflated layout
        // unchanged but still gets the click and text listeners below.
        switch (mode) {
            case 0:
                if (getActivity() != null) {
                    // ADJUST_RESIZE makes the window shrink when the keyboard opens, so the scroll
                    // view can still reach the fields under it.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                rlFacebookContainer.setVisibility(View.GONE);
                accountInfoTitle.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
                buttonLogInFacebook.setVisibility(View.INVISIBLE);
                textViewHint.setVisibility(View.VISIBLE);
                textViewHint.setText(buildAgreementText());
                // Without LinkMovementMethod the TextView does not route taps to the
                // ClickableSpans in the agreement text, so the links would not respond.
                textViewHint.setMovementMethod(new LinkMovementMethod());
                textViewTerms2.setVisibility(View.GONE);
                buttonSkip.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (getActivity() != null) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                textViewSignUpTitle.setText(getString(R.string.btn_intro_log_in));
                accountInfoTitle.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
                buttonSignUp.setText(getString(R.string.btn_intro_log_in));
                editTextUserName.setVisibility(View.GONE);
                textViewHint.setVisibility(View.GONE);
                textViewTerms2.setText(getString(R.string.btn_log_in_forget_pwd));
                break;
            case 2:
                if (getActivity() != null) {
                    // Mode 2 shows only the email field, so it uses the unspecified soft-input
                    // mode rather than the resize used by the other modes.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
                }
                buttonSignUp.setText(getString(R.string.btn_signup_email_verification_change));
                accountInfoTitle.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
                editTextUserName.setVisibility(View.GONE);
                editTextPassword.setVisibility(View.GONE);
                rlFacebookContainer.setVisibility(View.GONE);
                buttonLogInFacebook.setVisibility(View.INVISIBLE);
                textViewHint.setVisibility(View.GONE);
                textViewTerms2.setVisibility(View.GONE);
                buttonSkip.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        // These listeners are set for every mode; views hidden above simply cannot be tapped.
        buttonBack.setOnClickListener(this);
        buttonSignUp.setOnClickListener(this);
        buttonSkip.setOnClickListener(this);
        textViewTerms2.setOnClickListener(this);
        buttonLogInFacebook.setOnClickListener(this);

        // Must run after the switch, since setupListeners reads mode to decide whether the
        // password listeners are installed.
        setupListeners();
    }


    /**
     * Builds hint + " " + terms + " & " + policy and marks two ranges as links. For example, with
     * a hint "A" and terms "T&C", the terms span covers [2, 5) and " & " covers [5, 8); the policy
     * span is counted back from the end, so it starts at 8 and runs to the end of the text.
     */
    private Editable buildAgreementText() {
        // The cast assumes the host is LoginProcessActivity; any other host throws
        // ClassCastException here.
        final LoginProcessActivity activity = (LoginProcessActivity) getActivity();
        String termtext = getString(R.string.lbl_sign_up_agreement_hint) + " ";
        String stringTerms = getString(R.string.btn_sign_up_terms_conditions);
        String stringPolicy = getString(R.string.map_privacyPolicy);
        String stringAnd = " & ";

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(termtext).append(stringTerms).append(stringAnd).append(stringPolicy);

        spannableStringBuilder.setSpan(new LinkSpan(LinkSpan.LinkType.TERMS, activity),
                termtext.length(),
                termtext.length() + stringTerms.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannableStringBuilder.setSpan(new LinkSpan(LinkSpan.LinkType.PRIVACY, activity),
                spannableStringBuilder.length() - stringPolicy.length(),
                spannableStringBuilder.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannableStringBuilder;
    }


    /**
     * A static nested class, so the span holds no reference to the fragment; the activity is held
     * only weakly, so a span still attached to the TextView does not stop the activity from being
     * collected.
     */
    private static class LinkSpan extends ClickableSpan {
        private enum LinkType {
            TERMS, PRIVACY
        }

        private final LinkType linkType;
        private final WeakReference<LoginProcessActivity> activityRef;

        LinkSpan(LinkType linkType, LoginProcessActivity activity) {
            this.linkType = linkType;
            this.activityRef = new WeakReference<>(activity);
        }


        private void navigateToTerms() {
            // Once the activity has been collected, get() returns null and the tap does nothing.
            LoginProcessActivity activity = activityRef.get();
            if (activity != null) {
                activity.showFragment(5);
            }
        }

        private void navigateToPrivacy() {
            LoginProcessActivity activity = activityRef.get();
            if (activity != null) {
                activity.showFragment(7);
            }
        }

        @Override
        public void onClick(View widget) {
            // Each span is fixed to one LinkType at construction, so a tap opens the screen for
            // that type.
            switch (linkType) {
                case TERMS:
                    navigateToTerms();
                    break;
                case PRIVACY:
                    navigateToPrivacy();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // The span has no fragment or context of its own, so the color is resolved through the
            // application instance; the underline is turned off and only the color marks the link.
            ds.setColor(DrawableUtils.getColor(EvtadexApplication.getInstance(), R.color.common_blue));
            ds.setUnderlineText(false);
        }
    }


    /**
     * Read once when the class loads, through the application singleton. This needs
     * EvtadexApplication to exist before the class is first used.
     */
    private static final int passwordMinLength = EvtadexApplication.getInstance().getResources().getInteger(R.integer.signup_password_min_length);

    /**
     * Returns true only when FormatUtil.validateField returns 0, which also clears the error. Each
     * other code maps to a message resource: -3, -5/-6, -4 and -2 have texts, and any other
     * nonzero code shows the error state with an empty message. A failure also resets
     * requestInProgress, because this runs inside the submit chain started by onClick.
     */
    private boolean validatePassword() {
        String password = editTextPassword.getText().toString();
        String username = editTextUserName.getText().toString().trim();
        // The password is passed untrimmed, so leading or trailing spaces count toward its length,
        // while the user name is trimmed before comparison.
        int validateResult = FormatUtil.validateField(passwordMinLength, username, password);


        if (validateResult == 0) {
            clearFieldError(editTextPassword, editTextPasswordError);
            return true;
        }

        String message = "";
        switch (validateResult) {
            case -3:
                message = getString(R.string.lbl_menu_app_setting_warning_not_match);
                break;
            case -6:
            case -5:
                message = getString(R.string.msg_signup_password_limit_complxity);
                break;
            case -4:
                message = getString(R.string.msg_signup_password_limit_usernamediff);
                break;
            case -2:
                String lengthFormat = getString(R.string.lbl_menu_app_setting_warning_length);
                // The minimum length is read once into passwordMinLength and inserted into the
                // length message; Locale.US keeps the number in ASCII digits whatever the device
                // locale.
                message = String.format(Locale.US, lengthFormat, passwordMinLength);
                break;
        }
        editTextPasswordError.setText(message);
        showFieldError(editTextPassword, editTextPasswordError);
        requestInProgress = false;
        return false;

    }

    /**
     * Trims before checking: "   " becomes empty and shows the empty-name message, " a " becomes
     * "a" (length 1) and shows the length message, and "ab" passes and gets the checkmark.
     */
    private boolean validateUserName() {
        String userName = editTextUserName.getText().toString().trim();
        if (userName.isEmpty()) {
            showFieldError(editTextUserName, editTextUserNameError);
            editTextUserNameError.setText(getString(R.string.msg_signup_username_empty_error));
            requestInProgress = false;
            return false;
        } else if (userName.length() < 2) {
            showFieldError(editTextUserName, editTextUserNameError);
            // The message takes its number from the user_name_min_length resource, filled in as
            // the format argument.
            editTextUserNameError.setText(getString(R.string.lbl_menu_app_setting_warning_length, getResources().getInteger(R.integer.user_name_min_length)));
            requestInProgress = false;
            return false;
        } else {
            clearFieldError(editTextUserName, editTextUserNameError);
            return true;
        }

    }

    /**
     * Runs after onClick has set requestInProgress, or from the password keyboard's DONE. Mode 0
     * checks the name, then the email with a full server check, whose callback checks the password
     * and registers. Mode 1 posts the login with no local checks, and mode 2 goes straight to the
     * email check.
     */
    private void submitForm() {

        switch (mode) {
            case 0:
                if (validateUserName()) {
                    validateEmail(false);
                }

                break;
            case 1:
                loginWithPassword();
                break;
            case 2:
                validateEmail(false);
                break;
            default:
                break;
        }
    }

    private ProgressDialog progressDialog;
    /**
     * Captured once when the fragment is constructed; the callbacks below save profiles through
     * this reference.
     */
    private UserAccountManager session = UserAccountManager.getInstance();


    //for facebook login
    private CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Assigned in loginWithFacebook each time the Facebook flow starts.
     */
    private LoginManager loginManager;


    /**
     * Sends the email field's raw text, not the trimmed copy checkEmail checked. Only a result
     * equal to "success", ignoring case, counts as done: it tracks the CHANGE step and leaves the
     * progress dialog up for fetchUnreadThenNavigate, which hides it before navigating. A null or
     * other result hides the dialog and shows the generic error.
     */
    private void verifyEmailForChange() {
        if (NetworkUtils.isConnected()) {
            showProgress(getString(R.string.lbl_common_loading_plz_wait));
            UserService service = ApiRequester.create(UserService.class);
            ApiRequester.request(service.changeEmail(new UserService.EmailRequestBody(editTextEmail.getText().toString())
            )).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // keepError is true here, so a 401 in mode 2 shows the session-expired dialog
                    // rather than the generic error.
                    handleError(t, true);
                }

                @Override
                public void onSuccess(ApiResponse<String> t) {
                    if (t.getResult() != null) {
                        if ("success".equalsIgnoreCase(t.getResult())) {
                            // tell analytics engine
                            UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.CHANGE);
                            LoginProcessActivity activity = (LoginProcessActivity) getActivity();
                            // don't hide progress bar here
                            fetchUnreadThenNavigate(activity);
                        } else {
                            hideProgress();
                            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                        }
                    } else {
                        hideProgress();
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    }
                    // Cleared on both branches; on success this happens after
                    // fetchUnreadThenNavigate has been called.
                    requestInProgress = false;
                }

            });
        } else {
            // When offline no progress dialog has been shown, so only the message is needed and
            // the tap guard is released.
            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            requestInProgress = false;
        }
    }

    /**
     * Posts the raw email and password with the device's ANDROID_ID. A non-null profile is saved
     * to the session before the unread count is fetched, so navigateNext in mode 1 can read the
     * user's image URL and email-verified state.
     */
    private void loginWithPassword() {
        if (NetworkUtils.isConnected()) {
            showProgress(getString(R.string.lbl_common_loading_plz_wait));
            UserService service = ApiRequester.create(UserService.class);
            // Read through the application instance, so this does not depend on the fragment's own
            // context.
            String androidId = Settings.Secure.getString(EvtadexApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

            ApiRequester.request(service.login(new UserService.LoginRequestBody(
                    editTextEmail.getText().toString(),
                    editTextPassword.getText().toString(),
                    androidId
            ))).subscribe(new BaseErrorSubscriber<ApiResponse<ProfileResult>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // The failure is logged with 0, the value the login flows here use;
                    // registration uses 1 and Facebook 2.
                    AnswersLogger.logAuthFailure(t, 0);
                    // Once the fragment is detached, getString would throw, so no dialog is shown
                    // and the flag and progress are left as they are.
                    if (!isAdded()) {
                        return;
                    }
                    if (t instanceof ServerInfoException) {
                        int errorCode = ((ServerInfoException) t).getCode();
                        // A 499 code shows no dialog; 403 and every other server code show the
                        // same generic error.
                        switch (errorCode) {
                            case 403:
                                showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                                break;
                            case 499:
                                break;
                            default:
                                showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                                break;
                        }
                    } else {
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    }
                    requestInProgress = false;

                    hideProgress();
                }

                @Override
                public void onSuccess(ApiResponse<ProfileResult> t) {
                    if (t.getResult() != null) {
                        // DO NOT hide progress bar here
                        AnswersLogger.logAuthSuccess(t, 0);
                        session.saveProfileResult(t.getResult());
                        LoginProcessActivity activity = (LoginProcessActivity) getActivity();
                        fetchUnreadThenNavigate(activity);
                    } else {
                        hideProgress();
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    }
                    requestInProgress = false;
                }

            });
        } else {
            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            requestInProgress = false;
        }
    }

    /**
     * Sends raw email, password and user name with ANDROID_ID. On a non-null profile it saves the
     * session, starts fetchUnreadThenNavigate, which in mode 0 opens the verify screen with 1, and
     * then tracks the SEND step. keepError is false, so a 401 here gets the generic error.
     */
    private void registerAccount() {
        if (NetworkUtils.isConnected()) {
            showProgress(getString(R.string.lbl_common_loading_plz_wait));
            UserService service = ApiRequester.create(UserService.class);
            String androidId = Settings.Secure.getString(EvtadexApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

            ApiRequester.request(service.register(new UserService.RegisterRequestBody(
                    editTextEmail.getText().toString(),
                    editTextPassword.getText().toString(),
                    editTextUserName.getText().toString(),
                    androidId
            ))).subscribe(new BaseErrorSubscriber<ApiResponse<ProfileResult>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    AnswersLogger.logAuthFailure(t, 1);
                    handleError(t, false);
                }

                @Override
                public void onSuccess(ApiResponse<ProfileResult> t) {
                    if (t.getResult() != null) {
                        // DO NOT hide progress bar here
                        session.saveProfileResult(t.getResult());
                        // tracking analytics data
                        AnswersLogger.logAuthSuccess(t, 1);

                        LoginProcessActivity activity = (LoginProcessActivity) getActivity();
                        fetchUnreadThenNavigate(activity);

                        // Tracked after navigation has been started; fetchUnreadThenNavigate may
                        // still be waiting on its network call at this point.
                        UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.SEND);
                    } else {
                        hideProgress();
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    }
                    requestInProgress = false;
                }

            });
        } else {
            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            requestInProgress = false;
        }
    }

    private void loginWithFacebook() {
        // Set first so the email field's focus-loss listener does not start a server check while
        // the Facebook screen takes focus away from it.
        facebookLoginInProgress = true;
        List<String> list = Arrays.asList("email", "user_birthday");
        loginManager = LoginManager.getInstance();
        // Logging out first drops any earlier Facebook session, so the login screen is shown again
        // and the callback below gets a fresh token.
        loginManager.logOut();// sign out first
        loginManager.logInWithReadPermissions(this, list);
        // The callback fires only when onActivityResult passes the login result to
        // callbackManager; each call here registers a new callback on the same manager.
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                FacebookProfileRequester.requestEmail(loginResult, new FacebookProfileRequester.EmailCallback() {
                    @Override
                    public void onEmail(String email) {
                        // A non-empty email starts the server login with the Facebook token; an
                        // empty one starts no request.
                        if (!email.isEmpty()) {
                            authenticateFacebook(loginResult.getAccessToken().getToken(), email);
                        }
                        facebookLoginInProgress = false;
                    }

                    @Override
                    public void onNoEmail() {
                        // An empty message makes handleFacebookFailure use the generic error text,
                        // after logging the session out.
                        handleFacebookFailure("");
                        facebookLoginInProgress = false;
                    }
                });
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login ends with no dialog and releases both flags, so the
                // form takes taps again.
                requestInProgress = false;
                facebookLoginInProgress = false;
            }

            @Override
            public void onError(FacebookException error) {
                showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                requestInProgress = false;
                facebookLoginInProgress = false;
            }
        });
    }

    /**
     * Installs the focus, editor-action and text listeners; the password listeners are added only
     * in mode 0, so login and email-change modes never validate password format.
     */
    private void setupListeners() {


        editTextUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Removes one leading whitespace character per change. setText fires this watcher
                // again, so "  bob" becomes " bob" and then "bob"; a lone space becomes empty and
                // shows the empty-name error.
                if (editable.length() > 0 && Character.isWhitespace(editable.toString().charAt(0))) {
                    editTextUserName.setText(editable.toString().substring(1));
                    if (editTextUserName.getText().length() == 0) {
                        showFieldError(editTextUserName, editTextUserNameError);
                        editTextUserNameError.setText(getString(R.string.msg_signup_username_empty_error));
                    }
                }
            }
        });
        editTextUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Trimming on focus loss also runs setText, which fires the watcher above
                // again.
                if (!b) {
                    editTextUserName.setText(editTextUserName.getText().toString().trim());
                }
                // Validation runs only on focus loss, and not after skipLogin or
                // startVerifyActivity has set focusSuppressed while the screen is leaving.
                if (!focusSuppressed
                        && !b) {
                    validateUserName();
                }
            }
        });

        editTextUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes every editor action, so actions other than DONE do
                // nothing on this field.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editTextEmail.requestFocus();
                }
                return true;
            }
        });

        editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!focusSuppressed
                        && !b) {
                    // Only modes 0 and 1 check the email on focus loss; validateEmail(true) asks
                    // the server but never submits, so it only updates the field's error or
                    // checkmark.
                    if (mode == 0 || mode == 1) {
                        if (!facebookLoginInProgress) {
                            validateEmail(true);
                        }
                    }
                }
            }
        });

        editTextEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Modes 0 and 1 move on to the password; mode 2 has no password field, so DONE
                    // there runs the full email check and submit.
                    switch (mode) {
                        case 0:
                        case 1:
                            editTextPassword.requestFocus();
                            break;
                        case 2:
                            validateEmail(false);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });

        editTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // DONE on the password field calls submitForm, the same method the main button
                    // uses.
                    submitForm();
                }
                return true;
            }
        });

        if (mode == 0) {
            editTextPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {

                    if (!focusSuppressed
                            && !b) {
                        // Validates when the password loses focus, unless the screen is leaving.
                        validatePassword();
                    }
                }
            });


            editTextPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs on every edit, so the message updates while typing and is replaced by
                    // the checkmark once validateField returns 0.
                    validatePassword();
                }
            });


        }
    }

    /**
     * Marks the email field and explains that the address belongs to a Facebook account; no
     * request follows, so the user has to use the Facebook button.
     */
    private void showEmailUsedByFacebook() {
        showFieldError(editTextEmail, editTextEmailError);
        editTextEmailError.setText(getString(R.string.msg_signup_login_already_used_fb));
    }

    /**
     * The dialog has its own email field, separate from the screen's editTextEmail, and only that
     * field's text is sent. OK checks connectivity again before showing progress and sending.
     */
    private void showForgotPasswordDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since the AlertDialog supplies the container through setView.
        View promptView = layoutInflater.inflate(R.layout.dialog_forgot_password, null);
        final EditText emailField = promptView.findViewById(R.id.editTextEmail);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.btn_log_in_reset_pwd_title);
        builder.setMessage(R.string.btn_log_in_reset_pwd_msg);
        builder.setView(promptView);
        builder.setPositiveButton(R.string.btn_common_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtils.isConnected()) {
                    showProgress(getString(R.string.lbl_forgot_pwd_checking));
                    // The progress dialog shown here is dismissed by sendPasswordReset in both its
                    // callbacks.
                    sendPasswordReset(emailField);
                } else {
                    showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
                }
            }

        });
        builder.setNegativeButton(R.string.btn_common_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                requestInProgress = false;
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the Facebook login result to callbackManager; without this the FacebookCallback
        // registered in loginWithFacebook never runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set by onClick before any action, and reset by failing checks, request callbacks,
     * message-dialog confirms and onResume, so taps arriving during a request are ignored.
     */
    boolean requestInProgress = false;
    /**
     * Set when leaving for the main or verify screen, or by setFocusSuppressed, so the focus
     * changes that come with leaving do not show errors or start email checks.
     */
    boolean focusSuppressed = false;
    /**
     * True from the Facebook login call until its callback ends; the email focus listener reads
     * it.
     */
    boolean facebookLoginInProgress = false;

    @Override
    public void onClick(View v) {
        LoginProcessActivity activity = (LoginProcessActivity) getActivity();
        // A tap while a flow is running is ignored entirely; the first accepted tap sets the flag
        // before dispatching.
        if (!requestInProgress) {
            requestInProgress = true;
            switch (v.getId()) {
                case R.id.buttonLogInFacebook:
                    if (NetworkUtils.isConnected()) {
                        loginWithFacebook();
                    } else {
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
                    }
                    // Released right away because the Facebook flow has its own flag and the login
                    // screen it opens is separate from this form.
                    requestInProgress = false;
                    break;
                case R.id.signUpFragmentButtonBack:
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                    requestInProgress = false;
                    break;
                case R.id.buttonSkip:
                    // The flag is not released here; onResume resets it if this screen is shown
                    // again.
                    skipLogin(activity);
                    break;
                case R.id.buttonSignUp:
                    submitForm();
                    break;
                case R.id.textTerms2:
                    // textTerms2 opens the same screen as the terms link in modes 0 and 2, and in
                    // mode 1, where applyModeLayout relabels it, it opens the forgot-password
                    // dialog.
                    switch (mode) {
                        case 0:
                        case 2:
                            if (activity != null) {
                                activity.showFragment(5);
                            }
                            requestInProgress = false;
                            break;
                        case 1:
                            if (NetworkUtils.isConnected()) {
                                showForgotPasswordDialog();
                            } else {
                                showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
                            }
                            requestInProgress = false;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the pause goes on, so it does not stay open over the next
        // activity or fragment.
        cleanUpOnPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any progress dialog and the tap guard left from a flow that moved to another
        // activity, so the form works again on return.
        hideProgress();
        requestInProgress = false;
    }

    @Override
    public String getScreenName() {
        // Mode 2 and any unknown mode report the fallback name.
        switch (mode) {
            case 0:
                return "signupPage";
            case 1:
                return "loginPage";
            default:
                return "SignUpLogInFragment";
        }
    }

    private void skipLogin(LoginProcessActivity activity) {
        // Suppresses focus validation before the activity change, because the focus changes during
        // the switch would otherwise fire validation and email checks.
        focusSuppressed = true;
        if (activity != null) {
            activity.goToMainActivity();
        }
    }

    /**
     * Mode 1 skips the email pattern and relies only on the "@" test below, so "a@b" reaches the
     * server there; modes 0 and 2 must match Patterns.EMAIL_ADDRESS. checkOnly is passed through
     * to checkEmail and stops it from submitting.
     */
    private void validateEmail(boolean checkOnly) {
        String email = editTextEmail.getText().toString().trim();
        boolean isValid = (mode == 1) || Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (isValid) {

            // In mode 1 this is the only local check: an empty field or text without "@" shows the
            // error state and releases the tap guard.
            if (!TextUtils.isEmpty(email) && email.contains("@")) {
                checkEmail(email, checkOnly);
            } else {
                showFieldError(editTextEmail, editTextEmailError);
                requestInProgress = false;
            }

        } else {
            showFieldError(editTextEmail, editTextEmailError);
            requestInProgress = false;
        }
    }

    /**
     * Reuses one dialog across requests and creates it only while attached; if the fragment is
     * detached and no dialog exists, nothing is shown. setCancelable(false) keeps Back from
     * closing it while a request runs.
     */
    private void showProgress(String msg) {
        if (progressDialog == null && isAdded())
            progressDialog = new ProgressDialog(getContext());
        if (progressDialog != null) {
            progressDialog.setCancelable(false);
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void hideProgress() {
        // Does nothing when no dialog exists or it is already hidden, so flows can call it more
        // than once.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    private void handleFacebookFailure(String msg) {
        // Logs the session out and uploads logs before reporting, so a half-finished Facebook
        // login leaves no signed-in session.
        session.uploadLogsAndLogout();
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.lbl_common_api_unknown_error);
        }
        showMessageDialog(getString(R.string.lbl_common_error), msg);
        requestInProgress = false;
    }


    /**
     * Non-cancelable, so only the confirm button closes it; confirm logs out if a session exists
     * and sends the user to the login landing screen.
     */
    private void showSessionExpiredDialog(String title, String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (UserAccountManager.getInstance().isLoggedIn()) {
                            UserAccountManager.getInstance().uploadLogsAndLogout();
                        }
                        ((LoginProcessActivity) getActivity()).goToLoginLanding();
                        requestInProgress = false;
                    }
                })
                .show();
    }


    /**
     * Mode 0 opens the verify screen with 1. Mode 1 warms the avatar cache, then opens the verify
     * screen with 2 when the stored email-verified value is "n" and otherwise goes to the main
     * screen. Mode 2 returns to the previous screen.
     */
    private void navigateNext(LoginProcessActivity activity) {
        switch (mode) {
            case 0:
                startVerifyActivity(activity, 1);
                break;
            case 1:
                // The user image is downloaded only when no cached file exists; the result
                // callback is empty, so this only fills the cache for later screens.
                File file = MediaCacheManager.getInstance().getCachedFile(session.getUserImageUrl());
                if (file == null || !file.exists()) {
                    // download the user image in advance
                    MediaCacheManager.getInstance().downloadToCache(session.getUserImageUrl(), new ApiCallback() {
                        @Override
                        public void onResult(Object e) {
                            //do nothing
                        }
                    });
                }
                // Only the exact value "n" counts as unverified; any other value goes through
                // skipLogin to the main screen.
                if (UserAccountManager.getInstance().getEmailVerified().equals("n")) {
                    startVerifyActivity(activity, 2);
                } else {
                    skipLogin(activity);
                }
                break;
            case 2:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Reads the dialog's email field when the request is built. Both callbacks dismiss the
     * progress dialog and release the tap guard; success shows the reset message without
     * inspecting the response body.
     */
    private void sendPasswordReset(EditText emailText) {
        UserService service = ApiRequester.create(UserService.class);
        ApiRequester.request(service.sendResetPasswordMail(new UserService.ResetPasswordRequestBody(emailText.getText().toString()))).subscribe(new BaseErrorSubscriber<ApiResponse<String>>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                requestInProgress = false;
                showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
            }

            @Override
            public void onSuccess(ApiResponse<String> response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                requestInProgress = false;
                showMessageDialog(getString(R.string.btn_log_in_reset_pwd_title), getString(R.string.lbl_forgot_pwd_success_msg));
            }
        });
    }

    /**
     * Lets the host activity turn focus-loss validation off or back on from outside the fragment.
     */
    public void setFocusSuppressed(boolean focusSuppressed) {
        this.focusSuppressed = focusSuppressed;
    }

    /**
     * Posts the Facebook token, the email Facebook returned and ANDROID_ID. A non-null result is
     * saved and navigation starts; the SEND step is tracked only when the server marks the user as
     * new. keepError is false, so a 401 gets the generic error.
     */
    private void authenticateFacebook(String fbToken, String email) {
        if (NetworkUtils.isConnected()) {
            showProgress(getString(R.string.lbl_common_loading_plz_wait));
            UserService service = ApiRequester.create(UserService.class);
            // Uses the fragment's context here, unlike the password flows, which read ANDROID_ID
            // through the application instance.
            String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

            ApiRequester.request(service.loginWithFacebook(new UserService.AuthsFacebookRequestBody(
                    fbToken,
                    email,
                    androidId
            ))).subscribe(new BaseErrorSubscriber<ApiResponse<FbProfileResult>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    handleError(t, false);

                    AnswersLogger.logAuthFailure(t, 2);
                }

                @Override
                public void onSuccess(ApiResponse<FbProfileResult> response) {
                    // The profile is saved only when a result is present, as in the password
                    // flows.
                    if (response.getResult() == null) {
                        hideProgress();
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                        return;
                    }
                    session.saveProfileResult(response.getResult());

                    LoginProcessActivity activity = (LoginProcessActivity) getActivity();
                    fetchUnreadThenNavigate(activity);

                    // Logged after navigation has been started, with 2 marking the Facebook flow.
                    AnswersLogger.logAuthSuccess(response, 2);
                    if (response.getResult() != null && response.getResult().isNewUser()) {
                        UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.SEND);
                    }
                }
            });
        } else {
            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            requestInProgress = false;
        }
    }

    /**
     * Shows the red-stroked background, removes the checkmark and shows the error line. If the
     * scroll offset is below the field bottom plus 10 dp, it scrolls by the gap between the submit
     * button and the error line; for example, a button top of 900 px and an error top of 600 px
     * scrolls down 300 px.
     */
    private void showFieldError(EditText editText, TextView textViewError) {
        editText.setBackground(DrawableUtils.getDrawable(EvtadexApplication.getInstance(), R.drawable.shape_round_rectangle_white_35_alpha_solid_2dp_red_stroke));
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        textViewError.setVisibility(View.VISIBLE);

        // Falls back to the application context for the dp conversion when the fragment is
        // detached.
        if (scrollView.getScrollY() < editText.getBottom() + ConvertUtils.dpToPx(getContext() != null ? getContext() : EvtadexApplication.getInstance(), 10)) {
            scrollView.scrollBy(0, buttonSignUp.getTop() - textViewError.getTop());
        }
    }

    /**
     * Non-cancelable, so the user must tap confirm, which also releases the tap guard; the dialog
     * is built on getActivity, so it needs an attached fragment.
     */
    private void showMessageDialog(String title, String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestInProgress = false;
                    }
                })
                .show();
    }

    /**
     * Started from the activity, so the result goes to the activity's onActivityResult rather than
     * this fragment's. focusSuppressed is set first so leaving the screen triggers no validation.
     */
    private void startVerifyActivity(LoginProcessActivity activity, int from) {
        focusSuppressed = true;
        if (activity != null) {
            Intent intent = new Intent(activity, SignUpVerifyActivity.class);
            intent.putExtra("KEY_IS_FROM", from);
            activity.startActivityForResult(intent, 1988);
        }
    }

    /**
     * A duplicate value of "n" means no account uses the email: mode 0 registers once the password
     * passes, mode 1 reports that no account exists, and mode 2 submits the change. Any other
     * value is a duplicate: modes 0 and 2 show an error, and mode 1 logs in when the account has
     * no id type. emailOnly true, from focus loss, never submits anything.
     */
    private void checkEmail(String email, final boolean emailOnly) {
        if (NetworkUtils.isConnected()) {
            showProgress(getString(R.string.lbl_common_loading_plz_wait));
            UserService service = ApiRequester.create(UserService.class);
            ApiRequester.request(service.checkEmail(new UserService.EmailRequestBody(email))
            ).subscribe(new BaseErrorSubscriber<ApiResponse<CheckEmailResult>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    handleError(t, true);
                }

                @Override
                public void onSuccess(ApiResponse<CheckEmailResult> t) {
                    // The progress is hidden first because every branch below either stops at a
                    // field error or starts a new request that shows progress again.
                    hideProgress();
                    if (t.getResult() != null) {
                        if (t.getResult().getDuplicate().equals("n")) {
                            //the email is totally new
                            switch (mode) {
                                case 0:
                                    clearFieldError(editTextEmail, editTextEmailError);
                                    // Also runs when emailOnly is true; the password is checked
                                    // only on a full submit and must pass before the account is
                                    // created.
                                    if (!emailOnly && validatePassword()) {
                                        registerAccount();
                                    } else {
                                        requestInProgress = false;
                                    }
                                    break;
                                case 1:
                                    showFieldError(editTextEmail, editTextEmailError);
                                    editTextEmailError.setText(getString(R.string.msg_signup_login_no_this_account));
                                    break;
                                case 2:
                                    clearFieldError(editTextEmail, editTextEmailError);
                                    // On a full submit the change request is sent; a check-only
                                    // call just marks the email as accepted.
                                    if (!emailOnly) {
                                        verifyEmailForChange();
                                    }
                                default:
                                    break;
                            }

                        } else {
                            // duplicated...
                            switch (mode) {
                                case 0:
                                case 2:
                                    // For a duplicate email with a non-empty id type, only
                                    // "facebook" shows a message. No request starts, so the form
                                    // takes taps again.
                                    if (t.getResult().getIdType() != null && !t.getResult().getIdType().isEmpty()) {
                                        if (t.getResult().getIdType().equalsIgnoreCase("facebook")) {
                                            showEmailUsedByFacebook();
                                        }
                                    } else {
                                        showFieldError(editTextEmail, editTextEmailError);
                                        editTextEmailError.setText(getString(R.string.lbl_signup_email_duplicate_massage));
                                    }
                                    requestInProgress = false;
                                    break;
                                case 1:
                                    // In mode 1 a duplicate with no id type is an existing
                                    // password account, so the field gets the checkmark; a
                                    // "facebook" id type points the user to Facebook login
                                    // instead.
                                    if (t.getResult().getIdType() != null && !t.getResult().getIdType().isEmpty()) {
                                        if (t.getResult().getIdType().equalsIgnoreCase("facebook")) {
                                            showEmailUsedByFacebook();
                                        }
                                    } else {
                                        clearFieldError(editTextEmail, editTextEmailError);
                                        if (!emailOnly) {
                                            loginWithPassword();
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        // A response with no result shows the generic error under the email field
                        // instead of in a dialog.
                        showFieldError(editTextEmail, editTextEmailError);
                        editTextEmailError.setText(getString(R.string.lbl_common_api_unknown_error));
                        requestInProgress = false;
                    }


                }
            });
        } else {
            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            requestInProgress = false;
        }
    }

    /**
     * Closes the soft keyboard that focusAndShowKeyboard may have opened, so it does not stay up
     * over the next screen.
     */
    private void cleanUpOnPause() {
        // getView returns null once the view is gone, and then there is no window token, so
        // nothing is done.
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void focusAndShowKeyboard(final EditText editText) {
        // focus the field and open the keyboard after a short delay
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }

        }, 100);
    }

    /**
     * When the fragment is detached it returns at once, before any dialog or getString call.
     * Otherwise it hides the progress dialog and picks a message by error code: 401 shows the
     * session-expired dialog only in mode 2 with keepError true, 499 shows nothing, and all other
     * errors show the generic message.
     */
    private void handleError(Throwable t, boolean keepError) {
        if (!isAdded()) {
            return;
        }
        hideProgress();
        if (t instanceof ServerInfoException) {
            int errorCode = ((ServerInfoException) t).getCode();
            switch (errorCode) {
                case 401:
                    if (mode == 2 && keepError) {
                        showSessionExpiredDialog(getString(R.string.lbl_common_information), getString(R.string.msg_log_in_key_expired));
                    } else {
                        showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    }
                    break;
                case 499:
                    break;
                default:
                    showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                    break;
            }
        } else {
            showMessageDialog(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
        }
        // Released on every path after the attached check, including the silent 499 case, so the
        // form takes taps again.
        requestInProgress = false;
    }

    /**
     * Restores the normal focus-aware background, adds a checkmark at the end of the field and
     * hides the error line, undoing showFieldError.
     */
    private void clearFieldError(EditText editText, TextView textViewError) {
        editText.setBackground(DrawableUtils.getDrawable(EvtadexApplication.getInstance(), R.drawable.selector_shape_round_rectangle_white_solid_focus_stroke));
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(EvtadexApplication.getInstance(), R.drawable.ic_textfield_checkmark), null);
        textViewError.setVisibility(View.GONE);
    }



    /**
     * A count of -1 means the unread count has not been loaded, so it is fetched once for a
     * logged-in user. Both success and error hide the progress and call navigateNext, so a failed
     * count never blocks sign-in; a null result leaves the stored count at -1.
     */
    private void fetchUnreadThenNavigate(final LoginProcessActivity activity) {

        // if not initialized
        if (LoginDataManager.getInstance().getNotificationCount() == -1
                && UserAccountManager.getInstance().isLoggedIn()) {
            NotificationService service = ApiRequester.create(NotificationService.class);
            ApiRequester.request(service.getUnreadCount()).subscribe(new BaseErrorSubscriber<ApiResponse<UnReadCountResult>>() {
                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    hideProgress();
                    navigateNext(activity);
                }
                @Override
                public void onSuccess(ApiResponse<UnReadCountResult> t) {
                    UnReadCountResult result = t.getResult();
                    if (result != null) {
                        LoginDataManager.getInstance().setNotificationCount(result.getCount());
                    }
                    hideProgress();
                    navigateNext(activity);
                }
            });
        } else {
            // When the count is already known or no one is logged in, navigation happens right
            // away with no extra request.
            hideProgress();
            navigateNext(activity);
        }
    }
}
