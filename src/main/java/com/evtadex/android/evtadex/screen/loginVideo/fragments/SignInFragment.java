/*
 * Onboarding landing screen: swipeable intro slides with a page indicator, plus buttons for
 * Facebook sign-in, email sign-up, login and skipping ahead. A loginInProgress flag makes onClick
 * ignore taps while set, and each path clears it when its step ends. The Facebook path logs in
 * through the Facebook SDK, asks for the user's email, posts token, email and device id to the
 * user service, saves the returned profile, and may fetch the unread notification count before
 * sending the host activity to its main screen. Email sign-up and login instead start a separate
 * activity for a result.
 */
package com.evtadex.android.evtadex.screen.loginVideo.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.data.onboarding.OnboardingPage;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.ApiResponse;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.NotificationService;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.notification.UnReadCountResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.FbProfileResult;
import com.evtadex.android.evtadex.common.connection.wifi.api.retrofit.user.UserService;
import com.evtadex.android.evtadex.common.manager.FacebookProfileRequester;
import com.evtadex.android.evtadex.common.manager.LoginDataManager;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.NetworkUtils;
import com.evtadex.android.evtadex.common.utility.analytics.AnalyticsEvent2;
import com.evtadex.android.evtadex.common.utility.analytics.AnswersLogger;
import com.evtadex.android.evtadex.common.utility.analytics.tracking.VerifyStep;
import com.evtadex.android.evtadex.common.widget.SliderIndicatorView;
import com.evtadex.android.evtadex.screen.EvtadexApplication;
import com.evtadex.android.evtadex.screen.BaseFragment;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.loginVideo.LoginProcessActivity;
import com.evtadex.android.evtadex.screen.loginVideo.OnBoardIntroductionAdapter;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerGalleryRecycleView;
import com.evtadex.android.evtadex.screen.main.planet.widget.BannerView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.api.observer.BaseErrorSubscriber;
import xlet.android.libraries.network.apirequester.ApiRequester;
import xlet.android.libraries.network.apirequester.ServerInfoException;

public class SignInFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.sign_in_btn_sign_in_facebook)
    protected AppCompatButton buttonSignInFacebook; //sign in with facebook
    @BindView(R.id.sing_in_tv_sign_up_with_email)
    protected AppCompatButton buttonSignUpWithEmail; //sign up with email
    @BindView(R.id.sign_in_tv_login)
    protected AppCompatButton buttonLogin; //login
    @BindView(R.id.onboard_intro_gallery)
    protected BannerGalleryRecycleView bannerGalleryRecycleView;
    @BindView(R.id.sign_in_slider_indicator)
    protected SliderIndicatorView sliderIndicatorView;
    @BindView(R.id.sign_in_button_skip)
    protected AppCompatButton buttonSkip;//skip login flow

    /**
     * Created in setUpFacebookCallback during onCreateView; onActivityResult forwards to it, so it
     * must exist before any result comes back.
     */
    private CallbackManager callbackManager;

    private OnBoardIntroductionAdapter introAdapter;
    private ProgressDialog progressDialog;

    private UserAccountManager sessionManager = UserAccountManager.getInstance();
    /**
     * Set when a click is accepted and cleared by each path when it finishes or fails; while true,
     * onClick returns at once.
     */
    boolean loginInProgress = false;

    public static SignInFragment newInstance() {
        SignInFragment signInFragment = new SignInFragment();
        return signInFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Facebook SDK so the login begun in startFacebookLogin
        // can reach the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // The cast requires the host to be a LoginLandingActivity, and it runs even for taps the
        // guard below then drops.
        LoginLandingActivity landingActivity = (LoginLandingActivity) getActivity();
        if (loginInProgress) {
            return;
        }

        loginInProgress = true;
        switch (view.getId()) {
            case R.id.sign_in_btn_sign_in_facebook:
                if (NetworkUtils.isNetworkAvailable()) {
                    trackSwipeAction(view.getId());
                    startFacebookLogin();
                } else {
                    showAlert(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
                }
                // Cleared right after the login request is issued, so the flag does not span the
                // asynchronous Facebook flow; the callbacks clear it again when they finish.
                loginInProgress = false;
                break;
            case R.id.sing_in_tv_sign_up_with_email: {
                loginInProgress = false;
                trackSwipeAction(view.getId());

                Intent intent = new Intent(landingActivity, LoginProcessActivity.class);
                // The "target.fragment" extra carries 1 here and 2 for the login button; both use
                // request code 1987 on the activity, so the result goes to the landing activity
                // rather than this fragment.
                intent.putExtra("target.fragment", 1);
                landingActivity.startActivityForResult(intent, 1987);
                break;
            }
            case R.id.sign_in_tv_login: {
                loginInProgress = false;
                trackSwipeAction(view.getId());

                Intent intent = new Intent(landingActivity, LoginProcessActivity.class);
                intent.putExtra("target.fragment", 2);
                landingActivity.startActivityForResult(intent, 1987);
                break;
            }
            // Skip leaves loginInProgress set, so further taps on this screen are ignored while
            // the activity moves to main.
            case R.id.sign_in_button_skip:
                trackSwipeAction(view.getId());
                landingActivity.goToMain();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);
        ButterKnife.bind(this, rootView);

        setUpViews();
        setUpFacebookCallback();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dismisses any progress dialog still showing so it does not outlive the fragment.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public String getTitle(Context context) {
        return null;
    }

    /**
     * Shows a non-cancelable alert; pressing its confirm button clears loginInProgress, in
     * addition to whatever the caller clears.
     */
    private void showAlert(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder
                .setTitle(title)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(getString(R.string.btn_common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        loginInProgress = false;
                    }
                })
                .show();
    }

    private void showProgress(String message) {
        // Skipped when the fragment is not attached, since there is no context for the dialog. The
        // field is replaced, so hideProgress only dismisses the latest dialog.
        if (isAdded()) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void startFacebookLogin() {
        List facebookDataFetchPermissions = Arrays.asList(
                "email",
                "user_birthday"
        );
        // Logging out first clears any cached Facebook session so a fresh login asking for email
        // and birthday permissions is made.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, facebookDataFetchPermissions);
    }

    private void setUpFacebookCallback() {
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                FacebookProfileRequester.requestEmail(loginResult, new FacebookProfileRequester.EmailCallback() {
                    @Override
                    public void onEmail(String email) {
                        // An empty email ends the flow here with no alert and no sign-in call.
                        if (!email.isEmpty()) {
                            signInWithFacebook(loginResult.getAccessToken().getToken(), email);
                        }
                    }

                    @Override
                    public void onNoEmail() {
                        // The empty message makes onLoginFailed fall back to the generic
                        // unknown-error text.
                        onLoginFailed("");
                    }
                });
                // Runs right after requestEmail returns, whether or not its callback has fired
                // yet.
                loginInProgress = false;
            }

            @Override
            public void onCancel() {
                loginInProgress = false;
            }

            @Override
            public void onError(FacebookException exception) {
                Crashlytics.logException(exception);
                onLoginFailed("Facebook: " + exception.getMessage());
                loginInProgress = false;
            }
        });
    }

    private void onLoginFailed(String errorMessage) {
        // The session manager's uploadLogsAndLogout is called before the alert, and an empty
        // message becomes the generic unknown-error text.
        sessionManager.uploadLogsAndLogout();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.lbl_common_api_unknown_error);
        }
        showAlert(getString(R.string.lbl_common_error), errorMessage);
        loginInProgress = false;
    }

    private void signInWithFacebook(String fbToken, String email) {
        if (NetworkUtils.isNetworkAvailable()) {
            showProgress(getString(R.string.lbl_common_loading_plz_wait));
            UserService userService = ApiRequester.create(UserService.class);
            // The device's ANDROID_ID is sent along with the Facebook token and email in the
            // request body.
            final String uniqueID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            ApiRequester.request(userService.loginWithFacebook(new UserService.AuthsFacebookRequestBody(fbToken, email, uniqueID)))
                    .subscribe(new BaseErrorSubscriber<ApiResponse<FbProfileResult>>() {
                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            AnswersLogger.logAuthFailure(t, 2);
                            hideProgress();
                            if (t instanceof ServerInfoException) {
                                ServerInfoException serverInfoException = (ServerInfoException) t;
                                switch (serverInfoException
                                        .getCode()) {
                                    // Server code 499 ends the attempt silently: progress is
                                    // hidden and the flag cleared, but no alert appears; any other
                                    // code or exception shows the generic error.
                                    case 499:
                                        break;

                                    default:
                                        showAlert(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                                        break;
                                }
                            } else {
                                showAlert(getString(R.string.lbl_common_error), getString(R.string.lbl_common_api_unknown_error));
                            }
                            loginInProgress = false;
                        }

                        @Override
                        public void onSuccess(ApiResponse<FbProfileResult> fbProfileResultApiResponse) {
                            LoginLandingActivity landingActivity = (LoginLandingActivity) getActivity();

                            // The profile is saved before finishAfterUnreadCount runs its
                            // isLoggedIn check, and the new-user verify event is tracked only
                            // after navigation has been started.
                            sessionManager.saveProfileResult(fbProfileResultApiResponse.getResult());
                            AnswersLogger.logAuthSuccess(fbProfileResultApiResponse, 2);
                            finishAfterUnreadCount(landingActivity);
                            if (fbProfileResultApiResponse.getResult() != null && fbProfileResultApiResponse.getResult().isNewUser()) {
                                UserAccountManager.getInstance().trackEmailVerifyEvent(VerifyStep.SEND);
                            }
                        }
                    });
        } else {
            showAlert(getString(R.string.lbl_common_error), getString(R.string.lbl_common_check_internet_connection_msg));
            loginInProgress = false;
        }
    }

    private void setUpViews() {
        // One slide per OnboardingPage constant; the same count sizes the gallery and the
        // indicator, and the gallery's slide listener keeps the indicator in step.
        List<OnboardingPage> pages = Arrays.asList(OnboardingPage.values());
        bannerGalleryRecycleView.setEnableAutoScroll(false);
        bannerGalleryRecycleView.setSize(pages.size());
        bannerGalleryRecycleView.setSlideChangeListener(new BannerView.SlideChangeListener() {
            @Override
            public void onSlideChanged(int position) {
                sliderIndicatorView.setIndicatorPosition(position);
            }
        });

        introAdapter = new OnBoardIntroductionAdapter(getActivity());
        introAdapter.setItems(pages);
        bannerGalleryRecycleView.setAdapter(introAdapter);

        sliderIndicatorView.setIndicatorsNumber(pages.size());
        sliderIndicatorView.setIndicatorPosition(0);

        // All four buttons share this fragment's onClick, which tells them apart by view id.
        buttonSignInFacebook.setOnClickListener(this);
        buttonSignUpWithEmail.setOnClickListener(this);
        buttonLogin.setOnClickListener(this);
        buttonSkip.setOnClickListener(this);

    }

    private void trackSwipeAction(@IdRes final int buttonId) {
        int index;
        if (bannerGalleryRecycleView != null) {
            index = bannerGalleryRecycleView.getCurrentSnapViewIndex();
        } else {
            index = -1;
        }
        // Turns the zero-based snap index into a one-based slide number, e.g. index 0 is logged as
        // slide "1"; -1 stays -1 and nothing is logged.
        index = index != -1 ? index + 1 : index;
        if (index != -1) {
            //index is start with 0
            final int slide = index;
            EvtadexApplication.getInstance().logEventWithParams(AnalyticsEvent2.actOnSwipe, new HashMap<String, String>() {
                {
                    put("slide", String.valueOf(slide));
                    // A button id other than these four still logs the slide, with no action type.
                    if (buttonId == R.id.sign_in_btn_sign_in_facebook) {
                        put("action type", "FB");
                    } else if (buttonId == R.id.sing_in_tv_sign_up_with_email) {
                        put("action type", "emailSignup");
                    } else if (buttonId == R.id.sign_in_tv_login) {
                        put("action type", "login");
                    } else if (buttonId == R.id.sign_in_button_skip) {
                        put("action type", "preview");
                    }
                }
            });
        }
    }

    private void finishAfterUnreadCount(final LoginLandingActivity activity) {
        // The unread count is fetched only when the stored count is -1 and the user is logged in;
        // otherwise the dialog is hidden and the activity goes to main at once. In every branch
        // goToMain is the final step.
        if (LoginDataManager.getInstance().getNotificationCount() == -1 && UserAccountManager.getInstance().isLoggedIn()) {
            NotificationService service = ApiRequester.create(NotificationService.class);
            ApiRequester.request(service.getUnreadCount()).subscribe(new BaseErrorSubscriber<ApiResponse<UnReadCountResult>>() {
                private void hideProgressIfActive(final LoginLandingActivity activity) {
                    // Checks that the activity has not been destroyed before touching the dialog.
                    // goToMain below is called only when the activity is not null.
                    if (activity != null && !activity.isDestroyed()) {
                        hideProgress();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    hideProgressIfActive(activity);
                    if (activity != null) {
                        activity.goToMain();
                    }
                }

                @Override
                public void onSuccess(ApiResponse<UnReadCountResult> response) {
                    UnReadCountResult unReadCountResult = response.getResult();
                    if (unReadCountResult != null) {
                        // A null result leaves the stored count unchanged, and navigation still
                        // follows.
                        LoginDataManager.getInstance().setNotificationCount(unReadCountResult.getCount());
                    }
                    hideProgressIfActive(activity);
                    if (activity != null) {
                        activity.goToMain();
                    }
                }
            });
        } else {
            hideProgress();
            activity.goToMain();
        }
    }
}
