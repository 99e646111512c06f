package com.evtadex.android.evtadex.screen.main.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtadex.android.evtadex.R;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.DiscoverRoutes;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;

/** The rating card, shown in the feed once the user has read enough dive posts: rate the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRatingTest {

    @BeforeClass
    public static void startBackend() throws IOException {
        // The backend is started once for the class. Each test calls startBackend again only to
        // get a handle on it, since no static field keeps it.
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void rateTheAppFromTheCardInTheFeed() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        // Unlike the other Discover tests, these addresses are fixed rather than suffixed with a
        // timestamp. Each test uses its own pair of addresses.
        EvtadexBackend.Account reader = backend.addAccount("rater@example.com", "app-rating-1", "Keen Reader", true);
        EvtadexBackend.Account author = backend.addAccount("prolific@example.com", "app-rating-2", "Prolific", true);
        // Ten posts give the feed enough rows to read past before the card is reached. The list is
        // found by waiting for the last one added.
        for (int i = 1; i <= 10; i++) {
            discover.addPost(author, "Reading material " + i);
        }
        AppStart.signIn("rater@example.com", "app-rating-1");
        Activity main = AppStart.launch();
        // shownList waits until the text is on screen, then climbs from that text to the main
        // Discover RecyclerView.
        RecyclerView list = DiscoverFeedsTest.shownList(main, "Reading material 10");

        // The reader reads down the feed, a post at a time, until the card shows.
        for (int i = 0; i < 9 && DiscoverFeedsTest.shownView(list, R.id.rating_app_message) == null; i++) {
            // Each drag moves the finger from three quarters to one quarter of the list's height,
            // so half the height per drag: 400 px on an 800 px list. The loop stops as soon as the
            // card is visible, or after nine drags.
            DiscoverFeedsTest.drag(list, list.getWidth() / 2, list.getHeight() * 3 / 4, list.getWidth() / 2, list.getHeight() / 4);
        }
        View card = DiscoverFeedsTest.shownView(list, R.id.rating_app_message);
        // This fails if nine drags were not enough to bring the card into view.
        assertTrue("the rating card shows", card != null);
        ((View) card.getParent()).findViewById(R.id.button_confirm).performClick();

        // Robolectric records the intent started by the confirm tap, and this takes the next one
        // from that record.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from main.getPackageName(), so the check follows whatever package
        // the app runs under.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // List.of("rating").equals(...) passes only when the reader's ratings hold exactly that
        // one entry. It is polled because the backend is written to after the intent is fired.
        assertTrue("the rating is kept", AppStart.settleUntil(() -> List.of("rating").equals(discover.ratings(reader))));
    }

    @Test
    public void aDeclinedCardAsksToRateAgainWhenShownAgain() throws IOException {
        EvtadexBackend backend = AppStart.startBackend();
        DiscoverRoutes discover = backend.routes(DiscoverRoutes.class);
        backend.addAccount("decliner@example.com", "app-rating-3", "Picky Reader", true);
        EvtadexBackend.Account author = backend.addAccount("steady@example.com", "app-rating-4", "Steady", true);
        for (int i = 1; i <= 10; i++) {
            discover.addPost(author, "More reading " + i);
        }
        AppStart.signIn("decliner@example.com", "app-rating-3");
        Activity main = AppStart.launch();
        RecyclerView list = DiscoverFeedsTest.shownList(main, "More reading 10");
        for (int i = 0; i < 9 && DiscoverFeedsTest.shownView(list, R.id.rating_app_message) == null; i++) {
            DiscoverFeedsTest.drag(list, list.getWidth() / 2, list.getHeight() * 3 / 4, list.getWidth() / 2, list.getHeight() / 4);
        }
        View card = DiscoverFeedsTest.shownView(list, R.id.rating_app_message);
        ((View) card.getParent()).findViewById(R.id.button_decline).performClick();
        // After declining, the same TextView that held the rating message now shows the improve
        // title. That is why the card is cast to TextView here.
        assertEquals(main.getString(R.string.lbl_discover_improve_title), ((TextView) card).getText().toString());

        // Down to the end of the feed and back to the top, then down again to the card.
        DiscoverFeedsTest.dragToEnd(list);
        // scrollToPosition jumps straight to the top without a drag. The settle that follows lets
        // the list lay out again before the next search.
        list.scrollToPosition(0);
        AppStart.settle();
        // On the way back down, up to twelve drags are allowed rather than nine. The loop still
        // stops at the first visible card.
        for (int i = 0; i < 12 && DiscoverFeedsTest.shownView(list, R.id.rating_app_message) == null; i++) {
            DiscoverFeedsTest.drag(list, list.getWidth() / 2, list.getHeight() * 3 / 4, list.getWidth() / 2, list.getHeight() / 4);
        }
        TextView again = (TextView) DiscoverFeedsTest.shownView(list, R.id.rating_app_message);
        // The card that shows again must carry the rating message, not the improve title left over
        // from the decline.
        assertEquals(main.getString(R.string.lbl_discover_rating_message), again.getText().toString());
    }
}
