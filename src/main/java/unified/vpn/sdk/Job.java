/*
 * A handle to ongoing work that its owner stops through cancel.
 */
package unified.vpn.sdk;

interface Job {
    void cancel();
}
