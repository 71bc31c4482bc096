/*
 * Runs a WireGuard ping repeatedly by chaining one-shot wake-up alarms instead of a repeating
 * alarm. The constructor registers this object as a receiver for a package-specific broadcast
 * action and schedules the first alarm after the initial delay. Each delivered broadcast runs the
 * ping job. When that job reports it has finished, the next alarm is set after the interval.
 * cancel unregisters the receiver, cancels the ping job and removes the pending alarm.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

class WireguardPingAlarmJob extends BroadcastReceiver implements Job {
    @NonNull
    private final Context context;
    @NonNull
    private final AlarmManager alarmManager;
    @NonNull
    private final static Logger LOGGER = Logger.create("WireguardPingAlarmJob");
    private final WireguardPingJob pingJob;

    WireguardPingAlarmJob(
            @NonNull Context context,
            @NonNull WireguardPingJob pingJob,
            int pingIntervalSeconds,
            int pingInitialDelaySeconds
    ) {
        this.context = context;
        LOGGER.debug("Schedule session ping with ttl: %d", pingIntervalSeconds);
        this.pingJob = pingJob;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Registration happens before any alarm is set, so the first broadcast already has a
        // receiver.
        init();
        // The interval applies only from the second ping onward. Because the next alarm is set
        // when a ping finishes, pings are spaced from each completion rather than at a fixed rate.
        pingJob.setOnFinished(() -> {
            scheduleNext(pingIntervalSeconds);
        });
        scheduleNext(pingInitialDelaySeconds);
    }

    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(getAction(context));
        BroadcastReceiverCompat.register(context, this, filter, false);
    }

    public void scheduleNext(int delaySeconds) {
        LOGGER.debug("schedule next session ping in: %d seconds", delaySeconds);
        scheduleNext(delaySeconds, pendingIntent(context));
    }

    private void scheduleNext(long delay, @NonNull PendingIntent pendingIntent) {
        // From API 23, setExactAndAllowWhileIdle lets the alarm fire on time even in Doze; older
        // versions fall back to set. The delay is in seconds on the wall clock, so 30 becomes now
        // plus 30000 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(delay),
                    pendingIntent
            );
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(delay), pendingIntent);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private PendingIntent pendingIntent(@NonNull Context context) {
        // Every call builds the same action, package and request code 0, so each call yields an
        // equal PendingIntent. This lets a new alarm replace the pending one and lets cancel find
        // and remove it.
        Intent intent = new Intent(getAction(context));
        intent.setPackage(context.getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @NonNull
    private String getAction(@NonNull Context context) {
        return context.getPackageName() + ".wireguard.update";
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        pingJob.execute();
    }

    @Override
    public void cancel() {
        LOGGER.debug("Stop pinger");
        // unregisterReceiver throws if this receiver is not registered, for example when cancel
        // runs twice. The error is only logged, so the ping job and the alarm are still stopped.
        try {
            context.unregisterReceiver(this);
        } catch (Throwable e) {
            LOGGER.error(e);
        }
        pingJob.cancel();
        alarmManager.cancel(pendingIntent(context));
    }
}
