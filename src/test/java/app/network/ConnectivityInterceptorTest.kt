/*
 * Runs ConnectivityInterceptor inside a real OkHttpClient whose next interceptor throws a chosen
 * IOException, then checks which exception the call ends with. network sets the transport of
 * Robolectric's active network, and state fixes the connection state the interceptor is given.
 * failure builds a fresh client for each case and returns whatever the call threw.
 */
package app.network

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.connectivity.OttSignalStatusHelper
import app.network.interceptor.ConnectivityInterceptor
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The MDS client's failures become "no internet" or "no MDS" by the network and the connection state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityInterceptorTest {

    /**
     * This is the Robolectric ConnectivityManager. network() changes its shadow, and the
     * interceptor is handed this same instance, so it sees the transport the test last set.
     */
    private val connectivity =
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * A fixed-state helper. getState and refreshState return the given value, isOnline is true
     * only for ONLINE, both checks report true, and the monitoring and callback methods do
     * nothing.
     */
    private fun state(value: MdsConnectionState) = object : OttSignalStatusHelper {
        override fun getState() = value
        override fun getStateFlow() = MutableSharedFlow<MdsConnectionState>()
        override fun isOnline() = value == MdsConnectionState.ONLINE
        override suspend fun checkInternet() = true
        override suspend fun checkMds() = true
        override suspend fun refreshState() = value
        override fun restartMonitoring() {}
        override fun stopMonitoring() {}
        override fun registerCallback(context: Context) {}
        override fun unregisterCallback(context: Context) {}
    }

    private fun network(transport: Int) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        // The capabilities are newly built with this one transport, so a later call replaces an
        // earlier transport instead of adding to it.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun failure(value: MdsConnectionState, cause: IOException): Throwable {
        val client = OkHttpClient.Builder()
            .addInterceptor(ConnectivityInterceptor(connectivity, state(value)))
            .addInterceptor(Interceptor { throw cause })
            .build()
        try {
            client.newCall(Request.Builder().url("https://mds.example/api/v1/channels").build()).execute()
        } catch (e: Throwable) {
            return e
        }
        // fail throws, so the throw after it is never reached; it only lets the function end
        // without returning a value.
        fail("the call should fail")
        throw AssertionError()
    }

    @Test
    fun failuresAreNamedByNetworkAndConnectionState() {
        network(NetworkCapabilities.TRANSPORT_WIFI)
        val reset = IOException("reset")
        // On Wi-Fi with the ONLINE state, a plain IOException comes out as the same instance,
        // unchanged.
        assertSame(reset, failure(MdsConnectionState.ONLINE, reset))
        // The same error under NO_MDS becomes the NoMdsConnectionException object.
        assertSame(AppException.InternetServerException.NoMdsConnectionException, failure(MdsConnectionState.NO_MDS, reset))
        // A SocketTimeoutException becomes NoMdsConnectionException even while the state is
        // ONLINE.
        assertSame(
            AppException.InternetServerException.NoMdsConnectionException,
            failure(MdsConnectionState.ONLINE, SocketTimeoutException())
        )
        // Under NO_INTERNET, the same reset becomes NoInternetConnectionException.
        assertSame(AppException.InternetServerException.NoInternetConnectionException, failure(MdsConnectionState.NO_INTERNET, reset))

        // Only Wi-Fi and Ethernet count as a connection: on a cellular network every failure is "no internet".
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        // ONLINE with a timeout gave "no MDS" on Wi-Fi, but gives "no internet" here.
        assertSame(
            AppException.InternetServerException.NoInternetConnectionException,
            failure(MdsConnectionState.ONLINE, SocketTimeoutException())
        )
    }
}
