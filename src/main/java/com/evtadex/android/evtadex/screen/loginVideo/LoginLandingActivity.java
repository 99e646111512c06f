package com.evtadex.android.evtadex.screen.loginVideo;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.BaseActivity;
import com.evtadex.android.evtadex.screen.loginVideo.fragments.SignInFragment;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;

/**
 * First screen of a signed-out user: hosts SignInFragment with the onboarding pages and the
 * Facebook, email sign-up, login and skip buttons.
 */
public class LoginLandingActivity extends BaseActivity {

    /**
     * Request code SignInFragment uses to start LoginProcessActivity.
     */
    private static final int REQUEST_LOGIN_PROCESS = 1987;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_landing);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SignInFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Opens the main screen, signed in or as a guest, and leaves the landing screen.
     */
    public void goToMain() {
        startActivity(new Intent(this, MainActivityNew.class));
        finish();
    }

    /**
     * The Facebook result started by SignInFragment reaches the fragment through super. When
     * LoginProcessActivity went on to the main screen it returns RESULT_OK, and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN_PROCESS && resultCode == RESULT_OK) {
            finish();
        }
    }
}
