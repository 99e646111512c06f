/*
 * Checks that signing in schedules a token check, and that firing it renews the token. The test
 * reads the access token and its expiry, given in seconds and turned into milliseconds. It then
 * takes the next scheduled alarm and requires it to be due at 80 % of the time from sign-in to
 * expiry, within a minute. Firing the alarm's PendingIntent must change the token through a
 * switchToken request, keep the expiry no earlier than before, and schedule another check.
 */
package xlet.android.libraries.network.apirequester;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.evtadex.android.evtadex.common.manager.UserAccountManager;
import com.evtadex.android.evtadex.screen.loading.AppStart;
import com.evtadex.backend.EvtadexBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;

/** The session's token is renewed before it expires: an alarm at 80 % of its lifetime switches it for a new one. */
@RunWith(RobolectricTestRunner.class)
public class TokenCheckTest {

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
    public void theTokenIsRenewedWhenItsCheckComesDue() throws PendingIntent.CanceledException {
        AppStart.signOut();
        backend.addAccount("token@example.com", "token-diver-1", "Token Diver", true);
        // The time is taken before signing in, so it is no later than the moment the app schedules
        // its check.
        long signedIn = System.currentTimeMillis();
        AppStart.signIn("token@example.com", "token-diver-1");
        UserAccountManager account = UserAccountManager.getInstance();
        String token = account.getAccessToken();
        // The stored expiry is in seconds, so it is multiplied by 1000 to compare with alarm times
        // in milliseconds.
        long expires = Long.parseLong(account.getTokenExpireTime()) * 1000;

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm check = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("a token check is due", check);
        long dueIn = check.getTriggerAtMs() - signedIn;
        // For a token expiring 3600 s after sign-in, the check should be due at 2880 s, and any
        // value between 2820 s and 2940 s passes.
        assertTrue("due at 80 % of the lifetime, not " + dueIn, Math.abs(dueIn - (expires - signedIn) * 8 / 10) < 60_000);

        // Sending the alarm's PendingIntent does what AlarmManager would do when the alarm comes
        // due.
        check.operation.send();
        assertTrue(AppStart.settleUntil(() -> !token.equals(account.getAccessToken())));
        assertTrue(backend.getRequestLog().contains("POST /apis/user/v0/switchToken -> 200"));
        assertTrue(Long.parseLong(account.getTokenExpireTime()) * 1000 >= expires);
        // After renewal, a new alarm must be scheduled so that the next token is checked as well.
        assertNotNull("the next check is due", shadowOf(alarms).getNextScheduledAlarm());
    }
}
