/*
 * Answers connectivity through the platform ConnectivityManager. On API 23 and above it uses the
 * capability check, and below that it uses the deprecated NetworkInfo check. The two paths differ:
 * the newer one counts only Wi-Fi or Ethernet, so a cellular-only connection returns false, while
 * the older one accepts any connected active network.
 */
package com.zenrorio.feature.rest

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi

class ConnectionManagerImpl(private val connectivityManager: ConnectivityManager) : ConnectionManager {

    override fun isConnected(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) checkConnection() else checkConnectionOldWay()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private fun checkConnection() : Boolean {
        // Returns false when there is no active network. Capabilities can also be null, which the
        // == true comparisons treat as false.
        val network = connectivityManager.activeNetwork ?: return false
        val activeNetwork = connectivityManager.getNetworkCapabilities(network)
        return activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
                || activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    }

    @Suppress("DEPRECATION")
    private fun checkConnectionOldWay() : Boolean {
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
}
