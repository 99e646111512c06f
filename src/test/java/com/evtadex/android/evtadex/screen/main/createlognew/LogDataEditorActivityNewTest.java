package com.evtadex.android.evtadex.screen.main.createlognew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.EditorDiveBinding;

import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivityTest;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;

/** The log editor, opened from your dive logs' "Create new": a log made by hand keeps its basic info, and a draft opens again with it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogDataEditorActivityNewTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** Date and time, depth and time, free, boat, a purpose, a feature, privacy and the spot where the phone is: Save keeps each. */
    @Test
    public void basicInfoIsSaved() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        backend.addAccount("editor@example.com", "open-water-1", "Editor Diver", true);
        spots(backend);
        AppStart.signIn("editor@example.com", "open-water-1");
        Activity editor = openEditor();
        EditorDiveBinding page = page(editor);
        View root = page.getRoot();

        shownText(root, EditSessionManager.getInstance().getBasicPage().bindings.dateText.get()).performClick();
        AppStart.settle();
        DatePickerDialog datePicker = (DatePickerDialog) editor.getFragmentManager().findFragmentByTag("Datepickerdialog");
        datePicker.onDayOfMonthSelected(2025, 10, 3);
        datePicker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppStart.settle();
        shownText(root, EditSessionManager.getInstance().getBasicPage().bindings.timeText.get()).performClick();
        AppStart.settle();
        TimePickerDialog timePicker = (TimePickerDialog) editor.getFragmentManager().findFragmentByTag("TimepickerDialog");
        ((RadialPickerLayout) timePicker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.time_picker)).setTime(new Timepoint(9, 30));
        timePicker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.ok).performClick();
        AppStart.settle();

        page.secondTabLayout.getTabAt(1).select(); // Free
        page.tabLayout.getTabAt(1).select(); // Boat
        AppStart.settle();
        type(page.depthTimeView, 0, "18.5");
        type(page.depthTimeView, 1, "95");
        label(page.recyclerView, "Night").performClick();
        label(page.secondRecyclerView, "Wreck").performClick();
        page.firstSpinner.setSelection(1); // Buddies only
        AppStart.settle();

        locate(editor, page);

        TextView save = editor.findViewById(R.id.btn_edit_button2);
        assertTrue("Save enabled", save.isEnabled());
        save.performClick();
        long logId = EditSessionManager.getInstance().getLogId();
        AppStart.settleUntil(() -> {
            SybevexLog log = SybevexDataManager.getInstance().getLogById(logId);
            return log != null && log.getLocalUserEdit() != null && "Boat".equals(log.getLocalUserEdit().getUserDiveInType());
        });
        SybevexLog log = SybevexDataManager.getInstance().getLogById(logId);
        LocalLogUserEdit edit = log.getLocalUserEdit();
        assertEquals("2025,11,3,9,30,0", log.getRawDiveDateTimeString());
        assertEquals(2850, (int) log.getDevMaxDepth());
        assertEquals(95, (int) log.getDiveTimeSec());
        assertEquals("Free", log.getDiveType());
        assertEquals("Boat", edit.getUserDiveInType());
        assertEquals(Arrays.asList("Night"), edit.getDivePurposeList());
        assertEquals(Arrays.asList("Wreck"), edit.getSpotFeatureList());
        assertEquals(1, (int) edit.getUserLogPrivacy());
        assertEquals("Outlet Reef", edit.getSpotDiveSpotName()); // the spot nearest to where the phone is
        assertTrue(edit.getUserDiveSpotServerId().length() > 0);
        assertEquals(21.93, edit.getSpotGpsLat(), 1e-6);
    }

    /** A log saved on the way out waits in the drafts, whence it opens again with its values. */
    @Test
    public void draftIsResumed() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("drafts@example.com", "open-water-1", "Draft Diver", true);
        String spot = spots(backend);
        AppStart.signIn("drafts@example.com", "open-water-1");
        Activity editor = openEditor();
        EditorDiveBinding page = page(editor);
        locate(editor, page);
        page.tabLayout.getTabAt(1).select(); // Boat
        type(page.depthTimeView, 0, "12.0");
        type(page.depthTimeView, 1, "40");
        label(page.recyclerView, "Drift").performClick();
        page.firstSpinner.setSelection(0); // Only me
        AppStart.settle();
        editor.onBackPressed();
        AppStart.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Save
        assertTrue(AppStart.settleUntil(editor::isFinishing));
        // meanwhile the diver has logged a dive there, so the editor offers it among the recently visited spots
        PlanetRoutes.of(backend).addDiver(spot, diver);

        Activity yourLogs = CreateLogActivityTest.openYourLogs(MenuTest.openMenu());
        View draft = shownText(yourLogs.getWindow().getDecorView(), "12.0 m");
        while (!draft.isClickable()) {
            draft = (View) draft.getParent(); // the log's row
        }
        draft.performClick();
        AppStart.settle();
        Activity resumed = AppStart.next(yourLogs);
        assertTrue("reached " + resumed, resumed instanceof LogDataEditorActivityNew);
        page = page(resumed);
        assertEquals(1, page.tabLayout.getSelectedTabPosition());
        assertEquals("12.0", input(page.depthTimeView, 0).getText().toString());
        assertEquals("040", input(page.depthTimeView, 1).getText().toString());
        assertTrue(label(page.recyclerView, "Drift").isSelected());
        assertEquals("Only me", ((TextView) page.firstSpinner.getSelectedView()).getText().toString());
        assertEquals("Outlet Reef", ((TextView) page.spotDisplayView.findViewById(R.id.dive_spot_name_text)).getText().toString());
    }

    /** The dive spots that the app's spot catalogue holds (without any, the editor reports its country data broken); the near one's id. */
    static String spots(EvtadexBackend backend) {
        PlanetRoutes planet = PlanetRoutes.of(backend);
        planet.addCountry("TW", "Taiwan", "Asia", false);
        String region = planet.addRegion("TW", "Kenting", 21.95, 120.78, false);
        planet.addSpot(region, "Far Reef", 22.40, 120.50, false);
        return planet.addSpot(region, "Outlet Reef", 21.93, 120.74, false);
    }

    /** The editor of a new log, opened from the start through the menu's log drafts and "Create new". */
    static LogDataEditorActivityNew openEditor() {
        Activity yourLogs = CreateLogActivityTest.openYourLogs(MenuTest.openMenu());
        TextView createNew = AppStart.findViewWithText(yourLogs.getWindow().getDecorView(),
                yourLogs.getString(R.string.btn_your_dive_logs_create_new));
        assertNotNull(AppStart.viewTree(yourLogs), createNew);
        createNew.performClick();
        AppStart.settle();
        // no spot data on this phone yet: the editor asks, and goes on (the spot manager outlives a
        // test's application, so after a test that synced spots it does not ask)
        if (ShadowAlertDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowAlertDialog.getLatestDialog().isShowing()) {
            ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.settle();
        }
        Activity editor = AppStart.next(yourLogs);
        assertTrue("reached " + editor, editor instanceof LogDataEditorActivityNew);
        return (LogDataEditorActivityNew) editor;
    }

    /** The phone is near the Outlet Reef: the user taps the spot card's location button and lets the app know where it is. */
    static void locate(Activity editor, EditorDiveBinding page) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.94);
        here.setLongitude(120.73);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) editor.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        page.spotDisplayView.findViewById(R.id.btn_current_location).performClick();
        AppStart.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(editor).getNextStartedActivity(); // the system's permission prompt, answered here
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            editor.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            AppStart.settle();
        }
    }

    /** The binding of the editor's basic-info page. */
    static EditorDiveBinding page(Activity editor) {
        View view = ((FragmentActivity) editor).getSupportFragmentManager().findFragmentById(R.id.edit_fragment_container).getView();
        return DataBindingUtil.getBinding(view);
    }

    static TextView shownText(View root, String text) {
        TextView view = AppStart.findViewWithText(root, text);
        assertNotNull(text, view);
        return view;
    }

    /** Types into the depth (0) or time (1) field of the depth and time entry, and ends with Done. */
    static void type(View depthTime, int field, String text) {
        EditText input = input(depthTime, field);
        input.requestFocus();
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppStart.settle();
    }

    static EditText input(View depthTime, int field) {
        return (EditText) ((ViewGroup) ((ViewGroup) depthTime).getChildAt(0)).getChildAt(field * 2);
    }

    /** The label of the given text in a horizontal list of labels, scrolled to. */
    static View label(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppStart.settle();
            TextView found = AppStart.findViewWithText(list, text);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no label " + text);
    }
}
