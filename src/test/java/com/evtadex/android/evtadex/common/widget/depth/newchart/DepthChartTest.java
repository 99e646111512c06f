package com.evtadex.android.evtadex.common.widget.depth.newchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.discover.DiscoverFeedsTest;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

/** A dive log's depth profile in its card: scrubbed, it reads the depth and time of the profile there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DepthChartTest {

    private static EvtadexBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void scrubbingTheProfileReadsItsDepthAndTime() {
        AppStart.signOut();
        EvtadexBackend.Account diver = backend.addAccount("profiler@example.com", "profiler-1", "Profile Diver", true);
        // Raw pressure over the surface's 1000: 100 a metre in fresh water. Down to 18 m, up to 12 m, back up.
        JsonObject log = new JsonObject();
        log.addProperty("sourceType", "sybevex");
        log.addProperty("diveType", "Scuba");
        log.addProperty("airPressure", 1000);
        log.addProperty("diveMaxDepth", 2800);
        log.addProperty("diveDuration", 1800);
        JsonArray profile = new JsonArray();
        int[][] points = {{0, 1000}, {600, 2800}, {1200, 2200}, {1800, 1000}};
        for (int[] point : points) {
            JsonObject sample = new JsonObject();
            sample.addProperty("time", point[0]);
            sample.addProperty("pressure", point[1]);
            sample.addProperty("temperature", 240);
            profile.add(sample);
        }
        log.add("_diveProfile", profile);
        backend.routes(DiscoverRoutes.class).addDiveLog(diver, log, "Profile of the morning dive");
        AppStart.signIn("profiler@example.com", "profiler-1");

        Activity main = AppStart.launch();
        DiscoverFeedsTest.clickTab(main, "Dive logs");
        assertTrue(AppStart.settleUntil(() -> AppStart.findViewWithText(main.getWindow().getDecorView(), "Profile of the morning dive") != null));
        View card = AppStart.findViewWithText(main.getWindow().getDecorView(), "Profile of the morning dive");
        while (card.findViewById(R.id.dive_depth_bar_view) == null) {
            card = (View) card.getParent();
        }
        TextView depth = card.findViewById(R.id.dive_depth_time_info).findViewById(R.id.depth_text_value);
        TextView time = card.findViewById(R.id.dive_depth_time_info).findViewById(R.id.time_text_value);
        assertEquals("the deepest before scrubbing", "18.0 m", depth.getText().toString());
        assertEquals("30 min", time.getText().toString());

        // The finger stops half way along: 15 minutes in, the profile reads on at its next sample.
        View chart = card.findViewById(R.id.dive_chart_view);
        DiscoverFeedsTest.drag(chart, chart.getWidth() / 8, chart.getHeight() / 2, chart.getWidth() / 2, chart.getHeight() / 2);
        assertEquals("12.0 m", depth.getText().toString());
        assertEquals("20 min", time.getText().toString());
        assertEquals(main.getString(R.string.lbl_discover_fenvetix_depth),
                ((TextView) card.findViewById(R.id.dive_depth_time_info).findViewById(R.id.depth_text_title)).getText().toString());
    }
}
