/*
 * Base for ways of repeating pings. A subclass implements startPingJob to begin pinging and return
 * a Job that stops it. It can call createPingJob to build each single ping run.
 */
package unified.vpn.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class WireguardPingJobFactory {
    @NonNull
    abstract Job startPingJob(@NonNull Context context, @NonNull WireguardDataSource wgDatasource, @NonNull VpnServiceCredentials credentials,
                              @NonNull WireguardConnectConfig connectResponse, @NonNull VpnStateListener stateListener);

    /**
     * Not final, so a subclass can change how each run is built.
     */
    @NonNull
    WireguardPingJob createPingJob(@NonNull WireguardDataSource wgDatasource, @NonNull VpnServiceCredentials credentials,
                                   @NonNull WireguardConnectConfig connectResponse, @NonNull VpnStateListener stateListener) {
        return new WireguardPingJob(wgDatasource, credentials, connectResponse, stateListener);
    }
}
