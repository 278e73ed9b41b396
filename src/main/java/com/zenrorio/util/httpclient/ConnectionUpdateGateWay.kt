/*
 * Callback contract for reporting a change in internet and MDS reachability together.
 */
package com.zenrorio.util.httpclient

interface ConnectionUpdateGateWay {
    fun connectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean)
}
