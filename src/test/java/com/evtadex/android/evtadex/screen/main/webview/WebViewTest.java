/*
 * Checks that the menu's help entry opens WebViewActivity. The test signs a diver in against a
 * backend that is started once for the class, opens the menu, clicks the help row and takes the
 * activity that the click started. That activity must have loaded the expected FAQ page and show
 * the help label as its toolbar title. The title must stay even after the page reports a title of
 * its own. Back then finishes the activity.
 */
package com.evtadex.android.evtadex.screen.main.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** A web page inside the app: the menu's help page under its own title; back closes it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebViewTest {

    private static EvtadexBackend backend;

    /**
     * One backend serves every test in the class and is stopped after the last one, so any data a
     * test adds stays there for later tests.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void helpPageShowsInsideTheApp() {
        AppStart.signOut();
        // Because the backend outlives a single test, the account is created only when the lookup
        // finds none, which lets the test start from either state.
        if (backend.findAccount("web@example.com") == null) {
            backend.addAccount("web@example.com", "web-diver-1", "Web Diver", true);
        }
        AppStart.signIn("web@example.com", "web-diver-1");
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_help).performClick();
        // The activity started by the help click is taken from the main activity, so the
        // instanceof check fails with the reached activity in its message if some other screen
        // opened.
        Activity page = AppStart.next(main);
        assertTrue("reached " + page, page instanceof WebViewActivity);

        WebView web = page.findViewById(R.id.web_view);
        // The shadow records the last URL handed to the WebView, so this checks what the activity
        // asked it to load, not what a network fetch returned.
        assertEquals("https://www.divecorp.example/FAQ.html", shadowOf(web).getLastLoadedUrl());
        TextView title = page.findViewById(R.id.activity_toolbar_title);
        assertEquals(page.getString(R.string.btn_menu_help), title.getText().toString());
        // the page's own title does not replace the one given
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "FAQ");
        assertEquals(page.getString(R.string.btn_menu_help), title.getText().toString());

        // With only one page loaded, back finishes the activity rather than stepping back through
        // web history.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
