package com.zenrorio.tools.helpers.constant

/**
 * Coarser form of ConnectionState, with one ONLINE value for every transport.
 */
enum class MdsConnectionState {
    NO_INTERNET, // нет интернет, нет eth
    NO_MDS,      // нет связи с mds
    ONLINE
}
