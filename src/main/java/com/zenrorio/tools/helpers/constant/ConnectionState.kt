package com.zenrorio.tools.helpers.constant

/**
 * Unlike MdsConnectionState, splits the online state by transport: Wi-Fi, Ethernet or VPN.
 */
enum class ConnectionState {
    NO_INTERNET, // нет интернет, нет eth
    NO_MDS,      // нет связи с mds
    ONLINE_WIFI,
    ONLINE_ETHERNET,
    ONLINE_VPN,
}
