package com.evtadex.android.evtadex.screen.main.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.loginVideo.LoginLandingActivity;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.about.AboutActivity;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.android.evtadex.screen.main.webview.WebViewActivity;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The menu tab: its rows open the feature screens; log out returns to the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Before
    public void signIn() {
        AppStart.signOut();
        if (backend.findAccount("menu@example.com") == null) {
            backend.addAccount("menu@example.com", "menu-diver-1", "Menu Diver", true);
        }
        AppStart.signIn("menu@example.com", "menu-diver-1");
    }

    @Test
    public void rowsOpenSettingsAboutAndHelp() {
        MainActivityNew main = openMenu();
        row(main, R.string.btn_menu_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(main, R.string.btn_menu_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(main, R.string.btn_menu_help).performClick();
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(main.getString(R.string.btn_menu_help), help.getStringExtra("WebViewTitleTag"));
    }

    @Test
    public void logOutReturnsToSignIn() {
        MainActivityNew main = openMenu();
        row(main, R.string.btn_menu_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.lbl_menu_log_out_msg), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();

        assertFalse(UserAccountManager.getInstance().isLoggedIn());
        Activity landing = AppStart.next(main);
        assertTrue("reached " + landing, landing instanceof LoginLandingActivity);
        assertTrue(main.isFinishing());
    }

    /** The main screen with the menu tab chosen. */
    public static MainActivityNew openMenu() {
        Activity main = AppStart.launch();
        assertTrue("reached " + main, main instanceof MainActivityNew);
        ((MainActivityNew) main).selectTab(MainTab.MENU.getPosition());
        AppStart.settle();
        return (MainActivityNew) main;
    }

    /** The menu's row with the given label, as the list shows it. */
    public static View row(Activity main, int label) {
        ListView list = main.findViewById(R.id.menu_list);
        ListAdapter adapter = list.getAdapter();
        String text = main.getString(label);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView title = row.findViewById(R.id.menu_item_title);
            if (title != null && text.contentEquals(title.getText())) {
                return row;
            }
        }
        throw new AssertionError("no menu row " + text);
    }
}
