package com.evtadex.android.evtadex.screen.loginVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ShellRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.time.Duration;

/** Account jobs from the sign-in screen: sign up with email and verify, log in, skip as a guest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void signUpWithEmailThenVerifyReachesMain() {
        Activity landing = AppStart.launch();
        landing.findViewById(R.id.sing_in_tv_sign_up_with_email).performClick();
        Activity form = AppStart.next(landing);
        assertTrue("reached " + form, form instanceof LoginProcessActivity);

        ((EditText) form.findViewById(R.id.editTextUserName)).setText("New Diver");
        ((EditText) form.findViewById(R.id.editTextEmail)).setText("new@example.com");
        ((EditText) form.findViewById(R.id.editTextPassword)).setText("blue-water-9");
        form.findViewById(R.id.buttonSignUp).performClick();
        AppStart.settle();
        Activity verify = AppStart.next(form);
        assertTrue("reached " + verify, verify instanceof SignUpVerifyActivity);
        EvtadexBackend.Account account = backend.findAccount("new@example.com");
        assertEquals("New Diver", account.userName);
        assertEquals("n", account.emailVerified);

        String code = routes().verificationCode("new@example.com");
        int[] boxes = {R.id.fragment_signup_verify_input_1, R.id.fragment_signup_verify_input_2,
                R.id.fragment_signup_verify_input_3, R.id.fragment_signup_verify_input_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        AppStart.settle();
        assertEquals(backend.getRequestLog().toString(), "y", account.emailVerified);
        assertEquals("y", UserAccountManager.getInstance().getEmailVerified());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the success shows a second
        Activity main = AppStart.next(verify);
        assertTrue("reached " + main, main instanceof MainActivityNew);
    }

    private static ShellRoutes routes() {
        return backend.routes(ShellRoutes.class);
    }
}
