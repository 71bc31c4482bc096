/*
 * Runs one ping on a new thread. That thread calls the data source, reports any failure to the
 * state listener, then runs onFinished unless cancel came first. onFinished is run without a null
 * check, so setOnFinished must be called before execute.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

class WireguardPingJob implements Job {
    @NonNull
    private final static Logger LOGGER = Logger.create("WireguardPingJob");
    @NonNull
    private final Runnable ping;
    private Runnable onFinished;
    /**
     * Marked volatile because cancel runs on one thread while the ping thread reads the flag.
     */
    private volatile boolean cancelled;

    WireguardPingJob(@NonNull WireguardDataSource wgDatasource, @NonNull VpnServiceCredentials credentials,
                     @NonNull WireguardConnectConfig connectResponse, @NonNull VpnStateListener stateListener) {
        ping = () -> {
            try {
                wgDatasource.ping(credentials, connectResponse);
            } catch (Exception e) {
                LOGGER.error(e);
                stateListener.vpnError(e);
            }
            // This runs after a failed ping too, so an error does not end the chain; only a cancel
            // does.
            if (!cancelled) {
                onFinished.run();
            }
        };
    }

    void setOnFinished(@NonNull Runnable onFinished) {
        this.onFinished = onFinished;
    }

    void execute() {
        // onReceive runs on the main thread.
        if (!cancelled) {
            new Thread(ping).start();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
