/*
 * Builds the periodic WireGuard session ping on top of AlarmManager. The base factory's
 * createPingJob assembles the ping logic from the data source, credentials, connect config and
 * state listener. This override wraps it in a WireguardPingAlarmJob timed by the config's interval
 * and initial delay.
 */
package unified.vpn.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
@SuppressLint("GodObject")
public class WireguardAlarmManagerPingJobFactory extends WireguardPingJobFactory {
    @NonNull
    @Override
    Job startPingJob(
            @NonNull Context context,
            @NonNull WireguardDataSource wgDatasource,
            @NonNull VpnServiceCredentials credentials,
            @NonNull WireguardConnectConfig connectResponse,
            @NonNull VpnStateListener stateListener
    ) {
        // The interval comes before the initial delay in the constructor's parameter order, so
        // swapping them would change which delay the first ping uses.
        return new WireguardPingAlarmJob(
                context,
                createPingJob(wgDatasource, credentials, connectResponse, stateListener),
                connectResponse.getPingIntervalSeconds(),
                connectResponse.getPingInitialDelaySeconds()
        );
    }
}
