/*
 * Network kinds with numeric codes that skip 2 and 3.
 */
package com.zenrorio.proto

enum class NetworkType(val value: Int) {
    ETHERNET(0),
    WI_FI(1),
    GSM_2G(4),
    GSM_3G(5),
    GSM_4G(6),
    GSM_5G(7),
    UNKNOWN(8)
}
