/*
 * Reports the current connection as a ConnectionState from the ConnectivityManager's active
 * network. On Android M and later, getConnectionTypedState requires capabilities that pass
 * checkNetworkCapabilities, then maps the transport through checkTransports and checkVpnNetworks.
 * Older releases read the deprecated NetworkInfo type instead. Any failed or unrecognised case
 * yields NO_INTERNET.
 */
package com.zenrorio.tools.helpers.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.zenrorio.phoenix.App
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tools.helpers.constant.ConnectionState
import com.zenrorio.tools.helpers.constant.ConnectionState.NO_INTERNET
import com.zenrorio.tools.helpers.constant.ConnectionState.ONLINE_ETHERNET
import com.zenrorio.tools.helpers.constant.ConnectionState.ONLINE_VPN
import com.zenrorio.tools.helpers.constant.ConnectionState.ONLINE_WIFI

object NetworkUtil {

    /**
     * True only for non-null capabilities that include INTERNET and, from M on, VALIDATED as well,
     * so a network that has not passed validation counts as offline.
     */
    private fun checkNetworkCapabilities(caps: NetworkCapabilities?): Boolean {
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))

    }

    /**
     * The first match wins in the order ethernet, wifi, VPN, so a network with both wifi and VPN
     * reports ONLINE_WIFI; null capabilities or none of the three give NO_INTERNET.
     */
    private fun checkTransports(caps: NetworkCapabilities?) = caps?.run {
        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET).then(
            ONLINE_ETHERNET, hasTransport(
                NetworkCapabilities.TRANSPORT_WIFI
            ).then(ONLINE_WIFI, hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                .then(ONLINE_VPN, NO_INTERNET))
        )
    } ?: NO_INTERNET

    /**
     * ONLINE_VPN is never returned from here: a VPN result becomes ONLINE_ETHERNET when the active
     * network is metered, and ONLINE_WIFI otherwise.
     */
    private fun checkVpnNetworks(cm: ConnectivityManager, caps: NetworkCapabilities?): ConnectionState {
        val connectionTypedState = checkTransports(caps)
        if (connectionTypedState != ConnectionState.ONLINE_VPN)
            return connectionTypedState

        return cm.isActiveNetworkMetered.then(ONLINE_ETHERNET, ONLINE_WIFI)

    }

    fun getConnectionTypedState(): ConnectionState {
        val cm = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (cm == null) return NO_INTERNET
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
            return if (checkNetworkCapabilities(caps)) {
                checkVpnNetworks(cm, caps)

            } else NO_INTERNET
        } else {
            @Suppress("DEPRECATION") val networkInfo = cm.activeNetworkInfo ?: return NO_INTERNET
            @Suppress("DEPRECATION")
            when (networkInfo.type) {
                // Mobile data is reported as ONLINE_ETHERNET; any type not listed falls through to
                // the NO_INTERNET at the end.
                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET -> {
                    return ONLINE_ETHERNET
                }
                ConnectivityManager.TYPE_WIFI -> {
                    return ONLINE_WIFI
                }
            }
        }
        return NO_INTERNET
    }
}
