/*
 * Routes RxJava's computation scheduler to a TestScheduler before the app launches, so timers set
 * up at start wait for the test to move the clock. After 30 seconds are advanced and the main
 * looper is drained, the AppUpdateManager subscriber should have received exactly one ALL_UPDATE.
 */
package app.startup

import android.os.Looper
import app.common.AppUpdateManager
import com.zenrorio.tools.helpers.constant.UpdateState
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.nio.file.Path
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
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

    @After
    fun tearDown() {
        // Removes the scheduler handler so that later tests in the same process get real
        // schedulers.
        RxJavaPlugins.reset()
        Tv.turnOff()
    }

    @Test
    fun `the start begins the periodic refresh that the showcases follow`() {
        val clock = TestScheduler()
        // This must be set before launch, so that schedulers taken during start use the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        StandInServers.start()
        Tv(Path.of("target/tv")).launch(5)
        val modes = mutableListOf<UpdateState>()
        AppUpdateManager.subscribe { modes += it }
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        // Runs main-thread work posted when the timer fired, so that updates delivered on the main
        // looper arrive before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(UpdateState.ALL_UPDATE), modes)
    }
}
