package com.evtadex.android.evtadex.screen.loginVideo;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.loginVideo.fragments.SignUpVerifyFragment;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;

/**
 * Hosts SignUpVerifyFragment, where the user enters the 4-digit code sent by email. The int extra
 * "KEY_IS_FROM" is 1 after a sign-up and 2 after a login with an unverified email.
 */
public class SignUpVerifyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_verify);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putBoolean("KEY_IS_AFTER_SIGN_UP", getIntent().getIntExtra("KEY_IS_FROM", 0) == 1);
            SignUpVerifyFragment fragment = new SignUpVerifyFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    /**
     * Opens the main screen; RESULT_OK tells the login screens below to close as well.
     */
    public void goToMain() {
        setResult(RESULT_OK);
        startActivity(new Intent(this, MainActivityNew.class));
        finish();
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
}
