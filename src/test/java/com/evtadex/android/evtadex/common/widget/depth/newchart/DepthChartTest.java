package com.evtadex.android.evtadex.common.widget.depth.newchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
    public void scrubbingTheProfileReadsItsDepthAndTimeAndMeetsItsPhotos() {
        AppStart.signOut();
        EvtadexBackend.Account diver = backend.addAccount("profiler@example.com", "profiler-1", "Profile Diver", true);
        // A sample every 10 minutes, in raw pressure over the surface's 1000 (100 a metre in fresh
        // water): down to 18 m, up to 12 m, back up.
        JsonObject log = new JsonObject();
        log.addProperty("sourceType", "sybevex");
        log.addProperty("diveType", "Scuba");
        log.addProperty("airPressure", 1000);
        log.addProperty("diveMaxDepth", 2800);
        log.addProperty("diveDuration", 1800);
        log.addProperty("diveSampleInterval", 600);
        long start = 1714555800L;
        log.addProperty("diveDTRawUTC", start);
        JsonArray profile = new JsonArray();
        int[][] points = {{0, 1000}, {600, 2800}, {1200, 2200}, {1800, 1000}};
        for (int[] point : points) {
            JsonObject sample = new JsonObject();
            sample.addProperty("time", point[0]);
            sample.addProperty("pressure", point[1]);
            profile.add(sample);
        }
        log.add("_diveProfile", profile);
        JsonObject post = new JsonObject();
        post.addProperty("content", "Profile of the morning dive");
        post.add("fenveTix", log);
        // Photos taken as the dive starts, 10 and 20 minutes in.
        JsonArray medias = new JsonArray();
        for (int taken : new int[]{0, 600, 1200}) {
            JsonObject photo = new JsonObject();
            photo.addProperty("type", "Photo");
            photo.addProperty("url", backend.getBaseUrl() + "media/" + taken + ".jpg");
            photo.addProperty("timestamp", String.valueOf(start + taken));
            medias.add(photo);
        }
        post.add("medias", medias);
        backend.routes(DiscoverRoutes.class).addPost(diver, post);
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
        RecyclerView gallery = card.findViewById(R.id.dive_photo_gallery);
        assertEquals("the deepest before scrubbing", "18.0 m", depth.getText().toString());
        assertEquals("30 min", time.getText().toString());

        // The finger stops half way along: 15 minutes in, the profile reads on at its next sample,
        // where the last photo was taken.
        View chart = card.findViewById(R.id.dive_chart_view);
        DiscoverFeedsTest.drag(chart, chart.getWidth() / 8, chart.getHeight() / 2, chart.getWidth() / 2, chart.getHeight() / 2);
        assertEquals("12.0 m", depth.getText().toString());
        assertEquals("20 min", time.getText().toString());
        assertEquals(main.getString(R.string.lbl_discover_fenvetix_depth),
                ((TextView) card.findViewById(R.id.dive_depth_time_info).findViewById(R.id.depth_text_title)).getText().toString());
        assertTrue("the last photo shows", AppStart.settleUntil(() ->
                ((LinearLayoutManager) gallery.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 2));

        // Swiping back to the photo before reads the profile where it was taken.
        swipeSlowly(gallery, gallery.getWidth() / 8, gallery.getWidth() * 7 / 8);
        assertEquals("18.0 m", depth.getText().toString());
        assertEquals("10 min", time.getText().toString());

        // A scrub that the system cancels still hands the reading back to the photos: swiping on
        // to the last photo reads the profile where it was taken.
        long down = SystemClock.uptimeMillis();
        int y = chart.getHeight() / 2;
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, chart.getWidth() / 4, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 16, MotionEvent.ACTION_MOVE, chart.getWidth() / 8, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down + 32, MotionEvent.ACTION_CANCEL, chart.getWidth() / 8, y, 0));
        AppStart.settle();
        swipeSlowly(gallery, gallery.getWidth() * 7 / 8, gallery.getWidth() / 8);
        assertEquals("12.0 m", depth.getText().toString());
        assertEquals("20 min", time.getText().toString());
    }

    /** The user moves a finger across the view, from one x to another, and rests it there before letting go: no fling. */
    private static void swipeSlowly(View view, int fromX, int toX) {
        int y = view.getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, toX, y, 0));
        AppStart.settle();
    }
}
