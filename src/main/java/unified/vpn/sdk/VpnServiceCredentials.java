/*
 * Has no fields or methods; the shown code only passes it to WireguardDataSource.ping.
 */
package unified.vpn.sdk;

public class VpnServiceCredentials {
}
