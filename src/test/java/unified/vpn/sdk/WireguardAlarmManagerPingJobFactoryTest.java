/*
 * Robolectric tests for the alarm-based factory. Starting must register a non-exported receiver
 * and an RTC_WAKEUP alarm, allowed while idle, about 5 s out. Each fired alarm must run one ping
 * off the main thread and set the next alarm. Cancelling must remove both the alarm and the
 * receiver. Each ping adds its thread to pings, and the listener adds errors there too.
 */
package unified.vpn.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class WireguardAlarmManagerPingJobFactoryTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
    private final Vector<Object> pings = new Vector<>();
    private volatile long pingDoneAt;
    private boolean cancelOnPing;
    /**
     * The lambda reads this.job only when a ping runs, and the field is set by then.
     */
    private final Job job = new WireguardAlarmManagerPingJobFactory().startPingJob(context, (credentials, config) -> {
        pings.add(Thread.currentThread());
        pingDoneAt = System.currentTimeMillis();
        if (cancelOnPing) {
            this.job.cancel();
        }
        // The second ping throws, so the listener puts the exception at index 2, after the two
        // thread entries.
        if (pings.size() == 2) {
            throw new Exception();
        }
    }, new VpnServiceCredentials(), new WireguardConnectConfig(30, 5), pings::add);

    @Test
    public void startRegistersReceiverAndSetsFirstAlarm() {
        assertEquals(context.RECEIVER_NOT_EXPORTED, shadowOf(context).getRegisteredReceivers().get(0).flags);
        ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertTrue(alarm.getType() == AlarmManager.RTC_WAKEUP && alarm.isAllowWhileIdle());
        assertEquals(5000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 1000.0);
        job.cancel();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void eachAlarmPingsOnceThenSetsNextAlarm() throws Exception {
        // The next alarm counts from when the ping finished plus the 30 s interval, not from when
        // the alarm fired.
        assertTrue(fire(alarms).getTriggerAtMs() >= pingDoneAt + 30000);
        assertEquals(1, pings.size());
        assertNotEquals(Thread.currentThread(), pings.get(0));
        assertNotNull(fire(alarms));
        assertTrue(pings.get(2) instanceof Exception);
    }

    @Test
    public void cancelStopsPings() throws Exception {
        cancelOnPing = true;
        // A cancel during the ping means no next alarm is set, so fire polls its full 2 s and
        // returns null.
        assertNull(fire(alarms));
        assertTrue(shadowOf(context).getRegisteredReceivers().isEmpty());
        job.cancel();
    }

    static ScheduledAlarm fire(ShadowAlarmManager alarms) throws InterruptedException {
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper delivers the alarm broadcast. The ping then runs on its own
        // thread, so this polls up to 200 times 10 ms for the next alarm.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && alarms.peekNextScheduledAlarm() == null; i++) {
            Thread.sleep(10);
        }
        return alarms.peekNextScheduledAlarm();
    }
}
