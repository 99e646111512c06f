/*
 * One Robolectric test of the add-buddy screen's Facebook tab against the backend that AppStart
 * runs. It seeds Facebook people and friendships on StandInRoutes: the signed-in user's friends
 * are Anna, who has a linked app account, and Bo, who has none, while Cy has an account but is no
 * friend; only Anna may be listed. The FacebookSdk.PROPERTY_USER system property carries the
 * Facebook id of the user the screen acts as, and the after-test hook clears it.
 */
package com.evtadex.android.evtadex.screen.main.connect;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.createlognew.LogBuddiesMediaTest;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.StandInRoutes;
import com.facebook.FacebookSdk;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** The add-buddy screen's Facebook tab: the Facebook friends who use the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddFacebookBuddiesTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /**
     * Clears the Facebook user after each test, so no later test starts with one set.
     */
    @After
    public void noFacebookUser() {
        System.clearProperty(FacebookSdk.PROPERTY_USER);
    }

    @Test
    public void listsTheFacebookFriendsWhoUseTheApp() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        StandInRoutes facebook = backend.routes(StandInRoutes.class);
        backend.addAccount("me@example.com", "open-water-1", "Me Diver", true);
        facebook.addFacebookPerson("20001", "Me Diver", "me@example.com");
        facebook.addFacebookPerson("20002", "Anna Reef", "anna@example.com");
        facebook.addFacebookPerson("20003", "Bo Kelp", "bo@example.com");
        facebook.addFacebookPerson("20004", "Cy Stranger", "cy@example.com");
        facebook.addFacebookFriends("20001", "20002");
        facebook.addFacebookFriends("20001", "20003");
        // Only ids 20002 and 20004 get app accounts; 20003 stays a Facebook person without one.
        facebook.linkFacebookAccount("20002", backend.addAccount("anna@example.com", "open-water-2", "Anna Reef", true));
        facebook.linkFacebookAccount("20004", backend.addAccount("cy@example.com", "open-water-3", "Cy Stranger", true));
        AppStart.signIn("me@example.com", "open-water-1");
        // Set after signing in and before the screen is built, so the tab acts as Facebook user
        // 20001.
        System.setProperty(FacebookSdk.PROPERTY_USER, "20001");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchBuddyActivity.class);
        Activity search = Robolectric.buildActivity(SearchBuddyActivity.class, intent).setup().get();
        AppStart.settle();
        TabLayout tabs = search.findViewById(R.id.main_tab);
        // The tab at index 1 is the Facebook tab.
        tabs.getTabAt(1).select();
        AppStart.settle();
        search.findViewById(R.id.button_add_buddies).performClick();
        // The button starts an activity for a result, which AppStart.runForResult handles for the
        // search screen before the list is read.
        AppStart.runForResult(search);

        // The list is searched from the parent of the mask layout.
        View list = (View) search.findViewById(R.id.facebookAddBuddyMaskLayout).getParent();
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(list, "Anna Reef") != null));
        // Bo is a friend without an app account and Cy has an account but is no friend, so neither
        // is listed.
        assertNull(AppStart.findViewWithText(list, "Bo Kelp"));
        assertNull(AppStart.findViewWithText(list, "Cy Stranger"));
        // Clicking Anna's row opens her profile, which the shared check from ConnectBuddiesTest
        // verifies.
        LogBuddiesMediaTest.rowOf(list, "Anna Reef").performClick();
        ConnectBuddiesTest.assertOpenedProfileOf(search, "Anna Reef");
    }
}
