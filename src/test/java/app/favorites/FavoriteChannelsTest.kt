package app.favorites

import android.content.Intent
import com.zenrorio.channels.favorites.AddChannelToFavoritesInteractor
import com.zenrorio.channels.favorites.RemoveFromFavoritesInteractor
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.tvguide.providers.channel.FavoriteChannelsProvider
import com.zenrorio.kotlinutil.CoroutineResult
import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A channel added to the favourites, as the live TV player adds it, is listed by the TV guide's favourites provider until removed. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = Tv.SCREEN)
// The Application is made when the test first asks for it, after the stand-ins have started, so its clients trust them.
@LazyApplication(LazyApplication.LazyLoad.ON)
// In the start command's sandbox (native graphics), apart from the test that counts AppUpdateManager's ticks.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoriteChannelsTest {

    @After
    fun stopApp() {
        Tv.turnOff()
        StandInServers.start().resetRun()
    }

    @Test
    fun `an added favourite channel is listed and a removed one is not`() = runBlocking {
        StandInServers.start()
        Tv(Path.of("target/tv-test")).start(Intent(RuntimeEnvironment.getApplication(), ActivityMain::class.java))
        val koin = GlobalContext.get()
        val favourites = koin.get<FavoriteChannelsProvider>()
        fun names() = runBlocking { favourites.getFavoriteCategories().map { it.name } }

        assertTrue(koin.get<AddChannelToFavoritesInteractor>()("101") is CoroutineResult.Success)
        assertTrue(names().toString(), names().contains("First Stream"))
        assertTrue(koin.get<RemoveFromFavoritesInteractor>()("101") is CoroutineResult.Success)
        assertEquals(false, names().contains("First Stream"))
    }
}
