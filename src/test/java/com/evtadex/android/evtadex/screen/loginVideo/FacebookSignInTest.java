/*
 * Checks the Facebook button on the sign-in screen both ways. With a Facebook person set up on the
 * backend and chosen through the FacebookSdk user property, sign-in opens an account and reaches
 * the main screen. With no user set, nothing is started. The property is cleared after each test
 * so the cancelled case never sees a user left by the other, and the user is signed out before
 * each test.
 */
package com.evtadex.android.evtadex.screen.loginVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.StandInRoutes;
import com.facebook.FacebookSdk;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** Signing in with Facebook from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FacebookSignInTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Before
    public void signOut() {
        AppStart.signOut();
    }

    @After
    public void noFacebookUser() {
        System.clearProperty(FacebookSdk.PROPERTY_USER);
    }

    @Test
    public void signInWithFacebookOpensANewAccountAndReachesMain() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        // The Facebook routes on the same backend hold the person the sign-in reads (id, name,
        // email); the system property then selects that person by email.
        StandInRoutes facebook = backend.routes(StandInRoutes.class);
        facebook.addFacebookPerson("10001", "Coral Fan", "coral@example.com");
        System.setProperty(FacebookSdk.PROPERTY_USER, "coral@example.com");

        Activity landing = AppStart.launch();
        landing.findViewById(R.id.sign_in_btn_sign_in_facebook).performClick();
        // Completes the Facebook step the click started before the test looks for the next
        // activity.
        AppStart.runForResult(landing);

        Activity main = AppStart.next(landing);
        assertTrue("reached " + main, main instanceof MainActivityNew);
        EvtadexBackend.Account account = backend.findAccount("coral@example.com");
        assertEquals("Coral Fan", account.userName);
        // The Facebook id must be linked to the same account object that the email lookup returns,
        // and the session's user id must be that account's owner id.
        assertEquals(account, facebook.facebookAccount("10001"));
        assertTrue(UserAccountManager.getInstance().isLoggedIn());
        assertEquals(account.ownerId, UserAccountManager.getInstance().getUserId());
    }

    @Test
    public void cancelledFacebookSignInStaysOnTheSignInScreen() {
        // No user property is set here, so the Facebook step yields no user: nothing is started
        // and the user stays signed out.
        Activity landing = AppStart.launch();
        landing.findViewById(R.id.sign_in_btn_sign_in_facebook).performClick();
        AppStart.runForResult(landing);

        assertNull(shadowOf(landing).getNextStartedActivity());
        assertFalse(UserAccountManager.getInstance().isLoggedIn());
    }
}
