package app.startup

import android.os.Looper
import app.common.AppUpdateManager
import com.zenrorio.tools.helpers.constant.UpdateState as UpdateMode
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standins.StandInServers
import standins.Tv

/** The app's start begins its background jobs (ServiceLifecycleObserver); their timers run on a test clock. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
class ServiceLifecycleObserverTest {

    companion object {
        private val clock = TestScheduler()
    }

    @Before
    fun useTestClock() = RxJavaPlugins.setComputationSchedulerHandler { clock }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    private fun startApp(): StandInServers {
        val servers = StandInServers.start()
        Tv(Path.of("target/tv")).launch(5)
        return servers
    }

    @Test
    fun `a minute after the start the monitoring statistics reach the event receiver`() {
        val servers = startApp()
        val before = servers.events().size
        clock.advanceTimeBy(60, TimeUnit.SECONDS)
        for (i in 0 until 100) {
            if (servers.events().size > before) break
            Thread.sleep(100)
        }
        assertTrue(servers.events().drop(before).toString(), servers.events().drop(before).any { it.endsWith("/SendEvent") })
    }

    @Test
    fun `the start begins the periodic refresh that the showcases follow`() {
        startApp()
        val modes = mutableListOf<UpdateMode>()
        AppUpdateManager.subscribe { modes += it }
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(UpdateMode.ALL_UPDATE), modes)
    }
}
