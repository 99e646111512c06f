/*
 * Tests the post editor end to end. Each test opens it through openEditor, fills in a caption plus
 * a link, photo or dive-spot tag, and submits through post. The test then polls the backend until
 * the first post belongs to this diver before checking the stored fields. A loopback HttpServer
 * serves one page with open-graph tags, so the link preview is fetched locally. The photo test
 * writes a JPEG and feeds it back as the picker's result. The location test runs the search screen
 * itself and hands its result back to the editor, since Robolectric does not run activities
 * started for a result.
 */
package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.PlanetRoutes;
import com.evtadex.backend.StandInRoutes;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The post editor: a post with text, a link and its preview, its privacy and an @mention; a post with photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostEditorTest {

    /**
     * Shared by every test in the class; started and stopped together with the site below.
     */
    private static EvtadexBackend backend;
    /** A web page with its open-graph tags, as a shared link's site serves it. */
    private static HttpServer site;
    private EvtadexBackend.Account diver;
    private DiscoverRoutes discover;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
        // Port 0 lets the system choose a free port on the loopback address; it is read back later
        // when the link is built.
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same page, so any link to this server previews as "Reef Report".
        site.createContext("/", exchange -> {
            byte[] page = ("<html><head><meta property=\"og:title\" content=\"Reef Report\">"
                    + "<meta property=\"og:description\" content=\"Visibility 30 m\">"
                    + "<meta property=\"og:image\" content=\"http://127.0.0.1/reef.jpg\"></head></html>").getBytes(StandardCharsets.UTF_8);
            // The byte length is sent as the response length, and the body is then written and
            // closed in the try block.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        site.start();
    }

    @AfterClass
    public static void stopBackend() {
        // The site is stopped with no delay before the backend is shut down.
        site.stop(0);
        AppStart.stopBackend();
    }

    @Before
    public void account() {
        AppStart.signOut();
        discover = backend.routes(DiscoverRoutes.class);
        diver = backend.addAccount("editor" + System.nanoTime() + "@example.com", "post-editor-1", "Poster", true);
        AppStart.signIn(diver.email, "post-editor-1");
    }

    @Test
    public void postTextWithALinkPreviewPrivacyAndAMention() {
        EvtadexBackend.Account buddy = backend.addAccount("coral" + System.nanoTime() + "@example.com", "post-editor-2", "Coral Buddy", true);
        // Making the two accounts buddies is what lets the editor offer this account as a mention.
        backend.community().makeBuddies(diver, buddy);
        Activity main = AppStart.launch();
        Activity editor = openEditor(main);

        EditText caption = editor.findViewById(R.id.post_caption);
        String link = "http://127.0.0.1:" + site.getAddress().getPort() + "/reef";
        // The trailing space separates the link from the mention text typed after it.
        caption.append("Read " + link + " ");
        assertTrue("the preview shows", AppStart.settleUntil(() -> "Reef Report".contentEquals(((TextView) editor.findViewById(R.id.open_graph_title)).getText())));
        // The mention query is typed in two steps with a settle between, and the list is awaited
        // only after the second step, when the query reads @Cora.
        caption.append("with @Cor");
        AppStart.settle();
        caption.append("a");
        RecyclerView mentions = editor.findViewById(R.id.buddy_selector).findViewById(R.id.select_list);
        assertTrue("the buddy is offered", AppStart.settleUntil(() -> AppStart.findViewWithText(mentions, "Coral Buddy") != null));
        View offered = AppStart.findViewWithText(mentions, "Coral Buddy");
        // The loop climbs to the nearest clickable ancestor, the view that handles the tap on the
        // offered buddy.
        while (!offered.isClickable()) {
            offered = (View) offered.getParent();
        }
        offered.performClick();
        ((Spinner) editor.findViewById(R.id.spinner_privacy)).setSelection(1);
        AppStart.settle();

        post(editor);
        // A post counts only when the first listed post belongs to this diver.
        assertTrue("the post is kept", AppStart.settleUntil(() -> !discover.posts().isEmpty()
                && discover.posts().get(0).get("userId").getAsString().equals(diver.ownerId)));
        JsonObject kept = discover.posts().get(0);
        // A post with a link is stored with postType "url" and the page's open-graph fields, and
        // privacy choice 1 is stored as "buddies".
        assertEquals("url", kept.get("postType").getAsString());
        assertEquals(link, kept.get("ogUrl").getAsString());
        assertEquals("Reef Report", kept.get("ogTitle").getAsString());
        assertEquals("buddies", kept.get("privacy").getAsString());
        assertEquals(buddy.ownerId, kept.getAsJsonArray("mentions").get(0).getAsJsonObject().get("targetId").getAsString());
        // The stored content has the full buddy name where "@Cora" was typed.
        assertTrue(kept.get("content").getAsString(), kept.get("content").getAsString().contains("with @Coral Buddy"));
        assertTrue("the editor closes", AppStart.settleUntil(editor::isFinishing));
    }

    @Test
    public void postPhotos() throws IOException {
        // Storage permissions are granted before the editor opens so that it can read the photo
        // file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = AppStart.launch();
        Activity editor = openEditor(main);
        // A 64 by 48 pixel blue bitmap is written as a JPEG at quality 90 into the app's external
        // files directory.
        File photo = new File(editor.getExternalFilesDir(null), "reef.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        editor.findViewById(R.id.btn_control_photo).performClick();
        AppStart.settle();
        // The photo control starts a chooser for a result, and receiveResult returns RESULT_OK
        // with the file's URI as data, which is what a picker would send back.
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppStart.settle();
        ((EditText) editor.findViewById(R.id.post_caption)).setText("Blue water today");
        post(editor);

        assertTrue("the post is kept", AppStart.settleUntil(() -> !discover.posts().isEmpty()
                && discover.posts().get(0).get("userId").getAsString().equals(diver.ownerId)));
        JsonObject kept = discover.posts().get(0);
        assertEquals("photo", kept.get("postType").getAsString());
        String url = kept.getAsJsonArray("medias").get(0).getAsJsonObject().get("url").getAsString();
        // The media URL must lead to an object that the backend's storage routes hold, which shows
        // the upload happened.
        assertNotNull("the photo is stored at " + url, backend.routes(StandInRoutes.class).objectAt(url));
    }

    @Test
    public void tagADiveSpotOnAPost() {
        // The test seeds a country, a region and a spot, whose returned id is checked on the saved
        // post.
        PlanetRoutes planet = backend.routes(PlanetRoutes.class);
        planet.addCountry("PW", "Palau", "Oceania", false);
        String region = planet.addRegion("PW", "Rock Islands", 7.2, 134.4, false);
        String spotId = planet.addSpot(region, "German Channel", 7.15, 134.3, false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppStart.signOut();
        AppStart.signIn(diver.email, "post-editor-1");
        Activity main = AppStart.launch();
        Activity editor = openEditor(main);

        editor.findViewById(R.id.btn_control_location).performClick();
        AppStart.settle();
        ShadowActivity.IntentForResult tagging = shadowOf(editor).getNextStartedActivityForResult();
        // The tagging intent is launched as its own activity because a started-for-result screen
        // does not run by itself.
        Activity search = AppStart.launch(tagging.intent);
        assertTrue("reached " + search, search instanceof TagLocationSearchActivity);
        ((EditText) search.findViewById(R.id.dive_spot_search_bar)).setText("German");
        RecyclerView results = search.findViewById(R.id.recylcler_search_result);
        assertTrue("the spot is found", AppStart.settleUntil(() -> AppStart.findViewWithText(results, "German Channel") != null));
        View found = AppStart.findViewWithText(results, "German Channel");
        // The loop climbs to the result list's direct child, the item that takes the tap.
        while (found.getParent() != results) {
            found = (View) found.getParent();
        }
        found.performClick();
        AppStart.settle();
        // The toolbar action finishes the search screen, and its result code and intent are then
        // passed back to the editor by hand.
        search.findViewById(R.id.fragment_toolbar_action).performClick();
        assertTrue(search.isFinishing());
        shadowOf(editor).receiveResult(tagging.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppStart.settle();
        assertEquals("German Channel", ((TextView) editor.findViewById(R.id.tv_location_tag_name)).getText().toString());

        ((EditText) editor.findViewById(R.id.post_caption)).setText("Manta cleaning station");
        post(editor);
        assertTrue("the post is kept", AppStart.settleUntil(() -> !discover.posts().isEmpty()
                && discover.posts().get(0).get("userId").getAsString().equals(diver.ownerId)));
        // The saved post keeps the tagged spot's id as checkInSpotId.
        assertEquals(spotId, discover.posts().get(0).get("checkInSpotId").getAsString());
    }

    /** The post editor, from the Discover tab's create-post button and the type selector. */
    static Activity openEditor(Activity main) {
        // The create button opens a type selector dialog, and its create-post entry starts the
        // editor.
        main.findViewById(R.id.create_post_button).performClick();
        AppStart.settle();
        Dialog selector = ShadowDialog.getLatestDialog();
        selector.findViewById(R.id.create_post_button_container).performClick();
        Activity editor = AppStart.next(main);
        assertTrue("reached " + editor, editor instanceof PostEditorActivity);
        return editor;
    }

    /** Taps post and confirms. */
    static void post(Activity editor) {
        // Posting opens a confirmation dialog, and its positive button confirms it; callers still
        // poll the backend, because the save lands only after settling.
        editor.findViewById(R.id.btn_control_post).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
    }
}
