package com.evtadex.android.evtadex.screen.loginVideo;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.loginVideo.fragments.PrivacyFragment;
import com.evtadex.android.evtadex.screen.loginVideo.fragments.SignUpLogInFragment;
import com.evtadex.android.evtadex.screen.loginVideo.fragments.TermsFragment;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;

/**
 * Hosts the email sign-up, login and change-email forms (SignUpLogInFragment) and, over them, the
 * terms and privacy pages. The int extra "target.fragment" picks the first page: 1 sign up,
 * 2 login, 6 change email.
 */
public class LoginProcessActivity extends BaseActivity {

    /**
     * Request code SignUpLogInFragment uses to start SignUpVerifyActivity.
     */
    private static final int REQUEST_SIGN_UP_VERIFY = 1988;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_process);
        if (savedInstanceState == null) {
            showFragment(getIntent().getIntExtra("target.fragment", 1));
        }
    }

    /**
     * 1, 2 and 6 replace the form (sign up, login, change email); 5 (terms) and 7 (privacy) go
     * over it on the back stack, so back returns to the form.
     */
    public void showFragment(int target) {
        Fragment fragment;
        boolean addToBackStack = false;
        switch (target) {
            case 2:
                fragment = SignUpLogInFragment.newInstance(1);
                break;
            case 6:
                fragment = SignUpLogInFragment.newInstance(2);
                break;
            case 5:
                fragment = TermsFragment.newInstance();
                addToBackStack = true;
                break;
            case 7:
                fragment = PrivacyFragment.newInstance();
                addToBackStack = true;
                break;
            case 1:
            default:
                fragment = SignUpLogInFragment.newInstance(0);
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Back to the landing screen as the only screen of the task.
     */
    public void goToLoginLanding() {
        Intent intent = new Intent(this, LoginLandingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the main screen; RESULT_OK tells the landing screen below to close as well.
     */
    public void goToMainActivity() {
        setResult(RESULT_OK);
        startActivity(new Intent(this, MainActivityNew.class));
        finish();
    }

    /**
     * The Facebook result reaches the form through super. When the verify screen went on to the
     * main screen it returns RESULT_OK, and this screen closes with the same result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_UP_VERIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
