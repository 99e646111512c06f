/*
 * Robolectric tests that drive the dive computer screens the way a user reaches them. Each test
 * starts its own backend with a catalogue of models and an account, signs in, allows Bluetooth
 * scans and puts a computer in reach that answers the app's Bluetooth commands. The helpers near
 * the end open the menu row, the device page and its settings row. They poll with
 * AppStart.settleUntil until the current child fragment, a running scan or a dialog shows the
 * expected state, and only then let the computer advertise. Results are checked in the local
 * database, in the backend's DeviceRoutes and in the computer's own recorded settings, dives or
 * firmware.
 */
package com.evtadex.android.evtadex.screen.main.sybevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.dao.DaoSession;
import com.evtadex.android.dao.SybevexDevice;
import com.evtadex.android.dao.SybevexLog;
import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.CoreDatabaseManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.android.evtadex.screen.main.MainTab;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.DiveComputerSelectorFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexMainFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexScanFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexSettingFragment;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.SybevexSyncingFragment2;
import com.evtadex.android.evtadex.screen.main.sybevex.fragments.ThirdPartySyncingFragment;
import com.evtadex.backend.DeviceRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The dive computer screens, from the menu's "your dive computer" or as the screen opens: pair a
 * computer chosen from the catalogue and rename it, forget it and choose another model; sync
 * a Sybevex computer's new dives and a third-party computer's; read and change the
 * computer's settings; upgrade its firmware.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SybevexActivityTest {

    /** The computer in reach of the phone, stopped after each test. */
    private BleComputerStandIn inReach;

    /** Each test starts on a phone that knows no computer and no catalogue (the database outlives a test here). */
    @Before
    public void forgetComputers() {
        // Four tables are emptied: paired devices, dive logs, their profile rows and the catalogue
        // of models. A device left over from another test would open the device page instead of
        // the model list that the first-visit tests expect.
        DaoSession db = CoreDatabaseManager.getInstance().getDaoSession(false);
        db.getSybevexDeviceDao().deleteAll();
        db.getSybevexLogDao().deleteAll();
        db.getSybevexLogProfileDao().deleteAll();
        db.getComputerInfoDao().deleteAll();
    }

    /** Stops the computer and the backend: each test has a backend of its own, with only the catalogue it gives it. */
    @After
    public void stopComputerAndBackend() {
        // inReach is still null when a test fails before it creates its computer.
        if (inReach != null) {
            inReach.stop();
        }
        // Runs after the computer stops and whether or not the test passed, so the next test's
        // startBackend begins fresh.
        AppStart.stopBackend();
    }

    /**
     * The computer holds one unsynced dive of 1 minute with depths 4.5, 12.0 and 6.2 m.
     * SybevexStandIn stores each depth as 1000 + depth × 100, giving 1450, 2200 and 1620, and
     * writes the largest, 2200, into the header. The synced log must keep 2200 as its max depth
     * and 1 × 60 = 60 s as its dive time.
     */
    @Test
    public void syncReadsTheComputersNewDiveIntoTheDatabaseAndUploadsIt() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        DeviceRoutes devices = backend.routes(DeviceRoutes.class);
        devices.addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        // The account's ownerId is what the uploaded logs are fetched by further down.
        EvtadexBackend.Account diver = backend.addAccount("diver@example.com", "open-water-1", "Diver", true);
        AppStart.signIn("diver@example.com", "open-water-1");
        allowBluetoothScans();

        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A1", "Triton");
        inReach = computer;
        // The dive stays unsynced until its samples are read, so the computer's 0x40 count answer
        // is 1.
        computer.addDive(2026, 11, 3, 9, 30, 1, 4.5, 12.0, 6.2);
        // paired before: the catalogue fetched, the computer kept as pairing keeps it
        SybevexDataManager.getInstance().refreshFirmwareInfo(null);
        // The catalogue fetch is let finish before the computer's firmware version is recorded
        // against its device.
        AppStart.settle();
        // 0x0F has low six bits 15 (version 1.5) and model bits 0.
        SybevexDataManager.getInstance().updateFirmwareVersion(computer.getDevice(), 0x0F);

        // setup() runs the activity through create, start and resume. With a device stored, it
        // opens on the device page, which holds the sync button.
        SybevexActivity activity = Robolectric.buildActivity(SybevexActivity.class).setup().get();
        AppStart.settle();
        activity.findViewById(R.id.sybevex_main_sync).performClick();
        // Advertising only once a scan callback is registered makes sure a running scan is there
        // to see the computer.
        AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment
                && !shadowOf(computerScanner()).getScanCallbacks().isEmpty());
        computer.advertise();

        AppStart.settleUntil(() -> current(activity) instanceof SybevexSyncingFragment2
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The count in the text comes from the one dive the 0x40 answer reported.
        assertEquals("1 new logs found", message.getText().toString());

        List<SybevexLog> logs = CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexLogDao().loadAll();
        assertEquals(1, logs.size());
        assertEquals(60, (int) logs.get(0).getDiveTimeSec());
        assertEquals(2200, (int) logs.get(0).getDevMaxDepth());
        // The backend's _id for the uploaded log must be stored on the local row as serverLogId,
        // which ties the two copies together.
        List<JsonObject> uploaded = devices.getLogs(diver.ownerId);
        assertEquals(1, uploaded.size());
        assertEquals(uploaded.get(0).get("_id").getAsString(), logs.get(0).getServerLogId());
    }

    /**
     * With nothing paired, the dive computer entry opens the model list. Choosing the only model
     * starts a scan, and the one computer found is paired and named, then renamed by the diver.
     */
    @Test
    public void firstVisitListsTheModelsThenPairsTheChosenComputerAndRenamesIt() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        DeviceRoutes devices = backend.routes(DeviceRoutes.class);
        devices.addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        EvtadexBackend.Account diver = backend.addAccount("pairing@example.com", "open-water-2", "Pairing Diver", true);
        AppStart.signIn("pairing@example.com", "open-water-2");
        allowBluetoothScans();
        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A2", "Triton");
        inReach = computer;

        SybevexActivity activity = openDiveComputer();
        RecyclerView models = activity.findViewById(R.id.device_selector_recycler_view);
        // The adapter is null-checked first because the condition is polled from the moment the
        // screen opens. The view holder must also exist before its itemView can be read.
        assertTrue("the catalogue is listed", AppStart.settleUntil(() -> models.getAdapter() != null
                && models.getAdapter().getItemCount() == 1 && models.findViewHolderForAdapterPosition(0) != null));
        View model = models.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Sybevex", ((TextView) model.findViewById(R.id.device_model_name)).getText().toString());
        // device_view is the row's clickable area, not the row itself.
        model.findViewById(R.id.device_view).performClick();

        assertTrue("scanning", AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment && scanning()));
        // the one computer found is listed, and paired as it is the only one
        computer.advertise();
        // Pairing counts as done once the device page shows the name field.
        assertTrue("paired", AppStart.settleUntil(() -> current(activity) instanceof SybevexMainFragment
                && activity.findViewById(R.id.sybevex_main_item_text) != null));
        // The backend must record the signed-in diver as owner, keyed by the Bluetooth address
        // with its six bytes in reverse order and no colons.
        assertEquals(diver.ownerId, devices.getWatchOwner("A2B2C3001122"));
        EditText name = activity.findViewById(R.id.sybevex_main_item_text);
        // The name the app gives the new device before any rename.
        assertEquals("Sybevex1", name.getText().toString());
        // The image is tapped before typing, and IME_ACTION_DONE submits the name. The rename is
        // then checked both on the stored device and in the field.
        activity.findViewById(R.id.sybevex_main_item_image).performClick();
        name.setText("Reef buddy");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // get(0) is the only device paired in this test.
        assertEquals("Reef buddy", SybevexDataManager.getInstance().getConnectedNotHiddenDevices().get(0).getRename());
        assertEquals("Reef buddy", name.getText().toString());
    }

    /**
     * Two models are in the catalogue, in the order they were added. Forgetting the paired
     * computer must empty the device list and reopen the model list. Choosing the second model
     * must hand its catalogue id to SybevexBleManager before the scan starts.
     */
    @Test
    public void forgettingTheComputerOpensTheModelListWhereAnotherModelIsChosen() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        DeviceRoutes devices = backend.routes(DeviceRoutes.class);
        devices.addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        devices.addDeviceInfo("00001-00000", "Scubapro", "Aladin Matrix", "Aladin");
        backend.addAccount("forget@example.com", "open-water-3", "Forgetful Diver", true);
        AppStart.signIn("forget@example.com", "open-water-3");
        allowBluetoothScans();
        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A3", "Triton");
        inReach = computer;

        SybevexActivity activity = openPairedComputer(computer, 0x0F);
        Toolbar toolbar = activity.findViewById(R.id.activity_toolbar);
        // performIdentifierAction returns true only when the toolbar menu has the item and handled
        // it.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.forget_this_device, 0));

        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof DiveComputerSelectorFragment));
        RecyclerView models = activity.findViewById(R.id.device_selector_recycler_view);
        // The test waits for both rows. Row 1 is checked by name before it is tapped, so a change
        // of order fails on the name rather than on a wrong click.
        assertTrue("the models are listed", AppStart.settleUntil(() -> models.getAdapter().getItemCount() == 2
                && models.findViewHolderForAdapterPosition(1) != null));
        assertTrue(SybevexDataManager.getInstance().getConnectedNotHiddenDevices().isEmpty());
        View aladin = models.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Aladin Matrix", ((TextView) aladin.findViewById(R.id.device_model_name)).getText().toString());
        aladin.findViewById(R.id.device_view).performClick();

        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment && scanning()));
        // The id given for the second model in the catalogue.
        assertEquals("00001-00000", SybevexBleManager.getInstance().getDeviceId());
        assertEquals(activity.getString(R.string.msg_connect_pairing_tooptips_sync_mode),
                ((TextView) activity.findViewById(R.id.sybevex_scan_tip)).getText().toString());
    }

    /**
     * Settings are preset as the computer's write commands store them. 0x2E packs the backlight
     * level into its low four bits and power saving above them: 5 + (1 << 4) = 21. The 0x5F read
     * reports this as 1 then 5, and the timeout of 20 goes out in the 0x5B read as 0014 hex.
     */
    @Test
    public void settingsAreReadFromTheComputerAndAChangeIsSentToIt() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        backend.routes(DeviceRoutes.class).addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        backend.addAccount("settings@example.com", "open-water-4", "Settings Diver", true);
        AppStart.signIn("settings@example.com", "open-water-4");
        allowBluetoothScans();
        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A4", "Triton");
        inReach = computer;
        computer.setSetting(0x2A, 20);  // screen timeout 20 s
        computer.setSetting(0x23, 1);   // metres
        computer.setSetting(0x2E, 5 + (1 << 4));  // backlight 5, power saving on

        SybevexActivity activity = openPairedComputer(computer, 0x0F);
        openSettings(activity, computer);
        SybevexDevice stored = SybevexDataManager.getInstance().getSelectedDevice();
        assertEquals(20, (int) stored.getScreenTimeOut());
        assertEquals(1, (int) stored.getMeasureUnit());
        assertEquals(1, (int) stored.getPowerSavingMode());
        ExpandableListView list = activity.findViewById(R.id.sybevex_setting_list);
        ExpandableListAdapter rows = list.getExpandableListAdapter();
        // Group 0, child 0 is the screen timeout row, shown as "20 sec".
        assertEquals("20 sec", ((TextView) rows.getChildView(0, 0, false, null, list)
                .findViewById(R.id.fragment_setting_list_item_child_text)).getText().toString());

        // feet instead of metres
        rows.getChildView(0, 1, false, null, list).findViewById(R.id.first_item_bg).performClick();
        // Feet is stored as 0 on the computer, and the loading dialog must have closed before the
        // device record is checked.
        assertTrue("sent", AppStart.settleUntil(() -> computer.getSetting(0x23) == 0 && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(0, (int) SybevexDataManager.getInstance().getSelectedDevice().getMeasureUnit());
    }

    /**
     * The unit row is tapped on its title first. The switch must still write 0 to 0x23 afterwards,
     * so the first tap must leave nothing open in the way.
     */
    @Test
    public void aTapBesideTheUnitSwitchLeavesTheSettingsOpenToChange() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        backend.routes(DeviceRoutes.class).addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        backend.addAccount("besides@example.com", "open-water-7", "Tapping Diver", true);
        AppStart.signIn("besides@example.com", "open-water-7");
        allowBluetoothScans();
        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A6", "Triton");
        inReach = computer;
        computer.setSetting(0x23, 1);   // metres

        SybevexActivity activity = openPairedComputer(computer, 0x0F);
        openSettings(activity, computer);
        ExpandableListView list = activity.findViewById(R.id.sybevex_setting_list);
        View unitRow = list.getExpandableListAdapter().getChildView(0, 1, false, null, list);
        // the row's title is tapped, not its switch: no picker belongs to it
        list.performItemClick(unitRow, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 1);
        AppStart.settle();

        // The same switch the previous test taps.
        unitRow.findViewById(R.id.first_item_bg).performClick();
        assertTrue("sent", AppStart.settleUntil(() -> computer.getSetting(0x23) == 0));
        assertEquals(0, (int) SybevexDataManager.getInstance().getSelectedDevice().getMeasureUnit());
    }

    /**
     * 0x90 has low six bits 16 (version 1.6) and model bits 10. The alarm commands hold two alarms
     * each, the higher number in the high byte: 0x25 = (4 << 8) + 3 is alarms 2 and 1, and 0x31 =
     * (12 << 8) + 10 is alarms 4 and 3. The computer reports 0x31 in its 0x60 read as 0C0A.
     */
    @Test
    public void theThirdFreeDiveAlarmOfAG5IsKeptApartFromTheFirst() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        backend.routes(DeviceRoutes.class).addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        backend.addAccount("alarms@example.com", "open-water-8", "Freediver", true);
        AppStart.signIn("alarms@example.com", "open-water-8");
        allowBluetoothScans();
        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A7", "Triton");
        inReach = computer;
        computer.setFirmwareVersion(0x90);  // 1.6 on a G5
        computer.setSetting(0x25, (4 << 8) + 3);  // free-dive alarms 2 and 1
        computer.setSetting(0x31, (12 << 8) + 10);  // alarms 4 and 3

        SybevexActivity activity = openPairedComputer(computer, 0x90);
        openSettings(activity, computer);
        // Alarm 3 is read from the low byte of 0x31.
        assertEquals(10, (int) SybevexDataManager.getInstance().getSelectedDevice().getFreeMaxDepth3());
        // The value is cleared on the computer only, so a non-zero value later proves the app
        // wrote 0x31 again.
        computer.setSetting(0x31, 0);
        ExpandableListView list = activity.findViewById(R.id.sybevex_setting_list);
        // Group 2 is expanded first so that its children have a flat list position for
        // performItemClick.
        list.expandGroup(2);
        View third = list.getExpandableListAdapter().getChildView(2, 2, false, null, list);
        // Group 2, child 2 is the third free-dive alarm.
        list.performItemClick(third, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 2)), 2);
        AppStart.settle();
        // the picker shows alarm 3; a tap sets it
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.empty_background));
        assertTrue("sent", AppStart.settleUntil(() -> computer.getSetting(0x31) != 0));

        SybevexDevice stored = SybevexDataManager.getInstance().getSelectedDevice();
        // Alarm 1 keeps 3, so writing alarm 3 did not change alarm 1's field.
        assertEquals(3, (int) stored.getFreeMaxDepth());
        assertEquals(computer.getSetting(0x31) & 0xFF, (int) stored.getFreeMaxDepth3());
        // The high byte still holds alarm 4 as 12, so the app wrote both halves of 0x31 and not
        // alarm 3 alone.
        assertEquals(12, computer.getSetting(0x31) >> 8);
    }

    @Test
    public void aNewerFirmwareIsDownloadedAndSentToTheComputerLineByLine() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        DeviceRoutes devices = backend.routes(DeviceRoutes.class);
        devices.addDeviceInfo("00000-00000", "Evtadex", "Sybevex", "Triton", "SYBEVEX");
        // The image holds the bytes 1 to 20. It goes out as a 16-byte line at address 0x0000 and a
        // 4-byte line at 0x0010, then ":BEEF" as the short last line, whose value the computer
        // records as the end of the upgrade.
        byte[] image = new byte[20];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i + 1);
        }
        // After the upgrade the computer reports the first data byte as its version: 0x10, which
        // is 1.6, above the 0x0F recorded at pairing.
        image[0] = 0x10;  // the firmware's version byte: 1.6 on an M3
        devices.addRelease("M3", "1.6", "Faster sync\nLonger battery life",
                hexLine(0x0000, Arrays.copyOfRange(image, 0, 16)) + "\n" + hexLine(0x0010, Arrays.copyOfRange(image, 16, 20)) + "\n:BEEF\n");
        backend.addAccount("firmware@example.com", "open-water-5", "Firmware Diver", true);
        AppStart.signIn("firmware@example.com", "open-water-5");
        allowBluetoothScans();
        SybevexStandIn computer = SybevexStandIn.create("22:11:00:C3:B2:A5", "Triton");
        inReach = computer;

        SybevexActivity activity = openPairedComputer(computer, 0x0F);
        ListView menu = activity.findViewById(R.id.sybevex_main_list);
        // Row 0 of the device page is the firmware row. It is tapped through touch events rather
        // than performClick.
        tap(menu.getAdapter().getView(0, null, menu).findViewById(R.id.sybevex_main_item));
        assertTrue("release note", AppStart.settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.fw_release_note_start_update_btn) != null));
        // The subtitle shows the first line of the release notes.
        assertEquals("Faster sync", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fw_update_release_subtitle)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_release_note_start_update_btn).performClick();
        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment && scanning()));
        computer.advertise();

        // The test waits for the computer to record 0xBEEF as the end value and for the device
        // page to return.
        assertTrue("upgraded", AppStart.settleUntil(() -> computer.getUpgradeEnd() == 0xBEEF && current(activity) instanceof SybevexMainFragment));
        // The computer keeps the data part of each line in order, so both lines together must give
        // back the 20 bytes.
        assertArrayEquals(image, computer.getFirmwareImage());
        assertNotNull(SybevexDataManager.getInstance().getSelectedDevice().getFwLastUpdateDate());

        // the computer runs 1.6 now: the next connection (the settings) reads it, and the device page offers no update
        ShadowDialog.getLatestDialog().findViewById(R.id.fw_release_note_close_btn).performClick();
        // This new connection reads 0x58 again, and the computer now answers 0x10.
        openSettings(activity, computer);
        assertEquals(0x10, (int) SybevexDataManager.getInstance().getSelectedDevice().getFirmwareVersion());
        // Back from the settings to the device page.
        activity.onBackPressed();
        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexMainFragment));
        ListView again = activity.findViewById(R.id.sybevex_main_list);
        // Once the stored version matches the release, row 0's new icon must not be visible.
        assertTrue("no update offered", AppStart.settleUntil(() -> again.getChildAt(0) != null
                && again.getChildAt(0).findViewById(R.id.sybevex_main_item_new_icon).getVisibility() != View.VISIBLE));
    }

    /**
     * A third-party model is paired through the same selector and scan. Its dive is then synced
     * through ThirdPartySyncingFragment instead of SybevexSyncingFragment2.
     */
    @Test
    public void aThirdPartyComputerIsPairedAndItsDivesAreSavedAsLogs() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        backend.routes(DeviceRoutes.class).addDeviceInfo("00001-00000", "Scubapro", "Aladin Matrix", "Aladin");
        backend.addAccount("aladin@example.com", "open-water-6", "Aladin Diver", true);
        AppStart.signIn("aladin@example.com", "open-water-6");
        allowBluetoothScans();
        ThirdPartyComputerStandIn aladin = ThirdPartyComputerStandIn.create("22:11:00:C3:B2:B1", "Aladin Matrix");
        inReach = aladin;
        // The assertions below expect 80 s, a max of 2200 and four profile rows, as many as the
        // four depth values passed here.
        aladin.addDive(2026, 10, 4, 10, 15, 20, 3.0, 9.5, 12.0, 4.0);

        SybevexActivity activity = openDiveComputer();
        RecyclerView models = activity.findViewById(R.id.device_selector_recycler_view);
        // The catalogue has only this one model, at row 0.
        assertTrue(AppStart.settleUntil(() -> models.getAdapter() != null && models.findViewHolderForAdapterPosition(0) != null));
        models.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_view).performClick();
        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment && scanning()));
        aladin.advertise();
        assertTrue("paired", AppStart.settleUntil(() -> current(activity) instanceof SybevexMainFragment
                && activity.findViewById(R.id.sybevex_main_sync) != null));
        // the device page lets the computer go (a second after the parser's own disconnect)
        assertTrue(AppStart.settleUntil(() -> !SybevexBleManager.getInstance().isDeviceConnected()));

        // Syncing needs a fresh scan, so the computer advertises a second time.
        activity.findViewById(R.id.sybevex_main_sync).performClick();
        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment && scanning()));
        aladin.advertise();
        assertTrue("synced", AppStart.settleUntil(() -> current(activity) instanceof ThirdPartySyncingFragment
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("1 new logs found", message.getText().toString());

        List<SybevexLog> logs = CoreDatabaseManager.getInstance().getDaoSession(false).getSybevexLogDao().loadAll();
        assertEquals(1, logs.size());
        assertEquals(80, (int) logs.get(0).getDiveTimeSec());
        assertEquals(2200, (int) logs.get(0).getDevMaxDepth());
        // The log records the computer's advertised model name.
        assertEquals("Aladin Matrix", logs.get(0).getDiveComputer());
        assertEquals(4, logs.get(0).getLogProfiles().size());
    }

    /** The computer paired before (the catalogue fetched, the computer kept as pairing keeps it), its device page opened. */
    private static SybevexActivity openPairedComputer(SybevexStandIn computer, int firmwareVersion) {
        SybevexDataManager.getInstance().refreshFirmwareInfo(null);
        AppStart.settle();
        SybevexDataManager.getInstance().updateFirmwareVersion(computer.getDevice(), firmwareVersion);
        SybevexActivity activity = openDiveComputer();
        // With a device stored, the dive computer entry opens on the device page.
        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexMainFragment));
        return activity;
    }

    /** The device page's "Settings" row tapped: the computer found and connected, its settings read and shown. */
    private static void openSettings(SybevexActivity activity, SybevexStandIn computer) {
        ListView menu = activity.findViewById(R.id.sybevex_main_list);
        // Row 1 of the device page is the settings row; row 0 is the firmware row.
        tap(menu.getAdapter().getView(1, null, menu).findViewById(R.id.sybevex_main_item));
        assertTrue(AppStart.settleUntil(() -> current(activity) instanceof SybevexScanFragment && scanning()));
        computer.advertise();
        // Reading is done once the settings fragment is current and the latest dialog is no longer
        // showing.
        assertTrue("settings read", AppStart.settleUntil(() -> current(activity) instanceof SybevexSettingFragment
                && !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** One line of a firmware file: ':' LL ADDR 00 DATA CC, in hex. */
    private static String hexLine(int address, byte[] data) {
        // Intel HEX data record. For address 0x0010 and the bytes 0x11 to 0x14, the line begins
        // ":04001000".
        StringBuilder line = new StringBuilder(String.format(Locale.US, ":%02X%04X00", data.length, address));
        // The sum covers the length, both address bytes, the record type 0 and every data byte.
        // For the 0x0010 line that is 4 + 0 + 16 + (17 + 18 + 19 + 20) = 94.
        int sum = data.length + (address >> 8) + (address & 0xFF);
        for (byte b : data) {
            line.append(String.format(Locale.US, "%02X", b & 0xFF));
            sum += b & 0xFF;
        }
        // Two's complement of the sum's low byte: (256 − 94) % 256 = 162, written as A2. The outer
        // % 256 turns a sum that is a multiple of 256 into 00 instead of 100.
        return line.append(String.format(Locale.US, "%02X", (256 - sum % 256) % 256)).toString();
    }

    /** A finger's tap: down, then up. */
    private static void tap(View view) {
        // Unlike performClick, the touch events pass through the view's touch handling, so a touch
        // listener sees them too. ACTION_UP at 50 ms completes the click.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The menu's "your dive computer" row, as a signed-in diver taps it. */
    private static SybevexActivity openDiveComputer() {
        // AppStart.launch's result is cast, so it must be the main screen.
        MainActivityNew main = (MainActivityNew) AppStart.launch();
        main.selectTab(MainTab.MENU.getPosition());
        AppStart.settle();
        ListView menu = main.findViewById(R.id.menu_list);
        String label = main.getString(R.string.btn_menu_your_dive_computer);
        // getView with a null convertView builds a fresh row each time. Every row whose title
        // matches the label is clicked, and rows without a title view are skipped.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            TextView title = row.findViewById(R.id.menu_item_title);
            if (title != null && label.contentEquals(title.getText())) {
                row.performClick();
            }
        }
        // The cast fails if the activity AppStart.next gives for main is not a SybevexActivity.
        return (SybevexActivity) AppStart.next(main);
    }

    private static boolean scanning() {
        // Robolectric keeps the callbacks of scans started and not yet stopped, so an empty list
        // means no scan is running.
        return !shadowOf(computerScanner()).getScanCallbacks().isEmpty();
    }

    private static Fragment current(SybevexActivity activity) {
        // The child screens share this one tag, so the result is whichever screen is showing. It
        // is null when none is, and instanceof is then false.
        return activity.getSupportFragmentManager().findFragmentByTag("SYBEVEX_CHILD_TAG");
    }

    private static android.bluetooth.le.BluetoothLeScanner computerScanner() {
        return ((android.bluetooth.BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().getBluetoothLeScanner();
    }

    /** The phone lets the app scan: location permission granted, location on. */
    private static void allowBluetoothScans() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the location permissions and the newer Bluetooth scan and connect permissions are
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // The GPS provider is turned on as well as the permissions being granted.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }
}
