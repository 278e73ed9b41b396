/*
 * Turns network failures from the OkHttp chain into app-specific connection exceptions, judged by
 * the device's active network transports and the state reported by the signal status helper.
 * Successful responses pass through untouched, and ResultInterceptor rethrows whatever error
 * mapThrowable returns.
 */
package app.network.interceptor

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.kotlinutil.model.AppException
import okhttp3.Response
import java.net.SocketTimeoutException

internal class ConnectivityInterceptor(
    private val connectivityManager: ConnectivityManager,
    private val ottSignalStatusHelper: OttSignalStatusHelper,
) : ResultInterceptor() {

    override fun mapResponse(response: Response): Outcome {
        return Outcome.Success(response)
    }

    override fun mapThrowable(throwable: Throwable): Outcome {
        var newThrowable: Throwable = throwable
        val connectionState = ottSignalStatusHelper.getState()

        Log.w(
            TAG, "onFailure() called with: throwable = $throwable\n" +
                    "connectionState = $connectionState"
        )

        // The no-internet check wins over the timeout check: a SocketTimeoutException while only
        // cellular transport is active becomes NoInternetConnectionException, not
        // NoMdsConnectionException.
        if (!hasInternetConnection() || connectionState == ConnectionState.NO_INTERNET) {
            newThrowable = AppException.InternetServerException.NoInternetConnectionException
        } else if (newThrowable is SocketTimeoutException || connectionState == ConnectionState.NO_MDS) {
            newThrowable = AppException.InternetServerException.NoMdsConnectionException
        }

        // Failures that match neither branch are passed on unchanged.
        return Outcome.Error(
            newThrowable
        )
    }

    /**
     * True only when the active network has Wi-Fi or Ethernet transport; no active network or no
     * capabilities yields false.
     */
    private fun hasInternetConnection(): Boolean {
        connectivityManager.activeNetwork?.let { network ->
            connectivityManager.getNetworkCapabilities(network)?.let { actNetwork ->
                return actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        actNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            }
        }
        return false
    }

    private companion object {
        private val TAG = ConnectivityInterceptor::class.java.simpleName
    }
}
