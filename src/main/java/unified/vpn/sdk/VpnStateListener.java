/*
 * WireguardPingJob calls vpnError with the exception when a ping throws.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public interface VpnStateListener {
    void vpnError(@NonNull Throwable error);
}
