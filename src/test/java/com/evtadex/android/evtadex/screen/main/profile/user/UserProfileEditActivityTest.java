package com.evtadex.android.evtadex.screen.main.profile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.common.widget.DBTextInputLayout;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.ProfileRoutes;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Editing my profile, and my diving certifications from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileEditActivityTest {

    private static final String PASSWORD = "open-water-1";

    private EvtadexBackend backend;
    private ProfileRoutes profiles;

    @BeforeClass
    public static void startBackend() throws IOException {
        ProfileRoutes profiles = ProfileRoutes.of(AppStart.startBackend());
        profiles.addCertMeta("101", "PADI", 1, "Open Water Diver", 100, "issueNo");
        profiles.addCertMeta("102", "PADI", 1, "Advanced Open Water Diver", 200, "issueNo");
        profiles.addCertMeta("201", "SSI", 2, "Open Water Diver", 100, "issueNo,issueUrl");
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Before
    public void setUp() throws IOException {
        backend = AppStart.startBackend();
        profiles = ProfileRoutes.of(backend);
    }

    /** A new diver, signed in, on the edit page opened from their own profile. */
    private Activity openEditProfile(EvtadexBackend.Account me) {
        AppStart.signOut();
        AppStart.signIn(me.email, PASSWORD);
        Activity main = AppStart.launch();
        UserProfileActivity.start(main, me.ownerId);
        Activity profile = AppStart.launch(shadowOf(main).getNextStartedActivity());
        TextView edit = profile.findViewById(R.id.left_button);
        assertEquals(profile.getString(R.string.lbl_edit_user_profile), edit.getText().toString());
        edit.performClick();
        Activity editor = AppStart.next(profile);
        assertTrue("reached " + editor.getClass().getName(), editor instanceof UserProfileEditActivity);
        return editor;
    }

    private EvtadexBackend.Account newDiver(String name) {
        return backend.addAccount(name.replace(" ", "") + System.nanoTime() + "@example.com", PASSWORD, name, true);
    }

    @Test
    public void editsMyProfileAndRefusesAOneLetterName() {
        EvtadexBackend.Account me = newDiver("Editor");
        Activity editor = openEditProfile(me);
        EditText name = editor.findViewById(R.id.edit_text_user_name);
        assertEquals("Editor", name.getText().toString());

        name.setText("R");
        editor.findViewById(R.id.user_profile_edit_done_button).performClick();
        AppStart.settle();
        assertNotNull(((DBTextInputLayout) editor.findViewById(R.id.edit_text_layout_user_name)).getError());
        assertEquals("Editor", profiles.getProfile(me.ownerId).get("userName").getAsString());

        name.setText("Reef Walker");
        ((EditText) editor.findViewById(R.id.edit_text_short_bio)).setText("Wrecks and walls");
        editor.findViewById(R.id.user_profile_edit_done_button).performClick();
        AppStart.settle();
        JsonObject saved = profiles.getProfile(me.ownerId);
        assertEquals("Reef Walker", saved.get("userName").getAsString());
        assertEquals("Wrecks and walls", saved.get("shortBio").getAsString());
    }

    /** Taps the certification editor's done action, then confirms its dialog with the given button. */
    private static void saveCertification(Activity screen, int button) {
        ((DiveCertificationActivity) screen).getToolbar().getMenu().findItem(R.id.done).getActionView().performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(button).performClick();
        AppStart.settle();
    }

    @Test
    public void addsADivingCertification() {
        EvtadexBackend.Account me = newDiver("Certified");
        Activity editor = openEditProfile(me);
        editor.findViewById(R.id.add_another_container).performClick();
        Activity screen = AppStart.next(editor);
        assertTrue("reached " + screen.getClass().getName(), screen instanceof DiveCertificationActivity);

        Spinner agency = screen.findViewById(R.id.spinner_dive_certification);
        assertEquals("PADI", agency.getAdapter().getItem(0));
        agency.setSelection(0);
        AppStart.settle();
        Spinner level = screen.findViewById(R.id.spinner_certification_type);
        assertEquals("Advanced Open Water Diver", level.getAdapter().getItem(1));
        level.setSelection(1);
        ((EditText) screen.findViewById(R.id.edit_text_certification_no)).setText("AOW-778");
        AppStart.settle();
        saveCertification(screen, DialogInterface.BUTTON_POSITIVE);

        JsonArray certs = profiles.getDiveCerts(me.ownerId);
        assertEquals(1, certs.size());
        JsonObject cert = certs.get(0).getAsJsonObject();
        assertEquals("102", cert.get("certificationMetaId").getAsString());
        assertEquals("AOW-778", cert.get("issueNo").getAsString());
        assertEquals("waitVerify", cert.get("issueStatus").getAsString());
        assertTrue("the editor closed", screen.isFinishing());
        assertEquals("Advanced Open Water Diver", UserAccountManager.getInstance().getDiveCerts().get(0).getCertificationLevel());
    }

    @Test
    public void editsThenRemovesACertification() {
        EvtadexBackend.Account me = newDiver("Changer");
        String certId = profiles.addDiveCert(me, "101", "OW-1");
        Activity editor = openEditProfile(me);
        ViewGroup list = editor.findViewById(R.id.dive_certification_list_container);
        View row = list.getChildAt(0);
        assertEquals("PADI | Open Water Diver", ((TextView) row.findViewById(R.id.dive_certification_text)).getText().toString());

        row.performClick();
        Activity screen = AppStart.next(editor);
        EditText number = screen.findViewById(R.id.edit_text_certification_no);
        assertEquals("OW-1", number.getText().toString());
        number.setText("OW-2");
        saveCertification(screen, DialogInterface.BUTTON_POSITIVE);
        JsonObject cert = profiles.getDiveCerts(me.ownerId).get(0).getAsJsonObject();
        assertEquals(certId, cert.get("id").getAsString());
        assertEquals("OW-2", cert.get("issueNo").getAsString());

        row.performClick();
        screen = AppStart.next(editor);
        screen.findViewById(R.id.dive_certification_remove_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        assertEquals(0, profiles.getDiveCerts(me.ownerId).size());
        assertTrue(UserAccountManager.getInstance().getDiveCerts().isEmpty());
    }
}
