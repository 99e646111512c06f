/*
 * Opens settings from the main menu and checks that each change reaches its store: the
 * preferences, the server, UserAccountManager or NotificationSettings, or the cache folder. Before
 * each test, one signs out and then signs in as a new account, with emails numbered settings1,
 * settings2 and so on. Most tests open settings through openSettings; the offline test opens it by
 * hand so that it can drop the network after the menu opens. Toggles are changed by clicking each
 * switch's second_item_bg.
 */
package com.evtadex.android.evtadex.screen.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.NotificationSettings;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.utility.PrefsUtils;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.android.evtadex.screen.main.planet.fragment.PlanetEvtadexLandingFragment;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ShellRoutes;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The settings screen from the menu: home screen, units, password, notifications, content cache. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    private static EvtadexBackend backend;
    /**
     * Counts accounts made so far, so each test's email is new within this class's backend.
     */
    private static int accounts;
    /** Each test's own account, so that a changed password or unit stays in its test. */
    private String email;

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
        // Signing out first drops the previous test's account before the new one signs in.
        AppStart.signOut();
        email = "settings" + (++accounts) + "@example.com";
        backend.addAccount(email, "settings-diver-1", "Settings Diver", true);
        AppStart.signIn(email, "settings-diver-1");
    }

    @Test
    public void homeScreenChosenOpensAtTheNextStart() {
        SettingsActivity settings = openSettings();
        // The home-screen switch's second item chooses the Planet tab.
        settings.findViewById(R.id.main_app_setting_switch_home_screen).findViewById(R.id.second_item_bg).performClick();
        AppStart.settle();

        // Relaunching the app should open on the chosen tab, so the visible fragment must be the
        // Planet landing one.
        Activity main = AppStart.launch();
        assertTrue("reached " + main, main instanceof MainActivityNew);
        Fragment shown = null;
        for (Fragment each : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (each.isVisible() && each instanceof PlanetEvtadexLandingFragment) {
                shown = each;
            }
        }
        assertNotNull("the Planet tab opens first", shown);
    }

    @Test
    public void homeScreenCanBeChosenOffline() {
        MainActivityNew main = MenuTest.openMenu();
        // The network is removed after the menu has opened but before settings is chosen, so the
        // choice must still be saved with no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MenuTest.row(main, R.string.btn_menu_settings).performClick();
        Activity settings = AppStart.next(main);
        assertTrue("reached " + settings, settings instanceof SettingsActivity);
        settings.findViewById(R.id.main_app_setting_switch_home_screen).findViewById(R.id.second_item_bg).performClick();
        AppStart.settle();

        // The choice is stored as the tab's position under app.home.screen; -1 would mean nothing
        // was saved.
        assertEquals(MainTab.PLANET_EVTADEX.getPosition(), PrefsUtils.appConfigPreferences().getInt("app.home.screen", -1));
    }

    @Test
    public void unitsAreSavedOnTheServerAndKept() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.main_app_setting_switch_distance_unit).findViewById(R.id.second_item_bg).performClick();
        // Each unit change waits until UserAccountManager stops reporting metric before the next
        // switch is clicked.
        assertTrue(AppStart.settleUntil(() -> !UserAccountManager.getInstance().usesMetricMeasurement()));
        settings.findViewById(R.id.main_app_setting_switch_pressure_unit).findViewById(R.id.second_item_bg).performClick();
        assertTrue(AppStart.settleUntil(() -> !UserAccountManager.getInstance().usesMetricPressure()));

        // The server stores the distance unit as "Imperial" and the pressure unit as "Psi".
        assertEquals("Imperial", backend.routes(ShellRoutes.class).units(email).get("unit"));
        assertEquals("Psi", backend.routes(ShellRoutes.class).units(email).get("pressureUnit"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void changePasswordRefusesAWrongCurrentOneThenChangesIt() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.main_app_setting_change_password_container).performClick();
        AppStart.settle();

        // A wrong current password brings up a warning dialog and leaves the user signed in.
        submitPasswords(settings, "not-my-password", "deeper-dive-2");
        androidx.appcompat.app.AlertDialog warning = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(settings.getString(R.string.lbl_menu_app_setting_warning_is_wrong),
                ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertTrue("still signed in", UserAccountManager.getInstance().isLoggedIn());
        // The warning is dismissed before the retry, so the next getLatestDialog cannot return it.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        submitPasswords(settings, "settings-diver-1", "deeper-dive-2");
        // Success shows a toast rather than a dialog.
        assertEquals(settings.getString(R.string.lbl_menu_app_setting_success_msg), ShadowToast.getTextOfLatestToast());
        AppStart.signOut();
        AppStart.signIn(email, "deeper-dive-2");
        assertTrue("signs in with the new password", UserAccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void pushOffDisablesTheOtherNotificationSwitches() {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.main_app_setting_notifications_container).performClick();
        AppStart.settle();
        SwitchCompat push = settings.findViewById(R.id.push_notification_switch);
        SwitchCompat sound = settings.findViewById(R.id.sound_switch);
        assertTrue(push.isChecked());
        // Sound is turned off while push is still on and its switch is still enabled.
        sound.performClick();
        push.performClick();
        AppStart.settle();

        assertFalse(NotificationSettings.getInstance().isPushEnabled());
        assertFalse(NotificationSettings.getInstance().isSoundEnabled());
        assertTrue(NotificationSettings.getInstance().isVibrationEnabled());
        // With push off, the sound, vibration and chat switches are disabled, though vibration's
        // stored value stays on.
        assertFalse(sound.isEnabled());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.vibration_switch)).isEnabled());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.push_notification_chat)).isEnabled());
        // Push is turned back on before sound, because the sound switch is disabled while push is
        // off.
        push.performClick();
        sound.performClick();
    }

    @Test
    public void clearingTheContentCacheEmptiesTheCacheFolder() throws IOException {
        SettingsActivity settings = openSettings();
        // A file in a subfolder of the cache dir checks that clearing reaches nested folders too.
        File cached = new File(settings.getCacheDir(), "images/cached.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        settings.findViewById(R.id.main_app_setting_clear_content_cache_container).performClick();
        // This confirmation is a platform AlertDialog, unlike the appcompat warning in the
        // password test.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.msg_menu_clear_cache_warning),
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file is deleted after the confirmation, and the dialog must be closed by then.
        assertTrue(AppStart.settleUntil(() -> !cached.exists()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static SettingsActivity openSettings() {
        // MenuTest.openMenu opens the main screen with its menu shown; the settings row then
        // starts SettingsActivity.
        MainActivityNew main = MenuTest.openMenu();
        MenuTest.row(main, R.string.btn_menu_settings).performClick();
        Activity settings = AppStart.next(main);
        assertTrue("reached " + settings, settings instanceof SettingsActivity);
        return (SettingsActivity) settings;
    }

    /**
     * The confirmation field always gets the same value as the new password, so these tests never
     * hit a mismatch.
     */
    private static void submitPasswords(SettingsActivity settings, String current, String changed) {
        ((EditText) settings.findViewById(R.id.app_setting_change_password_original)).setText(current);
        ((EditText) settings.findViewById(R.id.app_setting_change_password_new)).setText(changed);
        ((EditText) settings.findViewById(R.id.app_setting_change_password_confirm)).setText(changed);
        settings.findViewById(R.id.app_setting_change_password_submit).performClick();
        AppStart.settle();
    }
}
