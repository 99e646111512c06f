/*
 * Drives MediaSelectorActivity end to end under Robolectric against a WifiCardStandIn HTTP server.
 * Each test starts a card of one kind, puts files on it and opens the selector through open() with
 * the phone's SSID set. Most tests then go through assertImportsTheFirstMedium, which answers the
 * connect dialog, waits with AppStart.settleUntil for the grid, picks the first item and confirms.
 * It then checks that the returned file's bytes match what was put on the card. The backend runs
 * once for the whole class, and stopCard stops each test's card, which also clears its host
 * settings.
 */
package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * The log editor's Wi-Fi import opens the selector on the card or camera whose network the
 * phone is on (a DiveLink card on any other network); the user says the phone is on the card's
 * network, the card's media are listed, one is picked and downloaded, and the selector returns it
 * as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectorActivityTest {

    /**
     * The current test's running card, kept so stopCard can stop it; a test that stops the card
     * itself sets this to null.
     */
    private WifiCardStandIn card;

    /**
     * Runs the folder listings in the order a busy phone may: a folder started while another is
     * being read is read to its end, and the main thread takes its result, before the other goes on.
     */
    private static final Executor SUB_FOLDER_FIRST = task -> {
        // A listing submitted from the main thread gets its own thread, so the main looper is not
        // blocked waiting on it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task).start();
            return;
        }
        // A listing submitted from a worker thread runs inline. The countDown posted after it runs
        // on the main looper only after what was already queued there, so the outer listing waits
        // for that. If the main looper does not turn within 10 seconds, the await ends anyway and
        // the outer listing goes on.
        task.run();
        CountDownLatch taken = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(taken::countDown);
        try {
            taken.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the pool thread still sees it.
            Thread.currentThread().interrupt();
        }
    };

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @After
    public void stopCard() {
        // card is null when the test stopped it itself or when start threw.
        if (card != null) {
            card.stop();
        }
    }

    @Test
    public void listsTheCardsMediaAndReturnsTheOnePickedAsADownloadedFile() throws Exception {
        // Three files in two folders. notes.txt is not counted, so 2 items are expected,
        // turtle.jpg and wreck.mp4, with turtle.jpg first.
        card = WifiCardStandIn.start(WifiCardStandIn.Kind.DIVELINK);
        byte[] photo = "photo of a turtle".getBytes(StandardCharsets.UTF_8);
        card.putFile("DCIM/100DIVE/turtle.jpg", photo);
        card.putFile("DCIM/100DIVE/notes.txt", "not media".getBytes(StandardCharsets.UTF_8));
        card.putFile("DCIM/101DIVE/wreck.mp4", "video of a wreck".getBytes(StandardCharsets.UTF_8));
        // The folder listings of this test run through SUB_FOLDER_FIRST, so a listing started from
        // a worker thread runs inline before its caller goes on.
        ShadowPausedAsyncTask.overrideExecutor(SUB_FOLDER_FIRST);

        assertImportsTheFirstMedium(open("Home network"), 2, "_turtle.jpg", photo);
    }

    @Test
    public void onAFlashAirCardsNetworkItsPhotosAreImported() throws Exception {
        // Of ray.jpg, clip.mp4 and eel.jpg the expected count is 2, so the video is left out, and
        // ray.jpg is first.
        card = WifiCardStandIn.start(WifiCardStandIn.Kind.FLASHAIR);
        byte[] photo = "photo of a ray".getBytes(StandardCharsets.UTF_8);
        card.putFile("DCIM/101OLYMP/ray.jpg", photo);
        card.putFile("DCIM/101OLYMP/clip.mp4", "a video FlashAir does not list".getBytes(StandardCharsets.UTF_8));
        card.putFile("DCIM/102OLYMP/eel.jpg", "photo of an eel".getBytes(StandardCharsets.UTF_8));
        ShadowPausedAsyncTask.overrideExecutor(SUB_FOLDER_FIRST);

        assertImportsTheFirstMedium(open("flashair_a1b2c3"), 2, "_ray.jpg", photo);
    }

    @Test
    public void onACamerasNetworkItsMediaAreImported() throws Exception {
        // The .THM file is not counted: 1 item, the JPG. This single-folder test keeps the default
        // executor.
        card = WifiCardStandIn.start(WifiCardStandIn.Kind.GOPRO);
        byte[] photo = "photo of a reef shark".getBytes(StandardCharsets.UTF_8);
        card.putFile("100GOPRO/GOPR0001.JPG", photo);
        card.putFile("100GOPRO/GOPR0001.THM", "a thumbnail file".getBytes(StandardCharsets.UTF_8));

        assertImportsTheFirstMedium(open("GoPro Reef"), 1, "_GOPR0001.JPG", photo);
    }

    @Test
    public void aMediumTheCardNoLongerServesIsNotReturned() throws Exception {
        // The card is stopped after the pick and before confirm, so the download fails; the
        // selector must still close, returning an empty list.
        card = WifiCardStandIn.start(WifiCardStandIn.Kind.GOPRO);
        card.putFile("100GOPRO/GOPR0002.JPG", "photo of a wreck".getBytes(StandardCharsets.UTF_8));
        Activity selector = open("GoPro Reef");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        RecyclerView grid = selector.findViewById(R.id.recycler_media_selector);
        assertTrue("the card's media are listed", AppStart.settleUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
        card.stop();
        // Cleared so stopCard does not stop the server and clear the host settings a second time.
        card = null;
        selector.findViewById(R.id.btn_confirm).performClick();
        assertTrue("the selector closes", AppStart.settleUntil(selector::isFinishing));

        ArrayList<MediaFile> files = shadowOf(selector).getResultIntent().getParcelableArrayListExtra("mediaFileList");
        assertEquals(0, files.size());
    }

    /**
     * The user says the phone is on the card's network, the card's media are listed, the first is
     * picked and downloaded, and the selector returns it as a file.
     */
    private static void assertImportsTheFirstMedium(Activity selector, int listed, String nameEnd, byte[] content) throws IOException {
        // The latest dialog is the connect prompt the selector showed while opening; its neutral
        // button leads on to the listing.
        AlertDialog connect = (AlertDialog) ShadowDialog.getLatestDialog();
        connect.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        RecyclerView grid = selector.findViewById(R.id.recycler_media_selector);
        // listed is the expected grid size, for example 2 in the DiveLink test. Waiting also for
        // the first holder ensures the item is laid out, since findViewHolderForAdapterPosition
        // gives null before that.
        assertTrue("the card's media are listed", AppStart.settleUntil(() -> grid.getAdapter().getItemCount() == listed && grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
        selector.findViewById(R.id.btn_confirm).performClick();
        assertTrue("the selector closes", AppStart.settleUntil(selector::isFinishing));

        Intent result = shadowOf(selector).getResultIntent();
        ArrayList<MediaFile> files = result.getParcelableArrayListExtra("mediaFileList");
        assertEquals(1, files.size());
        assertTrue(files.get(0).name, files.get(0).name.endsWith(nameEnd));
        // The bytes on disk at localMediaUri must equal what the card served, which proves the
        // download and not only the listing.
        assertArrayEquals(content, Files.readAllBytes(Paths.get(files.get(0).localMediaUri.getPath())));
    }

    /** The selector as MediaEditorFragment2.openRemoteMediaSelector opens it, the phone on the named Wi-Fi network. */
    private static Activity open(String network) {
        // The SSID is set on a shadow WifiInfo and installed as the WifiManager's connection info
        // before the media type is computed from the app.
        Application app = RuntimeEnvironment.getApplication();
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(network);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connection);
        Intent intent = new Intent().putExtra("wifiMediaType", WifiStorageFactory.typeOfNetwork(app)).putExtra("maxSelection", 10);
        // setup() takes the activity through create, start and resume before it is returned;
        // maxSelection 10 allows more than the one pick.
        return Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
    }
}
