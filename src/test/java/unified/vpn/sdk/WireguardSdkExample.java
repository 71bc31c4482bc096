/*
 * An example run of the alarm ping job. It sends Robolectric log output to stdout, fires alarms
 * until four pings have run, then cancels. The second ping throws, so one listener line is printed
 * between pings 2 and 3, and the pings carry on.
 */
package unified.vpn.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/** Stand-in for the VPN SDK: starts the pings, fires alarms as the device would, cancels. */
@RunWith(RobolectricTestRunner.class)
public class WireguardSdkExample {
    private int pings;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Context context = RuntimeEnvironment.getApplication();
        Job job = new WireguardAlarmManagerPingJobFactory().startPingJob(context, (credentials, config) -> {
            System.out.println("ping " + ++pings);
            if (pings == 2) {
                throw new Exception();
            }
        }, new VpnServiceCredentials(), new WireguardConnectConfig(30, 5), e -> System.out.println("listener: " + e));
        ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // Each fire call delivers one alarm and waits for the next one, so the loop makes about
        // four passes.
        while (pings < 4) {
            WireguardAlarmManagerPingJobFactoryTest.fire(alarms);
        }
        job.cancel();
    }
}
