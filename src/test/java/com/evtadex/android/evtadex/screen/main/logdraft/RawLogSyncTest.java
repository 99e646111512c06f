package com.evtadex.android.evtadex.screen.main.logdraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evtadex.android.dao.SybevexLogFactoryHelper;
import com.evtadex.android.evtadex.common.manager.RawLogSyncIntentService;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.sybevex.SybevexDataManager;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.LogRoutes;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.fenvetix.model.FenveTix;
import app.data.GsonFactory;

/**
 * The raw-log sync at the app's start brings the phone's logs in step with the backend's: a
 * new log comes in, one trashed and one posted elsewhere go, and the posted log's key is kept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RawLogSyncTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void localLogsFollowTheBackend() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        EvtadexBackend.Account diver = backend.addAccount("sync@example.com", "open-water-1", "Sync Diver", true);
        LogRoutes logs = backend.routes(LogRoutes.class);
        String added = logs.addRawLog(diver, CreateLogActivityTest.rawLog("2026,11,3,9,30,0", 1850), false).get("_id").getAsString();
        JsonObject trashed = logs.addRawLog(diver, CreateLogActivityTest.rawLog("2026,8,1,9,0,0", 1500), true);
        JsonObject posted = logs.addRawLog(diver, CreateLogActivityTest.rawLog("2026,8,2,9,0,0", 1600), false);
        JsonObject carried = posted.deepCopy();
        carried.add("id", posted.get("_id"));
        JsonObject post = backend.routes(DiscoverRoutes.class).addDiveLog(diver, carried, "Posted from the tablet");
        post.addProperty("publishTime", System.currentTimeMillis() / 1000 - 3600);
        AppStart.signIn("sync@example.com", "open-water-1");
        // the phone kept both from an earlier sync, before they were trashed and posted on another
        SybevexLogFactoryHelper.storeRawLogToDataBase(GsonFactory.createGsonBuilder().create().fromJson(trashed, FenveTix.class));
        SybevexLogFactoryHelper.storeRawLogToDataBase(GsonFactory.createGsonBuilder().create().fromJson(posted, FenveTix.class));
        List<String> ids = List.of(added, trashed.get("_id").getAsString(), posted.get("_id").getAsString());
        assertEquals(ids.subList(1, 3), localOf(ids));

        AppStart.launch();
        AppStart.runStartedServices();
        String postedKey = posted.get("key").getAsString();
        assertTrue(AppStart.settleUntil(() -> RawLogSyncIntentService.isKeyInLogKeyTable(postedKey)));
        assertEquals(List.of(added), localOf(ids));
    }

    /** Which of the backend's logs the phone holds (an earlier test's logs may stay in its database). */
    private static List<String> localOf(List<String> ids) {
        List<String> local = new ArrayList<>(SybevexDataManager.getInstance().getServerLogIds());
        local.retainAll(ids);
        return local;
    }
}
