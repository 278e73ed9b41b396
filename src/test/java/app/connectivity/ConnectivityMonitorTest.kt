/*
 * Drives ConnectivityMonitor with fake probes. refreshState runs the probes and returns the state
 * they lead to, and getState gives the stored state. onConnectionStateChanged sets the state from
 * results a caller reports. The internet probe is counted, so the test can show it is skipped when
 * the MDS answers.
 */
package app.connectivity

import android.app.Application
import app.http.ConnectionGateway
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The connection state: the MDS is probed first, the internet only when the MDS fails; a probe that throws counts as failed. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectivityMonitorTest {

    /**
     * Each probe is a lambda, so a test can make it return or throw; only internet checks are
     * counted.
     */
    private class Probes(val internet: () -> Boolean, val mds: () -> Boolean) : ConnectionGateway {
        var internetProbes = 0
        /**
         * The count rises only after internet() returns, so an internet probe that throws is not
         * counted.
         */
        override suspend fun checkInternetConnection(): Boolean = internet().also { internetProbes++ }
        override suspend fun checkMdsConnection(): Boolean = mds()
    }

    private fun monitor(probes: Probes) = ConnectivityMonitor(probes, ConnectionUpdater())

    @Test
    fun stateFollowsTheProbes() = runBlocking {
        val online = Probes(internet = { false }, mds = { true })
        // With the MDS up the state is ONLINE, and the internet probe is never run, even though it
        // would say false.
        assertEquals(MdsConnectionState.ONLINE, monitor(online).refreshState())
        assertEquals(0, online.internetProbes)

        // The MDS probe throws, which counts as a failure. With the internet up the state is
        // NO_MDS, and the monitor is not online.
        val noMds = monitor(Probes(internet = { true }, mds = { throw IllegalStateException("refused") }))
        assertEquals(MdsConnectionState.NO_MDS, noMds.refreshState())
        assertFalse(noMds.isOnline())

        // With both down the state is NO_INTERNET, and getState returns the state this refresh
        // stored.
        val offline = monitor(Probes(internet = { false }, mds = { false }))
        assertEquals(MdsConnectionState.NO_INTERNET, offline.refreshState())
        assertEquals(MdsConnectionState.NO_INTERNET, offline.getState())
    }

    @Test
    fun reportedChecksSetTheStateWithNoInternetFirst() {
        val monitor = monitor(Probes(internet = { true }, mds = { true }))
        // The arguments are internet first, then MDS. Once the internet is reported down, the MDS
        // flag does not matter.
        monitor.onConnectionStateChanged(false, false)
        assertEquals(MdsConnectionState.NO_INTERNET, monitor.getState())
        monitor.onConnectionStateChanged(true, false)
        assertEquals(MdsConnectionState.NO_MDS, monitor.getState())
        monitor.onConnectionStateChanged(true, true)
        assertTrue(monitor.isOnline())
    }
}
