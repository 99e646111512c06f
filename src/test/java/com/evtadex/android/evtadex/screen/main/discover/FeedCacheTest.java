package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;


import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.settings.SettingsActivity;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** The feed and post caches keep the Live feed between openings, offline too; clearing the content cache empties them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCacheTest {

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void theFeedIsKeptBetweenOpeningsUntilTheCacheIsCleared() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account author = backend.addAccount("cached@example.com", "feed-cache-1", "Cached Author", true);
        backend.routes(DiscoverRoutes.class).addPost(author, "Kept for offline reading");
        AppStart.signIn("cached@example.com", "feed-cache-1");
        Activity first = AppStart.launch();
        DiscoverFeedsTest.shownList(first, "Kept for offline reading");
        first.finish();
        AppStart.settle();

        // Offline: the backend is gone, the next opening shows what was kept.
        AppStart.stopBackend();
        Activity second = AppStart.launch();
        assertNotNull(DiscoverFeedsTest.shownList(second, "Kept for offline reading"));

        Activity settings = AppStart.launch(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.main_app_setting_clear_content_cache_container).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.settle();
        Activity third = AppStart.launch();
        AppStart.settle();
        assertNull("the cleared feed is empty", AppStart.findViewWithText(third.getWindow().getDecorView(), "Kept for offline reading"));
    }

}
