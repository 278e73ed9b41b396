package notification

import android.content.Intent
import app.epg2.EpgRepository
import com.zenrorio.feature.main.ActivityMain
import java.nio.file.Path
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.runBlocking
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

/** A reminder set for a programme (as its card's remind button sets it) fires on the main screen once the programme is due. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
// The Application is made when the test first asks for it, after the stand-ins have started, so its clients trust them.
@LazyApplication(LazyApplication.LazyLoad.ON)
// In the start command's sandbox (native graphics), apart from the test that counts AppUpdateManager's ticks.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgrammeReminderTest {

    @After
    fun stopApp() = Tv.turnOff()

    @Test
    fun `the poller shows the reminder's programme on the main screen`() {
        val servers = StandInServers.start()
        val tv = Tv(Path.of("target/tv-test"))
        tv.start(Intent(RuntimeEnvironment.getApplication(), ActivityMain::class.java))
        // The app's clock is the real one, and a reminder fires within five minutes of its programme's start: the programme
        // on air now on the stand-in's channel 101, whose day cycles through slots of 30, 90, 50, 40 and 60 minutes from
        // midnight UTC three days before the stand-ins started (the day before, in a run that passes midnight).
        val now = Instant.now()
        val from = servers.guideFrom()
        var start = from.plus(Duration.between(from, now).toMinutes() / 270 * 270, ChronoUnit.MINUTES)
        for (slot in listOf(30L, 90L, 50L, 40L)) {
            if (!start.plus(slot, ChronoUnit.MINUTES).isBefore(now)) break
            start = start.plus(slot, ChronoUnit.MINUTES)
        }
        val koin = GlobalContext.get()
        val programme = runBlocking { koin.get<EpgRepository>().getProgramById("101-${start.epochSecond / 60}") }
        runBlocking { koin.get<NotificationDialogController>().handleRequest(programme) }

        // the poller reads the reminders every ten seconds
        var screen = tv.show("reminder")
        for (second in 1..40) if (!screen.contains(" ${programme.name}\"")) screen = tv.waitSeconds(1).let { tv.show("reminder") }
        assertTrue(screen, screen.contains(" ${programme.name}\""))
    }
}
