/*
 * Drives the app's launcher end to end in one Robolectric process against a local backend. Signed
 * out, a launch must land on the sign-in screen with its onboarding controls visible. After an
 * account is added and signed in, a second launch must land on the main screen, whose own tab bar
 * holds one tab per MainTab value. The steps must run in the order sign out, launch, sign in,
 * launch, because each launch reads the sign-in state left by the step before it.
 */
package com.evtadex.android.evtadex.screen.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.backend.EvtadexBackend;
import com.google.android.material.tabs.TabLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/**
 * The start: the launcher takes a signed-out user to the sign-in screen and, once signed in, to
 * the main screen with its tabs. One app process, as on a device: start, sign in, start again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadingActivityTest {

    /**
     * Runs once before the class, so the backend is up before any activity under test calls it; it
     * is paired with the stop hook below.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void startReachesSignInWhenSignedOutAndMainTabsWhenSignedIn() throws IOException {
        // Asks AppStart for the backend again to get a handle for adding accounts and reading the
        // request log; signing out first keeps the first launch free of any earlier sign-in state.
        EvtadexBackend backend = AppStart.startBackend();
        AppStart.signOut();

        Activity signIn = AppStart.launch();
        assertTrue("reached " + signIn.getClass().getName(), signIn instanceof LoginLandingActivity);
        // Each control must be both found and actually shown, so a view that exists but is hidden,
        // or sits in a hidden parent, fails with its resource entry name in the message.
        for (int id : new int[]{R.id.onboard_intro_gallery, R.id.sign_in_btn_sign_in_facebook,
                R.id.sing_in_tv_sign_up_with_email, R.id.sign_in_tv_login, R.id.sign_in_button_skip}) {
            View view = signIn.findViewById(id);
            assertTrue(signIn.getResources().getResourceEntryName(id) + " shown", view != null && view.isShown());
        }

        // The account must exist on the backend before signIn is called, since signing in goes
        // through that backend.
        backend.addAccount("diver@example.com", "open-water-1", "Diver", true);
        AppStart.signIn("diver@example.com", "open-water-1");

        Activity main = AppStart.launch();
        assertTrue("reached " + main.getClass().getName(), main instanceof MainActivityNew);
        // The main screen's own tab bar, outside the tab's fragment (whose layouts use the same id).
        TabLayout tabs = mainTabBar(main.findViewById(android.R.id.content));
        assertTrue("tabs shown", tabs != null && tabs.isShown());
        // The count must match the MainTab constants, so adding or removing a MainTab value
        // without changing the bar fails here.
        assertEquals(MainTab.values().length, tabs.getTabCount());
        // The prefix match only needs the method and the terms route at the start of a log entry,
        // leaving whatever follows it, such as a query or the status, free.
        assertTrue("the main screen asked the backend for the terms",
                backend.getRequestLog().stream().anyMatch(call -> call.startsWith("GET /apis/user/v0/termOfCondition")));
    }

    /**
     * Searches depth first for the TabLayout with id main_tab and returns null when there is none;
     * it never descends into the fragment container, so a same-id tab layout inside the current
     * tab's fragment is never returned.
     */
    private static TabLayout mainTabBar(View view) {
        // The pruning comes before the id check, which is what keeps the fragment's own main_tab
        // out of the result.
        if (view.getId() == R.id.fragment_container) {
            return null;
        }
        if (view instanceof TabLayout && view.getId() == R.id.main_tab) {
            return (TabLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TabLayout found = mainTabBar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
