/*
 * Fallback CheckConnectionGateWay that reports both the internet and MDS as always available.
 */
package com.zenrorio.util.httpclient

class DefaultCheckConnectionGateWay : CheckConnectionGateWay {
    override fun isMdsAvailable(): Boolean {
        return true
    }

    override fun isInternetAvailable(): Boolean {
        return true
    }
}
