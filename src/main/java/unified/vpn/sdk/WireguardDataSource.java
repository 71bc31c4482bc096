/*
 * Runs one ping; WireguardPingJob logs anything thrown and passes it to the listener.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface WireguardDataSource {
    void ping(@NonNull VpnServiceCredentials credentials, @NonNull WireguardConnectConfig config) throws Exception;
}
