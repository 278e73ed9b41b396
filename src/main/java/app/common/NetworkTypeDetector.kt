/*
 * Classifies the device's active network by transport type. getConnectionType reads the active
 * network's capabilities and treats the network as online only when it reports both internet and
 * validated capabilities. classifyTransport then maps it to ethernet, wifi or VPN, and
 * resolveConnectionType turns VPN into ethernet or wifi depending on whether the network is
 * metered. Every other outcome is NO_INTERNET.
 */
package app.common

import com.zenrorio.tools.helpers.constant.ConnectionState as ConnectionStateEnum
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkTypeDetector {

    private fun hasInternetCapability(capabilities: NetworkCapabilities?): Boolean = capabilities != null
            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

    /**
     * Checks run in order, so a network that reports both wifi and VPN transports is classified as
     * ONLINE_WIFI; any other transport gives NO_INTERNET.
     */
    private fun classifyTransport(capabilities: NetworkCapabilities?): ConnectionStateEnum = when {
        capabilities == null -> ConnectionStateEnum.NO_INTERNET
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionStateEnum.ONLINE_ETHERNET
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionStateEnum.ONLINE_WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> ConnectionStateEnum.ONLINE_VPN
        else -> ConnectionStateEnum.NO_INTERNET
    }

    /**
     * ONLINE_VPN never leaves this method: it becomes ONLINE_ETHERNET when the active network is
     * metered and ONLINE_WIFI otherwise.
     */
    private fun resolveConnectionType(manager: ConnectivityManager, capabilities: NetworkCapabilities?): ConnectionStateEnum = classifyTransport(capabilities).let { type ->
            if (type == ConnectionStateEnum.ONLINE_VPN) {
                if (manager.isActiveNetworkMetered) {
                    ConnectionStateEnum.ONLINE_ETHERNET
                } else {
                    ConnectionStateEnum.ONLINE_WIFI
                }
            } else {
                type
            }
        }

    @Suppress("DEPRECATION")
    fun getConnectionType(context: Context): ConnectionStateEnum = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.run {
            getNetworkCapabilities(activeNetwork).takeIf { hasInternetCapability(it) }?.let {
                resolveConnectionType(this, it)
            } ?: ConnectionStateEnum.NO_INTERNET
        } ?: ConnectionStateEnum.NO_INTERNET
}
