/*
 * Holds two ping timings in seconds, unvalidated: the delay before the first ping and the gap
 * between pings. With 30 and 5, the tests expect the first alarm about 5000 ms out and later ones
 * 30000 ms after a ping ends.
 */
package unified.vpn.sdk;

public class WireguardConnectConfig {
    private final int pingIntervalSeconds;
    private final int pingInitialDelaySeconds;

    public WireguardConnectConfig(int pingIntervalSeconds, int pingInitialDelaySeconds) {
        this.pingIntervalSeconds = pingIntervalSeconds;
        this.pingInitialDelaySeconds = pingInitialDelaySeconds;
    }

    public int getPingIntervalSeconds() {
        return pingIntervalSeconds;
    }

    public int getPingInitialDelaySeconds() {
        return pingInitialDelaySeconds;
    }
}
