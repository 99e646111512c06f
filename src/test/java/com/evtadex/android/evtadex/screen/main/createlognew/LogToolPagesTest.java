/*
 * Robolectric tests for the editor's conditions, air tank, gear and story pages, each seeding the
 * backend as needed, signing in through openEditor and opening a page by tapping its card. Rows
 * are located by their GearItem title text, then the value widget inside the enclosing
 * BaseLogEditToolCategoryView is tapped, typed into or picked from. doneAndSave presses Done on
 * the page and Save on the editor, waits until SybevexDataManager holds the log's edit, and
 * returns it. Expected values come from the model enums' server values, so each test checks the
 * mapping from a shown choice to a stored number. openEditor and doneAndSave are package-visible
 * and shared with LogBuddiesMediaTest.
 */
package com.evtadex.android.evtadex.screen.main.createlognew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.common.manager.EditSessionManager;
import com.evtadex.android.evtadex.screen.main.createlognew.model.CurrentLevel;
import com.evtadex.android.evtadex.screen.main.createlognew.model.DepthRange;
import com.evtadex.android.evtadex.screen.main.createlognew.model.GearItem;
import com.evtadex.android.evtadex.screen.main.createlognew.model.SuitType;
import com.evtadex.android.evtadex.screen.main.createlognew.model.TankMaterial;
import com.evtadex.android.evtadex.screen.main.createlognew.model.WaveHeight;
import com.evtadex.android.evtadex.screen.main.createlognew.model.Weather;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.BaseLogEditToolCategoryView;
import com.evtadex.android.evtadex.screen.main.createlognew.widget.LogEditorToolCategorySingleRowView;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.android.dao.LocalLogUserEdit;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.logdraft.CreateLogActivityTest;
import com.evtadex.android.evtadex.screen.main.menu.MenuTest;
import com.evtadex.backend.CommunityRoutes;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The log editor's conditions, gear, air tank and story pages keep what is entered in the log. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogToolPagesTest {

    /**
     * Starts the backend once for the class; tests that seed data call AppStart.startBackend again
     * for its handle.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    /**
     * Stops the backend after all tests in the class.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void conditionsAreKept() throws IOException {
        // Each test uses its own email; openEditor adds the account only when the backend lacks
        // it.
        Activity editor = openEditor("conditions@example.com");
        open(editor, R.string.lbl_edit_log_dive_conditions);
        pick(editor, GearItem.WEATHER, editor.getString(R.string.lbl_dive_log_note_cloudy));
        type(editor, GearItem.AIR_TEMPERATURE, "28");
        pick(editor, GearItem.WAVE_HEIGHT, editor.getString(R.string.btn_edit_log_conditions_wave_height_mild));
        pick(editor, GearItem.CURRENT, editor.getString(R.string.btn_edit_log_conditions_current_strong));
        // The option text is built by DepthRange.formatRange, the same way the page shows it, so
        // pick can match it.
        pick(editor, GearItem.VISIBILITY, DepthRange.formatRange(DepthRange.TWENTY));
        type(editor, GearItem.LOWEST_WATER_TEMPERATURE, "24.5");
        LocalLogUserEdit kept = doneAndSave(editor);
        // Saving marks the conditions card completed.
        assertCompleted(editor, R.string.lbl_edit_log_dive_conditions);

        assertEquals(Integer.valueOf(Weather.CLOUD.getServerValue()), kept.getUserConditionsWeather());
        assertEquals(28.0, kept.getUserConditionsAvgAirTemp(), 0.01);
        // Wave height is compared as a floating value with a tolerance.
        assertEquals(WaveHeight.MILD_WAVE.getServerValue(), kept.getUserConditionsWaves(), 0.01);
        assertEquals(Integer.valueOf(CurrentLevel.STRONG_CURRENT.getServerValue()), kept.getUserConditionsCurrent());
        assertEquals(Integer.valueOf(DepthRange.TWENTY.getServerValue()), kept.getUserConditionsVisibility());
        // The typed 24.5 is kept in tenths: 24.5 × 10 = 245.
        assertEquals(Integer.valueOf(245), kept.getUserConditionsLowestWaterTemp());
    }

    /** The lowest water temperature, kept in tenths, stays as it was when the draft opens again and is saved. */
    @Test
    public void lowestWaterTemperatureStaysWhenTheDraftIsSavedAgain() throws IOException {
        Activity editor = openEditor("watertemp@example.com");
        // A depth of 17.0 on the basic page is what lets the draft row be found below by its "17.0
        // m" text.
        LogDataEditorActivityNewTest.type(LogDataEditorActivityNewTest.page(editor).depthTimeView, 0, "17.0");
        open(editor, R.string.lbl_edit_log_dive_conditions);
        type(editor, GearItem.LOWEST_WATER_TEMPERATURE, "23.4");
        // 23.4 typed is stored as 234, in tenths.
        assertEquals(Integer.valueOf(234), doneAndSave(editor).getUserConditionsLowestWaterTemp());
        // Leaving the editor may show a dialog; its negative button is Save, and it is pressed
        // only if the dialog is showing.
        editor.onBackPressed();
        AppStart.settle();
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Save
        }
        // Waits until the editor is finishing, so the draft is stored before the log list is
        // opened.
        assertTrue(AppStart.settleUntil(editor::isFinishing));

        Activity yourLogs = CreateLogActivityTest.openYourLogs(MenuTest.openMenu());
        View draft = LogDataEditorActivityNewTest.shownText(yourLogs.getWindow().getDecorView(), "17.0 m");
        // The depth text sits inside the row, so the walk climbs to the first clickable ancestor.
        while (!draft.isClickable()) {
            draft = (View) draft.getParent(); // the log's row
        }
        draft.performClick();
        AppStart.settle();
        // no spot data on this phone: the editor asks again, and goes on
        if (ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppStart.settle();
        }
        // The activity started from the log list is the resumed editor.
        Activity resumed = AppStart.next(yourLogs);
        // Only the depth changes; the conditions page is not touched, so the stored 234 must
        // survive the reload and the second save unchanged.
        LogDataEditorActivityNewTest.type(LogDataEditorActivityNewTest.page(resumed).depthTimeView, 0, "17.5");
        TextView save = resumed.findViewById(R.id.btn_edit_button2);
        assertTrue("save enabled", save.isEnabled());
        save.performClick();
        long logId = EditSessionManager.getInstance().getLogId();
        AppStart.settle();
        assertEquals(Integer.valueOf(234), SybevexDataManager.getInstance().getLogById(logId).getLocalUserEdit().getUserConditionsLowestWaterTemp());
    }

    @Test
    public void airTankIsKept() throws IOException {
        Activity editor = openEditor("tank@example.com");
        open(editor, R.string.btn_create_log_air_tank);
        // Each numeric row is typed and left; the asserts below expect the same numbers back as
        // integers.
        type(editor, GearItem.AIR_MIX, "32");
        type(editor, GearItem.STARTING_PRESSURE, "200");
        type(editor, GearItem.ENDING_PRESSURE, "60");
        type(editor, GearItem.VOLUME, "12");
        pick(editor, GearItem.MATERIAL, editor.getString(R.string.btn_edit_log_air_tank_material_aluminium));
        LocalLogUserEdit kept = doneAndSave(editor);
        assertCompleted(editor, R.string.btn_create_log_air_tank);

        assertEquals(Integer.valueOf(32), kept.getUserGearAirMix());
        assertEquals(Integer.valueOf(200), kept.getUserGearStartPressure());
        assertEquals(Integer.valueOf(60), kept.getUserGearEndPressure());
        // Tank volume is stored as a floating value, compared with a tolerance.
        assertEquals(12.0, kept.getAirTankVolume(), 0.01);
        assertEquals(TankMaterial.ALUMINIUM.getServerValue(), kept.getAirTankMaterial());
    }

    /** Digits typed one by one: the row reports the number as it stands after each key. */
    @Test
    public void airMixTypedKeyByKeyIsReportedAsTyped() throws IOException {
        Activity editor = openEditor("keys@example.com");
        open(editor, R.string.btn_create_log_air_tank);
        // The air mix row's value field is an EditText, so keys can be appended to it.
        EditText airMix = (EditText) field(editor, GearItem.AIR_MIX);
        View row = airMix;
        // The loop climbs to the single-row view that owns the field; it assumes such an ancestor
        // exists.
        while (!(row instanceof LogEditorToolCategorySingleRowView)) {
            row = (View) row.getParent();
        }
        // Collects every value the row reports, in order.
        List<String> reported = new ArrayList<>();
        ((LogEditorToolCategorySingleRowView) row).setListener(new LogEditorToolCategorySingleRowView.OnInputChangeListener() {
            @Override
            public void onValueChanged(String value, boolean checked) {
                reported.add(value);
            }

            // Edit-state changes are ignored here.
            @Override
            public void onEditStateChanged(boolean hasPendingEdit) {
            }
        });
        airMix.requestFocus();
        // Each append is a separate text change, so the row first sees "3" and then "32".
        airMix.append("3");
        airMix.append("2");
        AppStart.settle();
        // Only the last report is checked; it must be "32", the number after both keys, and get
        // fails if nothing was reported.
        assertEquals("32", reported.get(reported.size() - 1));
    }

    @Test
    public void gearIsKeptAndHistoryFillsTheChoices() throws IOException {
        // the diver's published logs named their gear: the older one fins and a BCD, the last one another BCD
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("gear@example.com", "open-water-1", "Gear Diver", true);
        DiscoverRoutes posts = backend.routes(DiscoverRoutes.class);
        // Two published logs: the first names fins and a Scubapro BCD, the second only an Aqualung
        // BCD.
        posts.addDiveLog(diver, withGear("{fins: [{brand: 'Mares', model: 'Avanti Quattro'}], BCD: [{brand: 'Scubapro', model: 'Hydros'}]}"), "Reef");
        posts.addDiveLog(diver, withGear("{BCD: [{brand: 'Aqualung', model: 'Pro HD'}]}"), "Wreck");

        Activity editor = openEditor("gear@example.com");
        open(editor, R.string.lbl_edit_log_gear_title);
        // the BCD used last time is there already
        assertEquals("Aqualung Pro HD", field(editor, GearItem.BCD).getText().toString());
        pick(editor, GearItem.SUIT, editor.getString(R.string.btn_edit_log_gear_suit_type_wet_suit));
        type(editor, GearItem.WEIGHT, "6");
        // the fins: the models the diver used are offered, and the one chosen brings its brand
        TextView fins = field(editor, GearItem.FINS);
        // Tapping the fins value opens its brand and model inputs, inside the value's parent
        // block.
        fins.performClick();
        View block = (View) fins.getParent();
        AutoCompleteTextView brand = block.findViewById(R.id.widget_edit_log_tool_category_first_value);
        AutoCompleteTextView model = block.findViewById(R.id.widget_edit_log_tool_category_second_value);
        // Both inputs are emptied, so the model is then chosen starting from a blank field.
        brand.setText("");
        model.setText("");
        // The model suggestions come from the diver's history: the first is the fins model from
        // the older log.
        assertEquals("Avanti Quattro", model.getAdapter().getItem(0));
        model.requestFocus();
        // Entering a known model fills in its brand, checked next.
        model.setText("Avanti Quattro");
        AppStart.settle();
        assertEquals("Mares", brand.getText().toString());
        // The row's value text joins brand and model with a space.
        assertEquals("Mares Avanti Quattro", fins.getText().toString());
        LocalLogUserEdit kept = doneAndSave(editor);
        assertCompleted(editor, R.string.lbl_edit_log_gear_title);

        assertEquals(SuitType.WET.getServerValue(), kept.getUserGearSuitType());
        assertEquals(6.0, kept.getGearWeight(), 0.01);
        assertEquals("Aqualung", kept.getGearBcdBrand());
        assertEquals("Pro HD", kept.getGearBcdModel());
        assertEquals("Mares", kept.getGearFinsBrand());
        assertEquals("Avanti Quattro", kept.getGearFinsModel());
    }

    @Test
    public void storyKeepsItsMentionAndHashtag() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("story@example.com", "open-water-1", "Story Diver", true);
        EvtadexBackend.Account buddy = backend.addAccount("nemo@example.com", "open-water-1", "Nemo Reef", true);
        // Nemo becomes a buddy, so he can be offered for a mention.
        backend.routes(CommunityRoutes.class).makeBuddies(diver, buddy);

        Activity editor = openEditor("story@example.com");
        open(editor, R.string.btn_edit_log_tab_bar_notes);
        EditText story = editor.findViewById(R.id.story_text);
        TextView count = editor.findViewById(R.id.text_char_tips);
        story.append("Wreck dive with @");
        AppStart.settle();
        // "Wreck dive with @" is 17 characters, shown against the 2000 limit.
        assertEquals("(17/2000)", count.getText().toString());
        // N and e are typed one at a time with a settle after each, so the mention search sees
        // "@Ne".
        for (String typed : new String[] {"N", "e"}) {
            story.append(typed);
            AppStart.settle();
        }
        // the buddies one may mention are offered: the one chosen goes into the story
        TextView offered = AppStart.findViewWithText(editor.findViewById(R.id.buddy_selector), "Nemo Reef");
        // On failure the message dumps the view tree.
        assertNotNull(AppStart.viewTree(editor), offered);
        View row = offered;
        // Climbs to the ancestor that has a click listener, which is the offered buddy's row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppStart.settle();
        // No leading space is appended, so the full story below shows the mention was inserted
        // with a trailing space.
        story.append("and a #wreck");
        assertEquals("Wreck dive with @Nemo Reef and a #wreck", story.getText().toString());
        LocalLogUserEdit kept = doneAndSave(editor);

        // The stored story encodes the mention as [@buddy;id] with the buddy's owner id, while the
        // hashtag stays as typed.
        assertEquals("Wreck dive with [@buddy;" + buddy.ownerId + "] and a #wreck", kept.getUserEditStory());
        kept.resetMentionModels();
        // Read back, the mention models hold exactly one entry, whose target is the buddy.
        assertEquals(1, kept.getMentionModels().size());
        assertEquals(buddy.ownerId, kept.getMentionModels().get(0).getTargetId());
        // the editor's story card shows it
        assertEquals("Wreck dive with @Nemo Reef and a #wreck",
                ((TextView) editor.findViewById(R.id.story_card_content)).getText().toString());
    }

    /** A published dive log that names the given gear. */
    private static JsonObject withGear(String gear) {
        // A manual scuba log with fixed fields; the date is given in the comma-separated raw form
        // the app's logs use.
        JsonObject log = new JsonObject();
        log.addProperty("sourceType", "manual");
        log.addProperty("diveType", "Scuba");
        log.addProperty("diveDTRaw", "2026,9,20,8,0,0");
        log.addProperty("diveMaxDepth", 2200);
        log.addProperty("diveDuration", 2400);
        log.addProperty("airPressure", 1000);
        // Gson parses the gear text leniently, so its unquoted keys and single-quoted strings are
        // accepted.
        log.add("_DiveGear", JsonParser.parseString(gear));
        return log;
    }

    /** Taps the editor's card of the given title: its page is shown. */
    private static void open(Activity editor, int title) {
        // The card is the title's grandparent, and tapping it opens the page.
        TextView card = AppStart.findViewWithText(editor.getWindow().getDecorView(), editor.getString(title));
        assertNotNull(AppStart.viewTree(editor), card);
        ((View) card.getParent().getParent()).performClick();
        AppStart.settle();
        // The toolbar title equal to the card title shows that the page opened.
        assertEquals(editor.getString(title), ((TextView) editor.findViewById(R.id.log_editor_activity_toolbar_title)).getText().toString());
    }

    /** The editor's card of the given title shows its page done. */
    private static void assertCompleted(Activity editor, int title) {
        TextView card = AppStart.findViewWithText(editor.getWindow().getDecorView(), editor.getString(title));
        // The completed tip is looked up within the title's parent view.
        assertEquals(View.VISIBLE, ((View) card.getParent()).findViewById(R.id.selectable_completed_tip).getVisibility());
    }

    /** The value field of the page's row of the given category, found by its title. */
    private static TextView field(Activity editor, GearItem category) {
        // The search is limited to the edit fragment container, so text elsewhere in the editor
        // cannot match.
        TextView title = AppStart.findViewWithText(editor.findViewById(R.id.edit_fragment_container), editor.getString(category.getTitleResId()));
        assertNotNull(category + ":\n" + AppStart.viewTree(editor), title);
        View row = title;
        // Climbs from the title to the enclosing category view, whose value field is returned.
        while (!(row instanceof BaseLogEditToolCategoryView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.widget_edit_log_tool_category_value);
    }

    /** Opens the row's choices and taps the one shown with the given text. */
    private static void pick(Activity editor, GearItem category, String option) {
        TextView value = field(editor, category);
        value.performClick();
        AppStart.settle();
        // The choices are searched within the value's grandparent, where they appear after the
        // tap.
        TextView shown = AppStart.findViewWithText((View) value.getParent().getParent(), option);
        assertNotNull(option + ":\n" + AppStart.viewTree(editor), shown);
        View item = shown;
        // Climbs to the first ancestor with a click listener, which is the option's item.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppStart.settle();
        // After the pick, the value field shows the chosen text.
        assertEquals(option, value.getText().toString());
    }

    /** Types the text into the row's field, then leaves it. */
    private static void type(Activity editor, GearItem category, String text) {
        TextView value = field(editor, category);
        value.requestFocus();
        value.setText(text);
        // Clearing focus ends the edit by leaving the field, where
        // LogDataEditorActivityNewTest.type ends with the Done action instead.
        value.clearFocus();
        AppStart.settle();
    }

    /** Done on the page, then Save on the editor: what the log keeps. */
    static LocalLogUserEdit doneAndSave(Activity editor) {
        View done = editor.findViewById(R.id.btn_edit_button1);
        assertTrue("done enabled", done.isEnabled());
        // Done on the page returns to the editor, whose second button must then read Save and be
        // enabled.
        done.performClick();
        AppStart.settle();
        View save = editor.findViewById(R.id.btn_edit_button2);
        assertEquals(editor.getString(R.string.btn_common_save), ((TextView) save).getText().toString());
        assertTrue("save enabled", save.isEnabled());
        save.performClick();
        // The log id is read from the edit session right after Save, then used to poll until the
        // log has its edit.
        long logId = EditSessionManager.getInstance().getLogId();
        assertTrue(AppStart.settleUntil(() -> SybevexDataManager.getInstance().getLogById(logId).getLocalUserEdit() != null));
        return SybevexDataManager.getInstance().getLogById(logId).getLocalUserEdit();
    }

    /** Signs in, opens the menu's log drafts and starts a new log there: the editor reached. */
    static Activity openEditor(String email) throws IOException {
        // The backend is started or fetched here so the account can be added when missing.
        EvtadexBackend backend = AppStart.startBackend();
        if (backend.findAccount(email) == null) {
            backend.addAccount(email, "open-water-1", "Tool Diver", true);
        }
        // Every account these tests make uses the same password, so signing in works for a fresh
        // or an existing account.
        AppStart.signIn(email, "open-water-1");
        return LogDataEditorActivityNewTest.openEditor();
    }
}
