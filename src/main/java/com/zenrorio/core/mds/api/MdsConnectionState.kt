/*
 * Three connectivity levels: no internet, internet without MDS, or fully online.
 */
package com.zenrorio.core.mds.api

enum class MdsConnectionState {
    NO_INTERNET, NO_MDS, ONLINE
}
