/*
 * Selects which IP address families are allowed: both, IPv4 only or IPv6 only.
 */
package app.websocket2;

public enum AddressFamily {
    BOTH,
    IPV4_ONLY,
    IPV6_ONLY
}
