/*
 * Checks push end to end against the backend, with Play services reported as available. At launch
 * the app registers, and the backend must then hold exactly one endpoint for the account, the same
 * one the registration service keeps. Each notification the backend sends reaches the app as a
 * started service. Running that service either shows a notification or updates the signed-in
 * account. Robolectric only records service starts, so the test runs each queued one itself.
 */
package com.evtadex.android.evtadex.common.utility.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.android.evtadex.screen.main.MainActivityNew;
import com.evtadex.backend.EvtadexBackend;
import com.evtadex.backend.NotificationRoutes;
import com.evtadex.backend.StandInRoutes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** Push: the app registers for it at start, and shows what is pushed to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PlayServicesDevice.class)
public class PushTest {

    /**
     * One backend serves every test of the class; the app reads its address at start, so it must
     * be running before any Application exists.
     */
    @BeforeClass
    public static void startBackend() throws IOException {
        AppStart.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void registersAtStartThenShowsABuddyRequestAndTheActivation() throws IOException {
        // Returns the backend started above, since startBackend only creates one while none is
        // running.
        EvtadexBackend backend = AppStart.startBackend();
        StandInRoutes push = backend.routes(StandInRoutes.class);
        EvtadexBackend.Account me = backend.addAccount("push@example.com", "open-water-1", "Push Diver", false);
        EvtadexBackend.Account asker = backend.addAccount("asker@example.com", "open-water-2", "Asker", true);
        AppStart.signIn("push@example.com", "open-water-1");

        Activity main = AppStart.launch();
        assertTrue("reached " + main, main instanceof MainActivityNew);
        // This runs the services queued during launch; without it, no registration call ever
        // reaches the backend.
        AppStart.runStartedServices();
        // The registration call can come after a first quiet spell, so this polls rather than
        // settling once.
        assertTrue(AppStart.settleUntil(() -> push.pushEndpointsOf(me).size() == 1));
        assertEquals(push.pushEndpointsOf(me).iterator().next(), RegistrationIntentService.getRegistrationArn());

        backend.routes(NotificationRoutes.class).notify(me, asker, "REQUEST_AS_BUDDY", "Asker wants to be your buddy", Map.of());
        // Waits for the service start, because the push arrives on another thread.
        assertTrue(AppStart.settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        AppStart.runStartedServices();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Asker wants to be your buddy", shadowOf(shown.get(0)).getContentText().toString());

        // The flag is set on the backend before the push, so the last check passes only if the app
        // takes the flag from the backend after this push.
        me.emailVerified = "y";
        backend.routes(NotificationRoutes.class).notify(me, me, "ACTIVE_ACCOUNT", "Your account is active", Map.of());
        assertTrue(AppStart.settleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null));
        AppStart.runStartedServices();
        assertEquals("y", UserAccountManager.getInstance().getEmailVerified());
    }
}
