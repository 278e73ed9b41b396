/*
 * Contract for asking whether the internet and MDS are currently reachable.
 */
package com.zenrorio.util.httpclient

interface CheckConnectionGateWay {
    fun isMdsAvailable(): Boolean
    fun isInternetAvailable(): Boolean
}
