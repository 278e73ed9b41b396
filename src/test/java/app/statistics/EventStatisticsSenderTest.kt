package app.statistics

import android.content.Intent
import com.zenrorio.feature.main.ActivityMain
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import standins.StandInServers
import standins.Tv

/** An event that the app's statistics sender tracks goes over gRPC (TLS) to the providence host's EventServer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
// The Application is made when the test first asks for it, after the stand-ins have started, so its clients trust them.
@LazyApplication(LazyApplication.LazyLoad.ON)
// In the start command's sandbox (native graphics), apart from the test that counts AppUpdateManager's ticks.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EventStatisticsSenderTest {

    @After
    fun stopApp() = Tv.turnOff()

    @Test
    fun `a tracked event reaches the event server`() {
        val servers = StandInServers.start()
        val tv = Tv(Path.of("target/tv-test"))
        val started = servers.receivedEvents().size
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMain::class.java))
        // the start's own event opens the channel first: on a slow machine its setup may outlast one call's 10-second deadline
        for (i in 0 until 30) if (servers.receivedEvents().size == started) tv.waitSeconds(1)
        val before = servers.receivedEvents().size
        // each call has its own 10-second deadline, which a slow machine's first calls (class loading, TLS) may outlast
        for (attempt in 1..4) {
            if (servers.receivedEvents().size > before) break
            GlobalContext.get().get<EventSender>().trackEvent("AppStart", "app", mapOf("screen" to "main"))
            for (i in 0 until 15) if (servers.receivedEvents().size == before) tv.waitSeconds(1)
        }
        assertTrue(servers.receivedEvents().drop(before).toString(),
            servers.receivedEvents().drop(before).contains("garritra.lambda.providence.event_server.EventServer/SendEvent"))
    }
}
