package com.evtadex.android.evtadex.common.connection.wifi.wifistorage.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * J21: the log editor's Wi-Fi import opens the selector on a DiveLink card (type 2); the user says
 * the phone is on the card's network, the card's media are listed, one is picked and downloaded,
 * and the selector returns it as a file.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaSelectorActivityTest {

    private WifiCardStandIn card;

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
        if (card != null) {
            card.stop();
        }
    }

    @Test
    public void listsTheCardsMediaAndReturnsTheOnePickedAsADownloadedFile() throws Exception {
        card = WifiCardStandIn.start(WifiCardStandIn.Kind.DIVELINK);
        byte[] photo = "photo of a turtle".getBytes(StandardCharsets.UTF_8);
        card.putFile("DCIM/100DIVE/turtle.jpg", photo);
        card.putFile("DCIM/100DIVE/notes.txt", "not media".getBytes(StandardCharsets.UTF_8));

        Activity selector = open(2);
        AlertDialog connect = (AlertDialog) ShadowDialog.getLatestDialog();
        connect.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

        RecyclerView grid = selector.findViewById(R.id.recycler_media_selector);
        assertTrue("the card's photo is listed", AppStart.settleUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.photo).performClick();
        selector.findViewById(R.id.btn_confirm).performClick();
        assertTrue("the selector closes", AppStart.settleUntil(selector::isFinishing));

        Intent result = shadowOf(selector).getResultIntent();
        ArrayList<MediaFile> files = result.getParcelableArrayListExtra("mediaFileList");
        assertEquals(1, files.size());
        assertTrue(files.get(0).name, files.get(0).name.endsWith("_turtle.jpg"));
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(files.get(0).localMediaUri.getPath())));
    }

    /** The selector as MediaEditorFragment2.openRemoteMediaSelector opens it. */
    private static Activity open(int wifiMediaType) {
        Intent intent = new Intent().putExtra("wifiMediaType", wifiMediaType).putExtra("maxSelection", 10);
        return Robolectric.buildActivity(MediaSelectorActivity.class, intent).setup().get();
    }
}
